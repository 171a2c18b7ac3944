/*
 * Holds a request address with an interaction code and description. The code is an int, so an
 * absent key gives 0, which callers cannot tell apart from a real code 0.
 */
package com.obrodex.scf.http.bean;

public class RequestUrlBean {
    private int interactionCode;
    private String interactionDesc;
    private String requestUrl;

    public int getInteractionCode() {
        return interactionCode;
    }

    public String getInteractionDesc() {
        return interactionDesc;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setInteractionCode(int interactionCode) {
        this.interactionCode = interactionCode;
    }

    public void setInteractionDesc(String interactionDesc) {
        this.interactionDesc = interactionDesc;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }
}
