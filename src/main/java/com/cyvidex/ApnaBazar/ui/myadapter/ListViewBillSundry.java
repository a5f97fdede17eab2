/*
 * Holds one bill-sundry line for a list as text fields with getters and setters. Only the amount
 * changes on the way in: setBillSunAmount passes the text through FormatInr. FormatInr reads the
 * decimal suffix that setBillSunName stored, so setBillSunName must run before setBillSunAmount,
 * or the amount uses whatever AmtDeci held before.
 */
package com.cyvidex.ApnaBazar.ui.myadapter;

import java.text.DecimalFormat;

public class ListViewBillSundry {

    private String BillSunID = "";
    private String BillSunName = "";
    private String BillSunAlias = "";
    private String BillSunType = "";
    private String BillNature = "";
    private String BillSunAmount = "";
    private String BillSunNarration = "";
    private String BillSunPercatnge = "";
    private Double BillSunApplicableAmt = 0.00;
    private String BillSunD1 = "0";
    private String BillSunD2 = "0";

    /**
     * Fraction part of the number pattern, appended after the integer digits in FormatInr. Only
     * setBillSunName sets it, and no getter exposes it.
     */
    private String AmtDeci = "";

    public String getBillSunID() { return this.BillSunID ; }
    public String getBillSunName() { return this.BillSunName ; }
    public String getBillSunAlias() { return this.BillSunAlias ; }
    public String getBillSunType() { return this.BillSunType ; }
    public String getBillSunAmount() { return this.BillSunAmount ; }
    public String getBillSunPercatnge() { return this.BillSunPercatnge ; }
    public String getBillNature() { return this.BillNature ; }
    public String getBillSunNarration() { return this.BillSunNarration ; }
    public Double getBillSunApplicableAmt() { return this.BillSunApplicableAmt ; }
    public String getBillSunD1() { return this.BillSunD1 ; }
    public String getBillSunD2() { return this.BillSunD2 ; }

    public void setBillSunID(String parSunID ) { this.BillSunID = parSunID ; }
    /**
     * Takes the decimal suffix along with the name, so amount formatting depends on this call
     * coming first.
     */
    public void setBillSunName(String parSunName,String parAmtDeci ) {
        this.BillSunName = parSunName ;
        this.AmtDeci = parAmtDeci;
    }
    public void setBillSunAlias(String parAlias ) { this.BillSunAlias = parAlias ; }
    public void setBillSunType(String parSunType ) { this.BillSunType = parSunType ; }
    /**
     * Stores display text, not the raw input: commas are removed, the value is parsed and
     * regrouped, and input that fails becomes the FormatInr fallback.
     */
    public void setBillSunAmount(String parSunAmount ) { this.BillSunAmount = FormatInr(parSunAmount) ; }
    public void setBillSunPercatnge(String parPer ) { this.BillSunPercatnge = parPer ; }
    public void setBillNature(String parNature ) { this.BillNature = parNature ; }
    public void setBillSunNarration(String parNarration ) { this.BillSunNarration = parNarration ; }
    public void setBillSunApplicableAmt(Double parApplicalble ) { this.BillSunApplicableAmt = parApplicalble ; }
    public void setBillSunD1(String parValue ) { this.BillSunD1 = parValue ; }
    public void setBillSunD2(String parValue ) { this.BillSunD2 = parValue ; }

    /**
     * Strips commas, parses to a Double and formats it with the grouped pattern plus AmtDeci.
     * DecimalFormat uses only the width of the last group, so digits group in threes. With AmtDeci
     * ".00", "1234567.5" gives "1,234,567.50".
     */
    private String FormatInr(String val)
    {
        // Fallback kept when parsing fails, for example for null or "abc". It is plain text and
        // never goes through the formatter.
        String myReturn = "0" + AmtDeci;
        String QtyFormat = "##,##,##,##0" + AmtDeci;
        Double myQty = 0.00;
        DecimalFormat myFormatter = new DecimalFormat(QtyFormat);

        // Any exception, including one from calling replace on a null val, leaves myReturn at the
        // fallback.
        try { myReturn = myFormatter.format ( Double.valueOf(val.replace(",","")) ).toString();
        } catch (Exception e) { }

        return myReturn;
    }
}
