package com.melriza.ybgjj.model.entity;

/**
 * One step of a loan application (5445, an element of result2): its id, compared with the reply's
 * apprflag, and its name.
 */
public class LoanProgressEntity {
    private String apprflagID;
    private String apprflagMSG;

    public String getApprflagID() {
        return apprflagID;
    }

    public String getApprflagMSG() {
        return apprflagMSG;
    }
}
