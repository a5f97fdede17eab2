/*
 * Shows orders with date, order number, account, amount and the mobile user who placed them,
 * collapsing the user line when there is no user. Items are read by index from the list passed to
 * the constructor, both for display and through getorderitem.
 */
package com.cyvidex.ApnaBazar.ui.myadapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvidex.ApnaBazar.R;

import java.util.List;

public class MyListAdapterOrderList extends ArrayAdapter<String> {

    private List<ListViewOrderList> listViewItemDtoList=null;
    private final Activity context;
    public MyListAdapterOrderList(Activity context, List<ListViewOrderList> listViewItemDtoList) {
        // No items go to the base adapter; the row count comes from getCount.
        super(context, R.layout.mylist);
        this.context = context;
        this.listViewItemDtoList=listViewItemDtoList;
    }
    public int getCount() {
        // Returns 0 for a null list, so the list view can be bound before any data arrives.
        return (this.listViewItemDtoList!=null)?listViewItemDtoList.size():0;
    }
    public ListViewOrderList getorderitem(Integer pos){
        return listViewItemDtoList.get(pos);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();
        // A fresh row is inflated per call, so the collapse below never affects another order's
        // row.
        View rowView= inflater.inflate(R.layout.mylistorderlist, null, true);

        TextView lblorderdate = (TextView) rowView.findViewById(R.id.lblorderdate);
        TextView lblorderno = (TextView) rowView.findViewById(R.id.lblorderno);
        TextView lblaccount = (TextView) rowView.findViewById(R.id.lblaccount);
        TextView lblamt = (TextView) rowView.findViewById(R.id.lblamt);
        TextView lblusername = (TextView) rowView.findViewById(R.id.lblusername);

        ListViewOrderList _ListViewOrderList=listViewItemDtoList.get(position);
        lblorderdate.setText(_ListViewOrderList.getDate());
        lblorderno.setText(_ListViewOrderList.getVchNo());
        lblaccount.setText(_ListViewOrderList.getAccountName());

        lblusername.setText(_ListViewOrderList.getMobileUser());
        lblamt.setText(_ListViewOrderList.getAmount());

        // A user name that is blank after trimming, such as "  ", hides the user line.
        if(lblusername.getText().toString().trim().length()==0){
            LinearLayout lbuserid = (LinearLayout)rowView.findViewById(R.id.lbuserid);
            ViewGroup.LayoutParams layoutParams = lbuserid.getLayoutParams();
            // The params are changed in place on a row that has not been laid out yet, so the zero
            // height takes effect when the row is first measured.
            layoutParams.height = 0;
        }
        return rowView;
    }
}
