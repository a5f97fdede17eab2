/*
 * Holds one product row for a billing list, plus an optional image. setProductName stores two
 * decimal suffixes with the name. AmtDeci is used for price, alternate price and discount, and
 * QtyDeci for stock, all through formatinr. Those setters read the suffixes when called, so
 * setProductName has to run first; values set before it keep the older format. MRP, GST rate,
 * units and the other fields are stored as given.
 */
package com.cyvidex.ApnaBazar.ui.myadapter;

import android.graphics.Bitmap;

import java.text.DecimalFormat;

public class ListViewBillingProducts {

    private String ProductERPCode = "";
    private String ProductAlias = "";
    private String ProductID = "";
    private String ProductName = "";
    private String ProductHsn = "";
    private String ProductGstRate = "";
    private String ProductDiscount = "";
    private String ProductGroup  = "";
    private String ProductPrice = "";
    private String ProductStock = "";
    private String ProductUnit  = "";
    private String ProductMainUnit  = "";
    private String ProductAltUnit  = "";
    private String ProductConFactor  = "";
    private String ProductConType = "";
    private String ProductAltPrice = "";
    private String ProductMRP  = "";
    /**
     * Public fields that also have getters and setters, so callers can read or write the image
     * flag and bitmap either way.
     */
    public Boolean ProductImgIdwnld = false;
    public Bitmap ProductBitmap;

    /**
     * Pattern suffixes passed to formatinr; only setProductName sets them.
     */
    private String QtyDeci = "";
    private String AmtDeci = "";

    public String getProductID() { return this.ProductID ; }
    public String getProductERPCode() { return this.ProductERPCode ; }
    /**
     * Returns the alias stored by setProductAlias, even though the getter and setter names differ.
     */
    public String getMastAlias() { return this.ProductAlias ; }
    public String getProductName() { return this.ProductName ; }
    public String getProductHsn() { return this.ProductHsn ; }
    public String getProductMRP() { return this.ProductMRP ; }
    public String getProductPrice() { return this.ProductPrice ; }
    public String getProductAltPrice() { return this.ProductAltPrice; }
    public String getProductMainUnit() { return this.ProductMainUnit ; }
    public String getProductAltUnit() { return this.ProductAltUnit ; }
    public String getProductConFactor() { return this.ProductConFactor ; }
    public String getProductConType() { return this.ProductConType ; }
    public String getProductStock() { return this.ProductStock ; }
    public String getProductUnit() { return this.ProductUnit ; }
    public String getProductGstRate() { return this.ProductGstRate ; }
    public String getProductDiscount() { return this.ProductDiscount ; }
    public Boolean getProductImgIdwnld() { return this.ProductImgIdwnld ; }
    public Bitmap getProductBitmap() { return this.ProductBitmap ; }
    public String getProductGroup() { return this.ProductGroup; }


    public void setProductID(String parProductID ) { this.ProductID = parProductID ; }
    public void setProductERPCode(String parERPCode ) { this.ProductERPCode = parERPCode ; }
    /**
     * Captures both decimal suffixes, which the price, stock and discount setters rely on later.
     */
    public void setProductName(String parMastName,String parQtyDeci,String parAmtDeci ) {
        this.ProductName = parMastName ;
        this.QtyDeci = parQtyDeci;
        this.AmtDeci = parAmtDeci;
    }
    public void setProductHsn(String parHsn ) { this.ProductHsn = parHsn ; }
    public void setProductMRP(String parProductMRP ) { this.ProductMRP = parProductMRP ; }
    /**
     * Price text is normalised through formatinr. With AmtDeci ".00", "1250" comes back from the
     * getter as "1,250.00".
     */
    public void setProductPrice(String parPrice) { this.ProductPrice = formatinr(parPrice, AmtDeci) ; }
    public void setProductGroup(String parGroup) { this.ProductGroup = parGroup ; }
    public void setProductAltPrice(String parPrice) { this.ProductAltPrice = formatinr(parPrice, AmtDeci) ; }
    public void setProductMainUnit(String parValue) { this.ProductMainUnit = parValue ; }
    public void setProductAltUnit(String parValue) { this.ProductAltUnit = parValue ; }
    public void setProductConFactor(String parValue) { this.ProductConFactor = parValue ; }
    public void setProductConType(String parValue) { this.ProductConType = parValue ; }
    /**
     * Stock uses the quantity suffix rather than the amount suffix, so stock and price can show
     * different numbers of decimals.
     */
    public void setProductStock(String parProductStock ) { this.ProductStock = formatinr(parProductStock, QtyDeci)  ; }
    public void setProductUnit(String parValue ) { this.ProductUnit = parValue ; }
    public void setProductAlias(String parValue ) { this.ProductAlias = parValue ; }
    public void setProductImgIdwnld(Boolean parImgIdwnld ) { this.ProductImgIdwnld = parImgIdwnld ; }
    public void setProductBitmap(Bitmap parProductBitmap ) { this.ProductBitmap = parProductBitmap ; }
    public void setProductGstRate(String parValue ) { this.ProductGstRate = parValue ; }
    /**
     * Discount is treated as an amount and formatted the same way as a price.
     */
    public void setProductDiscount(String parValue ) { this.ProductDiscount = formatinr(parValue, AmtDeci); }

    /**
     * Parses after removing commas and formats with the grouped pattern plus the given suffix.
     * DecimalFormat uses only the last group width, so digits group in threes.
     */
    private String formatinr(String myValue, String parMD1) {
        Double myDouble = 0.00;
        // Null or non-numeric text leaves myDouble at zero, so bad input becomes a formatted zero.
        // ListViewBillSundry instead returns unformatted fallback text in this case.
        try { myDouble = Double.valueOf(myValue.replace(",","")); } catch (Exception e) { }
        String QtyFormat = "##,##,##,##0" + parMD1;
        DecimalFormat myFormatter = new DecimalFormat(QtyFormat);
        return myFormatter.format(myDouble).toString(); }
}
