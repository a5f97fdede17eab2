/*
 * Holds one selectable entry for a filter list: an ID, a name and a checked flag that starts
 * false.
 */
package com.cyvidex.ApnaBazar.ui.myadapter;

public class ListViewProductsFilter {
    private String ProductID="",ProductName="";
    private Boolean ProductChecked=false;

    public String getProductID() {      return ProductID; }
    public String getProductName() {    return ProductName; }
    public Boolean getProductChecked() {     return ProductChecked;  }

    public void setProductID(String prdid) { ProductID= prdid;   }
    public void setProductName(String prdname) { ProductName=prdname; }
    /**
     * Boxed Boolean, so null is accepted and stored.
     */
    public void setProductChecked(Boolean prdchecked) {   ProductChecked=prdchecked;}

}
