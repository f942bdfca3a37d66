package com.melriza.ybgjj.model.entity;

import java.util.List;

/**
 * A paged list reply (account detail 5002, repayment detail 5072, overdue 5077): result holds one
 * list of name/title/info fields per row.
 */
public class LoanListEntity {

    private List<List<ResultBean>> result;

    public List<List<ResultBean>> getResult() {
        return result;
    }

    /** the same name/title/info field as in AccountEntityNew */
    public static class ResultBean extends AccountEntityNew.ResultBean {
    }
}
