/*
 * Renders one row per ListViewSalesTarget with a user name and up to twelve month values, read
 * straight from the list given to the constructor. Trailing month columns beyond the count in
 * totalmonths are emptied and shrunk to zero width. There is no filtering; getSalestarget returns
 * the item at a displayed position.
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

public class MyListAdapterSalesTarget extends ArrayAdapter<String> {

    private final Activity context;

    private List<ListViewSalesTarget> listViewItemDtoList = null;

    /**
     * Number of month columns shown after M1: columns M1 through M(totalmonths+1) stay visible, so
     * 11 or more shows all twelve and 0 shows only M1.
     */
    private int totalmonths =0 ;
    /**
     * The superclass gets no items; getCount and getView work from listViewItemDtoList instead.
     */
    public MyListAdapterSalesTarget(Activity context, List<ListViewSalesTarget> listViewItemDtoList,int totalmonths ) {
        super(context, R.layout.mylist );
        this.totalmonths=totalmonths;
        this.context = context;
        this.listViewItemDtoList = listViewItemDtoList;
    }
    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return listViewItemDtoList!=null ? listViewItemDtoList.size() : 0;
    }

    public ListViewSalesTarget getSalestarget(Integer postion){
        return this.listViewItemDtoList.get(postion);
    }

    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.mylistsalestarget, null, true);

        final TextView txtUserName = (TextView) rowView.findViewById(R.id.txtUserName);
        final TextView txtM1 = (TextView) rowView.findViewById(R.id.txtM1);
        final TextView txtM2 = (TextView) rowView.findViewById(R.id.txtM2);
        final TextView txtM3 = (TextView) rowView.findViewById(R.id.txtM3);
        final TextView txtM4 = (TextView) rowView.findViewById(R.id.txtM4);
        final TextView txtM5 = (TextView) rowView.findViewById(R.id.txtM5);
        final TextView txtM6 = (TextView) rowView.findViewById(R.id.txtM6);
        final TextView txtM7 = (TextView) rowView.findViewById(R.id.txtM7);
        final TextView txtM8 = (TextView) rowView.findViewById(R.id.txtM8);
        final TextView txtM9 = (TextView) rowView.findViewById(R.id.txtM9);
        final TextView txtM10 = (TextView) rowView.findViewById(R.id.txtM10);
        final TextView txtM11 = (TextView) rowView.findViewById(R.id.txtM11);
        final TextView txtM12 = (TextView) rowView.findViewById(R.id.txtM12);



        // Each call inflates a new row and fills it from the item at this position.
        ListViewSalesTarget dto = listViewItemDtoList.get(position);

        txtUserName.setText(dto.getUserName());
        txtM1.setText(dto.getM1());
        txtM2.setText(dto.getM2());
        txtM3.setText(dto.getM3());
        txtM4.setText(dto.getM4());
        txtM5.setText(dto.getM5());
        txtM6.setText(dto.getM6());
        txtM7.setText(dto.getM7());
        txtM8.setText(dto.getM8());
        txtM9.setText(dto.getM9());
        txtM10.setText(dto.getM10());
        txtM11.setText(dto.getM11());
        txtM12.setText(dto.getM12());

        // A user whose first month value is empty has the name drawn in red.
        if (dto.getM1().length()==0) {
            txtUserName.setTextColor(Color.rgb(255, 0, 0));
        }
            LinearLayout linearlayout1 = (LinearLayout)rowView.findViewById(R.id.linearlayout1);

        // Only position 0 gets the grey background; every later row is white.
        if (position==0) {
            linearlayout1.setBackgroundColor(Color.rgb(237, 235, 235));
        } else {
            linearlayout1.setBackgroundColor(Color.rgb(255, 255, 255));
        }

        // Columns are hidden from M12 downward. With totalmonths 2, the tests from <11 through <3
        // are true and hide M12 to M4, while <2 and <1 are false, so M2 and M3 stay visible.
        if (totalmonths<11){
            txtM12.setText("");
            txtM12.getLayoutParams().width=0;
        }
        if (totalmonths<10){
            txtM11.setText("");
            txtM11.getLayoutParams().width=0;
        }
        if (totalmonths<9){
            txtM10.setText("");
            txtM10.getLayoutParams().width=0;
        }
        if (totalmonths<8){
            txtM9.setText("");
            txtM9.getLayoutParams().width=0;
        }
        if (totalmonths<7){
            txtM8.setText("");
            txtM8.getLayoutParams().width=0;
        }
        if (totalmonths<6){
            txtM7.setText("");
            txtM7.getLayoutParams().width=0;
        }
        if (totalmonths<5){
            txtM6.setText("");
            txtM6.getLayoutParams().width=0;
        }
        if (totalmonths<4){
            txtM5.setText("");
            txtM5.getLayoutParams().width=0;
        }
        if (totalmonths<3){
            txtM4.setText("");
            txtM4.getLayoutParams().width=0;
        }
        if (totalmonths<2){
            txtM3.setText("");
            txtM3.getLayoutParams().width=0;
        }
        if (totalmonths<1){
            txtM2.setText("");
            txtM2.getLayoutParams().width=0;
        }

        return rowView;
    };


}
