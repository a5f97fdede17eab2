/*
 * Holds one outstanding-balance row: party, voucher number, dates, day count, invoice amount,
 * amount received and balance as text, plus an IsDue flag. Values are stored exactly as set, so
 * Balance is not computed here from InvAmt and AmtRcvd; the caller supplies it.
 */
package com.cyvidex.ApnaBazar.ui.myadapter;

public class ListViewOutstanding {

    private String AccountName = "";
    private String VchCode = "";
    private String Days  = "";
    private String Date = "";
    private String DueDate = "";
    private String VchNo = "";
    /**
     * Boxed Boolean that starts as false; passing null to setIsDue makes getIsDue return null.
     */
    private Boolean IsDue = false;
    private String InvAmt = "";
    private String AmtRcvd = "";
    private String Balance = "";

    public String getAccountName() { return this.AccountName ; }
    public String getDate() { return this.Date ; }
    public String getDueDate() { return this.DueDate ; }
    public Boolean getIsDue() { return this.IsDue ; }
    public String getVchNo() { return this.VchNo ; }
    public String getInvAmt() { return this.InvAmt ; }
    public String getAmtRcvd() { return this.AmtRcvd ; }
    public String getDays() { return this.Days ; }
    public String getBalance() { return this.Balance ; }


    public void setAccountName(String parAccountName ) { this.AccountName = parAccountName ; }
    public void setDate(String parDate) { this.Date = parDate ; }
    public void setDueDate(String parDueDate) { this.DueDate = parDueDate ; }
    public void setVchNo(String parVchNo) { this.VchNo = parVchNo ; }
    public void setInvAmt(String parInvAmt) { this.InvAmt = parInvAmt ; }
    public void setAmtRcvd(String parAmtRcvd) { this.AmtRcvd = parAmtRcvd ; }
    public void setDays(String parDays) { this.Days = parDays ; }
    public void setIsDue(Boolean parIsDue) { this.IsDue = parIsDue ; }
    public void setBalance(String parBalance) { this.Balance = parBalance ; }


}
