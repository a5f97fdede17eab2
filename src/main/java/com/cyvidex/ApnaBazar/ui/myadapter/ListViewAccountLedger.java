/*
 * Callers fill one object per row through the setters and read the values back through the
 * getters; no method computes or checks anything. Every text field starts as an empty string, so a
 * value never set reads back as "" rather than null.
 */
package com.cyvidex.ApnaBazar.ui.myadapter;

/**
 * Holds one ledger or voucher-register row. VchType is the voucher type code and Vchtype the text
 * shown in the type column (a name in the ledger, the code in the register).
 */
public class ListViewAccountLedger {

    private String VchCode = "";
    /**
     * VchType and Vchtype differ only in the case of one letter, and so do their accessors;
     * swapping them shows the code where the ledger expects a name.
     */
    private String VchType = "";
    private String Vchtype = "";
    private String Date = "";
    private String AccountName = "";
    private String AccountCode = "";
    private String FinYr = "";
    private String VchNo = "";
    private String ShortNarration = "";
    /**
     * Amounts and the running balance are kept as text in whatever form the caller set, so any
     * arithmetic needs the caller to parse them first.
     */
    private String DrAmt = "";
    private String CrAmt = "";
    private String Balance = "";
    private Boolean First = false;

    public String getVchCode() { return this.VchCode ; }
    public String getVchType() { return this.VchType ; }
    public String getVchtype() { return this.Vchtype ; }
    public String getDate() { return this.Date ; }
    public String getAccountName() { return this.AccountName ; }
    public String getAccountCode() { return this.AccountCode ; }
    public String getFinYr() { return this.FinYr ; }
    public String getVchNo() { return this.VchNo ; }
    public String getShortNarration() { return this.ShortNarration ; }
    public String getDrAmt() { return this.DrAmt ; }
    public String getCrAmt() { return this.CrAmt ; }
    public String getBalance() { return this.Balance ; }

    public void setVchCode(String parVchCode) { this.VchCode = parVchCode ; }
    public void setVchType(String parVchType) { this.VchType = parVchType ; }
    public void setVchtype(String parVchtype) { this.Vchtype = parVchtype ; }
    public void setDate(String parDate) { this.Date = parDate ; }
    public void setAccountName(String parAccountName) { this.AccountName = parAccountName ; }
    public void setAccountCode(String parAccountCode) { this.AccountCode = parAccountCode ; }
    public void setFinYr(String parFinYr) { this.FinYr = parFinYr ; }
    public void setVchNo(String parVchNo) { this.VchNo = parVchNo ; }
    public void setShortNarration(String parShortNarration) { this.ShortNarration = parShortNarration ; }
    public void setDrAmt(String parDrAmt) { this.DrAmt = parDrAmt ; }
    public void setCrAmt(String parCrAmt) { this.CrAmt = parCrAmt ; }
    public void setBalance(String parBalance) { this.Balance = parBalance ; }
    public void setFirst(Boolean parFirst) { this.First = parFirst ; }

}
