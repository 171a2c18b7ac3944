/*
 * Wraps a reply whose data is an unpaged list of T.
 */
package com.obrodex.scf.http.bean;

import java.util.List;

public class ListContainerBean<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
