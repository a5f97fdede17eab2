/*
 * Holds one voucher's data as public String fields with no behaviour. The fields cover cash and
 * cheque code/amount pairs, three numbered code/amount pairs, the total, transport and shipping
 * details, party contact and tax identifiers, a vehicle number, and twenty numbered Of fields with
 * an OfEnable switch.
 */
package com.cyvidex.ApnaBazar.ui.myadapter;

public class UDT_voucher {
    public String StrRepBasis;

    public String CashCode;
    public String CashAmt;
    public String CChequeCode;
    public String CChequeAmt;
    public String CCode1;
    public String CCAmt1;
    public String CCode2;
    public String CCAmt2;
    public String CCode3;
    public String CCAmt3;
    public String TotalVchAmt;
    public String Transport;
    public String GrNo;
    public String GrDate;
    public String Station;

    /**
     * The three enable flags start as "N", so a reader sees "N" until a caller sets them.
     */
    public String TransportEnables ="N";
    public String SettlementEnables ="N";
    public String ShippingEnables ="N";

    public String Strmobile;
    public String Stremail;
    public String StrGSTNo;
    public String StrGSTType;
    public String StrITPan;
    public String StrAadhar;
    public String StrPartyname;
    public String StrState;
    public String StrAddress1;
    public String StrAddress2;
    public String StrAddress3;
    public String StrAddress4;

    public String VehicleNo;

    /**
     * OfEnable and Of1 to Of20 start as empty strings, while every field without an initializer
     * starts null, so readers must allow for null there.
     */
    public String OfEnable ="";
    public String Of1 ="";
    public String Of2 ="";
    public String Of3 ="";
    public String Of4 ="";
    public String Of5 ="";
    public String Of6 ="";
    public String Of7 ="";
    public String Of8 ="";
    public String Of9 ="";
    public String Of10 ="";
    public String Of11 ="";
    public String Of12 ="";
    public String Of13 ="";
    public String Of14 ="";
    public String Of15 ="";
    public String Of16 ="";
    public String Of17 ="";
    public String Of18 ="";
    public String Of19 ="";
    public String Of20 ="";
}
