/*
 * Shows read-only stock rows built from five parallel lists given to the constructor. getView
 * inflates a new myliststock44 row for each position and fills the closing, barcode and three
 * parameter cells from the element at that same index in each list. The row count and getItem come
 * from p1 alone. A list that is shorter, null or holds null at an index leaves only that cell
 * blank, as two spaces.
 */
package com.cyvidex.ApnaBazar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class MyListAdapterStock44   extends ArrayAdapter<String> {
    private final Activity context;
     private ArrayList filteredClosing = null;
    private ArrayList filteredP1 = null;
    private ArrayList filteredP2 = null;
    private ArrayList filteredP3 = null;
    private ArrayList filteredBCN = null;

    public MyListAdapterStock44(Activity context,ArrayList opclng,ArrayList p1,ArrayList p2,ArrayList p3,ArrayList bcn) {
        // The base adapter gets no list of its own, so getCount and getItem are overridden to read
        // p1.
        super(context, R.layout.mylist);
         this.context = context;
        try
        {
            this.filteredP1 = p1;
            this.filteredP2 = p2;
            this.filteredP3 = p3;
            this.filteredBCN = bcn;
            this.filteredClosing = opclng;
        }
        catch(Exception exx)
        {

        }
     }

    @Override
    public int getCount() {
        // For example, a p1 with 3 entries and a bcn with 2 gives 3 rows, and the third row's
        // barcode cell shows blanks.
        return filteredP1.size();
    }

    public String getItem(int i) {
        return filteredP1.get(i).toString();
    }



    @Override
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();
        // A fresh row is inflated on every call, and the recycled view passed in is not reused.
        View rowView = inflater.inflate(R.layout.myliststock44, null, true);

        try
        {
            TextView txtMastClng = (TextView) rowView.findViewById(R.id.txtMastClng);
            TextView txtBCN = (TextView) rowView.findViewById(R.id.txtBCN);
            TextView txtP1 = (TextView) rowView.findViewById(R.id.txtP1);
            TextView txtP2 = (TextView) rowView.findViewById(R.id.txtP2);
            TextView txtP3 = (TextView) rowView.findViewById(R.id.txtP3);

            // Each cell has its own try, so a missing value blanks only that cell.
            try
            {
                txtP1.setText(filteredP1.get(position).toString());
            }
            catch(Exception ex)
            {
                txtP1.setText("  ");
            }

            try
            {
                txtP2.setText(filteredP2.get(position).toString());
            }
            catch(Exception ex)
            {
                txtP2.setText("  ");
            }

            try
            {
                txtP3.setText(filteredP3.get(position).toString());
            }
            catch(Exception ex)
            {
                txtP3.setText("  ");
            }

             try
            {
                txtMastClng.setText(filteredClosing.get(position).toString());
            }
            catch(Exception ex)
            {
                txtMastClng.setText("  ");
            }

            try
            {
                txtBCN.setText(filteredBCN.get(position).toString());
            }
            catch(Exception ex)
            {
                txtBCN.setText("  ");
            }
        }
        catch(Exception ex)
        {
            // Reached only if a view lookup or cast fails; the partly filled row is still
            // returned.
            Toast.makeText(context,"Error" + ex.toString()   , Toast.LENGTH_SHORT).show();
        }

        return rowView;
    }
}
