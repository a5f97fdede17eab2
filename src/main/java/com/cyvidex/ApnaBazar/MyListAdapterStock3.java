/*
 * Backs a stock list view in which each row shows one item's name, opening and closing quantities
 * with their units, a BCN value, three price columns, a closing item and a closing amount. The row
 * data comes from thirteen parallel lists that line up by index. The filter builds new lists
 * holding only the matching items, and publishResults swaps them in. getCount, getItem, the
 * getItem... getters and getView all read these filtered lists, so every position refers to the
 * current match set. Before any filter, each filtered list is the same object as the list passed
 * to the constructor.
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
import android.widget.Toast;

import java.util.ArrayList;

public class MyListAdapterStock3 extends ArrayAdapter<String> {

	private final Activity context;
	/**
	 * Unfiltered source lists, one entry per item, all aligned by index. The filter reads element
	 * i from each one, so they must all be at least as long as maintitle.
	 */
	private ArrayList maintitle;
	private ArrayList MastId;
	private ArrayList opbl;
	private ArrayList opclng;
	private ArrayList ItemClsng;
	private ArrayList ItemClsngAmt;
	private ArrayList ShowItm;
	private ArrayList Unit1;
	private ArrayList Unit2;
    private ArrayList P1;
    private ArrayList P2;
    private ArrayList P3;
    private ArrayList BCN;

	/**
	 * Lists for the current match set. The constructor points them at the source lists, and
	 * publishResults replaces each one with a new list.
	 */
	private ArrayList filteredData = null;
	private ArrayList filteredMastIdData = null;
	private ArrayList filteredOpening = null;
	private ArrayList filteredClosing = null;
	private ArrayList filteredClosingAmt = null;
    private ArrayList filteredP1 = null;
    private ArrayList filteredP2 = null;
    private ArrayList filteredP3 = null;
    private ArrayList filteredBCN = null;
    private ArrayList filteredItemClsng = null;
    private ArrayList filteredShowItm = null;
	private ArrayList filteredUnit1 = null;
	private ArrayList filteredUnit2 = null;

	/**
	 * The same filter instance is returned on every getFilter call.
	 */
	private ItemFilter mFilter = new ItemFilter();

	public MyListAdapterStock3(Activity context, ArrayList maintitle,
							   ArrayList MastId, ArrayList opbl, ArrayList opclng, ArrayList Unit1, ArrayList Unit2,
							   ArrayList P1,ArrayList P2,ArrayList P3,ArrayList BCN,ArrayList ShowItm,ArrayList ItemClsng,ArrayList ItemClsngAmt) {
		// The layout id given here is not used for rows, because getView inflates its own layout.
		super(context, R.layout.mylist, maintitle);
		this.context=context;
		this.maintitle=maintitle;
		filteredData=maintitle;
		this.MastId=MastId;
		this.opbl=opbl;
		this.opclng=opclng;
		this.ItemClsng=ItemClsng;
		this.ItemClsngAmt=ItemClsngAmt;
		filteredItemClsng=ItemClsng;
		filteredClosingAmt=ItemClsngAmt;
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
		filteredMastIdData=MastId;
	}

	/**
	 * The count follows filteredData, so after a filter the list shows only the matches.
	 */
	public int getCount() {
		return filteredData.size();
	}

	/**
	 * Positions index the filtered lists. After a filter, position 0 is the first match, not the
	 * first source item.
	 */
	public String getItem(int position){
		return filteredData.get(position).toString();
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
	/**
	 * The id is just the position within the current match set.
	 */
	public long getItemId(int position) {
		return position;
	}

	@Override
	public Filter getFilter() {
		return mFilter;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater=context.getLayoutInflater();
		// A fresh row is inflated on every call, and the recycled view argument is not used.
		final View rowView=inflater.inflate(R.layout.myliststock3, null,true);

		TextView txtTitle =  (TextView) rowView.findViewById(R.id.txtMastname);
		TextView txtOPng1 =  (TextView) rowView.findViewById(R.id.txtMastClng1);
		TextView txtUnit1 =  (TextView) rowView.findViewById(R.id.txtMastClngUnt1);
		TextView txtOPng2 =  (TextView) rowView.findViewById(R.id.txtMastClng);
		TextView txtUnit2 =  (TextView) rowView.findViewById(R.id.txtMastClngUnt);
		TextView txtItemClsng =  (TextView) rowView.findViewById(R.id.txtMastItmClsng);
        TextView txtClngAmt =  (TextView) rowView.findViewById(R.id.txtMastClngAmt);
        TextView txtBCN =  (TextView) rowView.findViewById(R.id.txtBCN);
        TextView txtP1 =  (TextView) rowView.findViewById(R.id.txtP1);
        TextView txtP2 =  (TextView) rowView.findViewById(R.id.txtP2);
        TextView txtP3 =  (TextView) rowView.findViewById(R.id.txtP3);

		txtTitle.setText(filteredData.get(position).toString());

		try {
            // Share 80% of the row weight among the non-empty BCN/price columns
            Float Bl1=0.00f,Bl2=0.00f,Bl3=0.00f,Bl4=0.00f;
            // vis counts how many of BCN, P1, P2 and P3 are non-empty for this row.
            Integer vis=0;
            LinearLayout.LayoutParams mLayoutParams;

            if (filteredBCN.get(position).toString().length() >0){
                vis=vis+1;
            }

            if (filteredP1.get(position).toString().length() >0){
                vis=vis+1;
            }

            if (filteredP2.get(position).toString().length() >0){
                vis=vis+1;
            }

            if (filteredP3.get(position).toString().length() >0){
                vis=vis+1;
            }

            if (filteredBCN.get(position).toString().length() >0){
                // This division runs only when its column is non-empty, so vis is at least 1 here.
                // It is integer division: with three non-empty columns, 80/3 gives 26, so each
                // weight becomes 0.26. Four columns give 0.2 each and one column gives 0.8. Empty
                // columns keep weight 0.
                Bl1= Float.valueOf(80/vis)/100;
            }

            if (filteredP1.get(position).toString().length() >0){
                Bl2= Float.valueOf(80/vis)/100;
            }

            if (filteredP2.get(position).toString().length() >0){
                Bl3= Float.valueOf(80/vis)/100;
            }

            if (filteredP3.get(position).toString().length() >0){
                Bl4= Float.valueOf(80/vis)/100;
            }

            mLayoutParams = (LinearLayout.LayoutParams) txtBCN.getLayoutParams();
            // The casts assume LinearLayout parameters. If any step throws, the columns after it
            // keep their layout weights. A missing position in the filtered lists above skips all
            // weighting through the outer catch.
            try {
                mLayoutParams.weight =Bl1;
                txtBCN.setLayoutParams(mLayoutParams);

                mLayoutParams = (LinearLayout.LayoutParams) txtP1.getLayoutParams();
                mLayoutParams.weight =Bl2;
                txtP1.setLayoutParams(mLayoutParams);

                mLayoutParams = (LinearLayout.LayoutParams) txtP2.getLayoutParams();
                mLayoutParams.weight =Bl3;
                txtP2.setLayoutParams(mLayoutParams);

                mLayoutParams = (LinearLayout.LayoutParams) txtP3.getLayoutParams();
                mLayoutParams.weight =Bl4;
                txtP3.setLayoutParams(mLayoutParams);
            }catch (Exception e)
            {

            }
        }
        catch (Exception e)
        {

        }
		// Each field has its own try, so a missing value blanks only that TextView, with two
		// spaces. P3 and the closing item fall back to an empty string instead.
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
			txtBCN.setText(filteredBCN.get(position).toString());
		}catch (Exception  e){
			txtBCN.setText("  ");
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
			txtP3.setText("");
		}
		try{
			txtOPng2.setText(filteredClosing.get(position).toString());
		}catch (Exception  e){
			txtOPng2.setText("  ");
		}
        try{
            txtClngAmt.setText(filteredClosingAmt.get(position).toString());
        }catch (Exception  e){
            txtClngAmt.setText("  ");
        }

		try{
			txtUnit2.setText(filteredUnit2.get(position).toString());
		}catch (Exception  e){
			txtUnit2.setText("  ");
		}
		try{
			// An empty result here, from the value itself or from the fallback, makes the length
			// check below collapse li3.
			txtItemClsng.setText(filteredItemClsng.get(position).toString());
		}catch (Exception  e){
			txtItemClsng.setText("");

		}
		LinearLayout li =(LinearLayout) rowView.findViewById(R.id.linearlayout1);
		LinearLayout li2 =(LinearLayout) rowView.findViewById(R.id.linearlayout22);
		LinearLayout li3 =(LinearLayout) rowView.findViewById(R.id.linearlayout222);
		int colorPos = position % 2;

		try {
			// Every row gets the same background color.
			li.setBackgroundColor(Color.rgb(250, 241, 240));

			// Collapse hidden items and the empty closing row
			if (filteredShowItm.get(position).equals(false))
			{
				// Only an element equal to Boolean false collapses the row. The height is changed
				// in place on the existing parameters before the row is returned.
				ViewGroup.LayoutParams pm=li.getLayoutParams();
				pm.height=0;
			}
			// This reads the text already set on the closing-item view, so both an empty value and
			// a failed lookup hide li3.
			if (txtItemClsng.getText().toString().length()==0)
			{
				ViewGroup.LayoutParams par1=li3.getLayoutParams();
				par1.height= 0;
			}
		}
		catch (Exception e){

		}
		return rowView;
	}

	private class ItemFilter extends Filter{
		/**
		 * Each filter pass rebuilds all thirteen lists from the source lists, not from the current
		 * matches, so narrowing or widening the text always starts from the full data. An empty
		 * constraint matches every item, because contains("") is true.
		 */
		protected FilterResults performFiltering(CharSequence constraint) {
			String filterString = constraint.toString().toLowerCase();

			FilterResults results = new FilterResults();

			try{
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
			ArrayList list12 = ItemClsng;
            ArrayList list13 = ItemClsngAmt;

			// The loop is bounded by maintitle. If another source list is shorter, get throws, and
			// the catch shows a Toast with the error.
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
            final ArrayList  nlist13 = new ArrayList<>(count);

			String filterableString;
			for (int i = 0; i < count; i++) {
				// The casts require maintitle and BCN to hold Strings. Matching ignores case on
				// both sides: "ab" matches a name of "Cabbage" or a BCN of "AB12".
				filterableString = (String) list1.get(i);

				// Match on the item name or its BCN
				if ((filterableString.toLowerCase().contains(filterString)) || (((String) list10.get(i)).toLowerCase().contains(filterString))) {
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
					nlist12.add(list12.get(i));
					nlist13.add(list13.get(i));
				}
			}
			// All thirteen lists go back together and are swapped in publishResults, so the
			// companion lists always match filteredData in length and order.
			results.values = new ArrayList[]{nlist1, nlist2, nlist3, nlist4, nlist5, nlist6, nlist7,
					nlist8, nlist9, nlist10, nlist11, nlist12, nlist13};
			results.count = nlist1.size();
			}catch (Exception e){
				Toast.makeText(context,"error-"+e.toString(),Toast.LENGTH_SHORT).show();
			}

			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {

			// The results are unpacked in the same order in which performFiltering packed them.
			// notifyDataSetChanged then makes the list re-read getCount and the rows.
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
			filteredItemClsng = lists[11];
			filteredClosingAmt = lists[12];
			notifyDataSetChanged();
		}
	}
	
}
