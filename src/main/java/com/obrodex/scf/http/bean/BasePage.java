/*
 * Generic page of results that keeps paging counters beside a record list, with toOther to turn a
 * page of one record type into a page of another while keeping the counters.
 */
package com.obrodex.scf.http.bean;

import java.util.ArrayList;
import java.util.List;

public class BasePage<T> {
    private int page;
    private int pageSize;
    private List<T> responseRecords;
    private int totalPage;
    private int totalRecord;

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public List<T> getResponseRecords() {
        return responseRecords;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    /**
     * True while the current page is below totalPage; e.g. page 2 of 3 gives true, page 3 of 3
     * gives false, and both left at 0 gives false.
     */
    public boolean hasMore() {
        return page < totalPage;
    }

    /**
     * Treats a missing list the same as an empty one, so callers need no separate null check.
     */
    public boolean isEmptyResult() {
        return responseRecords == null || responseRecords.size() == 0;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setResponseRecords(List<T> responseRecords) {
        this.responseRecords = responseRecords;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }

    /**
     * Copies the four counters as they are and maps each record in order through converter. A null
     * list stays null rather than becoming empty, so isEmptyResult on the result matches the
     * source. A null entry is handed to the converter as it is.
     */
    public <R> BasePage<R> toOther(BasePageConverter<T, R> converter) {
        BasePage<R> page = new BasePage<>();
        page.setPage(getPage());
        page.setPageSize(getPageSize());
        page.setTotalPage(getTotalPage());
        page.setTotalRecord(getTotalRecord());
        if (getResponseRecords() == null) {
            page.setResponseRecords(null);
        } else {
            List<R> list = new ArrayList<>();
            for (T o : getResponseRecords()) {
                list.add(converter.convert(o));
            }
            page.setResponseRecords(list);
        }
        return page;
    }

    /**
     * Maps one record to its new type; toOther calls it once per record, in list order.
     */
    public interface BasePageConverter<T, R> {
        R convert(T arg);
    }
}
