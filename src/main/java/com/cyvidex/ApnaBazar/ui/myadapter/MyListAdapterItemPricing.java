/*
 * Shows pricing rows, one per category, with sale price, MRP and discount taken from the list
 * passed in. getCount treats a null list as empty, and getLedgerBody returns the item at a given
 * screen position.
 */
package com.cyvidex.ApnaBazar.ui.myadapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.cyvidex.ApnaBazar.R;

import java.util.List;

public class MyListAdapterItemPricing extends ArrayAdapter<String> {

    private List<ListViewItemPricing>  listViewItemDtoList=null;
    private final Activity context;
    public MyListAdapterItemPricing(Activity context, List<ListViewItemPricing> listViewItemDtoList) {
        // The base adapter is constructed without items; rows are driven by getCount and getView.
        super(context, R.layout.mylist);
        this.context = context;
        this.listViewItemDtoList=listViewItemDtoList;
    }
    public int getCount() {
        // A null list gives zero rows rather than an exception.
        return (this.listViewItemDtoList!=null)?listViewItemDtoList.size():0;
    }
    public ListViewItemPricing getLedgerBody(Integer pos){
        return listViewItemDtoList.get(pos);
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();
        // Each call inflates a new row and fills four text fields from the item at that position;
        // values are shown exactly as the item returns them.
        View rowView= inflater.inflate(R.layout.mylistitmprcng, null, true);

        TextView txtCatgory = (TextView) rowView.findViewById(R.id.txtCatgory);
        TextView txtSalePrice = (TextView) rowView.findViewById(R.id.txtSalePrice);
        TextView txtMRP = (TextView) rowView.findViewById(R.id.txtMRP);
        TextView txtDisc = (TextView) rowView.findViewById(R.id.txtDisc);

        ListViewItemPricing _ListViewItemPricing=listViewItemDtoList.get(position);

        txtCatgory.setText(_ListViewItemPricing.getCategory());
        txtSalePrice.setText(_ListViewItemPricing.getSalePrice());
        txtMRP.setText(_ListViewItemPricing.getMRP());
        txtDisc.setText(_ListViewItemPricing.getDiscount());

        return rowView;
    }
}
