/*
 * Holds one pending-order row for a list: voucher and item serial numbers, reference fields, item
 * and party names, dates, three generic values, a colour id and a DontShowHeader flag. Setters
 * store their input unchanged, and every field starts empty or false. The class makes no checks,
 * so the meaning of Value1 to Value3 depends entirely on the caller.
 */
package com.cyvidex.ApnaBazar.ui.myadapter;

public class ListViewPendingOrders {
    private String VchCode = "";
    private  String ItemSrNo ="";
    private  String SrNo = "";
    private String RefCode = "";
    private String RefNo = "";
    private  String ItemName ="";
    private  String AccountName ="";
    private String DueDate = "";
    private String Date = "";
    /**
     * Three untyped text slots whose meaning comes only from the code that fills and reads them.
     */
    private String Value1 = "";
    private String Value2 = "";
    private String Value3 = "";
    private  String ColorID ="";
    /**
     * Boxed Boolean that starts as false; passing null to setDontShowHeader makes
     * getDontShowHeader return null.
     */
    private Boolean DontShowHeader = false;

    public String getVchCode() {
        return this.VchCode;
    }
    public String getItemSrNo() {
        return this.ItemSrNo;
    }
    public String getSrNo() {return this.SrNo ;}
    public String getRefCode() {
        return this.RefCode;
    }
    public String getRefNo() { return this.RefNo ;}
    public String getItemName() {
        return this.ItemName;
    }
    public String getAccountName() {
        return this.AccountName;
    }
    public String getDate() {
        return this.Date;
    }
    public String getDueDate() {
        return this.DueDate;
    }
    public String getValue1() {
        return this.Value1;
    }
    public String getValue2() {
        return this.Value2;
    }
    public String getValue3() {
        return this.Value3;
    }
    public String getColorID() {
        return this.ColorID;
    }
    public Boolean getDontShowHeader() {
        return this.DontShowHeader;
    }

    /**
     * Parameter names in these setters do not always match their fields; this one fills VchCode
     * and setRefCode fills RefCode, so go by the assignment.
     */
    public void setVchCode(String parSalesmon ) { this.VchCode = parSalesmon ; }
    public void setItemSrNo(String parItemSrNo ) { this.ItemSrNo = parItemSrNo ; }
    public void setSrNo(String parSrNo ) { this.SrNo = parSrNo ; }
    public void setRefCode(String parLocation ) { this.RefCode = parLocation ; }
    public void setRefNo(String parValue ) { this.RefNo = parValue ; }
    public void setItemName(String parName) {
        this.ItemName = parName ; }
    public void setAccountName(String parPartyName ) {
        this.AccountName = parPartyName ; }
    public void setDate(String parDate) { this.Date = parDate ; }
    public void setDueDate(String parDueDate) { this.DueDate = parDueDate ; }
    public void setValue1(String parValue) { this.Value1 = parValue ; }
    public void setValue2(String parValue) { this.Value2 = parValue ; }
    public void setValue3(String parValue) { this.Value3 = parValue ; }
    public void setColorID(String parID ) { this.ColorID = parID ; }
    public void setDontShowHeader(Boolean parBool ) { this.DontShowHeader = parBool ; }


}
