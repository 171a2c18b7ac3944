/*
 * Callback that ProxyHandler calls to restart login when a request or a token refresh fails.
 */
package com.obrodex.scf.http.retrofit;

public interface GlobalManager {

    void restartLogin();
}
