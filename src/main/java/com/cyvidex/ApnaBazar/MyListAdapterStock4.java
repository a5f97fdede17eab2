/*
 * Backs a stock list view in which each row has a checkbox labelled with the item's BCN, next to
 * its quantities, units and three prices. Item data is held in parallel lists aligned by index,
 * and the tick state for each item lives in the ShowItm list. The filter matches on the item name,
 * builds new lists for the matches, and also records each match's original index. That index lets
 * a tick made in a filtered view be written back to ShowItm. Callers read rows by filtered
 * position through getItemSelected, getBCN, getP1 and the other getters.
 */
package com.cyvidex.ApnaBazar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class MyListAdapterStock4 extends ArrayAdapter<String> {

	private final Activity context;
	private ArrayList maintitle;
	private ArrayList MastId;
	private ArrayList opbl;
	private ArrayList opclng;
	private ArrayList ShowItm;
	private ArrayList Unit1;
	private ArrayList Unit2;
    private ArrayList P1;
    private ArrayList P2;
    private ArrayList P3;
    private ArrayList BCN;

	private ArrayList filteredData = null;
	private ArrayList filteredMastIdData = null;
	private ArrayList filteredOpening = null;
	private ArrayList filteredClosing = null;
    private ArrayList filteredP1 = null;
    private ArrayList filteredP2 = null;
    private ArrayList filteredP3 = null;
    private ArrayList filteredBCN = null;
    private ArrayList filteredShowItm = null;
	private ArrayList filteredUnit1 = null;
	private ArrayList filteredUnit2 = null;
	/**
	 * filteredIndex stays null until the first filter. After that it maps a filtered position to
	 * the item's index in the source lists.
	 */
	private ArrayList filteredIndex = null;

	private ItemFilter mFilter = new ItemFilter();
	/**
	 * getView calls equals on VchType, so it is expected to be non-null.
	 */
	private String VchType=null;

	public MyListAdapterStock4(Activity context, ArrayList maintitle,
							   ArrayList MastId, ArrayList opbl, ArrayList opclng, ArrayList Unit1, ArrayList Unit2,
							   ArrayList P1,ArrayList P2,ArrayList P3,ArrayList BCN,ArrayList ShowItm,
							   String VchType) {
		super(context, R.layout.mylist, maintitle);
		this.context=context;
		this.maintitle=maintitle;
		filteredData=maintitle;
		this.MastId=MastId;
		this.opbl=opbl;
		this.opclng=opclng;
		this.filteredShowItm=ShowItm;
		this.ShowItm=ShowItm;
		this.Unit1=Unit1;
		this.Unit2=Unit2;
        this.P1 = P1;
        this.P2 = P2;
        this.P3 = P3;
        this.BCN = BCN;
        filteredP1 = P1;
        filteredP2 = P2;
        filteredP3 = P3;
        filteredBCN = BCN;
        filteredOpening=opbl;
		filteredClosing=opclng;
		this.filteredUnit1=Unit1;
		this.filteredUnit2=Unit2;
		this.VchType=VchType;
		filteredMastIdData=MastId;
	}

	public int getCount() {
		return filteredData.size();
	}

	public String getItem(int position){
		return filteredData.get(position).toString();
	}
	public Boolean getItemSelected(int position){
		// Boolean.valueOf on a String is true only for "true", in any case. A stored Boolean true
		// becomes "true" through toString, and anything else reads as false.
		return Boolean.valueOf(filteredShowItm.get(position).toString());
	}
	public String getBCN(int position){
		return filteredBCN.get(position).toString();
	}
	public String getP1(int position){
		return filteredP1.get(position).toString();
	}
	public String getP2(int position){
		return filteredP2.get(position).toString();
	}
	public String getP3(int position){
		return filteredP3.get(position).toString();
	}

	public String getItemMastId(int position){
		return filteredMastIdData.get(position).toString();
	}

	public String getItemopng(int position){
		return filteredOpening.get(position).toString();
	}

	public String getItemcslng(int position){
		return filteredClosing.get(position).toString();
	}
	public String getGetUnit1(int position){
		return filteredUnit1.get(position).toString();
	}
	public String getGetUnit2(int position){
		return filteredUnit2.get(position).toString();
	}
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Filter getFilter() {
		return mFilter;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		LayoutInflater inflater=context.getLayoutInflater();
		// A fresh row is inflated on every call, and the recycled view argument is not used.
		final View rowView=inflater.inflate(R.layout.myliststock4, null,true);

		TextView txtOPng1 =  (TextView) rowView.findViewById(R.id.txtMastClng1);
		TextView txtUnit1 =  (TextView) rowView.findViewById(R.id.txtMastClngUnt1);
		TextView txtOPng2 =  (TextView) rowView.findViewById(R.id.txtMastClng);
		TextView txtUnit2 =  (TextView) rowView.findViewById(R.id.txtMastClngUnt);
		CheckBox ckBCN =  (CheckBox) rowView.findViewById(R.id.txtBCN);
		TextView txtP1 =  (TextView) rowView.findViewById(R.id.txtP1);
		TextView txtP2 =  (TextView) rowView.findViewById(R.id.txtP2);
		TextView txtP3 =  (TextView) rowView.findViewById(R.id.txtP3);

		try{
			txtOPng1.setText(filteredOpening.get(position).toString());
		}catch (Exception  e){
			txtOPng1.setText("  ");
		}
		try{
			txtUnit1.setText(filteredUnit1.get(position).toString());
		}catch (Exception  e){
			txtUnit1.setText("  ");
		}
		try{
			ckBCN.setText(filteredBCN.get(position).toString());
			// The tag carries the filtered position to the click listener. If the BCN lookup
			// fails, the tag falls back to 0.
			ckBCN.setTag(position);
		}catch (Exception  e){
			ckBCN.setText("  ");
			ckBCN.setTag(0);
		}

		// For these voucher types the checkbox is shown narrow and without its BCN text
		if (VchType.equals("12") || VchType.equals("13")) {
			LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) ckBCN.getLayoutParams();
			// For these voucher types the checkbox weight is fixed at 0.10, whatever the other
			// columns are.
			mLayoutParams.weight = Float.valueOf(0.10f);
			ckBCN.setLayoutParams(mLayoutParams);
			ckBCN.setText("");
		}
		try{
			txtP1.setText(filteredP1.get(position).toString());
		}catch (Exception  e){
			txtP1.setText("  ");
		}
		try{
			txtP2.setText(filteredP2.get(position).toString());
		}catch (Exception  e){
			txtP2.setText("  ");
		}
		try{
			txtP3.setText(filteredP3.get(position).toString());
		}catch (Exception  e){
			txtP3.setText("  ");
		}
		try{
			txtOPng2.setText(filteredClosing.get(position).toString());
		}catch (Exception  e){
			txtOPng2.setText("  ");
		}

		try{
			txtUnit2.setText(filteredUnit2.get(position).toString());
		}catch (Exception  e){
			txtUnit2.setText("  ");
		}
		try{
			// This uses the same parse as getItemSelected, so only a value reading "true" ticks
			// the box.
			ckBCN.setChecked(Boolean.valueOf(filteredShowItm.get(position).toString()));
		}catch (Exception  e){
			ckBCN.setChecked(false);

		}


		// Writes into filteredShowItm, which before any filter is the ShowItm list itself. After a
		// filter it is a new list, so the tick is also written to ShowItm at the item's original
		// index, and the next filter starts again from ShowItm. A tag that cannot be read makes
		// the click do nothing.
		ckBCN.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					try {
						// The tag is the position this row was bound with, which indexes
						// filteredShowItm and filteredIndex.
						Integer tg =Integer.valueOf(ckBCN.getTag().toString());
						if (ckBCN.isChecked()) {
							filteredShowItm.set(tg,true);
						} else {
							filteredShowItm.set(tg, false);
						}
						if (filteredIndex != null) {
							// Suppose the source items are A, B and C, and a filter matches only
							// C. Then filteredIndex is [2], so ticking filtered position 0 sets
							// ShowItm index 2.
							ShowItm.set((Integer) filteredIndex.get(tg), ckBCN.isChecked());
						}
					} catch (Exception e) {

					}
			}
		});

		return rowView;
	}

	private class ItemFilter extends Filter{
		/**
		 * Matching is on the lowercased name only; BCN is not checked. The pass starts from the
		 * source lists, so ticks already written back to ShowItm show up in the new match set. An
		 * empty constraint matches every item.
		 */
		protected FilterResults performFiltering(CharSequence constraint) {
			String filterString = constraint.toString().toLowerCase();

			FilterResults results = new FilterResults();

			ArrayList list1 = maintitle;
			ArrayList list2 = MastId;
			ArrayList list3 = opbl;
			ArrayList list4 = opclng;
			ArrayList list5 = Unit1;
			ArrayList list6 = Unit2;
            ArrayList list7 = P1;
            ArrayList list8 = P2;
            ArrayList list9 = P3;
            ArrayList list10 = BCN;
			ArrayList list11 = ShowItm;

			// The loop is bounded by maintitle, so every other source list must be at least as
			// long.
			int count = list1.size();
			final ArrayList<String>  nlist1 = new ArrayList<>(count);
			final ArrayList  nlist2 = new ArrayList<>(count);
			final ArrayList  nlist3 = new ArrayList<>(count);
			final ArrayList  nlist4 = new ArrayList<>(count);
			final ArrayList  nlist5 = new ArrayList<>(count);
			final ArrayList  nlist6 = new ArrayList<>(count);
            final ArrayList  nlist7 = new ArrayList<>(count);
            final ArrayList  nlist8 = new ArrayList<>(count);
            final ArrayList  nlist9 = new ArrayList<>(count);
			final ArrayList  nlist10 = new ArrayList<>(count);
			final ArrayList  nlist11 = new ArrayList<>(count);
			final ArrayList  nlist12 = new ArrayList<>(count);

			String filterableString;
			for (int i = 0; i < count; i++) {
				filterableString = (String) list1.get(i);
				if (filterableString.toLowerCase().contains(filterString)) {
					nlist1.add(filterableString);
					nlist2.add(list2.get(i));
					nlist3.add(list3.get(i));
					nlist4.add(list4.get(i));
					nlist5.add(list5.get(i));
					nlist6.add(list6.get(i));
                    nlist7.add(list7.get(i));
                    nlist8.add(list8.get(i));
                    nlist9.add(list9.get(i));
					nlist10.add(list10.get(i));
					nlist11.add(list11.get(i));
					// The loop counter is the item's index in the source lists. It is kept as an
					// Integer and later cast back in the click listener.
					nlist12.add(i);
				}
			}
			results.values = new ArrayList[]{nlist1, nlist2, nlist3, nlist4, nlist5, nlist6,
					nlist7, nlist8, nlist9, nlist10, nlist11, nlist12};
			results.count = nlist1.size();

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {

			// All lists are replaced together, in publishResults, so getCount and the rows follow
			// the new match set.
			ArrayList[] lists = (ArrayList[]) results.values;
			filteredData = lists[0];
			filteredMastIdData = lists[1];
			filteredOpening = lists[2];
			filteredClosing = lists[3];
			filteredUnit1 = lists[4];
			filteredUnit2 = lists[5];
			filteredP1 = lists[6];
			filteredP2 = lists[7];
			filteredP3 = lists[8];
			filteredBCN = lists[9];
			filteredShowItm = lists[10];
			filteredIndex = lists[11];
			notifyDataSetChanged();
		}
	}
	
}
