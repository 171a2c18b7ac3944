/*
 * Gson holds a risk assessment result in this class: an analysis text, a customer type and a point
 * total. Each field has a plain getter and setter.
 */
package com.obrodex.scf.http.bean;

import com.google.gson.annotations.SerializedName;

public class RiskAssessmentResultBean {

    /**
     * Gson fills this field from the JSON key "resultAnalysis", not "analysis". Removing the
     * annotation would leave getAnalysis returning null for the same payload.
     */
    @SerializedName("resultAnalysis")
    private String analysis;

    private String customerType;

    private int totalPoints;

    public String getAnalysis() {
        return analysis;
    }

    public String getCustomerType() {
        return customerType;
    }

    public int getTotalPoints() {
        return totalPoints;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public void setCustomerType(String customerType) {
        this.customerType = customerType;
    }

    public void setTotalPoints(int totalPoints) {
        this.totalPoints = totalPoints;
    }
}
