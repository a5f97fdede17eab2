/*
 * Shows a searchable list of masters, each row with its name, alias and closing figure, backed by
 * eight parallel lists indexed alike: names, ids, aliases, closings, ERP codes, openings, emails
 * and previous openings. ItemFilter rebuilds all eight from the full lists on each pass, so the
 * getters and getView see the same entry at a given position. The search looks for the text in the
 * name or the alias, ignoring case, and puts entries where it starts either field ahead of those
 * where it appears later. Passing "1" as ShowACtClsng hides the closing column.
 */
package com.cyvidex.ApnaBazar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class MyListAdapterGrpFilter extends ArrayAdapter<String> {
	private final Activity context;
	private ArrayList maintitle;
	private ArrayList MastId;
    private ArrayList MastErpCode;
    private ArrayList MastOpng;
    private ArrayList MastEmail;
    private ArrayList MastOpngPrev;
	private ArrayList mastalias;
    private ArrayList mastclsng;
	private ArrayList filteredData = null;
    private ArrayList filteredMastIdData = null;
    private  ArrayList filteredMastErpCode = null;
    private  ArrayList filteredMastOpng = null;
	private  ArrayList filteredMastPrev = null;
	private  ArrayList filteredMastEmail = null;
	private ArrayList filteredmastalias = null;
    private ArrayList filteredmastclsng = null;
    private ItemFilter mFilter = new ItemFilter();
	/**
	 * getView calls equals on this value, so the constructor argument must not be null.
	 */
	private  String ShowActClosing= "";


	public MyListAdapterGrpFilter(Activity context, ArrayList maintitle,ArrayList MastId,ArrayList mastalias,ArrayList mastclsng,ArrayList MastErpCode, ArrayList MastOpng,ArrayList MastOpngPrev,ArrayList MastEmail,String ShowACtClsng) {
	        super(context, R.layout.mylist, maintitle);
	 		this.context=context;
	 		this.maintitle=maintitle;
            this.filteredData=maintitle;
	 		this.MastId=MastId;
            this.filteredMastIdData=MastId;
	        this.MastEmail=MastEmail;
	        this.filteredMastEmail=MastEmail;
            this.MastErpCode=MastErpCode;
            this.filteredMastErpCode=MastErpCode;
            this.MastOpng=MastOpng;
            this.filteredMastOpng=MastOpng;
            this.MastOpngPrev=MastOpngPrev;
            this.filteredMastPrev=MastOpngPrev;
			this.mastalias=mastalias;
			this.filteredmastalias=mastalias;
	 		this.mastclsng=mastclsng;
	 		this.filteredmastclsng=mastclsng;
		 	this.ShowActClosing=ShowACtClsng;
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
     * Each getter indexes a filtered list, so position is a row as currently shown, not an index
     * into the caller's lists.
     */
    public String geterpcode(int position)
    {
		return filteredMastErpCode.get(position).toString();
    }
    public String getmastopng(int position)
    {
		return filteredMastOpng.get(position).toString();
    }
    public String getmastopngprev(int position)
    {
        return filteredMastPrev.get(position).toString();
    }
	public String getmastclsng(int position)
	{
		return filteredmastclsng.get(position).toString();
	}
    public String getmastemail(int position)
    {
        return filteredMastEmail.get(position).toString();
    }

    public String getItemMastId(int position)
    {
        return filteredMastIdData.get(position).toString();
    }

    @Override
    public Filter getFilter()
    {
        return mFilter;
    }


	@Override
	public long getItemId(int p) {
		return p;
	}

	 @Override
	    public View getView(int position, View view, ViewGroup parent) {
	        LayoutInflater inflater=context.getLayoutInflater();
	        // The recycled view argument is not used, so each call inflates a new row.
	        View rowView=inflater.inflate(R.layout.mygrplist, null,true);
	        TextView titleText = (TextView) rowView.findViewById(R.id.txtMastname);
			TextView txtMastAlias = (TextView) rowView.findViewById(R.id.txtMastAlias);
			TextView txtClosing = (TextView) rowView.findViewById(R.id.txtMastClng);
	        // The name lookup has no try, so the filtered names must hold an entry at every
	        // position; alias and closing fall back to blank instead.
	        titleText.setText(filteredData.get(position).toString());
			try
			{
				txtMastAlias.setText(filteredmastalias.get(position).toString());
			}
			catch(Exception e)
			{
				txtMastAlias.setText("");
			}
			try
			{
				txtClosing.setText(filteredmastclsng.get(position).toString());
			}
			catch(Exception e)
			{
				txtClosing.setText("");
			}
			// Runs after the closing is set, so "1" blanks it even when a value exists.
			if (ShowActClosing.equals("1"))
			{
				txtClosing.setText("");
			}
	       
	        return rowView;

	    };
	    private class ItemFilter extends Filter
	    {
	        @SuppressWarnings("unchecked")
	        @Override
	        protected FilterResults performFiltering(CharSequence constraint) {

	            FilterResults results = new FilterResults();

				try {
					// A null constraint, or a null or non-String name or alias, throws inside this
					// try and reaches the catch.
					String filterString = constraint.toString().toLowerCase();
					ArrayList Data = maintitle;
                    ArrayList ProductId = MastId;
                    ArrayList ProductAlias = mastalias;
                    ArrayList ProductClsng = mastclsng;
                    ArrayList ProductErpCde = MastErpCode;
                    ArrayList ProductOpng=MastOpng;
                    ArrayList Email=MastEmail;
                    ArrayList Prev=MastOpngPrev;
					int count = Data.size();
					final ArrayList nlist = new ArrayList(count);
					final ArrayList nMatIdlist = new ArrayList(count);
					final ArrayList nAliaslist = new ArrayList(count);
					final ArrayList nClsnglist = new ArrayList(count);
					final ArrayList nErpCode = new ArrayList(count);
					final ArrayList nOpng = new ArrayList(count);
					final ArrayList nEmail = new ArrayList(count);
					final ArrayList nPrevOpng = new ArrayList(count);
					String filterableString;
					Integer startpos = 0;
					Integer startpos2 = 0;
					// Entries whose name or alias starts with the filter text come first
					for (int i = 0; i < count; i++) {
						filterableString = (String) Data.get(i);
						String filterableString1 = (String) ProductAlias.get(i);
						// indexOf gives -1 when the text is absent and 0 when it starts the
						// string; an empty filter gives 0 for every entry, so the first loop takes
						// all of them in their original order and the second loop takes none.
						startpos = filterableString.toLowerCase().indexOf(filterString);
						startpos2 = filterableString1.toLowerCase().indexOf(filterString);
						// Example: filter "ri" against name "Rice" gives 0 and the entry joins
						// here; name "Brown Rice" with alias "BR" gives 6 and -1, so that entry
						// waits for the second loop.
						if (startpos == 0 || startpos2 == 0) {
							nlist.add(filterableString);
							nMatIdlist.add(ProductId.get(i));
							nAliaslist.add(ProductAlias.get(i));
							nClsnglist.add(ProductClsng.get(i));
							nErpCode.add(ProductErpCde.get(i));
							nOpng.add(ProductOpng.get(i));
							nEmail.add(Email.get(i));
							nPrevOpng.add(Prev.get(i));
						}
					}

				// Then the entries that contain the filter text elsewhere
				for (int i = 0; i < count; i++) {
					filterableString = (String) Data.get(i);
					String filterableString1 = (String) ProductAlias.get(i);
					startpos = filterableString.toLowerCase().indexOf(filterString);
					startpos2 = filterableString1.toLowerCase().indexOf(filterString);
					// The two != 0 checks keep out entries the first loop already took, and the >
					// 0 test drops entries where both fields return -1.
					if ((startpos > 0 || startpos2 > 0) && startpos != 0 && startpos2 != 0) {
						nlist.add(filterableString);
						nMatIdlist.add(ProductId.get(i));
						nAliaslist.add(ProductAlias.get(i));
						nClsnglist.add(ProductClsng.get(i));
						nErpCode.add(ProductErpCde.get(i));
						nOpng.add(ProductOpng.get(i));
						nEmail.add(Email.get(i));
						nPrevOpng.add(Prev.get(i));
					}
				}

				// The side lists travel with the names so publishResults swaps them all together.
				results.values = new ArrayList[]{nlist, nMatIdlist, nAliaslist, nClsnglist, nErpCode, nOpng, nEmail, nPrevOpng};
				results.count = nlist.size();
			}
				catch (Exception ex)
				{
					// After any exception results.values stays null, which publishResults treats
					// as keeping the current rows.
					Toast.makeText(context, ex.toString(), Toast.LENGTH_SHORT).show();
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
	            filteredmastalias = lists[2];
	            filteredmastclsng = lists[3];
	            filteredMastErpCode = lists[4];
	            filteredMastOpng = lists[5];
	            filteredMastEmail = lists[6];
	            filteredMastPrev = lists[7];
	            notifyDataSetChanged();
	        }

	    }
	
}
