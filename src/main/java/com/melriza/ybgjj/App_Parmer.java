/*
 * Shared constants: the success return code plus parameter and preference key names.
 */
package com.melriza.ybgjj;

public interface App_Parmer {
    String SUCESS = "000000";
    String buzType = "buzType"; //业务类型
    String userId = "userId"; //用户号
    String ybmapMessage = "ybmapMessage"; //业务参数
    String save_all = "save_all"; //公共参数
}
