/*
 * Lists rows with a serial number, name, plus/minus mark, percent and amount, striping alternate
 * rows. The rows come from the list passed to the constructor, held by reference and read by index
 * in getView and getiData.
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

public class MyListAdapterInventory2 extends ArrayAdapter<String> {

private List<ListViewInventoryBS> listViewItemDtoList=null;
private final Activity context;
public int mvchcode=0;
public MyListAdapterInventory2(Activity context, List<ListViewInventoryBS> listViewItemDtoList) {
        // The base adapter receives no items; getCount below supplies the row count.
        super(context, R.layout.mylist);

        this.context = context;
        this.listViewItemDtoList=listViewItemDtoList;

}

    public ListViewInventoryBS getiData(int pIndex) {
        return listViewItemDtoList.get(pIndex);
    }

@Override
public int getCount(){
        // A null list, or any exception while reading its size, yields 0 rows.
        try {
        if(listViewItemDtoList !=null)
        return listViewItemDtoList.size();
        }catch (Exception e){

        }return  0;
       }

    @Override
    public void notifyDataSetChanged() {
        int count= listViewItemDtoList.size();
        // The shared list is read again from scratch on this refresh, so additions made through
        // the caller's reference appear.
        super.notifyDataSetChanged();
    }
    @Override
public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();

        // Each position gets a freshly inflated row.
        View rowView= inflater.inflate(R.layout.mylistinventory2, null, true);

        TextView txtsrno = (TextView) rowView.findViewById(R.id.txtsrno);
        TextView txtbsName = (TextView) rowView.findViewById(R.id.txtbsName);
        TextView txtplusminus = (TextView) rowView.findViewById(R.id.txtplusminus);
        TextView txtpercent = (TextView) rowView.findViewById(R.id.txtpercent);
        TextView txtamount = (TextView) rowView.findViewById(R.id.txtamount);
        ListViewInventoryBS _ListViewInventoryBS=listViewItemDtoList.get(position);
        // The serial number is one-based, so position 2 shows "3".
        txtsrno.setText(String.valueOf(position+1));
        txtbsName.setText(_ListViewInventoryBS.getBSName());
        txtplusminus.setText(_ListViewInventoryBS.getPlusMinus());
        txtpercent.setText(_ListViewInventoryBS.getPercent());
        txtamount.setText(_ListViewInventoryBS.getAmount());

    LinearLayout rl = (LinearLayout)rowView.findViewById(R.id.linearlayout1);

    // Alternating background: tinted on even positions, white on odd ones.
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
