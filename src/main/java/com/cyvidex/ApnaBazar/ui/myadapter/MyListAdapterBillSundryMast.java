/*
 * Backs a searchable list of bill sundries drawn from a master list. The full list stays in
 * listViewItemDtoList while filteredData holds the entries on screen. ItemFilter builds a new
 * filtered list from the full one, and publishResults swaps it in. Every position-based getter
 * reads filteredData, so positions must come from the list as currently displayed.
 */
package com.cyvidex.ApnaBazar.ui.myadapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.cyvidex.ApnaBazar.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter class to fill the bill sundry master list.
 */

public class MyListAdapterBillSundryMast extends ArrayAdapter<String> {
	private String CardID;

	private List<ListViewBillSundry> listViewItemDtoList=null;
	private List<ListViewBillSundry> filteredData = null;

	private ItemFilter mFilter = new ItemFilter();


	private final Activity context;

	public MyListAdapterBillSundryMast(Activity context , List<ListViewBillSundry> listViewItemDtoList , String aCardID)  {
		super(context, R.layout.mylist);
		this.context = context;
		this.listViewItemDtoList = listViewItemDtoList;
		this.filteredData = listViewItemDtoList;
			this.CardID = aCardID;
	}

	@Override
	public int getCount() {
		return filteredData.size();
	}

	public String getBillSunID(int i) {
		return filteredData.get(i).getBillSunID();
	}

	public String getBillSunName(int i) {
		return filteredData.get(i).getBillSunName();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public ListViewBillSundry getiData(int i) {
		return filteredData.get(i);
	}


	@Override
	public Filter getFilter() {
		return mFilter;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater layoutInflater = context.getLayoutInflater();
		View customView = layoutInflater.inflate(R.layout.mylistchoosebillsundry, null, true);
		TextView vItemName = (TextView) customView.findViewById(R.id.txtMastname);
		vItemName.setText(filteredData.get(position).getBillSunName());

		return customView;
	}
	private class ItemFilter extends Filter {

		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			// Matching ignores case. An empty constraint matches every entry at index 0, so all
			// entries pass the first loop in their original order.
			String filterString = constraint.toString().toLowerCase();

			final int count = listViewItemDtoList.size();
			final List<ListViewBillSundry> list = new ArrayList(count);
			Integer indexfilt1 = 0;
			Integer indexfilt2 = 0;


			// Prefix matches on name or alias first
			for (int i = 0; i < count; i++) {
				String bsitemname = listViewItemDtoList.get(i).getBillSunName();
				String bscardalisax = listViewItemDtoList.get(i).getBillSunAlias();
				indexfilt1 = bsitemname.toLowerCase().indexOf(filterString);
				indexfilt2 = bscardalisax.toLowerCase().indexOf(filterString);

				// An entry whose name or alias starts with the text goes first, e.g. "gst" puts
				// "GST 5%" ahead of "CGST".
				if (indexfilt1 == 0 || indexfilt2 == 0) {
					list.add(listViewItemDtoList.get(i));
				}

			}


			// Then matches further inside the name or alias
			for (int i = 0; i < count; i++) {
				String cibitemname = listViewItemDtoList.get(i).getBillSunName();
				String cibcardalisax = listViewItemDtoList.get(i).getBillSunAlias();
				indexfilt1 = cibitemname.toLowerCase().indexOf(filterString);
				indexfilt2 = cibcardalisax.toLowerCase().indexOf(filterString);

				// Only entries that match inside a field and start neither field with the text are
				// added, so no entry from the first loop appears twice.
				if ((indexfilt1 > 0 || indexfilt2 > 0) && indexfilt1 != 0 && indexfilt2 != 0) {
					list.add(listViewItemDtoList.get(i));
				}

			}

			results.values = list;
			results.count = list.size();

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Filtering never changes the master list; filteredData is replaced, so each new
			// search starts from the full list.
			filteredData = (ArrayList<ListViewBillSundry>) results.values;
			notifyDataSetChanged();

		}

	}





}
