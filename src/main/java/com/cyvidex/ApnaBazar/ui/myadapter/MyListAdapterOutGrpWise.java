/*
 * Shows outstanding bills for a group with date, due date, voucher number, invoice amount, days
 * and balance, striping alternate rows. A bill whose due flag is false is drawn entirely in red.
 * The list given to the constructor is held by reference and read by index in getView and
 * getLedgerBody.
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

public class MyListAdapterOutGrpWise extends ArrayAdapter<String> {

    private List<ListViewOutstanding>  listViewItemDtoList=null;
    private final Activity context;
    public MyListAdapterOutGrpWise(Activity context, List<ListViewOutstanding> listViewItemDtoList) {
        // The base adapter gets no items; getCount below determines the number of rows.
        super(context, R.layout.mylist);
        this.context = context;
        this.listViewItemDtoList=listViewItemDtoList;
    }
    public int getCount() {
        // A null list displays as empty.
        return (this.listViewItemDtoList!=null)?listViewItemDtoList.size():0;
    }
    public ListViewOutstanding getLedgerBody(Integer pos){
        return listViewItemDtoList.get(pos);
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();
        // Inflating a new row each time means the red text set below applies only to that bill's
        // row.
        View rowView= inflater.inflate(R.layout.mylistoutgrpwise, null, true);

        TextView txtdate = (TextView) rowView.findViewById(R.id.txtdate);
        TextView txtduedate = (TextView) rowView.findViewById(R.id.txtduedate);
        TextView txtVchNo = (TextView) rowView.findViewById(R.id.txtVchNo);
        TextView txtinvamt = (TextView) rowView.findViewById(R.id.txtinvamt);
        TextView txtdays = (TextView) rowView.findViewById(R.id.txtdays);
        TextView txtbalance = (TextView) rowView.findViewById(R.id.txtbalance);

        ListViewOutstanding _ListViewOutstanding=listViewItemDtoList.get(position);

        txtdate.setText(_ListViewOutstanding.getDate());
        txtduedate.setText(_ListViewOutstanding.getDueDate());
        txtVchNo.setText(_ListViewOutstanding.getVchNo());
        txtinvamt.setText(_ListViewOutstanding.getInvAmt());
        txtdays.setText(_ListViewOutstanding.getDays());
        txtbalance.setText(_ListViewOutstanding.getBalance());


        // When getIsDue returns false, all six fields of the row are turned red together; rows
        // where it returns true keep the layout's default text colour.
        if(!_ListViewOutstanding.getIsDue()){
            txtdate.setTextColor(Color.rgb(255,0,0));
            txtduedate.setTextColor(Color.rgb(255,0,0));
            txtVchNo.setTextColor(Color.rgb(255,0,0));
            txtinvamt.setTextColor(Color.rgb(255,0,0));
            txtdays.setTextColor(Color.rgb(255,0,0));
            txtbalance.setTextColor(Color.rgb(255,0,0));
        }
        LinearLayout rl = (LinearLayout)rowView.findViewById(R.id.linearlayout1);

        // Even positions are tinted and odd positions white; for example position 3 is white.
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
