/*
 * Unchecked exception with an optional message; as a RuntimeException, it needs no throws clause.
 */
package com.obrodex.scf.http.exception;

public class RequestException extends RuntimeException {
    public RequestException()
    {
        super();
    }
    public RequestException(String msg)
    {
        super(msg);
    }
}
