/*
 * Holds one voucher row: date, type, number, party, amount, an order ID and a second type value.
 * Each value starts as "" and is stored and returned unchanged.
 */
package com.cyvidex.ApnaBazar.ui.myadapter;

public class ListViewSalesTarget2 {
    private String Date="",Vchtype="",VchNo="",Party="",Amount="",OrderID="",VoucherTypeInt="";

    public String getDate() { return Date; }
    public String getVchtype() { return Vchtype; }
    /**
     * Reads VoucherTypeInt, which is set by setVoucherTypeInt, not by setVchtype.
     */
    public String getVchtypeInt() { return VoucherTypeInt; }
    public String getVchNo() { return VchNo; }
    public String getParty() { return Party; }
    public String getAmount() { return Amount; }
    public String getOrderID() { return OrderID; }

    public void setDate(String date) { this.Date = date; }
    public void setVchtype(String Vchtype) { this.Vchtype = Vchtype; }
    /**
     * Despite its parameter name, this fills VoucherTypeInt and leaves Vchtype untouched.
     */
    public void setVoucherTypeInt(String Vchtype) { this.VoucherTypeInt = Vchtype; }
    public void setVchNo(String VchNo) { this.VchNo = VchNo; }
    public void setParty(String Party) {     this.Party = Party; }
    public void setAmount(String Amount) { this.Amount = Amount; }
    public void setOrderID(String OrderID) { this.OrderID = OrderID; }

    public void setUserName(String userName) { }
}
