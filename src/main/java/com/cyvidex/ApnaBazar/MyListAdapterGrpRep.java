/*
 * Shows a list of accounts, each row with its name and three balance figures, backed by five
 * parallel lists indexed alike: names, codes and the three balances. ItemFilter keeps the entries
 * whose name contains the search text, ignoring case, and copies the matching entries of every
 * list at the same index. publishResults swaps all five new lists in together, so getCount, the
 * getters and getView describe one consistent view. Each pass filters the full lists, not the
 * previous result. Rows alternate between two background colours by their position in the current
 * view.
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

public class MyListAdapterGrpRep extends ArrayAdapter<String> {
	private final Activity context;
	private ArrayList AccountName;
	private ArrayList ErpCoode;
	private ArrayList Balance1;
	private ArrayList Balance2;
	private ArrayList Balance3;

	private ArrayList filteredData = null;
	private ArrayList filteredErpCoodeData = null;
	private ArrayList filteredBalance1 = null;
	private ArrayList filteredBalance2 = null;
	private ArrayList filteredBalance3 = null;
	private ItemFilter mFilter = new ItemFilter();
	/**
	 * The caller's lists are stored by reference and remain the unfiltered source for every later
	 * search.
	 */
	public MyListAdapterGrpRep(Activity context, ArrayList AccountName,ArrayList ErpCoode,ArrayList Balance1,ArrayList Balance2,ArrayList Balance3) {
	        super(context, R.layout.mylist, AccountName);
	 		this.context=context;
	 		this.AccountName=AccountName;
	 		this.filteredData=AccountName;
	 		this.ErpCoode=ErpCoode;
	 		this.Balance1=Balance1;
	 		this.Balance2=Balance2;
	 		this.Balance3=Balance3;
	 		this.filteredBalance1=Balance1;
		 	this.filteredBalance2=Balance2;
		 	this.filteredBalance3=Balance3;
	 		this.filteredErpCoodeData=ErpCoode;
	}


    @Override
    public int getCount()
    {
        return filteredData.size();
    }


    @Override
    public String getItem(int position)
    {
        return filteredData.get(position).toString();
    }

    /**
     * Reads the filtered list, so position is a row as currently shown.
     */
    public String getErpCoode(int position)
    {
        return filteredErpCoodeData.get(position).toString();
    }


    public String getBalance1(int position)
    {
        return filteredBalance1.get(position).toString();
    }

    public String getBalance2(int position)
    {
        return filteredBalance2.get(position).toString();
    }

    public String getBalance3(int position)
    {
        return filteredBalance3.get(position).toString();
    }

    @Override
    public Filter getFilter()
    {
        return mFilter;
    }


	@Override
	public long getItemId(int p) {
		// The id is the row position in the filtered view, not a code from the lists.
		return p;
	}

	 @Override
	    public View getView(int position, View view, ViewGroup parent) {
	        LayoutInflater inflater=context.getLayoutInflater();
	        // The recycled view argument is not used, so each call inflates a new row.
	        View rowView=inflater.inflate(R.layout.mylistgrprep, null,true);

	        TextView titleText = (TextView) rowView.findViewById(R.id.txtMastname);
		 	TextView titleBal1 = (TextView) rowView.findViewById(R.id.txtBal1);
		 	TextView titleBal2 = (TextView) rowView.findViewById(R.id.txtBal2);
		 	TextView titleBal3 = (TextView) rowView.findViewById(R.id.txtBal3);

	        // Only the name lookup is unguarded; each balance falls back to two spaces if its
	        // entry is missing or null.
	        titleText.setText(filteredData.get(position).toString());

		 	try {
				titleBal1.setText(filteredBalance1.get(position).toString());
			}
			catch (Exception ex)
			{
				titleBal1.setText("  ");
			}
			 try
			 {
				 titleBal2.setText(filteredBalance2.get(position).toString());
			 }
			 catch (Exception ex)
			 {
				 titleBal2.setText("  ");
			 }
			 try
			 {
				 titleBal3.setText(filteredBalance3.get(position).toString());
			 }
			 catch (Exception ex)
			 {
				 titleBal3.setText("  ");
			 }

			 LinearLayout ll2 = (LinearLayout) rowView.findViewById(R.id.linearlayout1);
			 LinearLayout ll3 = (LinearLayout) rowView.findViewById(R.id.linearlayout2);

			 // Parity of the position in the filtered view: row 0 is tinted, row 1 white, row 2
			 // tinted, so after a search the striping restarts from the first row shown.
			 if ((position % 2) == 0)
			 {
				 ll2.setBackgroundColor(Color.rgb(250, 241, 240));
				 ll3.setBackgroundColor(Color.rgb(250, 241, 240));
			 }
			 else
			 {
				 ll2.setBackgroundColor(Color.rgb(255, 255, 255));
				 ll3.setBackgroundColor(Color.rgb(255, 255, 255));
			 }
	       
	        return rowView;

	    };
	    private class ItemFilter extends Filter
	    {
	        @SuppressWarnings("unchecked")
	        @Override
	        protected FilterResults performFiltering(CharSequence constraint) {

	            // Lower-casing both sides makes the match ignore case; an empty string is
	            // contained in every name, so it brings back all rows.
	            String filterString = constraint.toString().toLowerCase();

	            FilterResults results = new FilterResults();

	            ArrayList Data=AccountName;
	            ArrayList ErpCode=ErpCoode;
	            ArrayList Bal1=Balance1;
	            ArrayList Bal2=Balance2;
	            ArrayList Bal3=Balance3;

	            int count = Data.size();
	            final ArrayList nlist = new ArrayList(count);
				final ArrayList nErpCode = new ArrayList(count);
				final ArrayList nBal1 = new ArrayList(count);
				final ArrayList nBal2 = new ArrayList(count);
				final ArrayList nBal3 = new ArrayList(count);

	            String filterableString;

	            for (int i = 0; i < count; i++) {
	                filterableString = (String) Data.get(i);
	                // Only the name is searched; the code and balances are carried along at the
	                // same index i.
	                if (filterableString.toLowerCase().contains(filterString))
	                {
	                    nlist.add(filterableString);
						nErpCode.add(ErpCode.get(i));
						nBal1.add(Bal1.get(i));
						nBal2.add(Bal2.get(i));
						nBal3.add(Bal3.get(i));

	                }
	            }

	            // The slot order here must match the order publishResults reads them in, or
	            // balances would land in the wrong columns.
	            results.values = new ArrayList[] { nlist, nErpCode, nBal1, nBal2, nBal3 };
	            results.count = nlist.size();

				// The names, balance and code lists are all swapped together in publishResults.

	            return results;

	        }

	        @Override
	        protected void publishResults(CharSequence constraint, FilterResults results) {
	            ArrayList[] lists = (ArrayList[]) results.values;
	            filteredData = lists[0];
	            filteredErpCoodeData = lists[1];
	            filteredBalance1 = lists[2];
	            filteredBalance2 = lists[3];
	            filteredBalance3 = lists[4];
	            // Makes the list ask getCount and getView again, now against the new lists.
	            notifyDataSetChanged();
	        }

	    }
	
}
