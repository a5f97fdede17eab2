/*
 * Renders one row per ListViewSalesTarget2 showing date, voucher number, voucher type, party and
 * amount. Values are read straight from the list given to the constructor, with no filtering or
 * styling.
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

public class MyListAdapterSalesTarget2 extends ArrayAdapter<String> {

    private final Activity context;

    private List<ListViewSalesTarget2> listViewItemDtoList = null;

    private int totalmonths =0 ;
    public MyListAdapterSalesTarget2(Activity context, List<ListViewSalesTarget2> listViewItemDtoList) {
        super(context, R.layout.mylist );
        this.context = context;
        this.listViewItemDtoList = listViewItemDtoList;
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return listViewItemDtoList!=null ? listViewItemDtoList.size() : 0;
    }

    /**
     * Returns the item at a displayed position, so callers such as click handlers can reach the
     * row's full data; an out-of-range position throws.
     */
    public ListViewSalesTarget2 getSalestarget(Integer postion){
        return this.listViewItemDtoList.get(postion);
    }

    /**
     * Inflates a new row on each call and copies the five values of the item at this position.
     */
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.mylistsalestarget3, null, true);

        final TextView txtDate = (TextView) rowView.findViewById(R.id.txtDate);
        final TextView txtVchNo = (TextView) rowView.findViewById(R.id.txtVchNo);
        final TextView txtVcHtype = (TextView) rowView.findViewById(R.id.txtVcHtype);
        final TextView txtaccount = (TextView) rowView.findViewById(R.id.txtaccount);
        final TextView txtAmt = (TextView) rowView.findViewById(R.id.txtAmt);

        ListViewSalesTarget2 dto = listViewItemDtoList.get(position);
        txtDate.setText(dto.getDate());
        txtVchNo.setText(dto.getVchNo());
        txtVcHtype.setText(dto.getVchtype());
        txtaccount.setText(dto.getParty());
        txtAmt.setText(dto.getAmount());

        return rowView;
    };


}
