/*
 * Adapter that shows stores, one mylist3 row per entry, with the store id, store name and attached
 * company taken from three parallel lists at the same index. It has no filter, so positions passed
 * to getItem and getItemMastId index the lists exactly as given.
 */
package com.cyvidex.ApnaBazar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class MyListAdapterDetCmp extends ArrayAdapter<String> {
    private final Activity context;

    private ArrayList MastStoreID;
    private ArrayList MastCompanyAttached;
    private ArrayList mainStoreName;

    /**
     * MastStoreID and Company must be at least as long as StoreName, since getCount uses StoreName
     * and getView reads all three lists at each position.
     */
    public MyListAdapterDetCmp(Activity context, ArrayList StoreName, ArrayList MastStoreID,ArrayList Company) {
        super(context, R.layout.mylist, StoreName);
        this.context=context;
        this.mainStoreName = StoreName;
        this.MastStoreID = MastStoreID;
        this.MastCompanyAttached = Company;

    }
    public int getCount() {
        return mainStoreName.size();
    }

    public long getItemId(int position) {
        return position;
    }

    public String getItem(int position) {
        return mainStoreName.get(position).toString();
    }

    public String getItemMastId(int position) {
        return MastStoreID.get(position).toString();
    }

    /**
     * Each call inflates a new mylist3 row and ignores view, so the layout passed to super is not
     * used for rows.
     */
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        View rowView=inflater.inflate(R.layout.mylist3, null,true);

        TextView txtCardID = (TextView) rowView.findViewById(R.id.txtCardID);
        TextView txtCardName = (TextView) rowView.findViewById(R.id.txtCardName);
        TextView txtCompName = (TextView) rowView.findViewById(R.id.txtCompName);
        txtCardID.setText(MastStoreID.get(position).toString());
        txtCardName.setText(mainStoreName.get(position).toString());
        txtCompName.setText(MastCompanyAttached.get(position).toString());


        return rowView;
    }
}
