/*
 * Shows account ledger entries in a list view, one inflated row per ListViewAccountLedger. The
 * adapter keeps its own list reference rather than the ArrayAdapter's storage, so getCount and
 * getView both read that list, and getLedgerBody lets callers fetch the entry behind a tapped
 * position.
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

public class MyListAdapterAccountLedger extends ArrayAdapter<String> {

    private final Activity context;
    private List<ListViewAccountLedger> listViewItemDtoList =null;
    /**
     * The super constructor gets no items, so the adapter's row count comes only from the getCount
     * override.
     */
    public MyListAdapterAccountLedger(Activity context, List<ListViewAccountLedger> listViewItemDtoList) {
        super(context, R.layout.mylist);
        this.context = context;
        this.listViewItemDtoList=listViewItemDtoList;
    }
    @Override
    public int getCount() {
        // A null list gives zero rows rather than an exception.
        return listViewItemDtoList != null ? listViewItemDtoList.size() : 0;
    }
    @Override
    public void notifyDataSetChanged() {
        int StockListCount = listViewItemDtoList != null ? listViewItemDtoList.size() : 0;
        super.notifyDataSetChanged();
    }
    /**
     * No bounds check; a position outside the list throws IndexOutOfBoundsException.
     */
    public ListViewAccountLedger getLedgerBody(Integer position){
        ListViewAccountLedger currentItem = listViewItemDtoList.get(position);
        return currentItem;
    }
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A new row is inflated on every call and the recycled view is ignored, so no state from
        // an earlier row can leak into this one.
        View rowView = inflater.inflate(R.layout.mylistaccountledger, null, true);

        TextView txtdate=(TextView)rowView.findViewById(R.id.txtdate);
        TextView txtvchno=(TextView)rowView.findViewById(R.id.txtVchNo);

        TextView txtvchtype=(TextView)rowView.findViewById(R.id.txtVchtype);
        TextView txtaccount=(TextView)rowView.findViewById(R.id.txtaccount);
        TextView txtcramt=(TextView)rowView.findViewById(R.id.txtcramt);
        TextView txtdramt=(TextView)rowView.findViewById(R.id.txtdramt);
        TextView txtbalance=(TextView)rowView.findViewById(R.id.txtbalance);
        TextView txtsnarration=(TextView)rowView.findViewById(R.id.txtShortnarration);

        ListViewAccountLedger myitemlistbody = listViewItemDtoList.get(position);
        LinearLayout actualView = (LinearLayout)rowView.findViewById(R.id.Shortnarration);

        txtdate.setText(myitemlistbody.getDate());
        txtvchno.setText(myitemlistbody.getVchNo());
        txtvchtype.setText(myitemlistbody.getVchtype());
        txtaccount.setText(myitemlistbody.getAccountName());
        txtdramt.setText(myitemlistbody.getDrAmt());
        txtcramt.setText(myitemlistbody.getCrAmt());
        txtbalance.setText(myitemlistbody.getBalance());
        // An empty short narration hides its layout by setting height 0; getShortNarration must
        // not return null or this line throws.
        if(myitemlistbody.getShortNarration().toString().length()==0){            actualView.getLayoutParams().height = 0;
        }else{            txtsnarration.setText("Short Narration : "+myitemlistbody.getShortNarration());        }
        // If the debit text is non-empty both amounts turn red, otherwise both turn green; the
        // colour depends only on debit.
        if(txtdramt.getText().toString().length()>0){            txtdramt.setTextColor(Color.rgb(255, 0,0));            txtcramt.setTextColor(Color.rgb(255, 0,0));
        } else {            txtdramt.setTextColor(Color.rgb(27, 181,32));            txtcramt.setTextColor(Color.rgb(27, 181,32));        }
        LinearLayout linearlayout1 = (LinearLayout)rowView.findViewById(R.id.linearlayout1);
        // Alternates the row background by position: even rows tinted, odd rows white.
        if (position % 2 == 0) {
            linearlayout1.setBackgroundColor(Color.rgb(250, 241,240));
        } else {
            linearlayout1.setBackgroundColor(Color.rgb(255, 255,255));
        }
        return rowView;
    }
}
