/*
 * Shows a searchable stock list without images, where each item's name text can carry an alias on
 * a second line. The data arrives as parallel lists that the constructor also uses as the starting
 * filtered views. ItemFilter keeps the names that contain the lowercased constraint and publishes
 * the matching lists packed in an Object[], which publishResults unpacks by index. getView
 * alternates row colours, splits name from alias, computes a rate as closing amount over closing
 * quantity, and collapses layout sections whose text ends up empty.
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

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MyListAdapterStock2 extends ArrayAdapter<String> {
    private final Activity context;
    /**
     * The unfiltered lists are parallel, with index i in each describing the same item, and they
     * are read together by that index.
     */
    private ArrayList maintitle, MastId;
    private ArrayList opbl, opclng; private ArrayList opclngAmt;
    private ArrayList Unit1, Unit2;

    /**
     * The filtered fields are what getCount, the accessors and getView read. They start as the
     * source lists and are replaced in publishResults.
     */
    private ArrayList filteredData = null;
    private ArrayList filteredMastIdData = null; private ArrayList filteredOpening = null; private ArrayList filteredClosing = null;
    private ArrayList filteredUnit1 = null; private ArrayList filteredUnit2 = null; private ArrayList filteredClosingAmt = null;
    private ItemFilter mFilter = new ItemFilter();

    public MyListAdapterStock2(Activity context,ArrayList maintitle, ArrayList MastId,
                               ArrayList opbl, ArrayList opclng, ArrayList opclngAmt,
                               ArrayList Unit1,
                               ArrayList Unit2) {
        super(context, R.layout.mylist, maintitle);

        this.context=context;
        this.maintitle = maintitle;
        this.filteredData = maintitle;
        this.MastId = MastId;
        this.opbl = opbl;
        this.opclng = opclng;this.opclngAmt = opclngAmt;
        this.Unit1 = Unit1; this.Unit2 = Unit2;
        this.filteredOpening = opbl;
        this.filteredClosing = opclng;this.filteredClosingAmt = opclngAmt;
        this.filteredUnit1 = Unit1;this.filteredUnit2 = Unit2;
        this.filteredMastIdData = MastId;
    }
    @Override
    public int getCount(){
        // Positions and the count refer to the filtered name list. Before any search this is the
        // full list.
        return filteredData.size();
    }
    @Override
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
    public String getGetUnit1(int position){return filteredUnit1.get(position).toString();}
    public String getGetUnit2(int position){return filteredUnit2.get(position).toString();}

    @Override
    public long getItemId(int position){
        return position;
    }

    @Override
    public Filter getFilter(){
        return mFilter;
    }
    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Matching is a lowercase substring test. The constraint "SUG" keeps "Sugar" and
            // "Brown Sugar" and drops "Rice". An empty constraint keeps every name.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();
            String functionCount = "";
            try {
            final ArrayList list = maintitle;final ArrayList listMastID = MastId;
            final ArrayList listopenging = opbl;final ArrayList listClossing = opclng;
            final ArrayList listUnit1 = Unit1;final ArrayList listUnit2 = Unit2;
            final ArrayList listClosingAmt = opclngAmt;
            int count = list.size();

                final ArrayList nlist = new ArrayList(count);final ArrayList nlistUnit1 = new ArrayList(count);
                final ArrayList nlistMastID = new ArrayList(count);final ArrayList nlistopenging = new ArrayList(count);
                final ArrayList nlistUnit2 = new ArrayList(count);
                final ArrayList nlistClossing = new ArrayList(count);final ArrayList nlistClossingAmt = new ArrayList(count);

                String filterableString ;

                // Before the loop, results already holds the name list on its own. If a later step
                // throws, publishResults receives just that list through its else branch.
                results.values = nlist;
                results.count = nlist.size();
                for (int i = 0; i < count; i++) {
                    filterableString = (String) list.get(i);

                    if (filterableString.toLowerCase().contains(filterString)) {
                        nlist.add(filterableString);
                        nlistMastID.add(listMastID.get(i));
                        nlistopenging.add(listopenging.get(i));
                        nlistClossing.add(listClossing.get(i));
                        nlistUnit1.add(listUnit1.get(i));
                        nlistUnit2.add(listUnit2.get(i));
                        nlistClossingAmt.add(listClosingAmt.get(i));
                    }
                }


                // The array order is read back by index in publishResults: names, opening,
                // closing, unit 1, unit 2, master ids, closing amount. This differs from the order
                // of the fields.
                results.values = new Object[]{nlist, nlistopenging, nlistClossing, nlistUnit1, nlistUnit2, nlistMastID, nlistClossingAmt};
                results.count = nlist.size();

                }catch(Exception ex){
                Toast.makeText(MyListAdapterStock2.this.context,"Error-" + functionCount,Toast.LENGTH_SHORT).show();
            }

            return results;
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // An Object[] arrives only when the whole loop finished. Any other value replaces just
            // the name list.
            if (results.values instanceof Object[]) {
                Object[] lists = (Object[]) results.values;
                filteredData = (ArrayList) lists[0];
                filteredOpening = (ArrayList) lists[1]; filteredClosing = (ArrayList) lists[2];
                filteredUnit1 = (ArrayList) lists[3]; filteredUnit2 = (ArrayList) lists[4];
                filteredMastIdData = (ArrayList) lists[5]; filteredClosingAmt = (ArrayList) lists[6];
            } else {
                filteredData = (ArrayList)results.values;
            }
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        View rowView = null;
        // A new row view is inflated per call, so the colours and collapsed heights set below
        // never leak into another row.
        rowView= inflater.inflate(R.layout.myliststockitm, null, true);

        TextView txtMast=(TextView) rowView.findViewById(R.id.txtMastname);
        TextView txtMastAlias=(TextView) rowView.findViewById(R.id.txtMastAlias);
        TextView txtMastOP=(TextView) rowView.findViewById(R.id.txtMastClng1);
        TextView txtMastUnit1= (TextView) rowView.findViewById(R.id.txtMastClngUnt1);
        TextView txtMastUnit = (TextView) rowView.findViewById(R.id.txtMastClngAmt);
        TextView txtMastClng=(TextView) rowView.findViewById(R.id.txtMastClng);
        TextView txtMastUnt=(TextView) rowView.findViewById(R.id.txtMastClngUnt);

        TextView txtMastRate=(TextView) rowView.findViewById(R.id.txtMastPrice);

        LinearLayout llRow=(LinearLayout) rowView.findViewById(R.id.linearlayoutmain);
        LinearLayout ll1=(LinearLayout) rowView.findViewById(R.id.linearlayout1);
        LinearLayout ll12=(LinearLayout) rowView.findViewById(R.id.linearlayout12);
        LinearLayout ll2=(LinearLayout) rowView.findViewById(R.id.linearlayout2);
        LinearLayout ll3=(LinearLayout) rowView.findViewById(R.id.linearlayout3);

        // Change the row colour according to position; Even row different colour odd row different colour.
        if (position % 2 == 0) {
            llRow.setBackgroundColor(Color.rgb(250, 241, 240)); ll1.setBackgroundColor(Color.rgb(250, 241, 240));
            ll2.setBackgroundColor(Color.rgb(250, 241, 240));ll3.setBackgroundColor(Color.rgb(250, 241, 240));
        }else {
            llRow.setBackgroundColor(Color.rgb(255, 255, 255));ll1.setBackgroundColor(Color.rgb(255, 255, 255));
            ll2.setBackgroundColor(Color.rgb(255, 255, 255));ll3.setBackgroundColor(Color.rgb(255, 255, 255));
        }

        txtMast.setText(filteredData.get(position).toString());
        try {
            txtMastOP.setText(filteredOpening.get(position).toString());
        }catch (Exception ex){
            txtMastOP.setText("  ");
        }
        try{
            txtMastAlias.setText("");
            // Name text holding a newline is split. For example, "Sugar\nCheeni" shows "Sugar" as
            // the name and "Cheeni" as the alias. With no newline, index 1 throws, the catch
            // swallows it, and the alias stays empty.
            String stringTxtMast = txtMast.getText().toString().trim(); String[] arrayTxtMast = stringTxtMast.split("\n");
            txtMast.setText(arrayTxtMast[0].toString());
            txtMastAlias.setText(arrayTxtMast[1].toString());
        }catch (Exception ex){}

        try {
            txtMastUnit1.setText(filteredUnit1.get(position).toString());
        }catch (Exception ex){
            txtMastUnit1.setText("");
        }

        try {
            txtMastClng.setText(filteredClosing.get(position).toString());
        }catch (Exception ex){
            txtMastClng.setText("  ");
        }


        try {
            txtMastUnit.setText(filteredClosingAmt.get(position).toString());
        }catch (Exception ex){
            txtMastUnit.setText("  ");
        }
        try {
            txtMastUnt.setText(filteredUnit2.get(position).toString());
        }catch (Exception ex){
            txtMastUnt.setText("  ");
        }

        //Rate value.
        /* Rate = value / quantity*/
        txtMastRate.setText("0.00");
        try{
            // Hide alias layout when alias text is empty.
            if(txtMastAlias.getText().toString().trim().length() == 0) {
                ViewGroup.LayoutParams param = ll12.getLayoutParams();
                // The existing layout params are changed in place before the row is laid out, so
                // the zero height takes effect once the row is shown.
                param.height = 0;
            }
        }catch(Exception ex){}
        try{
            // Rate = closing amount / closing quantity. For example, "1,250.00" / "4" = 312.5,
            // shown as "312.50". Unparsable text becomes 0, and a zero quantity leaves the rate at
            // "0.00".
            Double qnty = GetText2Double(txtMastClng.getText().toString());
            Double val = GetText2Double(txtMastUnit.getText().toString() );
            // The zero check keeps a missing or zero quantity from producing an infinite or NaN
            // rate.
            if (qnty != 0) {
                String rate = formatinr(val/qnty);
                txtMastRate.setText(rate);
            }
        }catch(Exception e){}

        // If both units are the same, the first quantity is blanked so it is not shown separately.
        if(txtMastUnit1.getText().toString().equals(txtMastUnt.getText().toString()) ) {
            // After this, an empty first quantity means either the units matched or there was no
            // opening value. Both cases are handled by the block below.
            txtMastOP.setText("");
        }

        // With no first quantity, the closing quantity and unit 2 move into the first slots and
        // ll3 is collapsed. For example, units "KG"/"KG" with closing "12" show "12 KG" once.
        if(txtMastOP.getText().toString().trim().length() == 0) {
            txtMastOP.setText(txtMastClng.getText().toString());
            txtMastUnit1.setText(txtMastUnt.getText().toString());
            ViewGroup.LayoutParams param = ll3.getLayoutParams();
            param.height = 0;
        }


        return rowView;

    }
    private String formatinr(Double text){
        // DecimalFormat groups by the last interval in the pattern, which is three digits. So
        // 1234567.5 becomes "1,234,567.50" and 312.5 becomes "312.50". Rounding uses
        // DecimalFormat's default half-even mode.
        java.text.DecimalFormat formatter = new java.text.DecimalFormat("##,##,##,##0.00");
        String formatted=formatter.format(text);
        return formatted.toString();
    }
    private  Double GetText2Double(String text){
        // Commas are stripped before parsing, so "1,250.00" gives 1250.0. Blank text, the
        // two-space placeholder or anything unparsable returns 0.
        Double  intWantReturn = 0D;
        try{
            text = text.replace(",", "");
            intWantReturn = Double.valueOf(text);
        }catch(Exception ex){}
        return intWantReturn;
    }
}
