/*
 * Unchecked exception that carries a numeric status code alongside its message.
 */
package com.obrodex.scf.http.exception;

public class HttpStatusException extends RuntimeException {
    private int mCode;
    public HttpStatusException(int code, String msg)
    {
        super(msg);
        setCode(code);
    }
    /**
     * The message-only form delegates with code -1, so getCode returns -1 when no code was given.
     */
    public HttpStatusException(String msg)
    {
        this(-1, msg);
    }

    public int getCode() {
        return mCode;
    }

    /**
     * The code can be replaced after construction, so getCode reports the last value set.
     */
    public void setCode(int code) {
        mCode = code;
    }
}
