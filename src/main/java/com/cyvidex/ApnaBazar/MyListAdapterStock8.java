/*
 * Shows stock rows in a list with one checkbox per row, built from thirteen parallel column lists
 * in which one position is one row in every list. Each column has a filtered twin that getView and
 * the getters read. The twins start as the caller's own lists, and ItemFilter swaps them as a set.
 * It keeps rows whose barcode IsDataExist accepts, or every row for a blank constraint, and
 * records each kept row's source position in filteredIndex. Through filteredIndex, a checkbox
 * click also writes the selection back to the caller's ShowItm, so a later filter, which copies
 * from ShowItm, keeps it.
 */
package com.cyvidex.ApnaBazar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;

public class MyListAdapterStock8 extends ArrayAdapter<String> {
	private final Activity context;
	/**
	 * Unfiltered column lists are kept by reference and read only by the filter, so each filter
	 * run starts again from every row.
	 */
	private ArrayList maintitle;
	private ArrayList filteredData=null;
	
	private ArrayList MastId;
	private ArrayList filteredMastIdData=null;
	private ArrayList opbl;
	private ArrayList filteredOpening=null;
	private ArrayList opclng;
	
	private ArrayList filteredClosing=null;
	private ArrayList P1;
	private ArrayList filteredP1=null;
	private ArrayList P2;
	private ArrayList filteredP2=null;
	private ArrayList P3;
	private ArrayList filteredP3=null;
	private ArrayList BCN;
	private ArrayList filteredBCN=null;
	private ArrayList ShowItm;
	private ArrayList filteredShowItm=null;
	private ArrayList Unit1;
	private ArrayList Unit2;
	private ArrayList filteredUnit1=null;
	private ArrayList filteredUnit2=null;
	private ArrayList MRP;
	private ArrayList filteredMRP=null;
	private ArrayList SalePrice;
	private ArrayList filteredSalePrice=null;
	/**
	 * Null until the first publishResults. After that, entry k holds the source position of
	 * filtered row k.
	 */
	private ArrayList filteredIndex=null;
	
	/**
	 * With 1, rows use myliststock8 and fill MRP, sale price, P1 and P2. With 2, rows use
	 * myliststock8_1 and also fill txtMastClng2 with the closing value. Any other value uses
	 * myliststock8_1 with only the shared columns.
	 */
	private Integer RepID=1;
	
	private ItemFilter mFilter=new ItemFilter();
	
	/**
	 * Every list must have at least as many entries as maintitle. getCount starts at maintitle's
	 * size, and the filter calls get(i) on every list for each such i.
	 */
	public MyListAdapterStock8(Activity context, 
			ArrayList maintitle,ArrayList MastId,ArrayList opbl,ArrayList opclng,
			ArrayList Unit1,ArrayList Unit2,
			ArrayList P1,ArrayList P2,ArrayList P3,ArrayList BCN,ArrayList ShowItm,
			ArrayList MRP,ArrayList SalePrice,Integer RepID) {
		super(context, R.layout.mylist , maintitle);
		this.context=context;
		this.maintitle=maintitle;
		// Until the first filter runs, each filtered list is the caller's own list. A checkbox
		// click before filtering therefore writes straight into the caller's ShowItm. After
		// filtering, a click writes into the filtered copy and into the caller's ShowItm.
		this.filteredData=maintitle;
		this.MastId=MastId;
		this.opbl=opbl;
		this.opclng=opclng;
		
		this.RepID=RepID;
		
		this.ShowItm=ShowItm;
		this.filteredShowItm=ShowItm;
		
		this.Unit1=Unit1;
		this.Unit2=Unit2;
		this.P1=P1;
		this.P2=P2;
		this.P3=P3;
		this.BCN=BCN;
		this.MRP=MRP;
		this.SalePrice=SalePrice;
		this.filteredP1 = P1;
		this.filteredP2 = P2;
		this.filteredP3 = P3;
		this.filteredBCN = BCN;
		this.filteredOpening=opbl;
		this.filteredClosing=opclng;
		this.filteredUnit1 = Unit1;
		this.filteredUnit2 = Unit2;
		this.filteredMRP = MRP;
		this.filteredSalePrice = SalePrice;
		this.filteredMastIdData = MastId;
		
	}
	@Override 
	public int getCount() {
		// Before any filter this is maintitle's size; afterwards it is the number of rows kept.
		return filteredData.size();
	}

	@Override 
	public String getItem(int position) {
		return filteredData.get(position).toString();
	}
	public Boolean getItemSelected(int position) {
		// Boolean.valueOf(String) gives true only for the text "true" in any case. A stored
		// Boolean true or the String "TRUE" both read as true, and anything else reads as false.
		return Boolean.valueOf(filteredShowItm.get(position).toString());
	}
	public String getMRP(int position) {
		return filteredMRP.get(position).toString();
	}
	public String getSP(int position) {
		return filteredSalePrice.get(position).toString();
	}
	public String getBCN(int position) {
		return filteredBCN.get(position).toString();
	}
	public String getP1(int position) {
		return filteredP1.get(position).toString();
	}
	public String getP2(int position) {
		return filteredP2.get(position).toString();
	}
	public String getP3(int position) {
		return filteredP3.get(position).toString();
	}
	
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
	
	public Filter getFilter() {		
		return mFilter;
	}
	
	@Override 
	public long getItemId(int position) {
		// The id is the position in the filtered list, so after filtering the same id can name a
		// different source row.
		return position;
	} 
	
	
 	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		// A new row view is inflated on every call and convertView is ignored. The tag and click
		// listener set below therefore always belong to this view alone.
		LayoutInflater inflater = context.getLayoutInflater();
		
		if(RepID==1)
			view = inflater.inflate(R.layout.myliststock8, null, true);
			else 
			view = inflater.inflate(R.layout.myliststock8_1, null, true);	
		
		TextView t_opbl = (TextView)view.findViewById(R.id.txtMastClng1);
		TextView t_Unit1 = (TextView)view.findViewById(R.id.txtMastClngUnt1);
		TextView t_opclng = (TextView)view.findViewById(R.id.txtMastClng);
		TextView t_Unit2 = (TextView)view.findViewById(R.id.txtMastClngUnt);
		final CheckBox t_BCN = (CheckBox)view.findViewById(R.id.txtBCN);
			
			
		if(RepID==2){
			TextView t_opclng1 = (TextView)view.findViewById(R.id.txtMastClng2);
		    try{
				t_opclng1.setText(filteredClosing.get(position).toString());
		    }catch(Exception ex){
		    	t_opclng1.setText("  ");
		    }
		}
		
	    // Every column read is wrapped the same way. A missing entry, such as an index out of
	    // range or a null, shows two spaces instead of failing the whole row.
	    try{
	    	t_opbl.setText(filteredOpening.get(position).toString());
		}catch(Exception ex){
			t_opbl.setText("  ");
		}
		
	    try{
	    	t_Unit1.setText(filteredUnit1.get(position).toString());
		}catch(Exception ex){
			t_Unit1.setText("  ");
		}
	    
	    try{
	    	t_BCN.setText(filteredBCN.get(position).toString());
	    	// The tag carries the filtered position to the click handler. If the barcode read
	    	// fails, the tag is 0, so a click then writes filtered row 0.
	    	t_BCN.setTag(position);
		}catch(Exception ex){
			t_BCN.setText("  ");
			t_BCN.setTag(0);
		}

	    if(RepID==1){
	    	TextView t_P1 = (TextView)view.findViewById(R.id.txtP1);
	    	TextView t_P2 = (TextView)view.findViewById(R.id.txtP2);
	    	TextView t_MRP = (TextView)view.findViewById(R.id.txtMRP);
	    	TextView t_SalePrice = (TextView)view.findViewById(R.id.txtSalePrice);

		    try{
		    	t_MRP.setText(filteredMRP.get(position).toString());
			}catch(Exception ex){
				t_MRP.setText("  ");
			}
			try{
		    	t_SalePrice.setText(filteredSalePrice.get(position).toString());
			}catch(Exception ex){
				t_SalePrice.setText("  ");
			}
			    
		    try{
		    	t_P1.setText(filteredP1.get(position).toString());
			}catch(Exception ex){
				t_P1.setText("  ");
			}
			
		    try{
		    	t_P2.setText(filteredP2.get(position).toString());
			}catch(Exception ex){
				t_P2.setText("  ");
			}
		    
		    try{
		    	t_P2.setText(filteredP2.get(position).toString());
			}catch(Exception ex){
				t_P2.setText("  ");
			}
	    }
		
	    try{
	    	t_opclng.setText(filteredClosing.get(position).toString());
		}catch(Exception ex){
			t_opclng.setText("  ");
		}
		
	    try{
	    	t_Unit2.setText(filteredUnit2.get(position).toString());
		}catch(Exception ex){
			t_Unit2.setText("  ");
		}
	    
	    try{
	    	// Uses the same true/false rule as getItemSelected, so text other than "true" leaves
	    	// the box unchecked.
	    	t_BCN.setChecked(Boolean.valueOf(filteredShowItm.get(position).toString()));
		}catch(Exception ex){
			t_BCN.setChecked(false);
		}
	    
	    t_BCN.setOnClickListener(new View.OnClickListener() {
	        public void onClick(View v) {
	        	try{	
		        	// The handler writes the filtered list at the tagged position first, and then
		        	// the source list through filteredIndex.
		        	final Integer _position = Integer.valueOf(t_BCN.getTag().toString());
		        	if(t_BCN.isChecked())
		        		filteredShowItm.set(_position, true);
		        		else filteredShowItm.set(_position, false);
		        	// Before the first filter, filteredShowItm is the caller's ShowItm, so the
		        	// write above already reached it. Example: if filteredIndex is [1,3], a click
		        	// on filtered row 1 also sets ShowItm[3].
		        	if(filteredIndex!=null)
		        		ShowItm.set((Integer) filteredIndex.get(_position), t_BCN.isChecked());
	        	}catch(Exception ex){
	        	}
	        }
	    });


	    return view;
		
	}	
	
	 
	private class ItemFilter extends Filter {		
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
        	// The constraint must be non-null, since toString() is called on it directly. Both it
        	// and each barcode are lowercased, so case does not affect the comparison.
        	String filterString = constraint.toString().toLowerCase();
        	
            FilterResults results = new FilterResults();

            final ArrayList list = maintitle;
            final ArrayList listMastId = MastId;
            
            final ArrayList listOpening = opbl;
            final ArrayList listClosing = opclng;
            final ArrayList listUnit1 = Unit1;
            final ArrayList listUnit2 = Unit2;
            final ArrayList listP1 = P1;
            final ArrayList listP2 = P2;
            final ArrayList listP3 = P3;
            final ArrayList listBCN = BCN;
            final ArrayList listSHOWITM = ShowItm;
            final ArrayList listMRP = MRP;
            final ArrayList listSalePrice = SalePrice;
            
            // The loop bound comes from maintitle. Any shorter column list makes get(i) throw
            // during filtering.
            int count = list.size();

            final ArrayList nlist = new ArrayList(count);
            final ArrayList nlistMastId = new ArrayList(count);
            
            final ArrayList nlistOpening = new ArrayList(count);
            final ArrayList nlistClosing = new ArrayList(count);
            final ArrayList nlistUnit1 = new ArrayList(count);
            final ArrayList nlistUnit2 = new ArrayList(count);
            final ArrayList nlistP1 = new ArrayList(count);
            final ArrayList nlistP2 = new ArrayList(count);
            final ArrayList nlistP3 = new ArrayList(count);
            final ArrayList nlistBCN = new ArrayList(count);
            final ArrayList nlistSHOWITM = new ArrayList(count);
            final ArrayList nlistMRP = new ArrayList(count);
            final ArrayList nlistSalePrice = new ArrayList(count);
            final ArrayList nlistIndex = new ArrayList(count);
            
            String filterableString = "" ;
            
            int BCNStart=0,NAMEStart=0;
            
            MyFunctions fun=new MyFunctions();
            
            for (int i = 0; i < count; i++) {
            	
                // rows are matched on the barcode column only
                filterableString = ((String) listBCN.get(i)).toString().toLowerCase();
            	BCNStart = filterableString.toLowerCase().indexOf(filterString);    
            	// A result of zero or more from IsDataExist counts as a match.
            	NAMEStart=fun.IsDataExist(filterableString.toLowerCase(), filterString);

            	// The constraint is trimmed only for the blank test. For example, "  " keeps every
            	// row, and filteredIndex then becomes [0,1,2,...].
            	if((NAMEStart>=0)||(filterString.trim().length()==0)) {
	                // getItem keeps returning the original title after filtering.
	                nlist.add(list.get(i));
	                nlistMastId.add(listMastId.get(i));
	                
                    //Opening
	                nlistOpening.add(listOpening.get(i));
	                
	                nlistClosing.add(listClosing.get(i));
	                
	                nlistUnit1.add(listUnit1.get(i));
	                nlistUnit2.add(listUnit2.get(i));
	                
	                nlistP1.add(listP1.get(i));
	                nlistP2.add(listP2.get(i));
	                nlistP3.add(listP3.get(i));
	                nlistBCN.add(listBCN.get(i));
	                // This copies each ShowItm entry into a new list. Later clicks that set
	                // filteredShowItm entries therefore do not reach ShowItm by themselves, which
	                // is why the click handler also writes through filteredIndex.
	                nlistSHOWITM.add(listSHOWITM.get(i));
	                nlistMRP.add(listMRP.get(i));
	                nlistSalePrice.add(listSalePrice.get(i));
	                // Records the source position of the kept row. For example, if the source rows
	                // 0 to 4 keep only 1 and 3, this list becomes [1,3].
	                nlistIndex.add(i);
            	}	
            }
             
            // The column lists are handed to publishResults, which replaces them together with
            // the row count on the UI thread.
            results.values = new Object[]{nlist, nlistMastId, nlistOpening, nlistClosing,
            		nlistUnit1, nlistUnit2, nlistP1, nlistP2, nlistP3, nlistBCN, nlistSHOWITM,
            		nlistMRP, nlistSalePrice, nlistIndex};
            results.count = nlist.size();
            
         return results;
       }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // The casts rely on performFiltering always storing an array of ArrayLists in results.values.
            Object[] lists = (Object[]) results.values;
            // The array indexes here must follow the order in which performFiltering builds
            // results.values, or columns would be swapped.
            filteredMastIdData = (ArrayList) lists[1];
            filteredOpening = (ArrayList) lists[2];
            filteredClosing = (ArrayList) lists[3];
            filteredUnit1 = (ArrayList) lists[4];
            filteredUnit2 = (ArrayList) lists[5];
            filteredP1 = (ArrayList) lists[6];
            filteredP2 = (ArrayList) lists[7];
            filteredP3 = (ArrayList) lists[8];
            filteredBCN = (ArrayList) lists[9];
            filteredShowItm = (ArrayList) lists[10];
            filteredMRP = (ArrayList) lists[11];
            filteredSalePrice = (ArrayList) lists[12];
            filteredIndex = (ArrayList) lists[13];
            // filteredData drives getCount, so it is set before notifyDataSetChanged redraws the
            // list with the new row count.
            filteredData = (ArrayList<String>) lists[0];
            notifyDataSetChanged();

       }
    }
}
