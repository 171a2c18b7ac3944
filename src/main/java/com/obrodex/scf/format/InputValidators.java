/*
 * Supplies shared InputValidator instances, each of which checks a whole string against one
 * regular expression through matchesPattern.
 */
package com.obrodex.scf.format;

import com.obrodex.scf.widget.InputValidator;

import java.util.regex.Pattern;

public class InputValidators {

    public static InputValidator mobileValidator = new InputValidator() {
        @Override
        public boolean isValid(String source) {
            // Eleven digits, starting with 1 and then one of 3, 4, 5, 7 or 8.
            return matchesPattern(source, "^1[34578][0-9]{9}$");
        }
    };

    public static InputValidator bankCardValidator = new InputValidator() {
        @Override
        public boolean isValid(String source) {
            return matchesPattern(source, "^[0-9]{16,19}$");
        }
    };

    public static InputValidator acceptAllValidator = new InputValidator() {
        @Override
        public boolean isValid(String source) {
            return true;
        }
    };

    public static InputValidator chineseNameValidator = new InputValidator() {
        @Override
        public boolean isValid(String source) {
            // Two to six characters, all within the given CJK unified ideographs range.
            return matchesPattern(source, "^[\u4e00-\u9fa5]{2,6}$");
        }
    };

    public static InputValidator idCardValidator = new InputValidator() {
        @Override
        public boolean isValid(String source) {
            // Fifteen or eighteen characters: 14 or 17 digits, then a digit or X in either case.
            return matchesPattern(source, "^(([0-9]{14})|([0-9]{17}))([0-9]|X|x)$");
        }
    };

    public static InputValidator usernameValidator = new InputValidator() {
        @Override
        public boolean isValid(String source) {
            return matchesPattern(source, "^[0-9A-Za-z_]{6,16}$");
        }
    };

    /**
     * find accepts a match anywhere, but every pattern here is anchored with ^ and $, so the whole
     * string is checked. The pattern is compiled anew on each call.
     */
    public static boolean matchesPattern(String source, String pattern) {
        return Pattern.compile(pattern)
                .matcher(source)
                .find();
    }

}
