/*
 * Gson holds a version record in this class: size, download link, flags, and numeric and text
 * version details. All accessors are plain reads and writes.
 */
package com.obrodex.scf.http.bean;

import com.google.gson.annotations.SerializedName;

public class VersionBean {

    /**
     * A long, so sizes above 2147483647 fit without the overflow an int would have.
     */
    private long appSize;

    private String downloadUrl;

    /**
     * Kept as a raw int. This class gives its values no meaning, so callers decide what each value
     * triggers.
     */
    private int effective;

    private int ifForcedUpdate;

    private String updateScope;

    /**
     * Read from the JSON key "versionNumber", so an int there lands in versionCode. A missing key
     * leaves 0, which is lower than any positive code a caller compares against.
     */
    @SerializedName("versionNumber")
    private int versionCode;

    private String versionDesc;

    private String versionName;

    private String versionTitle;

    public long getAppSize() {
        return appSize;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getEffective() {
        return effective;
    }

    public int getIfForcedUpdate() {
        return ifForcedUpdate;
    }

    public String getUpdateScope() {
        return updateScope;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionTitle() {
        return versionTitle;
    }

    public void setAppSize(long appSize) {
        this.appSize = appSize;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setEffective(int effective) {
        this.effective = effective;
    }

    public void setIfForcedUpdate(int ifForcedUpdate) {
        this.ifForcedUpdate = ifForcedUpdate;
    }

    public void setUpdateScope(String updateScope) {
        this.updateScope = updateScope;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setVersionTitle(String versionTitle) {
        this.versionTitle = versionTitle;
    }
}
