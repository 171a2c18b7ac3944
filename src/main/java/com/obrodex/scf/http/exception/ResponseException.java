/*
 * Unchecked exception with an optional message; as a RuntimeException, it needs no throws clause.
 */
package com.obrodex.scf.http.exception;

public class ResponseException extends RuntimeException {
    public ResponseException()
    {
        super();
    }
    public ResponseException(String msg)
    {
        super(msg);
    }
}
