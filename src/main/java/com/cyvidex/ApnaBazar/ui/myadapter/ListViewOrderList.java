/*
 * Holds one order row as text fields: party and account id, voucher numbers, date, amount, image
 * link, transport, shipping and settlement details, and sale type. Each setter stores its input
 * unchanged, with no parsing or number formatting, so Amount and Date come back exactly as
 * supplied. Every field starts as an empty string, so a getter returns null only if null was
 * passed to its setter.
 */
package com.cyvidex.ApnaBazar.ui.myadapter;

public class ListViewOrderList {

    private String AccountName = "";
    private String Actid = "";
    private String Narration = "";
    private String BusyVchCode = "";
    private String Date = "";
    private String AutoNo = "";
    private String VchNo = "";
    private String OrderId = "";
    private String ImgURL = "";
    private String Amount = "";
    private String Transport = "";
    private String GrDate = "";
    private String GrNo =  "";
    private String VehicleNo = "";
    private String Station =  "";
    private String ShippingDet = "";
    private String SettlementDet ="";
    private String VchOF  = "";
    private String ManualVchNo = "";
    private String SaleType = "";
    private String MaterialCentre = "";
    private String CategoryCode = "";
    private String MobileUser = "";


    /**
     * Getters return the stored fields directly; none of them computes a value.
     */
    public String getAccountName() { return this.AccountName ; }
    public String getDate() { return this.Date ; }
    /**
     * Reads the same field as getImgURL; setImgURL is the only method that writes ImgURL.
     */
    public String getImageUrl() { return this.ImgURL ; }
    public String getVchNo() { return this.VchNo ; }
    public String getAutoNo() { return this.AutoNo ; }
    public String getOrderId() { return this.OrderId ; }
    public String getActid() { return this.Actid ; }
    public String getNarration() { return this.Narration ; }
    public String getBusyVchCode() { return this.BusyVchCode ; }
    public String getImgURL() { return this.ImgURL ; }
    public String getAmount() { return this.Amount ; }
    public String getMobileUser() { return this.MobileUser ; }
    public String getManualVchNo() { return this.ManualVchNo ; }
    public String getSaleType() { return this.SaleType ; }
    public String getMaterialCentre() { return this.MaterialCentre ; }
    public String getTransport() {  return this.Transport ; }
    public String getGrDate() {  return this.GrDate ; }
    public String getGrNo() {  return this.GrNo ; }
    public String getVehicleNo() {  return this.VehicleNo ; }
    public String getStation() {  return this.Station ; }
    public String getShippingDet() {  return this.ShippingDet ; }
    public String getSettlementDet() {  return this.SettlementDet ; }
    public String getVchOF() {  return this.VchOF ; }
    public String getCategoryCode() {  return this.CategoryCode ; }

    /**
     * Setters overwrite without any checks, so when a setter is called twice the last value is
     * kept.
     */
    public void setAccountName(String parAccountName ) { this.AccountName = parAccountName ; }
    public void setDate(String parDate ) { this.Date = parDate ; }
    /**
     * Amount is kept as raw text, unlike the product and sundry rows, which reformat amounts when
     * they are set.
     */
    public void setAmount(String parAmount) { this.Amount = parAmount ; }
    public void setVchNo(String parVchNo ) { this.VchNo = parVchNo ; }
    public void setAutoNo(String parAutoNo ) { this.AutoNo = parAutoNo ; }
    public void setOrderId(String parOrderId ) { this.OrderId = parOrderId ; }
    public void setActid(String parActid ) { this.Actid = parActid ; }
    public void setImgURL(String parImgURL ) { this.ImgURL = parImgURL ; }
    public void setNarration(String parNarration ) { this.Narration = parNarration ; }
    public void setBusyVchCode(String parBusyVchCode ) { this.BusyVchCode = parBusyVchCode ; }
    public void setTransport(String parTransport ) { this.Transport = parTransport ; }
    public void setGrDate(String parGrDate ) { this.GrDate = parGrDate ; }
    public void setGrNo(String parGrNo ) { this.GrNo = parGrNo ; }
    public void setVehicleNo(String parVehicleNo ) { this.VehicleNo = parVehicleNo ; }
    public void setMobileUser(String parMobileUser ) { this.MobileUser = parMobileUser ; }
    public void setStation(String parStation ) { this.Station = parStation ; }
    public void setManualVchNo(String parManualVchNo ) { this.ManualVchNo = parManualVchNo ; }
    public void setShippingDet(String parShippingDet ) { this.ShippingDet = parShippingDet ; }
    public void setSettlementDet(String parSettlementDet ) { this.SettlementDet = parSettlementDet ; }
    /**
     * Writes VchOF, which getVchOF reads back, even though the setter name includes an extra
     * "Set".
     */
    public void setSetVchOF(String parVchOF ) { this.VchOF = parVchOF ; }
    public void setCategoryCode(String parCategoryCode ) { this.CategoryCode = parCategoryCode ; }
    public void setSaleType(String parSaleType ) { this.SaleType = parSaleType ; }
    public void setMaterialCentre(String parMaterialCentre ) { this.MaterialCentre = parMaterialCentre ; }

}
