/*
 * Lists the account lines of an accounting voucher, one row per ListViewAccountingVoucher showing
 * Dr/Cr, account, debit and credit. The list is held directly instead of passed to the
 * ArrayAdapter, so the row count and each row's data both come from this field.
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

public class MyListAdapterAccountingvoucher extends ArrayAdapter<String> {

    private final Activity context;
    private List<ListViewAccountingVoucher> listViewItemDtoList =null;

    public MyListAdapterAccountingvoucher(Activity context, List<ListViewAccountingVoucher> listViewItemDtoList) {
        super(context, R.layout.mylist);
        this.context = context;
        this.listViewItemDtoList=listViewItemDtoList;
    }

    /**
     * Overridden because the base adapter was built empty; a null list yields zero rows.
     */
    @Override
    public int getCount() {
        return listViewItemDtoList != null ? listViewItemDtoList.size() : 0;
    }

    /**
     * Gives callers the entry at a clicked position; out-of-range positions throw
     * IndexOutOfBoundsException.
     */
    public ListViewAccountingVoucher getLedgerBody(Integer position){
        ListViewAccountingVoucher currentItem = listViewItemDtoList.get(position);
        return currentItem;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // Inflates a fresh row on every call without reusing the recycled view.
        View rowView = inflater.inflate(R.layout.mylistaccountingvoucher, null, true);
        TextView txtdrcr=(TextView)rowView.findViewById(R.id.txtdrcr);
        TextView txtaccount=(TextView)rowView.findViewById(R.id.txtaccount);
        TextView txtcramt=(TextView)rowView.findViewById(R.id.txtcramt);
        TextView txtdramt=(TextView)rowView.findViewById(R.id.txtdramt);
        ListViewAccountingVoucher myitemlistbody = listViewItemDtoList.get(position);
        txtdrcr.setText(myitemlistbody.getDrCr());
        txtaccount.setText(myitemlistbody.getAccountName());
        txtdramt.setText(myitemlistbody.getDebit());
        txtcramt.setText(myitemlistbody.getCredit());
        return rowView;
    }
}
