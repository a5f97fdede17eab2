/*
 * Holds one row of four text values (PlusMinus, BSName, Percent, Amount) for a list. Each setter
 * stores its input as given, with no parsing or formatting.
 */
package com.cyvidex.ApnaBazar.ui.myadapter;

public class ListViewInventoryBS {
    private String PlusMinus = "";
    private String BSName = "";
    private String Percent = "";
    private String Amount = "";

    public String getPlusMinus() { return this.PlusMinus ; }
    public String getBSName() { return this.BSName ; }
    public String getPercent() { return this.Percent ; }
    public String getAmount() { return this.Amount ; }
    public void setPlusMinus(String parValue ) { this.PlusMinus = parValue ; }
    public void setBSName(String parValue ) { this.BSName = parValue ; }
    public void setPercent(String parValue ) { this.Percent = parValue ; }
    public void setAmount(String parValue ) { this.Amount = parValue ; }
}
