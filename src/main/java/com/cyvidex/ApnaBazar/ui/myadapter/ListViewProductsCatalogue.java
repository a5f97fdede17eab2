/*
 * Holds one catalogue entry for a list: IDs, a name, ten free text strings H1 to H10 and a flag
 * ProductImgIdwnld. All strings are stored and returned unchanged.
 */
package com.cyvidex.ApnaBazar.ui.myadapter;

public class ListViewProductsCatalogue {
    private String ProductERPCode="",ProductID="";
    /**
     * All strings start as "", so getters return null only if a setter was given null.
     */
    private String ProductName="",ProductH1="",ProductH2="",ProductH3="",ProductH4="",ProductH5="";
    private String ProductH6="",ProductH7="",ProductH8="",ProductH9="",ProductH10="";
    /**
     * Public as well as reachable through its getter and setter, so other code can change it
     * directly; it starts false, but being a boxed Boolean it can be set to null, and unboxing
     * that in a condition would throw a NullPointerException.
     */
    public Boolean ProductImgIdwnld=false;

    public String getProductID() { return ProductID; }
    public String getProductERPCode() {      return ProductERPCode;  }
    public String getProductName() {      return ProductName;  }
    public String getProductH1() {      return ProductH1;  }
    public String getProductH2() {      return ProductH2;  }
    public String getProductH3() {      return ProductH3;  }
    public String getProductH4() {      return ProductH4;  }
    public String getProductH5() {      return ProductH5;  }
    public String getProductH6() {      return ProductH6;  }
    public String getProductH7() {      return ProductH7;  }
    public String getProductH8() {      return ProductH8;  }
    public String getProductH9() {      return ProductH9;  }
    public String getProductH10() {      return ProductH10;  }
    public Boolean getProductImgIdwnld() {  return ProductImgIdwnld;   }

    public void setProductID(String prdid) {         ProductID= prdid;   }
    public void setProductERPCode(String prdcode) {    ProductERPCode= prdcode; }
    public void setProductName(String prdname) {       ProductName=prdname;  }
    public void setProductH1(String prdH1) {ProductH1=prdH1;}
    public void setProductH2(String prdH2) {ProductH2=prdH2;}
    public void setProductH3(String prdH3) {ProductH3=prdH3;}
    public void setProductH4(String prdH4) {ProductH4=prdH4;}
    public void setProductH5(String prdH5) {ProductH5=prdH5;}
    public void setProductH6(String prdH6) {ProductH6=prdH6;}
    public void setProductH7(String prdH7) {ProductH7=prdH7;}
    public void setProductH8(String prdH8) {ProductH8=prdH8;}
    public void setProductH9(String prdH9) {ProductH9=prdH9;}
    public void setProductH10(String prdH10) {ProductH10=prdH10;}
    /**
     * Stores the Boolean as given, null included.
     */
    public void setProductImgIdwnld(Boolean imgdwldflag) {  ProductImgIdwnld=imgdwldflag;   }


}
