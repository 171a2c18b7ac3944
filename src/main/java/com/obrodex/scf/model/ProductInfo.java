/*
 * Holds a product's raw values and turns them into what a list row shows. The display getters add
 * a unit from termUnit to the period, pass status to CommonUtils for the progress mode, the label
 * and the countdown switch, and map type to a category label, colour and background. The setters
 * fill the raw fields, and the derived getters recompute on every call, so a changed status or
 * type shows on the next read.
 */
package com.obrodex.scf.model;

import com.obrodex.scf.R;
import com.obrodex.scf.format.CommonUtils;

/**
 * A product row of the home page and the investment lists, also handed to the details screen.
 * status is the product status (32 pre-release, 30 open...), type the period category.
 */
public class ProductInfo {

    private String productName;
    private String productId;
    /** Invested percentage. */
    private int progress;
    private String rate;
    /** Period length. */
    private String period;
    private int termUnit;
    private int status;
    /** Milliseconds until the tender opens. */
    private long startTime;
    private int type;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /** The id the details screen requests. */
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public void setTermUnit(int termUnit) {
        this.termUnit = termUnit;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    // Values the list row shows

    public String getProjectName() {
        // Returns the same value as getProductName, under the name the row reads.
        return productName;
    }

    /** The list reply carries no amount, so the row's amount text stays empty. */
    public String getAmount() {
        return null;
    }

    /** Period with its unit, e.g. "30天". */
    public String getTerm() {
        // Built by string concatenation, so a period that was never set shows as the word null
        // before the unit.
        return period + CommonUtils.getPeriodUnit(termUnit);
    }

    public int getProgress() {
        return progress;
    }

    /** 0 draws the percentage, 1 the status label. */
    public int getProgressAction() {
        return CommonUtils.investFlag(status);
    }

    public String getProgressText() {
        return CommonUtils.getStatusLabel(status);
    }

    /** Pre-release products show the countdown instead of the progress ring. */
    public boolean isFeatured() {
        return CommonUtils.isPreRelease(status);
    }

    public long getRemainingTime() {
        // Returns startTime unchanged; no countdown arithmetic happens here, so the value must
        // already be the remaining milliseconds.
        return startTime;
    }

    // Period category tag

    public String getTypeLabel() {
        // Only types 1, 2 and 3 have a label; 0 or any other value gives the empty string, which
        // isTypeValid treats as no category.
        switch (type) {
            case 1:
                return "短期";
            case 2:
                return "中期";
            case 3:
                return "长期";
            default:
                return "";
        }
    }

    public boolean isTypeValid() {
        // Validity is derived from the label, so a new case added to the switch is enough to make
        // that type show.
        return getTypeLabel().length() > 0;
    }

    public int getTypeColorRes() {
        // 0 stands for no resource, e.g. type 4 gives an empty label and so 0; callers must check
        // for it before using the id.
        return isTypeValid() ? R.color.primary : 0;
    }

    public int getTypeBackgroundRes() {
        return isTypeValid() ? R.drawable.bg_period_tag : 0;
    }

    public int getTypeIconRes() {
        // Icon and background share one drawable id, so both are 0 for an unknown type.
        return getTypeBackgroundRes();
    }
}
