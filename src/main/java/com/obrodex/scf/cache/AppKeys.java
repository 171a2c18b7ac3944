/*
 * Declares two public String constants, both set to null.
 */
package com.obrodex.scf.cache;

public class AppKeys {

    public static final String allPeriodCategories = null;

    public static final String emptyValueB = null;

}
