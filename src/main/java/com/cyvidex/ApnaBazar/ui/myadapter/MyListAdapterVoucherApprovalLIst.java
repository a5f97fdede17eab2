/*
 * Renders one row per ListViewApprovalList for voucher approval. Each row shows voucher type,
 * date, number, account, creator and a status label coloured by its text. Rows come straight from
 * the list given to the constructor; getorderitem returns the item at a position, and each row's
 * position is stored as the tag of its voucher-type label.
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

public class MyListAdapterVoucherApprovalLIst extends ArrayAdapter<String> {

    private final Activity context;

    private List<ListViewApprovalList> listViewItemDtoList = null;

    public MyListAdapterVoucherApprovalLIst(Activity context, List<ListViewApprovalList> listViewItemDtoList ) {
        super(context, R.layout.mylist );
        this.context = context;
        this.listViewItemDtoList = listViewItemDtoList;
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return listViewItemDtoList!=null ? listViewItemDtoList.size() : 0;
    }

    public ListViewApprovalList getorderitem(Integer postion){
        return this.listViewItemDtoList.get(postion);
    }

    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.mylistvoucherapproval, null, true);

        final TextView lblvchtype = (TextView) rowView.findViewById(R.id.lblvchtype);
        final TextView lblcreatedby = (TextView) rowView.findViewById(R.id.lblcreatedby);
        final TextView lblorderdate = (TextView) rowView.findViewById(R.id.lblorderdate);
        final TextView lblorderno = (TextView) rowView.findViewById(R.id.lblorderno);
        final TextView lblaccount = (TextView) rowView.findViewById(R.id.lblaccount);
        final TextView lblstaus = (TextView) rowView.findViewById(R.id.lblstaus);

        ListViewApprovalList dto = listViewItemDtoList.get(position);
         lblvchtype.setText(dto.getVchType());
         lblorderdate.setText(dto.getDate());
         lblorderno.setText(dto.getVchNo());
         lblaccount.setText(dto.getAccountName());
         lblcreatedby.setText(dto.getCreatedBy());
         // The status is shown in parentheses, e.g. "(Approved)".
         lblstaus.setText("("+dto.getApprovedStatusStr()+")");

         // Stores the row position on the label so a handler given only the view can look up the
         // item through getorderitem.
         lblvchtype.setTag(position);

        // Exact, case-sensitive match: "Rejected" is red, "Approved" is green, and any other
        // status keeps the layout's default colour.
        if (dto.getApprovedStatusStr().equals("Rejected")){
            lblstaus.setTextColor(Color.rgb(255, 0, 0));
        }else if (dto.getApprovedStatusStr().equals("Approved")){
            lblstaus.setTextColor(Color.rgb(00, 255, 0));
        }


        LinearLayout linearlayout1 = (LinearLayout)rowView.findViewById(R.id.linearlayout1);

        // Even positions are white and odd ones light pink; position 1 gives 1 % 2 = 1 and a pink
        // row.
        if  ((position % 2) == 0) {
            linearlayout1.setBackgroundColor(Color.rgb(255, 255, 255));
        } else {
            linearlayout1.setBackgroundColor(Color.rgb(250, 241, 240));
        }

        return rowView;
    };


}
