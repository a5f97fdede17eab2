/*
 * Shows a filterable list of checkbox rows, one per name, with an id list and a selection-flag
 * list kept in step with the names by index. ItemFilter builds new parallel lists plus a list of
 * each match's original index, and getCount, getItem, the getters and getView read only the
 * filtered lists, so a position always means a row as currently shown. Each filter pass starts
 * again from the full lists, not from the previous result. Clicks reach the full selection list
 * through the index list, so selections made while filtered survive a later search.
 */
package com.cyvidex.ApnaBazar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Toast;

import java.util.ArrayList;

public class MyListAdapterDetGrp extends ArrayAdapter<String> {
	private final Activity context;
	private ArrayList maintitle;
	private ArrayList MastId;
	private ArrayList IsSelected;
    private ArrayList filteredData = null;
    private ArrayList filteredMastIdData = null;
    private  ArrayList filteredIsSelected = null;
    /**
     * Original index of each filtered row; it stays null until the first filter publishes, which
     * tells the click handler that the filtered and full selection lists are still one list.
     */
    private ArrayList filteredIndex = null;
    private ItemFilter mFilter = new ItemFilter();
	/**
	 * The lists are held by reference, not copied. Until the first filter, checkbox clicks write
	 * straight into the caller's IsSelected list; after it, into the filtered copy and IsSelected.
	 */
	public MyListAdapterDetGrp(Activity context, ArrayList maintitle,ArrayList MastId,ArrayList IsSelected) {
	        super(context, R.layout.mylist, maintitle);
	 		this.context=context;
	 		this.maintitle=maintitle;
            this.filteredData=maintitle;
	 		this.MastId=MastId;
            this.IsSelected=IsSelected;
            this.filteredIsSelected=IsSelected;
            this.filteredMastIdData=MastId;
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


    public String getItemMastId(int position)
    {
        // Reads the filtered id list, so this is the id of the row shown at that position, not of
        // the caller's entry at that index.
        return filteredMastIdData.get(position).toString();
    }

    @Override
    public Filter getFilter()
    {
        return mFilter;
    }

    public String getProductiD(int position)
    {
        return filteredMastIdData.get(position).toString();
    }

    public Boolean getProductSelected(int position)
    {
        // Only an entry equal to Boolean.TRUE counts; Boolean.FALSE or the string "true" gives
        // false, and a null entry throws.
        Boolean a=false;
        Object obj= filteredIsSelected.get(position);
        if(obj.equals(true))
        {
            a=true;
        }
        return a;
    }

	 @Override
	    public View getView(final int position, View view, ViewGroup parent) {
	        LayoutInflater inflater=context.getLayoutInflater();
	        // The recycled view argument is not used, so every call inflates a new row.
	        View rowView=inflater.inflate(R.layout.mylist2, null,true);
		    final CheckBox titleText = (CheckBox) rowView.findViewById(R.id.txtMastname);
		    // If any lookup below throws, the row comes back unchecked, with no text and no click
		    // handler, and the exception is dropped.
		    try{
                Object obj=  filteredIsSelected.get(position);
                if(obj.equals(true))
                {
                    titleText.setChecked(true);
                }
		    	titleText.setOnClickListener(new View.OnClickListener(){
					
					@Override
					public void onClick(View arg0) {
                        // After a filter, filteredIsSelected is a new list, so a click also
                        // updates IsSelected at the entry's original index.
                        filteredIsSelected.set(position,titleText.isChecked());
                        // Example: names Rice, Sugar, Brown Rice filtered by "rice" give
                        // filteredIndex [0, 2], so clicking row 1 also sets IsSelected[2].
                        if (filteredIndex != null) IsSelected.set((Integer) filteredIndex.get(position), titleText.isChecked());
                        notifyDataSetChanged();
                    }
				});
		    	titleText.setText(filteredData.get(position).toString());

            }
		    catch(Exception ex)
		    {

		    }

	       

	        return rowView;

	    };
	    private class ItemFilter extends Filter
	    {
	        @Override
	        protected FilterResults performFiltering(CharSequence constraint) {

	            FilterResults results = new FilterResults();

	            try
	            {
                // A null constraint throws here and lands in the catch, so results.values stays
                // null.
                String filterString = constraint.toString().toLowerCase();

	            ArrayList Data=maintitle;
                ArrayList ProductId=MastId;
                ArrayList ISSelected=IsSelected;


	            int count = Data.size();
	            final ArrayList nlist = new ArrayList(count);
                final ArrayList nMastIdList = new ArrayList(count);
                final ArrayList nISSelected = new ArrayList(count);
                final ArrayList nIndex = new ArrayList(count);

	            for (int i = 0; i < count; i++) {
                   String filterableString=(String) Data.get(i);
                   // An empty filter string is contained in every name, so all rows come back, but
                   // as new lists with filteredIndex set.
                   if (filterableString.toLowerCase().contains(filterString))
                    {  nlist.add(filterableString);
                        nMastIdList.add(ProductId.get(i));
                        nISSelected.add(ISSelected.get(i));
                        nIndex.add(i);
                    }
	            }

	            // The side lists travel with the names so publishResults swaps them all together.
	            results.values = new ArrayList[]{nlist, nMastIdList, nISSelected, nIndex};
	            results.count = nlist.size();
	            }
	            catch(Exception ex)
	            {
	                Toast.makeText(getContext(),ex.toString(),Toast.LENGTH_SHORT).show();
	            }

	            return results;

	        }

	        @Override
	        protected void publishResults(CharSequence constraint, FilterResults results) {
	            ArrayList[] lists = (ArrayList[]) results.values;
	            // A failed pass has no lists, and the rows shown stay as they were.
	            if (lists == null) return;
	            filteredData = lists[0];
	            filteredMastIdData = lists[1];
	            filteredIsSelected = lists[2];
	            filteredIndex = lists[3];
	            notifyDataSetChanged();
	        }

	    }

	@Override
	public long getItemId(int p) {
		// The id is the row position in the filtered view; the master id comes from getItemMastId.
		return p;
	}
	
}
