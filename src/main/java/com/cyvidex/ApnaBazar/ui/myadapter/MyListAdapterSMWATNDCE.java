/*
 * Shows attendance rows in a ListView from ten parallel lists that share one index per row, with a
 * text filter on the title list. An Integer kind from lstPosition decides each row's layout: kind
 * 0 shows only the title with the second line collapsed, and other kinds show salesman and time.
 * ItemFilter rebuilds all ten lists in step, and publishResults swaps them into the displayed
 * fields. getView, getCount and the getsalesman accessors read only those displayed fields. After
 * filtering, index i no longer points at the i-th source row, so callers must pass positions from
 * the list as it is currently shown.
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

public class MyListAdapterSMWATNDCE extends ArrayAdapter<String>{

    /**
     * Displayed lists. They are the constructor's lists until a filter result replaces them with
     * newly built, aligned lists.
     */
    private ArrayList filteredData = null;
    private ArrayList filteredMastIdData= null;
    private ArrayList filteredtime= null;
    private ArrayList filteredsalesman= null;
    private ArrayList filteredtype= null;
    private ArrayList filteredlstPosition= null;
    private ArrayList filteredaddress= null;
    private ArrayList filteredaddress2= null;
    private ArrayList filteredInImage= null;
    private ArrayList filteredOutImage= null;

    private final Activity context;

    /**
     * Source lists, never reassigned, so every filter pass starts from all rows.
     */
    private ArrayList maintitle;
    private ArrayList MastId;
    private ArrayList time;
    private ArrayList salesman;
    private ArrayList lstPosition;
    private ArrayList type;
    private ArrayList Address;
    private ArrayList Address2;
    private ArrayList InImage;
    private ArrayList OutImage;


    private ItemFilter mFilter = new ItemFilter();


    /**
     * Each list must have at least as many entries as maintitle, since filtering reads them all at
     * every title index. lstPosition entries must be Integer, because getView casts them.
     */
    public MyListAdapterSMWATNDCE (Activity context, ArrayList maintitle,ArrayList MastId,ArrayList time,ArrayList salesman,ArrayList type,ArrayList lstPosition,ArrayList Address,ArrayList Address2,ArrayList InImage,ArrayList OutImage) {
        super(context, R.layout.mylist, maintitle);
        this.context=context;
        this.maintitle=maintitle;
        this. filteredData=maintitle;

        this.MastId=MastId;
        this.time=time;
        this.salesman=salesman;
        this.lstPosition=lstPosition;
        this.type=type;
        this.Address=Address;
        this.Address2=Address2;
        this.InImage=InImage;
        this.OutImage=OutImage;

        this.filteredaddress=Address;
        this.filteredaddress2=Address2;
        this.filteredInImage=InImage;
        this.filteredOutImage=OutImage;

        this.filteredtime=time;
        this.filteredsalesman=salesman;
        this.filteredtype=type;
        this.filteredaddress=Address;
        this.filteredlstPosition=lstPosition;

        this.filteredMastIdData=MastId;
    }


    @Override public Filter getFilter() {

        return mFilter;
    }

    /**
     * Each accessor reads a displayed list at the given position, so a position past the filtered
     * count throws IndexOutOfBoundsException.
     */
    public String getsalesmanDate( int postion)
    {
        return filteredData.get(postion).toString() ;
    }
    public String getsalesman( int postion)
    {
        return filteredsalesman.get(postion).toString() ;
    }
    public String getsalesmanerpcode( int postion)
    {
        return filteredMastIdData.get(postion).toString() ;
    }

    public String getsalesmanaddress1( int postion)
    {
        return filteredaddress.get(postion).toString() ;
    }
    public String getsalesmanaddress2( int postion)
    {
        return filteredaddress2.get(postion).toString() ;
    }

    public String getsalesmanInImage( int postion)
    {
        return filteredInImage.get(postion).toString() ;
    }
    public String getsalesmanOutImage( int postion)
    {
        return filteredOutImage.get(postion).toString() ;
    }

    public String getsalesmanintime( int postion)
    {
        return filteredtime.get(postion).toString() ;
    }
    /**
     * Reads the type list, the same column that getView shows in the txttype field.
     */
    public String getsalesmanouttime( int postion)
    {
        return filteredtype.get(postion).toString() ;
    }

    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        View rowView=inflater.inflate(R.layout.mylistsalesmanwiseattendce, null,true);
        // The row kind chosen here picks both the text source and the colours below.
        Integer lst_position=(Integer) filteredlstPosition.get(position) ;

        TextView txtTitle = (TextView) rowView.findViewById(R.id.txtdate);
        TextView txttime = (TextView) rowView.findViewById(R.id.txttime);
        TextView txtsalesman = (TextView) rowView.findViewById(R.id.txtSalesman);
        TextView txttype = (TextView) rowView.findViewById(R.id.txttype);


        // Kind 0 rows show the title list's entry with a blank time. Other rows put the salesman
        // into the title field and show the time list's entry beside it.
        if (lst_position==0) {
            txtTitle.setText(filteredData.get(position).toString());
            txttime.setText("  ");
        }else {
            txtTitle.setText(filteredsalesman.get(position).toString());
            txttime.setText(filteredtime.get(position).toString());
        }
            // The salesman field is blank on every row; where a salesman appears, it is in the
            // title field.
            txtsalesman.setText("  ");

        // Falls back to two spaces if the type list is short or holds null at this index.
        try {
            txttype.setText(filteredtype.get(position).toString());
        }catch (Exception e){
            txttype.setText("  ");
        }

        LinearLayout linearlayout1 = (LinearLayout)rowView.findViewById(R.id.linearlayout1);
        LinearLayout linearlayout2 = (LinearLayout)rowView.findViewById(R.id.linearlayout2);

        // Kind 0 gets a beige first line and hides the second line by zeroing its height. Kind 1
        // gets pink on both lines, and any other kind gets white, so kind 2 shows a white row.
        if (lst_position==0) {
            linearlayout1.setBackgroundColor(Color.rgb(237, 236, 222));
            linearlayout2.getLayoutParams().height= 0 ;

        }else if (lst_position==1) {
            linearlayout1.setBackgroundColor(Color.rgb(250, 241, 240));
            linearlayout2.setBackgroundColor(Color.rgb(250, 241, 240));
        } else {
            linearlayout1.setBackgroundColor(Color.rgb(255, 255, 255));
            linearlayout2.setBackgroundColor(Color.rgb(255, 255, 255));
        }


        return rowView;

    };


    @Override
    public int getCount() {
        return filteredData.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * Tests only the title list, so each row, whatever its kind, is kept or dropped on its own
     * title alone.
     */
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            ArrayList<String> list = maintitle;
            ArrayList<String> list2 = MastId;
            ArrayList<String> list3 = time;
            ArrayList<String> list4 = salesman;
            ArrayList<String> list5 = type;
            ArrayList<String> list6 = Address;
            ArrayList list7 = lstPosition;
            ArrayList list8 = Address2;
            ArrayList list9 = InImage;
            ArrayList list10 = OutImage;

            int count = list.size();
            final ArrayList<String> nlist = new ArrayList<String>(count);
            final ArrayList<String> nlist2 = new ArrayList<String>(count);
            final ArrayList<String> nlist3 = new ArrayList<String>(count);
            final ArrayList<String> nlist4 = new ArrayList<String>(count);
            final ArrayList<String> nlist5 = new ArrayList<String>(count);
            final ArrayList<String> nlist6 = new ArrayList<String>(count);
            final ArrayList nlist7 = new ArrayList(count);
            final ArrayList nlist8 = new ArrayList(count);
            final ArrayList nlist9 = new ArrayList(count);
            final ArrayList nlist10 = new ArrayList(count);


            String filterableString ;

            // Matching rows keep their original order, and the ten lists rebuilt here stay aligned
            // index for index.
            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                // Case-insensitive substring test; an empty query keeps every row.
                if (filterableString.toLowerCase().contains(filterString)) {
                    nlist.add(filterableString);
                    nlist2.add(list2.get(i));
                    nlist3.add(list3.get(i));
                    nlist4.add(list4.get(i));
                    nlist5.add(list5.get(i));
                    nlist6.add(list6.get(i));
                    nlist7.add(list7.get(i));
                    nlist8.add(list8.get(i));
                    nlist9.add(list9.get(i));
                    nlist10.add(list10.get(i));
                }
            }

            // The array order here must match the index reads in publishResults, or columns land
            // in the wrong fields.
            results.values = new ArrayList[]{nlist, nlist2, nlist3, nlist4, nlist5, nlist6, nlist7, nlist8, nlist9, nlist10};
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces all ten displayed lists before notifyDataSetChanged, so the redraw never
            // mixes old and new columns.
            ArrayList[] lists = (ArrayList[]) results.values;
            filteredData = lists[0];
            filteredMastIdData = lists[1];
            filteredtime = lists[2];
            filteredsalesman = lists[3];
            filteredtype = lists[4];
            filteredaddress = lists[5];
            filteredlstPosition = lists[6];
            filteredaddress2 = lists[7];
            filteredInImage = lists[8];
            filteredOutImage = lists[9];
            notifyDataSetChanged();
        }

    }

}
