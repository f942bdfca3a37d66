/*
 * Helpers for "#"-separated lists, ASCII case lowering and breaking text into lines after colons
 * and semicolons.
 */
package com.melriza.ybgjj.util;

import java.util.ArrayList;

public class StringUtil {
	
	public static String[] strToSubArray(String str){
		// split drops trailing empty pieces, so "a#b##" gives ["a","b"].
		return str.split("#");
	}
	
	public static ArrayList<String> toArray(String[] str){
		ArrayList<String> arrayList=new ArrayList<String>();
		for (int i = 0; i < str.length; i++) {
			arrayList.add(str[i]);
		}
		return arrayList;
	}
	
	/**
	 * Returns the index of the last matching segment, or 0 when none matches, so a miss and a
	 * match at index 0 look alike; ("a#b#a", "a") gives 2.
	 */
	public static int sIndexofss(String input,String instr){
		int temp = 0;
		String[] str = StringUtil.strToSubArray(input);
		for (int i = 0; i < str.length; i++) {
			if(instr.equals(str[i])){
				temp = i;
			}
		}
		return temp;
	}
	
	/**
	 * Joins with no separator and returns null for an empty array.
	 */
	public static String toLongStr(String[] str){
		String longStr = null;
		for (int i = 0; i < str.length; i++) {
			longStr = longStr == null ? str[i] : longStr + str[i];
		}
		return longStr;
	}
	
	// shifts ASCII upper-case letters (65..90) to lower case
	public static String upToLowChar(String str){
		StringBuffer strb = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			int temp = (int)str.charAt(i);
			if(temp>=65&&temp<=90){
				// For 'A', 65 plus 97 is 162, and minus 65 below is 97, which is 'a'.
				temp += 97;
				strb.append(String.valueOf((char)(temp-65)));
			}else{
				strb.append((char)temp);
			}
			
		}
		return strb.toString();
	}
	
		public static String tipsAddEnter(String str1) {
			str1 = str1.replaceAll(":", "：");
			str1 = str1.replaceAll(";", "；");
			// A loop is needed because one replaceAll pass turns "：：：" into "：：".
			while (true) {
				if (str1.contains("：：")) {
					str1 = str1.replaceAll("：：", "：");
				} else {
					break;
				}
			}

			while (true) {
				if (str1.contains("；；")) {
					str1 = str1.replaceAll("；；", "；");
				} else {
					break;
				}
			}

			str1 = str1.replaceAll("：", "：\n");
			str1 = str1.replaceAll("；", "；\n");
			return str1;
		}
}
