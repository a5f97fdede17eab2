/*
 * Holds one pricing row of text values (category, sale price, alternate sale price, MRP, discount)
 * with plain getters and setters. Nothing is parsed or formatted, so each getter returns its value
 * exactly as it was set.
 */
package com.cyvidex.ApnaBazar.ui.myadapter;

public class ListViewItemPricing {
    private String Category  = "";
    private String SalePrice = "";
    private String SalePriceAlt = "";
    private String MRP = "";
    private String Discount = "";

    public String getCategory() { return this.Category ; }
    public String getMRP() { return this.MRP ; }
    public String getDiscount() { return this.Discount ; }
    public String getSalePrice() { return this.SalePrice ; }
    public String getSalePriceAlt() { return this.SalePriceAlt ; }

    public void setCategory(String id ) { this.Category = id ; }
    public void setMRP(String id ) { this.MRP = id ; }
    public void setDiscount(String id ) { this.Discount = id ; }
    public void setSalePrice(String id ) { this.SalePrice = id ; }
    public void setSalePriceAlt(String id ) { this.SalePriceAlt = id ; }
}
