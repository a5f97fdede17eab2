/*
 * Backs a filterable list of stock rows held as parallel column lists, where index i in every list
 * describes the same item. The constructor points each filtered list at its source list, so until
 * a filter runs both share the same objects. ItemFilter matches the search text against the
 * titles, copies each matching index from every column into fresh lists, and publishResults swaps
 * all of them in before notifying the list. getCount, getView and the position getters read only
 * the filtered lists.
 */
package com.cyvidex.ApnaBazar;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MyListAdapterStock6 extends ArrayAdapter<String> {

    private final Activity context;

    private ArrayList MastId;

    private ArrayList Unit1;

    private ArrayList Unit2;

    /**
     * After a filter pass every filtered list has the same length as filteredData, because all of
     * them are filled from the same matching indexes.
     */
    private ArrayList filteredMastIdData = null;

    private ArrayList maintitle;
    /**
     * Drives getCount and the row title; every other filtered list is read at the same positions.
     */
    private ArrayList filteredData = null;

    private ArrayList opbl;
    private ArrayList filteredOpening = null;

    private ArrayList filteredUnit1 = null;

    private ArrayList filteredUnit2 = null;

    private ArrayList opclng;
    private ArrayList filteredClosing = null;

    /**
     * Per-row visibility flags; getView collapses a row whose entry equals Boolean false.
     */
    private ArrayList ShowItm;
    private ArrayList filteredShowItm = null;


    private ArrayList P1;
    private ArrayList filteredP1 = null;

    private ArrayList P2;
    private ArrayList filteredP2 = null;

    private ArrayList P3;
    private ArrayList filteredP3 = null;

    private ArrayList BCN;
    private ArrayList filteredBCN = null;


    /**
     * One filter instance, returned by getFilter and reused for every search.
     */
    private MyListAdapterStock6.ItemFilter mFilter = new MyListAdapterStock6.ItemFilter();

    /**
     * Each column list must hold at least as many entries as maintitle, since the filter reads
     * index i from all of them for every matching title. The lists are kept by reference, so later
     * changes the caller makes to them show up here.
     */
    public MyListAdapterStock6(Activity context, ArrayList maintitle , ArrayList MastId , ArrayList opbl,ArrayList opclng,ArrayList Unit1, ArrayList Unit2 , ArrayList P1, ArrayList P2 , ArrayList P3 ,ArrayList BCN ,ArrayList ShowItm) {
        // The base adapter is handed maintitle, but getCount and getItem are overridden to read
        // filteredData instead.
        super(context, R.layout.mylist, maintitle);

        this.context = context;
        this.maintitle = maintitle;
        // Starts unfiltered: filteredData is the same list object as maintitle, not a copy.
        this.filteredData = this.maintitle;

        this.MastId = MastId;
        this.opbl = opbl;

        this.opclng = opclng;
        this.ShowItm = ShowItm  ;

        this.filteredShowItm = ShowItm ;
        this.Unit1 = Unit1; ;
        this.Unit2 = Unit2;
        this.P1 = P1 ;
        this.P2 = P2 ;
        this.P3 = P3 ;
        this.BCN = BCN ;

        this.filteredP1 = P1 ;
        this.filteredP2 = P2 ;
        this.filteredP3 = P3 ;
        this.filteredBCN = BCN ;
        this.filteredOpening = opbl ;
        this.filteredClosing = opclng ;
        this.filteredUnit1 = Unit1 ;
        this.filteredUnit2 = Unit2 ;
        this.filteredMastIdData = MastId ;

    }


    public int getCount() {
        return filteredData.size();
    }

    public String getItem(int position) {
        return filteredData.get(position).toString();
    }

    /**
     * Positions are in filtered order, so after a search position 0 is the first matching title,
     * not the first title overall.
     */
    public String getItemMastId(int position) {
        return filteredMastIdData.get(position).toString();
    }

    public String getItemopng(int position) {
        return filteredOpening.get(position).toString();
    }

    public String getItemcslng(int position) {
        return filteredClosing.get(position).toString();
    }

    public String getGetUnit1(int position) {
        return filteredUnit1.get(position).toString();
    }

    public String getGetUnit2(int position) {
        return filteredUnit2.get(position).toString();
    }



    public android.widget.Filter getFilter() {
        return mFilter;
    }

    /**
     * The position doubles as the id, so an item's id changes when a filter reorders the rows.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * A new row is inflated on every call; the recycled view argument is not used.
     */
    public View getView(int position, View view, ViewGroup parent) {

        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.myliststock6, null, true);

        TextView txtStk9Title = (TextView) rowView.findViewById(R.id.txtMastname);
        TextView txtMastClng1 = (TextView) rowView.findViewById(R.id.txtMastClng1);
        TextView txtMastClng2 = (TextView) rowView.findViewById(R.id.txtMastClng2);
        TextView txtMastClngUnt1 = (TextView) rowView.findViewById(R.id.txtMastClngUnt1);
        TextView txtMastClng = (TextView) rowView.findViewById(R.id.txtMastClng);
        TextView txtMastClngUnt = (TextView) rowView.findViewById(R.id.txtMastClngUnt);
        TextView txtBCN = (TextView) rowView.findViewById(R.id.txtBCN);


        // The title is read without a fallback, so filteredData must cover the position; each
        // other column falls back to two spaces when its entry is missing or null.
        txtStk9Title.setText(filteredData.get(position).toString());
        try {
            txtMastClng1.setText(filteredOpening.get(position).toString());
        } catch (Exception e) {
            txtMastClng1.setText("  ");
        }

        try {
            txtMastClng2.setText(filteredClosing.get(position).toString());
        } catch (Exception e) {
            txtMastClng2.setText("  ");
        }
        try {
            txtMastClngUnt1.setText(filteredUnit1.get(position).toString());
        } catch (Exception e) {
            txtMastClngUnt1.setText("  ");
        }

        try {
            txtBCN.setText(filteredBCN.get(position).toString());
        } catch (Exception e) {
            txtBCN.setText("  ");
        }
        try {
            // The closing value fills this field as well as txtMastClng2.
            txtMastClng.setText(filteredClosing.get(position).toString());
        } catch (Exception e) {
            txtMastClng.setText("  ");

        }

        LinearLayout linearlayout = (LinearLayout) rowView.findViewById(R.id.linearlayout1);
        LinearLayout linearlayout1 = (LinearLayout) rowView.findViewById(R.id.linearlayout22);
        // Every row gets the same light background before the visibility check.
        linearlayout.setBackgroundColor(Color.rgb(250, 241, 240));
        // Rows marked as hidden are collapsed to zero height
        if (filteredShowItm.get(position).equals(false)) {
            // Only an entry equal to Boolean false hides the row; any other value leaves it shown,
            // and a null entry throws in the check above.
            linearlayout.getLayoutParams().height = 0;
        }


        return rowView;

    };

    /**
     * Works in two steps: performFiltering builds new lists, then publishResults installs them.
     */
    private class ItemFilter extends android.widget.Filter {

        @Override
        protected FilterResults performFiltering(CharSequence filterText) {

            // Matching is a case-insensitive substring test: "SUG" becomes "sug", which is found
            // in the lowercased title "Sugar 1kg". Empty text matches every title and yields full
            // copies of all lists. The constraint must not be null.
            filterText = filterText.toString().toLowerCase();
            FilterResults filterResults = new FilterResults();


            // Filtering always starts from the full source lists, not the last result, so a search
            // can widen as well as narrow.
            ArrayList saveList = maintitle;
            ArrayList saveListMastId = MastId;
            ArrayList saveListOpbl = opbl;
            ArrayList saveListOpclng = opclng;
            ArrayList saveListUnit1 = Unit1;
            ArrayList saveListUnit2 = Unit2;
            ArrayList saveListP1 = P1;
            ArrayList saveListP2 = P2;
            ArrayList saveListP3 = P3;
            ArrayList saveListBCN = BCN;
            ArrayList saveListShowItm = ShowItm;
            // Each new list is sized for the case where every title matches.
            int count = saveList.size();
            final ArrayList nlist = new ArrayList(count);
            final ArrayList nMastId = new ArrayList(count);
            final ArrayList nlistopbl = new ArrayList(count);
            final ArrayList nlistopclng = new ArrayList(count);
            final ArrayList nlistUnit1 = new ArrayList(count);
            final ArrayList nlistUnit2 = new ArrayList(count);
            final ArrayList nlistP1 = new ArrayList(count);
            final ArrayList nlistP2 = new ArrayList(count);
            final ArrayList nlistP3 = new ArrayList(count);
            final ArrayList nlistBCN = new ArrayList(count);
            final ArrayList nlistshowitm = new ArrayList(count);

            String filterableString ;

            for (int i = 0; i < count; i++) {
                // Titles must be Strings or this cast throws.
                filterableString = (String) saveList.get(i);
                if (filterableString.toLowerCase().contains(filterText)) {
                    // The same index i is copied from every column, which keeps the new lists
                    // aligned with nlist.
                    nlist.add(filterableString);
                    nMastId.add(saveListMastId.get(i));
                    nlistopbl.add(saveListOpbl.get(i));
                    nlistopclng.add(saveListOpclng.get(i));
                    nlistUnit1.add(saveListUnit1.get(i));
                    nlistUnit2.add(saveListUnit2.get(i));
                    nlistP1.add(saveListP1.get(i));
                    nlistP2.add(saveListP2.get(i));
                    nlistP3.add(saveListP3.get(i));
                    nlistBCN.add(saveListBCN.get(i));
                    nlistshowitm.add(saveListShowItm.get(i));
                }
            }

            // The array order is a contract with publishResults, which unpacks by index; adding or
            // reordering a column means changing both places.
            filterResults.values = new ArrayList[]{nlist, nlistopbl, nlistopclng, nlistUnit1, nlistUnit2,
                    nlistP1, nlistP2, nlistP3, nlistBCN, nlistshowitm, nMastId};
            filterResults.count = nlist.size();
            // The column lists and filteredData are all replaced together, in publishResults.

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            //NOTE: this function is *always* called from the UI thread.
            ArrayList[] lists = (ArrayList[]) results.values;
            filteredData = lists[0];
            filteredOpening = lists[1];
            filteredClosing = lists[2];
            filteredUnit1 = lists[3];
            filteredUnit2 = lists[4];
            filteredP1 = lists[5];
            filteredP2 = lists[6];
            filteredP3 = lists[7];
            filteredBCN = lists[8];
            filteredShowItm = lists[9];
            filteredMastIdData = lists[10];
            // The refresh comes after every list is swapped, so the redraw reads one consistent
            // set.
            notifyDataSetChanged();
        }

    }






}
