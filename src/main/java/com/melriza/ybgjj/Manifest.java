/*
 * Holds one custom permission name as a constant for code to reference.
 */
package com.melriza.ybgjj;

public final class Manifest
{
	public static final class permission
	{
		public static final String ybgjj = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.hxyd.ybgjj";
	}
}
