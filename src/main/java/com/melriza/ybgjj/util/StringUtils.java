/*
 * Independent static helpers that cut, check and format strings, including IP and MAC text, a
 * value pulled from JSON text, and "#"-separated lists. No method keeps state; only constant
 * pattern strings are shared.
 */
package com.melriza.ybgjj.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

    /**
     * Returns the text after the first beginStr and before the last endStr; ("x[abc]y", "[", "]")
     * gives begin 2 and end 5, so "abc". A null or empty marker means the start or end of the
     * text, an absent marker returns sourceStr unchanged, and if the last endStr lies before the
     * begin position substring throws.
     */
    public static String subString(String sourceStr, String beginStr,
                                   String endStr) {

        int len = sourceStr.length();
        int begin = 0, end = len;
        if (beginStr != null && !beginStr.equals("")) {
            begin = sourceStr.indexOf(beginStr);
            if (begin < 0) {
                return sourceStr;
            }
            begin += beginStr.length();
        }

        if (endStr != null && !endStr.equals("")) {
            end = sourceStr.lastIndexOf(endStr);
            if (end < 0) {
                return sourceStr;
            }
        }
        return sourceStr.substring(begin, end);
    }

    public static boolean isEmpty(String input) {
        // Null, all-whitespace text and the literal text "null" in any case all count as empty.
        if (input == null || input.trim().length() == 0||input.equalsIgnoreCase("null"))
            return true;

        return false;
    }

    public static boolean isEquals(String oldStr, String newStr) {
        // Two nulls count as equal.
        return oldStr != null ? oldStr.equals(newStr) : newStr == null;
    }

    /**
     * Appends ch len times rather than padding to a total length; ("7", "0", 2) gives "700".
     */
    public static String paddingString(String source, String ch, int len) {
        StringBuilder retStr = new StringBuilder(source);
        for (int idx = 0; idx < len; ++idx)
            retStr.append(ch);

        return retStr.toString();
    }

    public static final byte ZERO_CHAR = 0;
    public static final byte ENTER_CHAR = '\n';

    /**
     * Counts bytes before the first byte equal to terminator. Returns -1 for null, or the full
     * length if no such byte is found.
     */
    public static int strlen(byte[] source, byte terminator) {
        if (null == source)
            return -1;

        int count = 0;
        for (byte item : source) {
            if (item != terminator)
                count++;
            else
                break;
        }

        // For {65, 0, 66} with terminator 0 the result is 1.
        return count;
    }



    // the last octet is left as a "%s" placeholder
    public static String intToIp(int ip) {
        // Reads the int low byte first, so 0x0101A8C0 gives "192.168.1.%s".
        StringBuilder strBld = new StringBuilder();
        strBld.append(ip & 0xff).append('.').
                append((ip >> 8) & 0xff).append('.').
                append((ip >> 16) & 0xff).append('.').
                append("%s");
        return strBld.toString();
    }

    /**
     * Zero-pads each colon-separated part to two characters and lowercases the result; "A:b::CD"
     * gives "0a:0b:00:cd". Empty input returns null, and trailing empty parts are dropped by
     * split.
     */
    public static String fillMac(String mac) {
        if (TextUtils.isEmpty(mac))
            return null;
        String[] temp = mac.split(":");
        StringBuffer strBuffer = new StringBuffer();
        String tstr = "";
        for (int i = 0; i < temp.length; i++) {
            if (TextUtils.isEmpty(temp[i])) {
                tstr = "00";
            } else if (temp[i].length() < 2) {
                tstr = "0" + temp[i];
            } else {
                tstr = temp[i];
            }
            if (TextUtils.isEmpty(strBuffer)) {
                strBuffer.append(tstr);
            } else {
                strBuffer.append(":").append(tstr);
            }
        }
        return strBuffer.toString().toLowerCase();
    }

    public static String fromJsonGetMacId(String str) {
        try {
            if (TextUtils.isEmpty(str))
                return null;
            if (!str.contains("mainctl"))
                return null;
            // Only upper-case hex digits match, and the loop keeps the last match in the text.
            Pattern p = Pattern.compile("\"mainctl\":\"([A-F0-9]+)\"");
            Matcher matcher = p.matcher(str);

            String bmacstr = "";
            while (matcher.find()) {
                bmacstr = matcher.group();
            }
            if (TextUtils.isEmpty(bmacstr))
                return null;
            if (!bmacstr.contains(":"))
                return null;
            // The match includes the key, so splitting on ":" leaves the quoted value at index 1;
            // "mainctl":"A1B2" yields A1B2 once the quotes are removed.
            String[] temp = bmacstr.split(":");
            return temp[1].replaceAll("\"", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }


    private static String SPECIAL_CHARACTER = "[`~@#$%^&*()+=|{}':;',\\[\\].<>/~@#\uffe5%\u2026\u2026&*\uff08\uff09\u2014\u2014+|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3001\\\u201c\u201d\u300a\u300b\uff1c\uff1e\ufe5d\ufe5e\u300c\u300d\u3016\u3017\u2714\u2718\u221a\u00d7\u25b3\u25bd\u25cb\u25c7\u25a1\u2606\u25b7\u25c1\u2664\u2661\u2662\u2667\u25b2\u25bc\u25cf\u25c6\u25a0\u2605\u25b6\u25c0\u2665\u2666\u2663\u263c\u263d\u2640\u263a\u25d0\u2611\u261c\u261d\u261e\u33c2\u2600\u263e\u2642\u2639\u25d1\u2612\u261a\u261f\u261b\u33d8\u25aa\u2022\u2025\u2026\u2237\u203b]";

    /**
     * find reports true when any single character of the class occurs anywhere in input, not only
     * when the whole text consists of them.
     */
    public static boolean checkInput(String input) {
        return Pattern.compile(SPECIAL_CHARACTER).matcher(input).find();
    }

    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles))
            return false;
        // matches needs the whole text to fit, so only a 1 followed by exactly ten digits passes.
        String telRegex = "[1]\\d{10}";
        return mobiles.matches(telRegex);
    }

    public static String wipeOffQuotation(String str) {
        if (TextUtils.isEmpty(str))
            return null;
        // Empty input returns null rather than an empty string.
        return str.contains("\"") ? str.replaceAll("\"", "") : str;
    }

    public static String[] strToSubArray(String str){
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
     * ("a#b#a", "a") gives 2, and ("a#b", "c") gives 0, the same as a match at the first segment.
     */
    public static int sIndexofss(String input,String instr){
        int temp = 0;
        String[] str = StringUtils.strToSubArray(input);
        for (int i = 0; i < str.length; i++) {
            if(instr.equals(str[i])){
                temp = i;
            }
        }
        return temp;
    }

    /**
     * Returns null for an empty array; pieces are joined with no separator.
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
                // For 'Z', 90 plus 97 is 187, and minus 65 below is 122, which is 'z'.
                temp += 97;
                strb.append(String.valueOf((char)(temp-65)));
            }else{
                strb.append((char)temp);
            }

        }
        return strb.toString();
    }

    /**
     * Compares the UTF-8 byte count with the char count, so it is true when any character is
     * outside ASCII; "abé" is 4 bytes but 3 chars.
     */
    public static boolean isCN(String str){
        int len_byte = 0;
        int len_char = 0;
        try {
            len_byte = str.getBytes("UTF-8").length;
            len_char = str.length();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return false;
        }
        if(len_byte!=len_char){
            return true;
        }else{
            return false;
        }
    }


    /**
     * True for any character other than an ASCII letter or digit, and also for the empty string,
     * since the pattern needs at least one character.
     */
    public static boolean containsSpec(String str){
        Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");
        Matcher matcher = pattern.matcher(str);
        return !matcher.matches();
    }

    /**
     * Repeats collapse in a loop because one replaceAll pass turns "：：：" into "：："; "a:::b" ends
     * as "a：\nb".
     */
    public static String tipsAddEnter(String str1) {
        str1 = str1.replaceAll(":", "：");
        str1 = str1.replaceAll(";", "；");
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
