/*
 * Holds configuration read from JSON, namely five page addresses and a service phone number, each
 * a String. Every field is renamed through @SerializedName, so the JSON keys carry a url_ or tel_
 * prefix while the getters use short names. If a key changes on the server, Gson leaves that field
 * null without raising an error.
 */
package com.obrodex.scf.http.bean;

import com.google.gson.annotations.SerializedName;

public class ConfigBean {
    @SerializedName("url_beginnerGuide")//新手入门网址
    private String beginnerGuide;
    @SerializedName("url_helpCenter")//帮助中心网址
    private String helpCenter;
    @SerializedName("url_infoDisclosure")//信息披露网址
    private String infoDisclosure;
    @SerializedName("url_platformIntro")//平台介绍网址
    private String platformIntro;
    @SerializedName("url_serviceProtocol")//注册服务协议网址
    private String serviceProtocol;
    /**
     * The phone number is kept as text, so leading zeros or separators survive exactly as sent.
     */
    @SerializedName("tel_server")//客服电话
    private String serviceTel;

    public String getBeginnerGuide() {
        return beginnerGuide;
    }

    public String getHelpCenter() {
        return helpCenter;
    }

    public String getInfoDisclosure() {
        return infoDisclosure;
    }

    public String getPlatformIntro() {
        return platformIntro;
    }

    public String getServiceProtocol() {
        return serviceProtocol;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public void setBeginnerGuide(String beginnerGuide) {
        this.beginnerGuide = beginnerGuide;
    }

    public void setHelpCenter(String helpCenter) {
        this.helpCenter = helpCenter;
    }

    public void setInfoDisclosure(String infoDisclosure) {
        this.infoDisclosure = infoDisclosure;
    }

    public void setPlatformIntro(String platformIntro) {
        this.platformIntro = platformIntro;
    }

    public void setServiceProtocol(String serviceProtocol) {
        this.serviceProtocol = serviceProtocol;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }
}
