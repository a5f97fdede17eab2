/*
 * A plain data holder for one approval-list row: callers set each value through the setters and
 * read it back through the getters, which neither check nor convert anything. Every text field
 * starts as an empty string and IsSelected as false.
 */
package com.cyvidex.ApnaBazar.ui.myadapter;

/**
 * Holds one voucher of the approval lists (A_UTran row). OrderId is the voucher code,
 * ApprovedStaus the status code and ApprovedStatusStr its text; IsSelected is the row's tick.
 */
public class ListViewApprovalList {

    private String VchType = "";
    private String CreatedBy = "";
    /**
     * Date is kept as text in the form the caller set, with no parsing.
     */
    private String Date = "";
    private String VchNo = "";
    private String AccountName = "";
    /**
     * ImgURL holds the picture address as text; nothing here checks that it is a valid URL.
     */
    private String ImgURL = "";
    private String OrderId = "";
    private String FinYr = "";
    /**
     * ApprovedBy, ApprovedTime and ApprovedRemarks stay empty strings until a caller sets them.
     */
    private String ApprovedBy = "";
    private String ApprovedTime = "";
    private String ApprovedRemarks = "";
    /**
     * ApprovedStaus is spelled this way in the field, getter and setter alike, so callers must use
     * that exact spelling.
     */
    private String ApprovedStaus = "";
    /**
     * ApprovedStatusStr is stored separately, so setting the code does not change the text;
     * callers set both.
     */
    private String ApprovedStatusStr = "";
    private Boolean IsSelected = false;

    public String getVchType() { return this.VchType ; }
    public String getCreatedBy() { return this.CreatedBy ; }
    public String getDate() { return this.Date ; }
    public String getVchNo() { return this.VchNo ; }
    public String getAccountName() { return this.AccountName ; }
    public String getImgURL() { return this.ImgURL ; }
    public String getOrderId() { return this.OrderId ; }
    public String getFinYr() { return this.FinYr ; }
    public String getApprovedBy() { return this.ApprovedBy ; }
    public String getApprovedTime() { return this.ApprovedTime ; }
    public String getApprovedRemarks() { return this.ApprovedRemarks ; }
    public String getApprovedStaus() { return this.ApprovedStaus ; }
    public String getApprovedStatusStr() { return this.ApprovedStatusStr ; }
    public Boolean getIsSelected() { return this.IsSelected ; }

    public void setVchType(String parVchType) { this.VchType = parVchType ; }
    public void setCreatedBy(String parCreatedBy) { this.CreatedBy = parCreatedBy ; }
    public void setDate(String parDate) { this.Date = parDate ; }
    public void setVchNo(String parVchNo) { this.VchNo = parVchNo ; }
    public void setAccountName(String parAccountName) { this.AccountName = parAccountName ; }
    public void setImgURL(String parImgURL) { this.ImgURL = parImgURL ; }
    public void setOrderId(String parOrderId) { this.OrderId = parOrderId ; }
    public void setFinYr(String parFinYr) { this.FinYr = parFinYr ; }
    public void setApprovedBy(String parApprovedBy) { this.ApprovedBy = parApprovedBy ; }
    public void setApprovedTime(String parApprovedTime) { this.ApprovedTime = parApprovedTime ; }
    public void setApprovedRemarks(String parApprovedRemarks) { this.ApprovedRemarks = parApprovedRemarks ; }
    public void setApprovedStaus(String parApprovedStaus) { this.ApprovedStaus = parApprovedStaus ; }
    public void setApprovedStatusStr(String parApprovedStatusStr) { this.ApprovedStatusStr = parApprovedStatusStr ; }
    public void setIsSelected(Boolean parIsSelected) { this.IsSelected = parIsSelected ; }

}
