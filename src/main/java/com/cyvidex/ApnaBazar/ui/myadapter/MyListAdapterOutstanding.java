/*
 * Adapts a list of outstanding ledger entries to a ListView. Each row shows one entry's date, due
 * date, voucher number, invoice amount, days and balance. The count and every row come from the
 * list passed to the constructor, not from ArrayAdapter's own storage. getLedgerBody hands the
 * caller the entry at a clicked position. Rows alternate their background by position, and entries
 * not flagged as due are drawn in red.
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

/**
 * The String type argument and the super layout go unused, because every member reads
 * listViewItemDtoList and getView inflates its own layout.
 */
public class MyListAdapterOutstanding extends ArrayAdapter<String> {
 
    private final Activity context;
    /**
     * Holds the caller's list by reference, so the caller's later edits show after
     * notifyDataSetChanged.
     */
    private List<ListViewOutstanding> listViewItemDtoList = null;
 
    public MyListAdapterOutstanding(Activity context, List<ListViewOutstanding> itemname) {
        super(context, R.layout.mylist );
        this.context = context;
        this.listViewItemDtoList = itemname;
    }
   @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing, so the ListView stays empty.
        return listViewItemDtoList != null ? listViewItemDtoList.size() : 0;
    }
    /**
     * The Integer argument is unboxed for List.get, so a null or out-of-range index throws.
     */
    public ListViewOutstanding getLedgerBody(Integer i)
    {
        // return the item at the clicked row
        return listViewItemDtoList.get(i);
    }

    @Override

    public View getView(int position,View view,ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        // A new row is inflated on every call and the recycled view is ignored, so no earlier
        // row's red text can carry over.
        View rowView =inflater.inflate(R.layout.mylistoutstanding, null,true);

        TextView txtDate= (TextView) rowView.findViewById(R.id.txtdate);
        TextView txtduedate= (TextView) rowView.findViewById(R.id.txtduedate);
        TextView txtVchno= (TextView) rowView.findViewById(R.id.txtVchNo);
        TextView txtInvAmt = (TextView) rowView.findViewById(R.id.txtinvamt);
        TextView txtdays= (TextView) rowView.findViewById(R.id.txtdays);
        TextView txtbalance= (TextView) rowView.findViewById(R.id.txtbalance);

        ListViewOutstanding listViewItem = listViewItemDtoList.get(position);
        txtDate.setText(listViewItem.getDate());
        txtduedate.setText(listViewItem.getDueDate());
        txtVchno.setText(listViewItem.getVchNo());
        txtInvAmt.setText(listViewItem.getInvAmt());
        txtdays.setText(listViewItem.getDays());
        txtbalance.setText(listViewItem.getBalance());
        // When getIsDue returns false, all six fields turn red. Otherwise they keep the layout's
        // own colours.
        if(listViewItem.getIsDue()==false){
            txtDate.setTextColor(Color.rgb(255,0,0));
            txtduedate.setTextColor(Color.rgb(255,0,0));
            txtVchno.setTextColor(Color.rgb(255,0,0));
            txtInvAmt.setTextColor(Color.rgb(255,0,0));
            txtdays.setTextColor(Color.rgb(255,0,0));
            txtbalance.setTextColor(Color.rgb(255,0,0));
        }
        LinearLayout mLinearLayout =  (LinearLayout) rowView.findViewById(R.id.linearlayout1);

        // Even positions get the tinted background and odd ones white, so position 0 is tinted, 1
        // is white and 2 is tinted.
        if(position%2 == 0){
            mLinearLayout.setBackgroundColor(Color.rgb(250,241,240));
        }else{
            mLinearLayout.setBackgroundColor(Color.rgb(255,255,255));
        }

        return rowView;

    }
}
