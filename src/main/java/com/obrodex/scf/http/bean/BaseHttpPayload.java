/*
 * Mutable three-field envelope: outgoing calls fill code, data and sign through the setters, and
 * incoming ones are read back through the getters to choose how data is decoded.
 */
package com.obrodex.scf.http.bean;

/**
 * Outer envelope in both directions: code 0 is plain json, 1 is AES; sign is the md5 of data.
 */
public class BaseHttpPayload {
    private int code;
    private String data;
    private String sign;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getSign() {
        return sign;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
