/*
 * Wraps a reply whose data is a single BasePage of T.
 */
package com.obrodex.scf.http.bean;

public class PageContainerBean<T> {
    private BasePage<T> page;

    public BasePage<T> getPage() {
        return page;
    }
}
