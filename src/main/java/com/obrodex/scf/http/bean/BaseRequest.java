/*
 * Empty base type with no fields or methods, so it adds no state to a subclass.
 */
package com.obrodex.scf.http.bean;

public class BaseRequest {
}
