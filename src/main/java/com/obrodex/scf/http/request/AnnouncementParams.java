/*
 * Carries a page number and a type code for an announcement request; Gson writes pageNo under the
 * JSON key "pageno" while type keeps its field name.
 */
package com.obrodex.scf.http.request;

import com.obrodex.scf.http.bean.BaseRequest;
import com.google.gson.annotations.SerializedName;

public class AnnouncementParams extends BaseRequest {
    @SerializedName("pageno")
    private int pageNo;
    private int type;

    public int getPageNo() {
        return pageNo;
    }

    public int getType() {
        return type;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setType(int type) {
        this.type = type;
    }
}
