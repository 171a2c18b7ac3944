/*
 * Plain holder of four display strings for a bank ledger row. The field names are reused for other
 * meanings, so a row is filled and read by slot, not by name, and each value, null included, is
 * stored as given.
 */
package com.obrodex.scf.model;

/**
 * Bank ledger row: name the remark, phone the date, email the signed amount, address the balance
 * line.
 */
public class ContactInfo {

    private String name;
    private String phone;
    private String email;
    private String address;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
