/*
 * Adapter for a searchable list of accounts kept as parallel lists, where index i in each list
 * (name, id, alias, closing, ERP code, opening, previous opening, email) describes the same entry.
 * Each row shows name, alias and closing value. ItemFilter builds new filtered copies of all eight
 * lists together, and publishResults swaps them in as a set. This way the position-based getters
 * read from the same filtered view the list shows. Entries whose name or alias starts with the
 * search words come before entries that only contain them.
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

public class MyListAdapterActWithCL extends ArrayAdapter<String> {
    private final Activity context;

    private ArrayList MastId;
    private ArrayList maintitle;
    private ArrayList MastEmail;
    private ArrayList MastErpCode;
    private ArrayList MastOpng;
    private ArrayList MastOpngPrev;

    private ArrayList mastalias;
    private ArrayList mastclsng;
    /**
     * These start as the same list objects as the originals; after filtering they point at new
     * lists built by ItemFilter, and the originals are left unchanged.
     */
    private ArrayList filteredData = null;
    private ArrayList filteredMastIdData = null;
    private ArrayList filteredMastErpCode = null;
    private ArrayList filteredMastOpng = null;
    private ArrayList filteredMastPrev = null;
    private ArrayList filteredMastEmail = null;
    private ArrayList filteredmastalias = null;
    private ArrayList filteredmastclsng = null;
    private ItemFilter mFilter = new ItemFilter();
    /**
     * When this is "1", getView blanks the closing column after filling it.
     */
    private String ShowActClosing="";
    /**
     * Every side list must hold at least as many entries as items, since filtering reads index i
     * from each; a shorter list makes performFiltering throw.
     */
    public MyListAdapterActWithCL(Activity context, ArrayList items, ArrayList MastId,ArrayList mastalias,ArrayList mastclsng,ArrayList ErpCode,ArrayList opng,ArrayList opngprv,ArrayList pmastemail,String ShowClose) {
        super(context, R.layout.mylist, items);
        this.context=context;
        this.maintitle = items;
        this.filteredData = items;
        this.MastId = MastId;
        this.filteredMastIdData = MastId;
        this.MastEmail=pmastemail;
        this.filteredMastEmail=pmastemail;
        this.MastErpCode=ErpCode;
        this.filteredMastErpCode=ErpCode;
        this.MastOpng=opng;
        this.filteredMastOpng=opng;
        this.MastOpngPrev=opngprv;
        this.filteredMastPrev=opngprv;
        this.mastalias=mastalias;
        this.filteredmastalias=mastalias;
        this.mastclsng=mastclsng;
        this.filteredmastclsng=mastclsng;
        this.ShowActClosing=ShowClose;

    }
    /**
     * Counts the filtered entries, so every position passed to the getters below is a position in
     * the filtered list, not the original one.
     */
    public int getCount() {
        return filteredData.size();
    }
    public long getItemId(int position) {
        return position;
    }

    public String getItem(int position) {
        return filteredData.get(position).toString();
    }
    public String geterpcode(int position) {
        return filteredMastErpCode.get(position).toString();
    }

    public String getmastopng(int position) {
        return filteredMastOpng.get(position).toString();
    }
    public String getmastopngprev(int position) {
        return filteredMastPrev.get(position).toString();
    }
    public String getmastclsng(int position) {
        return filteredmastclsng.get(position).toString();
    }
    public String getmastemail(int position) {
        return filteredMastEmail.get(position).toString();
    }
    public String getItemMastId(int position) {
        return filteredMastIdData.get(position).toString();
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * Inflates a fresh myactlist row on every call and ignores view, so the layout passed to super
     * is never used for rows.
     */
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.myactlist, null,true);

        TextView txtMastname = (TextView) rowView.findViewById(R.id.txtMastname);
        TextView txtMastAlias = (TextView) rowView.findViewById(R.id.txtMastAlias);
        TextView txtMastClng = (TextView) rowView.findViewById(R.id.txtMastClng);
        txtMastname.setText(filteredData.get(position).toString());
        // A missing entry in a short alias list leaves the text empty instead of failing the whole
        // row.
        try
            {
                txtMastAlias.setText(filteredmastalias.get(position).toString());
            }
            catch (Exception e)
            {
                txtMastAlias.setText("");
        }

        try
        {
            txtMastClng.setText(filteredmastclsng.get(position).toString());
        }
        catch (Exception e)
        {
            txtMastClng.setText("");
        }
        if(ShowActClosing.equals("1"))
        {
            txtMastClng.setText("");
        }
        return rowView;
    }
    private class ItemFilter extends Filter {

        /**
         * Scores name and alias with IsDataExist in two passes over the full unfiltered lists, so
         * each search starts from all entries and not from the previous result. Example with
         * search "ri" and empty aliases: "Rice Traders" scores 0 and goes in the first group,
         * while "Amrit Stores" scores 1 and comes after it.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            try {
                String filterString = constraint.toString().toLowerCase();
                final ArrayList dataName = maintitle;
                final ArrayList MasterID = MastId;
                final ArrayList MastAlias = mastalias;
                final ArrayList MastClng = mastclsng;
                final ArrayList MastERP = MastErpCode;
                final ArrayList MastOpng = MyListAdapterActWithCL.this.MastOpng;
                final ArrayList MastEmail = MyListAdapterActWithCL.this.MastEmail;
                final ArrayList MastOpngPrev = MyListAdapterActWithCL.this.MastOpngPrev;
                int count = dataName.size();
                final ArrayList newValuesName = new ArrayList(count);
                final ArrayList newValuesMastID = new ArrayList(count);
                final ArrayList newValuesMastAlias = new ArrayList(count);
                final ArrayList newValuesMastClng = new ArrayList(count);
                final ArrayList newValuesMastERP = new ArrayList(count);
                final ArrayList newValuesMastOpng = new ArrayList(count);
                final ArrayList newValuesMastEmail = new ArrayList(count);
                final ArrayList newValuesMastOpngPrev = new ArrayList(count);
                Integer filterableString = 0;
                Integer filterableStringAlias = 0;
                // IsDataExist reads no instance state, so this fresh MyFunctions needs no setup.
                MyFunctions mf = new MyFunctions();
                // first pass: entries whose name or alias starts with the search text
                for (int i = 0; i < count; i++) {
                    String filterableStringName = dataName.get(i).toString();
                    String filterableStringNameAlias = MastAlias.get(i).toString();
                    filterableString = mf.IsDataExist(filterableStringName, filterString);
                    filterableStringAlias = mf.IsDataExist(filterableStringNameAlias, filterString);
                    if (filterableString == 0 || filterableStringAlias == 0) {
                        newValuesName.add(filterableStringName);
                        newValuesMastID.add(MasterID.get(i));
                        newValuesMastAlias.add(MastAlias.get(i));
                        newValuesMastClng.add(MastClng.get(i));
                        newValuesMastERP.add(MastERP.get(i));
                        newValuesMastOpng.add(MastOpng.get(i));
                        newValuesMastEmail.add(MastEmail.get(i));
                        newValuesMastOpngPrev.add(MastOpngPrev.get(i));
                    }
                }
                // second pass: entries containing the search text elsewhere
                for (int i = 0; i < count; i++) {
                    String filterableStringName = dataName.get(i).toString();
                    String filterableStringNameAlias = MastAlias.get(i).toString();
                    filterableString = filterableStringName.toLowerCase().indexOf(filterString);
                    filterableStringAlias = filterableStringNameAlias.toLowerCase().indexOf(filterString);
                    filterableString = mf.IsDataExist(filterableStringName, filterString);
                    filterableStringAlias = mf.IsDataExist(filterableStringNameAlias, filterString);
                    // Both scores must be non-zero, which excludes every entry the first pass
                    // already took, so no entry appears twice. At least one score must be
                    // positive, meaning every search word occurs somewhere in the name or the
                    // alias.
                    if ((filterableString > 0 || filterableStringAlias > 0) && filterableString != 0 && filterableStringAlias != 0) {
                        newValuesName.add(filterableStringName);
                        newValuesMastID.add(MasterID.get(i));
                        newValuesMastAlias.add(MastAlias.get(i));
                        newValuesMastClng.add(MastClng.get(i));
                        newValuesMastERP.add(MastERP.get(i));
                        newValuesMastOpng.add(MastOpng.get(i));
                        newValuesMastEmail.add(MastEmail.get(i));
                        newValuesMastOpngPrev.add(MastOpngPrev.get(i));
                    }
                }


                // publishResults reads these lists back by index, so their order here must match
                // the order it assigns them.
                results.values = new ArrayList[]{newValuesName, newValuesMastID, newValuesMastAlias, newValuesMastClng,
                        newValuesMastERP, newValuesMastOpng, newValuesMastEmail, newValuesMastOpngPrev};
                results.count = newValuesName.size();

            }catch (Exception e)
            {
                // After an exception, values stays null and count stays 0, and publishResults then
                // keeps the current lists.
                Toast.makeText(context,e.toString(), Toast.LENGTH_SHORT).show();
            }

        return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Null values come only from a failed filtering pass; the old filtered lists are kept,
            // but listeners are still notified.
            if (results.values != null) {
                ArrayList[] lists = (ArrayList[]) results.values;
                filteredData = lists[0];
                filteredMastIdData = lists[1];
                filteredmastalias = lists[2];
                filteredmastclsng = lists[3];
                filteredMastErpCode = lists[4];
                filteredMastOpng = lists[5];
                filteredMastEmail = lists[6];
                filteredMastPrev = lists[7];
            }
            notifyDataSetChanged();
        }
    }
}
