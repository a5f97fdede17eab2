/*
 * Holds one product line's values as strings for the list adapters in this package. Setters for
 * prices, amounts and quantities run the input through formatinr, which uses the decimal suffixes
 * captured by setProductName, so setProductName must be called before those setters. Codes, rates,
 * units, the JSON-like data strings and the Dc fields are stored exactly as passed. getTaxableAmt
 * strips the grouping commas with GetDbl so it can do arithmetic on two already-formatted values.
 */
package com.cyvidex.ApnaBazar.ui.myadapter;

import java.text.DecimalFormat;

public class ListViewProducts {
    /**
     * Every field starts non-null ("" or the defaults below), so a getter returns null only if a
     * setter that stores its argument unchanged was passed null; formatting setters always store a
     * formatted number.
     */
    private  String ProductID="",ProductERPCode="",ProductName="",ProductPrice="",ProductMRP="",ProductCashDiscount="",ProductDiscount="",ProductPriceAfterDiscount="";
    private String ProductGSTRate="",ProductGSTAmt="",ProductGSTType="",ProductAmtAfterGst="";
    /**
     * ParamData, BatchData and SerialNoData default to "[]" and CategoryCode to "0"; their setters
     * replace these verbatim without any parsing.
     */
    private String ProductUnit="",ProductQty="",ProductAltQty="",ProductAmt="",ParamData="[]",BatchData="[]",SerialNoData="[]",CategoryCode="0";
    /**
     * QtyDeci and AmtDeci are appended to the DecimalFormat pattern in formatinr, so they decide
     * how many decimals every formatted quantity and amount shows.
     */
    private String DAF="",DcEnabled="",QtyDeci="",AmtDeci="",ProductMainUnit="",ProductAltUnit="",ProductConFactor="", ProductConType="",ProductAltPrice="",Cess="",ACess="";
    private String Dc1="",Dc2="",Dc3="",Dc4="",Dc5="",Dc6="",Dc7="",Dc8="",Dc9="",Dc10="",Dc11="",Dc12="",Dc13="",Dc14="",Dc15="",Dc16="",Dc17="",Dc18="",Dc19="",Dc20="";

    public String getProductID() {      return ProductID; }
    public String getProductERPCode() {     return ProductERPCode;  }
    public String getProductName() {    return ProductName; }
    public String getProductQty() {     return ProductQty;  }
    public String getProductAltQty() {     return ProductAltQty;  }
    public String getProductMRP() {     return ProductMRP;  }
    public String getProductPrice() {   return ProductPrice;    }
    public String getParamData() {      return ParamData;   }
    public String getCategoryCode() {   return CategoryCode; }
    public String getBatchData() {      return BatchData; }
    public String getSerialNoData() {   return SerialNoData; }
    public  String getProductUnit(){    return ProductUnit; }
    public String getProductDiscount() { return ProductDiscount; }
    public String getProductCashDiscount() { return ProductCashDiscount; }
    public String getProductPriceAfterDiscount() { return ProductPriceAfterDiscount; }
    public String getProductGSTRate() { return ProductGSTRate; }
    public String getProductGSTAmt() { return ProductGSTAmt; }
    public String getProductGSTType() { return ProductGSTType; }
    public String getProductAmtAfterGst() { return ProductAmtAfterGst; }
    public String getProductAmt() { return ProductAmt; }
    /**
     * Subtracts the GST amount from the amount after GST, reading both through GetDbl so their
     * commas are ignored; e.g. "1,180.00" minus "180.00" gives 1000.0, returned as "1000.0"
     * through String.valueOf, not in the formatted style.
     */
    public String getTaxableAmt() {
        String retval="";
        Double TaxableAmt=0.00;
        try {   TaxableAmt= GetDbl(ProductAmtAfterGst)-(GetDbl(ProductGSTAmt));    retval= String.valueOf(TaxableAmt);    } catch (Exception e) { retval= e.toString();   }
        return retval;    }
    public String getDcEnabled() { return DcEnabled; }
    public String getDAF() { return DAF; }
    public String getProductAltPrice() {      return ProductAltPrice;   }
    public String getProductMainUnit() {      return ProductMainUnit;   }
    public String getProductAltUnit() {      return ProductAltUnit;   }
    public String getProductConFactor() {      return ProductConFactor;   }
    public String getProductConType() {      return ProductConType;   }
    public String getDc1() {      return Dc1;   }
    public String getDc2() {      return Dc2;   }
    public String getDc3() {      return Dc3;   }
    public String getDc4() {      return Dc4;   }
    public String getDc5() {      return Dc5;   }
    public String getDc6() {      return Dc6;   }
    public String getDc7() {      return Dc7;   }
    public String getDc8() {      return Dc8;   }
    public String getDc9() {      return Dc9;   }
    public String getDc10() {      return Dc10;   }
    public String getDc11() {      return Dc11;   }
    public String getDc12() {      return Dc12;   }
    public String getDc13() {      return Dc13;   }
    public String getDc14() {      return Dc14;   }
    public String getDc15() {      return Dc15;   }
    public String getDc16() {      return Dc16;   }
    public String getDc17() {      return Dc17;   }
    public String getDc18() {      return Dc18;   }
    public String getDc19() {      return Dc19;   }
    public String getDc20() {      return Dc20;   }
    public String getCess() {      return Cess;   }
    public String getACess() {      return ACess;   }

    public void setProductID(String prdid) {         ProductID= prdid;   }
    public void setProductERPCode(String prdcode) {    ProductERPCode= prdcode; }
    /**
     * Captures the quantity and amount decimal suffixes along with the name; values already
     * formatted are not reformatted if these change later.
     */
    public void setProductName(String prdname,String QtyDec,String AmtDec) {       ProductName=prdname; QtyDeci=QtyDec; AmtDeci=AmtDec;  }
    public void setProductPrice(String prdprice) {  ProductPrice=formatinr(prdprice,AmtDeci);   }
    public void setProductDiscount(String prdDiscount) {  ProductDiscount=formatinr(prdDiscount,AmtDeci);   }
    public void setCategoryCode(String CatCode) {  CategoryCode=CatCode;   }
    /**
     * Stored raw, unlike ProductDiscount, which is formatted.
     */
    public void setProductCashDiscount(String ProductCashdisc) {  ProductCashDiscount=ProductCashdisc;   }
    public void setProductPriceAfterDiscount(String ProductPriceAfterDisc) {  ProductPriceAfterDiscount=formatinr(ProductPriceAfterDisc,AmtDeci);   }
    public void setProductGSTRate(String GstRate) {  ProductGSTRate=GstRate;   }
    public void setProductGSTAmt(String GstAmt) {  ProductGSTAmt=formatinr(GstAmt,AmtDeci);   }
    public void setProductGSTType(String GstType) {  ProductGSTType=GstType;   }
    public void setProductAmtAfterGst(String AmtAfterGst) {  ProductAmtAfterGst=formatinr(AmtAfterGst,AmtDeci);   }
    /**
     * Quantities use QtyDeci while prices and amounts use AmtDeci.
     */
    public void setProductQty(String prdqty) {      ProductQty=formatinr(prdqty,QtyDeci); }
    public void setProductAltQty(String prdaltqty) {  ProductAltQty=formatinr(prdaltqty,QtyDeci);    }
    public void setProductMRP(String prdmrp) {      ProductMRP=formatinr(prdmrp,AmtDeci);}
    public void setParamData(String paramdata) {    ParamData=paramdata; }
    public void setBatchData(String batchdata) {    BatchData=batchdata; }
    public void setSerialNoData(String serialnoData) {    SerialNoData=serialnoData; }
    public void setProductUnit(String unit) {       ProductUnit=unit;   }
    public void setProductAmt(String amount) {      ProductAmt=formatinr(amount,AmtDeci);   }
    public void setProductAltPrice(String altprice) {  ProductAltPrice=formatinr(altprice,AmtDeci);   }
    public void setProductMainUnit(String MainUnit) {       ProductMainUnit=MainUnit;   }
    public void setProductAltUnit(String AltUnit) {       ProductAltUnit=AltUnit;   }
    public void setProductConFactor(String ConFactor) {       ProductConFactor=ConFactor;   }
    public void setProductConType(String ConType) {       ProductConType=ConType;   }
    public void setDcEnabled(String DcEnabled) { this.DcEnabled = DcEnabled; }
    public void setDAF(String DAF) { this.DAF = DAF; }
    public void setDc1(String Dc1) { this.Dc1 = Dc1; }
    public void setDc2(String Dc2) { this.Dc2 = Dc2; }
    public void setDc3(String Dc3) { this.Dc3 = Dc3; }
    public void setDc4(String Dc4) { this.Dc4 = Dc4; }
    public void setDc5(String Dc5) { this.Dc5 = Dc5; }
    public void setDc6(String Dc6) { this.Dc6 = Dc6; }
    public void setDc7(String Dc7) { this.Dc7 = Dc7; }
    public void setDc8(String Dc8) { this.Dc8 = Dc8; }
    public void setDc9(String Dc9) { this.Dc9 = Dc9; }
    public void setDc10(String Dc10) { this.Dc10 = Dc10; }
    public void setDc11(String Dc11) { this.Dc11 = Dc11; }
    public void setDc12(String Dc12) { this.Dc12 = Dc12; }
    public void setDc13(String Dc13) { this.Dc13 = Dc13; }
    public void setDc14(String Dc14) { this.Dc14 = Dc14; }
    public void setDc15(String Dc15) { this.Dc15 = Dc15; }
    public void setDc16(String Dc16) { this.Dc16 = Dc16; }
    public void setDc17(String Dc17) { this.Dc17 = Dc17; }
    public void setDc18(String Dc18) { this.Dc18 = Dc18; }
    public void setDc19(String Dc19) { this.Dc19 = Dc19; }
    public void setDc20(String Dc20) { this.Dc20 = Dc20; }
    public void setCess(String Cess) { this.Cess = Cess; }
    public void setACess(String ACess) { this.ACess = ACess; }

    /**
     * Strips commas so that an already-formatted value re-parses, then formats with the pattern
     * plus dec; null or unparsable input is caught and becomes 0, giving e.g. "0.00" when dec is
     * ".00". DecimalFormat applies only the last grouping interval, so digits group in threes:
     * 1234567.5 with ".00" gives "1,234,567.50".
     */
    private String formatinr(String num,String dec){
        Double inr=0.00;
        try{ inr=Double.valueOf(num.replace(",","")); }catch (Exception ignored){}
        DecimalFormat formatter = new DecimalFormat("##,##,##,##0"+dec);
        return formatter.format(inr).toString();
    }

    /**
     * Same comma stripping as formatinr but returns the number; null or unparsable text yields 0.0
     * instead of throwing.
     */
    private Double GetDbl(String dbl){
        Double inr=0.00;
        try{ inr=Double.valueOf(dbl.replace(",",""));    }catch (Exception ignored){}
        return inr;
    }
}
