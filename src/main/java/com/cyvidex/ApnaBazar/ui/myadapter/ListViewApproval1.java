/*
 * A plain data holder, one object per order line, filled through its setters and read back through
 * its getters. Its text fields start as empty strings and each list starts empty, so an unfilled
 * row reads as blanks with no parameter lines.
 */
package com.cyvidex.ApnaBazar.ui.myadapter;

import java.util.ArrayList;

/**
 * Holds one order line waiting for approval, with its parameter-wise quantities (PQty, P1..P3 and
 * BCN are parallel lists, one entry per parameter line).
 */
public class ListViewApproval1 {

    private String ID = "";
    private String SrNo = "";
    private String Date = "";
    private String vchno = "";
    private String Accountname = "";
    private String ItemName = "";
    /**
     * Qty holds the line quantity as text, while PQty holds one number per parameter line.
     */
    private String Qty = "";
    private String Status = "";
    private String MobileUsers = "";
    private String SalesMan = "";
    /**
     * Checked is the row's tick, a Boolean object that starts as false.
     */
    private Boolean Checked = false;
    /**
     * Entry i of PQty, P1, P2, P3 and BCN describes the same parameter line, so any add or remove
     * must touch all five at the same index to keep them aligned.
     */
    private ArrayList<Double> PQty = new ArrayList<Double>();
    private ArrayList<String> P1 = new ArrayList<String>();
    private ArrayList<String> P2 = new ArrayList<String>();
    private ArrayList<String> P3 = new ArrayList<String>();
    private ArrayList<String> BCN = new ArrayList<String>();

    public String getID() { return this.ID ; }
    public String getSrNo() { return this.SrNo ; }
    public String getDate() { return this.Date ; }
    public String getvchno() { return this.vchno ; }
    public String getAccountname() { return this.Accountname ; }
    public String getItemName() { return this.ItemName ; }
    public String getQty() { return this.Qty ; }
    public String getStatus() { return this.Status ; }
    public String getMobileUsers() { return this.MobileUsers ; }
    public String getSalesMan() { return this.SalesMan ; }
    public Boolean getChecked() { return this.Checked ; }
    /**
     * The getters return the held list itself, so adding to it changes this row directly.
     */
    public ArrayList<Double> getPQty() { return this.PQty ; }
    public ArrayList<String> getP1() { return this.P1 ; }
    public ArrayList<String> getP2() { return this.P2 ; }
    public ArrayList<String> getP3() { return this.P3 ; }
    public ArrayList<String> getBCN() { return this.BCN ; }

    public void setID(String parID) { this.ID = parID ; }
    public void setSrNo(String parSrNo) { this.SrNo = parSrNo ; }
    public void setDate(String parDate) { this.Date = parDate ; }
    public void setvchno(String parvchno) { this.vchno = parvchno ; }
    public void setAccountname(String parAccountname) { this.Accountname = parAccountname ; }
    public void setItemName(String parItemName) { this.ItemName = parItemName ; }
    public void setQty(String parQty) { this.Qty = parQty ; }
    public void setStatus(String parStatus) { this.Status = parStatus ; }
    public void setMobileUsers(String parMobileUsers) { this.MobileUsers = parMobileUsers ; }
    public void setSalesMan(String parSalesMan) { this.SalesMan = parSalesMan ; }
    public void setChecked(Boolean parChecked) { this.Checked = parChecked ; }
    /**
     * The setters store the caller's list as given, so later changes through either reference show
     * in both.
     */
    public void setPQty(ArrayList<Double> parPQty) { this.PQty = parPQty ; }
    public void setP1(ArrayList<String> parP1) { this.P1 = parP1 ; }
    public void setP2(ArrayList<String> parP2) { this.P2 = parP2 ; }
    public void setP3(ArrayList<String> parP3) { this.P3 = parP3 ; }
    public void setBCN(ArrayList<String> parBCN) { this.BCN = parBCN ; }

}
