/*
 * Login request body: username and password are stored exactly as given, with no check or
 * transformation in this class.
 */
package com.obrodex.scf.http.request;

import com.obrodex.scf.http.bean.BaseRequest;

public class LoginParams extends BaseRequest {
    private String password;
    private String username;

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
