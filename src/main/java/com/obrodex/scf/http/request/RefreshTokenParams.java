/*
 * Request body that carries one token string for the refresh call.
 */
package com.obrodex.scf.http.request;

import com.obrodex.scf.http.bean.BaseRequest;

public class RefreshTokenParams extends BaseRequest {
    private String token;

    public void setToken(String token) {
        this.token = token;
    }
}
