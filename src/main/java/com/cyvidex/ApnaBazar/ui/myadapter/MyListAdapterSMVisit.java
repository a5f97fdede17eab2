/*
 * Shows salesman visit rows in a ListView and lets a text query narrow them. The data is six
 * parallel lists (title, id, time, salesman, type, address) that share one index per row. The
 * constructor points each displayed field at its source list. ItemFilter builds new aligned lists
 * for rows whose title contains the query, and publishResults swaps them into the displayed fields
 * and refreshes the view. getCount and getView read only the displayed fields, so the row count
 * always follows the displayed title list.
 */
package com.cyvidex.ApnaBazar.ui.myadapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvidex.ApnaBazar.R;

import java.util.ArrayList;

public class MyListAdapterSMVisit extends ArrayAdapter<String> {


    /**
     * Displayed lists. Until the first filter result arrives they are the very lists passed to the
     * constructor; afterwards they are the new lists built by ItemFilter.
     */
    private ArrayList filteredData = null;
    private ArrayList filteredMastIdData= null;
    private ArrayList filteredtime= null;
    private ArrayList filteredsalesman= null;
    private ArrayList filteredtype= null;
    private ArrayList filteredaddress= null;

    private final Activity context;

    /**
     * Source lists, never reassigned, so each filter pass starts from all rows rather than from
     * the previous result.
     */
    private ArrayList maintitle;
    private ArrayList MastId;
    private ArrayList time;
    private ArrayList salesman;
    private ArrayList type;
    private ArrayList Address;


    private ItemFilter mFilter = new ItemFilter();


    /**
     * Every list after maintitle must have at least as many entries as maintitle, because
     * filtering reads each of them at every title index. The superclass also receives maintitle,
     * but the row count and content come from the overridden getCount and getView.
     */
    public MyListAdapterSMVisit (Activity context, ArrayList maintitle,ArrayList MastId,ArrayList time,ArrayList salesman,ArrayList type,ArrayList Address) {
        super(context, R.layout.mylist, maintitle);
        this.context=context;
        this.maintitle=maintitle;
        this. filteredData=maintitle;
        this.MastId=MastId;
        this.time=time;
        this.salesman=salesman;
        this.type=type;
        this.Address=Address;


        this.filteredtime=time;
        this.filteredsalesman=salesman;
        this.filteredtype=type;
        this.filteredaddress=Address;
        this.filteredMastIdData=MastId;
    }


    @Override public Filter getFilter() {

        return mFilter;
    }

    /**
     * Inflates a new row on every call and fills it from the displayed lists at this position.
     */
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        View rowView=inflater.inflate(R.layout.mylistsalesmanwisevisit, null,true);

        TextView txtTitle = (TextView) rowView.findViewById(R.id.txtdate);
        TextView txttime = (TextView) rowView.findViewById(R.id.txttime);
        TextView txtsalesman = (TextView) rowView.findViewById(R.id.txtSalesman);
        TextView txttype = (TextView) rowView.findViewById(R.id.txtactname);
        TextView txtaddress = (TextView) rowView.findViewById(R.id.txtaddress);

        // The title is read without a guard because position is bounded by getCount, which is this
        // list's size.
        txtTitle.setText(filteredData.get(position).toString());

        // Each remaining column falls back to two spaces if its list is shorter than the title
        // list or holds null here, since the exception from get or toString is caught.
        try {
            txttime.setText(filteredtime.get(position).toString());
        }catch (Exception e){
            txttime.setText("  ");
        }
        try {
            txtsalesman.setText(filteredsalesman.get(position).toString());
        }catch (Exception e){
            txtsalesman.setText("  ");
        }
        try {
            txttype.setText(filteredtype.get(position).toString());
        }catch (Exception e){
            txttype.setText("  ");
        }
       try {
            txtaddress.setText(filteredaddress.get(position).toString());
        }catch (Exception e){
            txtaddress.setText("  ");
        }

        LinearLayout linearlayout1 = (LinearLayout)rowView.findViewById(R.id.linearlayout1);
        LinearLayout linearlayout2 = (LinearLayout)rowView.findViewById(R.id.linearlayout2);
        LinearLayout linearlayout3 = (LinearLayout)rowView.findViewById(R.id.linearlayout3);

        // Even positions get a light pink background and odd ones white, giving stripes; position
        // 3 gives 3 % 2 = 1 and so a white row.
        if  ((position % 2) == 0) {
            linearlayout1.setBackgroundColor(Color.rgb(250, 241, 240));
            linearlayout2.setBackgroundColor(Color.rgb(250, 241, 240));
            linearlayout3.setBackgroundColor(Color.rgb(250, 241, 240));
        } else {
            linearlayout1.setBackgroundColor(Color.rgb(255, 255, 255));
            linearlayout2.setBackgroundColor(Color.rgb(255, 255, 255));
            linearlayout3.setBackgroundColor(Color.rgb(255, 255, 255));
        }


        return rowView;

    };


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        return filteredData.size();
    }
    /**
     * Android runs performFiltering off the UI thread and publishResults on it, so the new lists
     * are built locally and only assigned to the fields in publishResults.
     */
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lowercasing both the query and each title makes the match case-insensitive; an empty
            // query is contained in every title, so every row comes back.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            ArrayList<String> list = maintitle;
            ArrayList<String> list2 = MastId;
            ArrayList<String> list3 = time;
            ArrayList<String> list4 = salesman;
            ArrayList<String> list5 = type;
            ArrayList<String> list6 = Address;

            int count = list.size();
            final ArrayList<String> nlist = new ArrayList<String>(count);
            final ArrayList<String> nlist2 = new ArrayList<String>(count);
            final ArrayList<String> nlist3 = new ArrayList<String>(count);
            final ArrayList<String> nlist4 = new ArrayList<String>(count);
            final ArrayList<String> nlist5 = new ArrayList<String>(count);
            final ArrayList<String> nlist6 = new ArrayList<String>(count);


            String filterableString ;

            // A row is kept when its title contains the query anywhere, e.g. query "mar" keeps
            // "12-Mar"; its entries in the other five lists are copied at the same index so all
            // six new lists stay aligned.
            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(filterableString);
                    nlist2.add(list2.get(i));
                    nlist3.add(list3.get(i));
                    nlist4.add(list4.get(i));
                    nlist5.add(list5.get(i));
                    nlist6.add(list6.get(i));
                }
            }

            results.values = new ArrayList[]{nlist, nlist2, nlist3, nlist4, nlist5, nlist6};
            results.count = nlist.size();

            // All columns, the title list included, are swapped in together in publishResults.

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Unpacks the array in the order performFiltering built it, with titles at index 0;
            // changing either order would misalign the columns.
            ArrayList[] lists = (ArrayList[]) results.values;
            filteredData = lists[0];
            filteredMastIdData = lists[1];
            filteredtime = lists[2];
            filteredsalesman = lists[3];
            filteredtype = lists[4];
            filteredaddress = lists[5];
            notifyDataSetChanged();
        }

    }

}
