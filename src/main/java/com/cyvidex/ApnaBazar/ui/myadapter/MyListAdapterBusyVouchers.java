/*
 * Shows voucher rows with date, voucher number, account and credit amount, highlighting certain
 * voucher types and striping alternate rows. The list passed to the constructor is held by
 * reference and read by index in both getView and getLedgerBody.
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

public class MyListAdapterBusyVouchers extends ArrayAdapter<String> {

    private List<ListViewAccountLedger> listViewItemDtoList=null;
    private final Activity context;
    /**
     * The base adapter is given no items; the row count comes from getCount below.
     */
    public MyListAdapterBusyVouchers(Activity context, List<ListViewAccountLedger> listViewItemDtoList) {
        super(context, R.layout.mylist);
        this.context = context;
        this.listViewItemDtoList=listViewItemDtoList;
    }
    public int getCount() {
        // A null list shows as empty instead of failing.
        return (this.listViewItemDtoList!=null)?listViewItemDtoList.size():0;
    }
    public ListViewAccountLedger getLedgerBody(Integer pos){
        // The position indexes the list as given, since this adapter does no filtering.
        return listViewItemDtoList.get(pos);
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();
        // Each call inflates a fresh row, so the colours set below never carry over from another
        // voucher.
        View rowView= inflater.inflate(R.layout.mylistbusyvoucher, null, true);

        TextView txtdate = (TextView) rowView.findViewById(R.id.txtdate);
        TextView txtVchNo = (TextView) rowView.findViewById(R.id.txtVchNo);
        TextView txtaccount = (TextView) rowView.findViewById(R.id.txtaccount);
        TextView txtcramt = (TextView) rowView.findViewById(R.id.txtcramt);
        ListViewAccountLedger _ListViewAccountLedger=listViewItemDtoList.get(position);
        txtdate.setText(_ListViewAccountLedger.getDate());
        txtVchNo.setText(_ListViewAccountLedger.getVchNo());
        txtaccount.setText(_ListViewAccountLedger.getAccountName());
        txtcramt.setText(_ListViewAccountLedger.getCrAmt());
        // Voucher types "3" and "19" show their credit amount in red; the comparison is on exact
        // strings.
        if(_ListViewAccountLedger.getVchtype().equals("3")||_ListViewAccountLedger.getVchtype().equals("19")){
            txtcramt.setTextColor(Color.rgb(255,0,0));
        }
        LinearLayout rl = (LinearLayout)rowView.findViewById(R.id.linearlayout1);

        // Even positions get a light tint and odd ones stay white; for example rows 0, 2 and 4 are
        // tinted.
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
