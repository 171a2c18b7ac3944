/*
 * Generic request envelope that puts the common client fields (type, version code and name,
 * channel, token, sign, timestamp) beside a body of type T. Callers fill everything through
 * setters; nothing here computes sign or timestamp, so they must be set before the object is
 * serialized.
 */
package com.obrodex.scf.http.bean;

import com.google.gson.annotations.SerializedName;

public class BaseArgsPayload<T> {
    /**
     * clientType and vercode are ints and stay 0 if never set.
     */
    private int clientType;
    private int vercode;
    private String vername;
    private String channel;
    private String token;
    private String sign;
    private String timestamp;
    /**
     * Gson writes and reads the body under the key data, so the T payload sits one level inside
     * the envelope.
     */
    @SerializedName("data")
    private T args;

    public T getArgs() {
        return args;
    }

    public String getChannel() {
        return channel;
    }

    public int getClientType() {
        return clientType;
    }

    public String getSign() {
        return sign;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getToken() {
        return token;
    }

    public int getVercode() {
        return vercode;
    }

    public String getVername() {
        return vername;
    }

    public void setArgs(T args) {
        this.args = args;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setVercode(int vercode) {
        this.vercode = vercode;
    }

    public void setVername(String vername) {
        this.vername = vername;
    }
}
