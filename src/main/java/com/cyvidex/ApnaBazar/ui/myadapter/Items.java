package com.cyvidex.ApnaBazar.ui.myadapter;

import java.util.ArrayList;
import java.util.List;

/**
 * One stock item row as SalesTarget3.FillList shows it (my_lst_items). GetItems returns the list
 * this object holds; nothing fills it yet, so it starts empty.
 */
public class Items {

    public String ItemRef = "";
    public String Item = "";
    public String Supplier = "";
    public String LatestStock = "";
    public String SalePrice = "";
    public String BinNumber = "";
    public String Balance = "";

    private final List<Items> ItemList = new ArrayList<Items>();

    public List<Items> GetItems() { return this.ItemList ; }

}
