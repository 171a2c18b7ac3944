/*
 * Treats two floats as equal when they differ by at most 1e-8.
 */
package com.obrodex.scf.format;

public class FloatUtils {

    public static boolean nearlyEquals(float f1, float f2) {
        return Math.abs(f1 - f2) <= 1e-8f;
    }

}
