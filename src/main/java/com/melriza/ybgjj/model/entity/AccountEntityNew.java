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

    public static class ResultBean {
        private String name;
        private String title;
        private String info;

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getInfo() {
            return info;
        }
    }
}
