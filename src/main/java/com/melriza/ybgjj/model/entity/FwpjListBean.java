/*
 * Gson target for res/raw/fwpj.json, read in BaseActivity.onCreate. params holds one
 * serviceCode/businessName pair per business that can be evaluated.
 */
package com.melriza.ybgjj.model.entity;

import java.util.List;

/** 服务评价的业务列表（res/raw/fwpj.json）：业务编码与业务名称 */
public class FwpjListBean {
    private List<ParamsBean> params;

    public List<ParamsBean> getParams() {
        return params;
    }

    public static class ParamsBean {
        private String serviceCode;
        private String businessName;

        public String getServiceCode() {
            return serviceCode;
        }

        public String getBusinessName() {
            return businessName;
        }
    }
}
