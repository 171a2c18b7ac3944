/*
 * Holds three password strings as request parameters on top of whatever BaseRequest carries.
 */
package com.obrodex.scf.http.bean;

public class UpdateLoginPwdParams extends BaseRequest{

    /**
     * No check here that the three fields match or are non-null. Each setter stores exactly what
     * it is given.
     */
    private String conPasswd;

    private String newPasswd;

    private String oldPasswd;

    public String getConPasswd() {
        return conPasswd;
    }

    public String getNewPasswd() {
        return newPasswd;
    }

    public String getOldPasswd() {
        return oldPasswd;
    }

    public void setConPasswd(String conPasswd) {
        this.conPasswd = conPasswd;
    }

    public void setNewPasswd(String newPasswd) {
        this.newPasswd = newPasswd;
    }

    public void setOldPasswd(String oldPasswd) {
        this.oldPasswd = oldPasswd;
    }

}
