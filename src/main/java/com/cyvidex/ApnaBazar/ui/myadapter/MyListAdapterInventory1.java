/*
 * Lists item lines with a serial number, item name, quantity, unit, price and amount, striping
 * alternate rows. Rows are read by position from the list given to the constructor, which the
 * adapter holds by reference, so changes made to that list elsewhere appear after a refresh.
 */
package com.cyvidex.ApnaBazar.ui.myadapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvidex.ApnaBazar.R;

import java.util.List;

public class MyListAdapterInventory1 extends ArrayAdapter<String> {

private List<ListViewProducts> listViewItemDtoList=null;
private final Activity context;
public int mvchcode=0;
public MyListAdapterInventory1(Activity context, List<ListViewProducts> listViewItemDtoList) {
        // No items are handed to the base adapter; the row count comes from getCount.
        super(context, R.layout.mylist);

        this.context = context;
        this.listViewItemDtoList=listViewItemDtoList;

}

    public ListViewProducts getiData(int pIndex) {
        return listViewItemDtoList.get(pIndex);
    }

@Override
public int getCount(){
        // Returns 0 when the list is null or reading its size throws.
        try {
        if(listViewItemDtoList !=null)
        return listViewItemDtoList.size();
        }catch (Exception e){

        }return  0;
       }

    @Override
    public void notifyDataSetChanged() {
        int count= listViewItemDtoList.size();
        // Because the list is shared by reference, this refresh redraws the rows from its current
        // contents.
        super.notifyDataSetChanged();
    }
    @Override
public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated for every position, so no state carries over between items.
        View rowView= inflater.inflate(R.layout.mylistinventory1, null, true);

        TextView txtsrno = (TextView) rowView.findViewById(R.id.txtsrno);
        TextView txtItemName = (TextView) rowView.findViewById(R.id.txtItemName);
        TextView txtQty = (TextView) rowView.findViewById(R.id.txtQty);
        TextView txtunit = (TextView) rowView.findViewById(R.id.txtunit);
        TextView txtPrice = (TextView) rowView.findViewById(R.id.txtPrice);
        TextView txtamount = (TextView) rowView.findViewById(R.id.txtamount);
        ListViewProducts _ListViewSale=listViewItemDtoList.get(position);
        // Serial numbers start at 1: position 0 shows "1" and position 9 shows "10".
        txtsrno.setText(String.valueOf(position+1));
        txtItemName.setText(_ListViewSale.getProductName());
        txtQty.setText(_ListViewSale.getProductQty());
        txtunit.setText(_ListViewSale.getProductUnit());
        txtPrice.setText(_ListViewSale.getProductPrice());
        txtamount.setText(_ListViewSale.getProductAmt());

    LinearLayout rl = (LinearLayout)rowView.findViewById(R.id.linearlayout1);

    // Even positions get a light tint and odd positions are white.
    if( position % 2 == 0 )
    {
        rl.setBackgroundColor(Color.rgb(250,241,240));
    }
    else
    {
        rl.setBackgroundColor(Color.rgb(255,255,255));
    }



    return rowView;
}
}
