/*
 * One investment record on a product, holding create date, amount, investment way name, phone,
 * name and sequence number, all as text. Values are stored and returned exactly as given, and no
 * masking or formatting is applied to phone or name here, so any display rule must live in the
 * caller.
 */
package com.obrodex.scf.http.bean;

public class ProductRecordBean {
    private String createDate;
    private String investAmount;
    private String investWayName;
    private String phone;
    private String realNm;
    private String seqNo;

    public String getCreateDate() {
        return createDate;
    }

    public String getInvestAmount() {
        return investAmount;
    }

    public String getInvestWayName() {
        return investWayName;
    }

    public String getPhone() {
        return phone;
    }

    public String getRealNm() {
        return realNm;
    }

    public String getSeqNo() {
        return seqNo;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setInvestAmount(String investAmount) {
        this.investAmount = investAmount;
    }

    public void setInvestWayName(String investWayName) {
        this.investWayName = investWayName;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRealNm(String realNm) {
        this.realNm = realNm;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }
}
