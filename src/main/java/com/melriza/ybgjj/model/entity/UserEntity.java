/*
 * A plain Gson target with getters only; any field the reply omits stays null. The same names
 * (certinum, accnum, accname, jkhtbh, unitaccnum, unitaccname, unitaddr, phone, useflag) are the
 * SPTools keys that BaseActivity's getters read back.
 */
package com.melriza.ybgjj.model.entity;

/**
 * 登录结果（appapi50001 的 result）：会员的证件号、账号、姓名、贷款合同号、单位和手机号。
 */
public class UserEntity {
    private String certinum;
    private String accnum;
    private String accname;
    private String jkhtbh;
    private String unitaccnum;
    private String unitaccname;
    private String unitaddr;
    private String phone;
    private String useflag;

    public String getCertinum() {
        return certinum;
    }

    public String getAccnum() {
        return accnum;
    }

    public String getAccname() {
        return accname;
    }

    public String getJkhtbh() {
        return jkhtbh;
    }

    public String getUnitaccnum() {
        return unitaccnum;
    }

    public String getUnitaccname() {
        return unitaccname;
    }

    public String getUnitaddr() {
        return unitaddr;
    }

    public String getPhone() {
        return phone;
    }

    public String getUseflag() {
        return useflag;
    }
}
