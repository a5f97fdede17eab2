/*
 * Shows a searchable list of titles with a closing value beside each, using four parallel lists
 * (title, master id, opening, closing) indexed alike. Filtered fields start as the same list
 * objects as the source ones. The filter replaces them with copies of the matching rows, and
 * getCount, getItem and the getters then read those copies by filtered position. Rows alternate
 * between a tinted and a white background.
 */
package com.cyvidex.ApnaBazar;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MyListAdapterTrail extends ArrayAdapter<String> {
    private final Activity context;

    private ArrayList maintitle;

    private ArrayList MastId;
    private ArrayList filteredData = null;
    private ArrayList filteredMastIdData = null;

    private ArrayList opbl;
    private ArrayList filteredOpening = null;
    private ArrayList opclng;
    private ArrayList filteredClosing = null;


    private ItemFilter mFilter = new ItemFilter();

    public MyListAdapterTrail(Activity context, ArrayList maintitle, ArrayList MastId,
                              ArrayList opening, ArrayList closing)
    {
        // getCount and getItem are overridden to read filteredData, so the list given to the
        // superclass is not what the adapter counts or returns.
        super(context, R.layout.mylist, maintitle);
        this.context=context;
        this.maintitle=maintitle;
        this.filteredData = maintitle;

        this.MastId=MastId;
        this.opbl=opening;
        this.opclng=closing;

        this.filteredOpening = opening;
        this.filteredClosing = closing ;
        this.filteredMastIdData = MastId;
    }

    public int getCount() {
        return filteredData.size();
    }

    public String getItem(int position) {
        return filteredData.get(position).toString();
    }

    public String getItemMastId(int position) {
        return filteredMastIdData.get(position).toString();
    }
    public String getItemopng(int position) { return filteredOpening.get(position).toString();  }
    public String getItemcslng(int position) {
        return filteredClosing.get(position).toString();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }



    /**
     * A new row is inflated on every call and the recycled view is ignored. The closing value is
     * guarded, so a short closing list blanks the field, while the title is read without a guard.
     */
    public View getView(int position,View view,ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        view = inflater.inflate(R.layout.mylisttrail, null, true);
        TextView txtMastname=(TextView) view.findViewById(R.id.txtMastname);
        TextView txtMastClng=(TextView) view.findViewById(R.id.txtMastClng);
        txtMastname.setText(filteredData.get(position).toString());
        try { txtMastClng.setText(filteredClosing.get(position).toString()); } catch (Exception ex1) { txtMastClng.setText("  "); }

        LinearLayout linearlayout1 = (LinearLayout)     view.findViewById(R.id.linearlayout1);
        LinearLayout linearlayout2 = (LinearLayout)     view.findViewById(R.id.linearlayout2);
        // Even filtered positions get the tinted background and odd ones white, so after filtering
        // the stripes restart from the first shown row.
        if (position % 2 == 0)
        {
            linearlayout1.setBackgroundColor(Color.rgb(250, 241, 240));
            linearlayout2.setBackgroundColor(Color.rgb(250, 241, 240));
        }
        else
        {
            linearlayout1.setBackgroundColor(Color.rgb(255, 255, 255));
            linearlayout2.setBackgroundColor(Color.rgb(255, 255, 255));
        }
        return view;
    }

    private class ItemFilter extends Filter
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            // Runs off the UI thread as a case-insensitive substring match on titles. It always
            // starts from the source lists, so an empty constraint keeps every row. No source
            // index mapping is kept, so positions map only to the copied lists.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            final ArrayList<String> list = maintitle;
            final ArrayList<String> MastIdList = MastId;
            final ArrayList<String> OpgList = opbl;
            final ArrayList<String> CslsList = opclng;
            int count = list.size();

            final ArrayList<String> nlist = new ArrayList<String>(count);
            final ArrayList<String> nMastIdList = new ArrayList<String>(count);
            final ArrayList<String> nOpgList = new ArrayList<String>(count);
            final ArrayList<String> nCslsList = new ArrayList<String>(count);
            String filterableString ;

            for (int i = 0; i < count; i++)
            {
                filterableString = list.get(i);
                if (filterableString.toLowerCase().contains(filterString))
                {
                    nlist.add(filterableString);
                    nMastIdList.add(MastIdList.get(i));
                    nOpgList.add(OpgList.get(i));
                    nCslsList.add(CslsList.get(i));
                }
            }

            results.values = new ArrayList[] { nlist, nMastIdList, nOpgList, nCslsList };
            results.count = nlist.size();

            // All lists are set together on the UI thread in publishResults.

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            ArrayList[] lists = (ArrayList[]) results.values;
            // Slot order must match the array built in performFiltering: titles, master id,
            // opening, closing.
            filteredData= lists[0];
            filteredMastIdData = lists[1];
            filteredOpening = lists[2];
            filteredClosing = lists[3];

            notifyDataSetChanged();
        }
    }





}
