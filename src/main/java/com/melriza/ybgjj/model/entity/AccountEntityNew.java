package com.melriza.ybgjj.model.entity;

import java.util.List;

/**
 * A reply whose result is a flat list of name/title/info fields (account summary 5001, loan info
 * 5071): name picks the screen row, title is its label and info its value.
 */
public class AccountEntityNew {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    /** a title/info row with the name of its field */
    public static class ResultBean extends ContentEntity {
        private String name;

        public String getName() {
            return name;
        }
    }
}
