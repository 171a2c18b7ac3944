/*
 * Unchecked exception with an optional message; as a RuntimeException, it needs no throws clause.
 */
package com.obrodex.scf.http.exception;

public class HttpException extends RuntimeException {
    public HttpException()
    {
        super();
    }
    public HttpException(String msg)
    {
        super(msg);
    }
}
