/*
 * Generic over T, so one class serves every reply shape; it has no setters and is only read.
 */
package com.obrodex.scf.http.bean;

/**
 * Inner response of every enveloped call: status 0 is success, any other status carries msg.
 */
public class BaseResponse<T> {
    private int status;
    private String msg;
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
