/*
 * Adapts a list of pending order lines to a ListView. Each row shows date, reference number,
 * account name, item name and quantity. Each entry decides two things: whether its header strips
 * are collapsed, and which of two background shades it gets. getPendingOrderBody returns the entry
 * behind a clicked position. The count and rows come from the list held from the constructor.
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

public class MyListAdapterPendingOrder extends ArrayAdapter<String> {

    private final Activity context;
    /**
     * Holds the caller's list by reference, so entries added later appear after
     * notifyDataSetChanged.
     */
    private List<ListViewPendingOrders> listViewItemDtoList = null;

    public MyListAdapterPendingOrder(Activity context, List<ListViewPendingOrders> itemname) {
        super(context, R.layout.mylist );
        this.context = context;
        this.listViewItemDtoList = itemname;
    }
    @Override
    public int getCount() {
        // A null list gives zero rows rather than an exception.
        return listViewItemDtoList != null ? listViewItemDtoList.size() : 0;
    }
    /**
     * A null or out-of-range index throws from unboxing or List.get.
     */
    public ListViewPendingOrders getPendingOrderBody(Integer i)
    {
        // return the item at the clicked row
        return listViewItemDtoList.get(i);
    }

    @Override
    public View getView(int position,View view,ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        // Inflated fresh each call, so header heights zeroed for an earlier entry never leak into
        // this row.
        View rowView =inflater.inflate(R.layout.mylistpenorder, null,true);

        TextView txtDate= (TextView) rowView.findViewById(R.id.txtdate);
        TextView txtrefNo= (TextView) rowView.findViewById(R.id.txtVchNo);
        TextView txtActname= (TextView) rowView.findViewById(R.id.txtActName);
        TextView txtItemName= (TextView) rowView.findViewById(R.id.txtItemName);
        TextView txtqty= (TextView) rowView.findViewById(R.id.txtqty);

        ListViewPendingOrders listViewItem = listViewItemDtoList.get(position);
         txtDate.setText(listViewItem.getDate());
         txtrefNo.setText(listViewItem.getRefNo());
         txtActname.setText(listViewItem.getAccountName());
         txtItemName.setText(listViewItem.getItemName());
         // The quantity column shows the entry's getValue1 text.
         txtqty.setText(listViewItem.getValue1());

        LinearLayout mLinearLayout =  (LinearLayout) rowView.findViewById(R.id.linearlayout1);
        LinearLayout ly1 =  (LinearLayout) rowView.findViewById(R.id.ly1);
        LinearLayout ly2 =  (LinearLayout) rowView.findViewById(R.id.ly2);

        // The flag is compared through equals, so a null return from getDontShowHeader throws
        // here.
        if(listViewItem.getDontShowHeader().equals(true))
        {
            // INVISIBLE alone would still reserve space. Zeroing the layout heights of the new,
            // not yet measured row makes both header strips take no room.
            ly1.setVisibility(View.INVISIBLE);
            ly2.setVisibility(View.INVISIBLE);
            ly1.getLayoutParams().height = 0;
            ly2.getLayoutParams().height = 0;
        }

        // The grey header colour is set on every row, including rows whose headers were just
        // collapsed.
        ly1.setBackgroundColor(Color.rgb(222,223,224));
        ly2.setBackgroundColor(Color.rgb(222,223,224));

        // The shade comes from the entry's colour ID rather than the position, so "1" gives the
        // tinted background and any other value gives white. Consecutive rows may therefore share
        // a shade.
        if(listViewItem.getColorID().equals("1")){
            mLinearLayout.setBackgroundColor(Color.rgb(250,241,240));
        }else{
            mLinearLayout.setBackgroundColor(Color.rgb(255,255,255));
        }

        return rowView;

    }
}
