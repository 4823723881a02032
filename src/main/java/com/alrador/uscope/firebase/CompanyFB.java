/*
 * Plain data holder for one company record: an id, a logo string, a contact person, and name,
 * email, phone and address fields. Each field has a getter and setter that do no validation or
 * trimming. Every field starts null, since only the implicit no-arg constructor exists. companyId
 * is public as well as having accessors, so it can also be read or written directly.
 */
package com.alrador.uscope.firebase;

public class CompanyFB {
    public String companyId;
    private String companyLogo;
    private String insuranceCompanyName;
    private String insuranceCompanyEmail;
    private String insuranceCompanyPhone;
    /**
     * Kept as a String, so leading zeros and any non-digit characters survive unchanged.
     */
    private String insuranceCompanyZipCode;
    private String insuranceCompanyCity;
    /**
     * Two address lines are stored separately; nothing here joins, orders or checks them.
     */
    private String insuranceCompanyAddress1;
    private String insuranceCompanyAddress2;
    private String insuranceCompanyState;
    private String contactPerson;

    public String getInsuranceCompanyState() {
        return insuranceCompanyState;
    }

    public void setInsuranceCompanyState(String insuranceCompanyState) {
        this.insuranceCompanyState = insuranceCompanyState;
    }

    public String getInsuranceCompanyAddress1() {
        return insuranceCompanyAddress1;
    }

    public void setInsuranceCompanyAddress1(String insuranceCompanyAddress1) {
        this.insuranceCompanyAddress1 = insuranceCompanyAddress1;
    }

    public String getInsuranceCompanyAddress2() {
        return insuranceCompanyAddress2;
    }

    public void setInsuranceCompanyAddress2(String insuranceCompanyAddress2) {
        this.insuranceCompanyAddress2 = insuranceCompanyAddress2;
    }

    public String getInsuranceCompanyCity() {
        return insuranceCompanyCity;
    }

    public void setInsuranceCompanyCity(String insuranceCompanyCity) {
        this.insuranceCompanyCity = insuranceCompanyCity;
    }

    public String getInsuranceCompanyZipCode() {
        return insuranceCompanyZipCode;
    }

    public void setInsuranceCompanyZipCode(String insuranceCompanyZipCode) {
        this.insuranceCompanyZipCode = insuranceCompanyZipCode;
    }

    public String getCompanyLogo() {
        return companyLogo;
    }

    public void setCompanyLogo(String companyLogo) {
        this.companyLogo = companyLogo;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getInsuranceCompanyEmail() {
        return insuranceCompanyEmail;
    }

    public void setInsuranceCompanyEmail(String insuranceCompanyEmail) {
        this.insuranceCompanyEmail = insuranceCompanyEmail;
    }

    public String getInsuranceCompanyName() {
        return insuranceCompanyName;
    }

    public void setInsuranceCompanyName(String insuranceCompanyName) {
        this.insuranceCompanyName = insuranceCompanyName;
    }

    public String getInsuranceCompanyPhone() {
        return insuranceCompanyPhone;
    }

    public void setInsuranceCompanyPhone(String insuranceCompanyPhone) {
        this.insuranceCompanyPhone = insuranceCompanyPhone;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }
}
