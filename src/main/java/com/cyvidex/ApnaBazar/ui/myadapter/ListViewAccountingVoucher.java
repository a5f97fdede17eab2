package com.cyvidex.ApnaBazar.ui.myadapter;

/**
 * Holds one line of an accounting voucher: "D" or "C", the account and the formatted debit or
 * credit amount (the other side is empty).
 */
public class ListViewAccountingVoucher {

    private String DrCr = "";
    private String AccountName = "";
    private String Debit = "";
    private String Credit = "";

    public String getDrCr() { return this.DrCr ; }
    public String getAccountName() { return this.AccountName ; }
    public String getDebit() { return this.Debit ; }
    public String getCredit() { return this.Credit ; }

    public void setDrCr(String parDrCr) { this.DrCr = parDrCr ; }
    public void setAccountName(String parAccountName) { this.AccountName = parAccountName ; }
    public void setDebit(String parDebit) { this.Debit = parDebit ; }
    public void setCredit(String parCredit) { this.Credit = parCredit ; }

}
