/*
 * Read-only pair of a category's type name and its content text.
 */
package com.obrodex.scf.http.bean;

public class ProductCategoryBean {
    private String typeName;
    private String content;

    public String getTypeName() {
        return typeName;
    }

    public String getContent() {
        return content;
    }
}
