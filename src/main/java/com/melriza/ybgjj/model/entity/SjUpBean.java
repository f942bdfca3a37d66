package com.melriza.ybgjj.model.entity;

/**
 * The service evaluation report's answer: urlInfo is the SM4-encrypted address of the evaluation
 * page (BaseApplication.getGmPwd(urlInfo, "jiemi") gives it back).
 */
public class SjUpBean {

    private String urlInfo;

    public String getUrlInfo() {
        return urlInfo;
    }
}
