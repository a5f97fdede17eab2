/*
 * Adapter for a searchable list of names with parallel id, alias and ERP code lists, showing name
 * and alias in each row. Its ItemFilter builds new copies of all four lists. Name or alias prefix
 * matches (IsDataExist score 0) come first, followed by entries that only contain every search
 * word. publishResults replaces the filtered lists together, so getItemMastId and
 * getItemMastErpCode stay aligned with the visible rows.
 */
package com.cyvidex.ApnaBazar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;

public class MyListAdapterDet extends ArrayAdapter<String> {
    private final Activity context;

    private ArrayList MastId;
    private ArrayList maintitle;
    private ArrayList MastAlias;
    private ArrayList MastERPCode;
    
    /**
     * These start as the same lists as the originals and are later replaced, never modified, by
     * publishResults.
     */
    private ArrayList filteredData = null;
    private ArrayList filteredMastIdData = null;
    private ArrayList filteredMastAlias = null;
    private ArrayList filteredMastERPCode = null;
    private ItemFilter mFilter = new ItemFilter();
    /**
     * MastId and MastERPCode must be at least as long as items; MastAlias may be shorter, because
     * the filter treats a missing alias as empty.
     */
    public MyListAdapterDet(Activity context, ArrayList items, ArrayList MastId,ArrayList MastAlias,ArrayList MastERPCode) {
        super(context, R.layout.mylist, items);
        this.context=context;
        this.maintitle = items;
        this.filteredData = items;
        this.MastId = MastId;
        this.MastAlias = MastAlias;
        this.filteredMastAlias = MastAlias;
        this.filteredMastERPCode=MastERPCode;
        this.MastERPCode=MastERPCode;
        this.filteredMastIdData = MastId;
    }
    public int getCount() {
        return filteredData.size();
    }
    public long getItemId(int position) {
        return position;
    }

    /**
     * Positions here and in the two getters below refer to the filtered list, so they match what
     * the user tapped.
     */
    public String getItem(int position) {
        return filteredData.get(position).toString();
    }

    public String getItemMastId(int position) {
        return filteredMastIdData.get(position).toString();
    }
    public String getItemMastErpCode(int position) {
        return filteredMastERPCode.get(position).toString();
    }
    @Override
    public Filter getFilter() {
        return mFilter;
    }

    /**
     * A new mylist row is inflated on every call; view is not reused.
     */
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        View rowView=inflater.inflate(R.layout.mylist, null,true);

        TextView txtMastname = (TextView) rowView.findViewById(R.id.txtMastname);
        TextView txtMastAlias = (TextView) rowView.findViewById(R.id.txtMastAlias);
        txtMastname.setText(filteredData.get(position).toString());
        // A null or missing alias throws here, and the catch shows an empty string instead.
        try
            {
                txtMastAlias.setText(filteredMastAlias.get(position).toString());
            }
            catch (Exception e)
            {
                txtMastAlias.setText("");
        }


        return rowView;
    }

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The search text is lowercased once here, and IsDataExist lowercases each name and
            // alias, so matching ignores case.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            final ArrayList dataName=maintitle;
            final ArrayList MasterID=MastId;
            final ArrayList MastAlias=MyListAdapterDet.this.MastAlias;
            final ArrayList MastERP=MastERPCode;
            int count=dataName.size();

            final ArrayList newValuesName=new ArrayList(count);
            final ArrayList newValuesMastID=new ArrayList(count);
            final ArrayList newValuesMastAlias=new ArrayList(count);
            final ArrayList newValuesMastERP=new ArrayList(count);

            Integer filterableString = 0;
            Integer filterableStringAlias = 0;
            MyFunctions mf = new MyFunctions();

            // first pass: entries whose name or alias starts with the search text
            for (int i = 0; i < count; i++) {
                String filterableStringName = dataName.get(i).toString();
                // An index past the end of the alias list gives a null alias, which is matched as
                // an empty string and stored as null in the result so the alias list stays aligned
                // with names.
                Object alias = i < MastAlias.size() ? MastAlias.get(i) : null;
                String filterableStringNameAlias = alias == null ? "" : alias.toString();
                filterableString = mf.IsDataExist(filterableStringName,filterString);
                filterableStringAlias = mf.IsDataExist(filterableStringNameAlias,filterString);
                if (filterableString == 0 || filterableStringAlias == 0) {
                    newValuesName.add(filterableStringName);
                    newValuesMastID.add(MasterID.get(i));
                    newValuesMastAlias.add(alias);
                    newValuesMastERP.add(MastERP.get(i));
                }
            }
            // second pass: entries containing the search text elsewhere
            for (int i = 0; i < count; i++) {
                String filterableStringName = dataName.get(i).toString();
                Object alias = i < MastAlias.size() ? MastAlias.get(i) : null;
                String filterableStringNameAlias = alias == null ? "" : alias.toString();
                filterableString = filterableStringName.toLowerCase().indexOf(filterString);
                filterableStringAlias = filterableStringNameAlias.toLowerCase().indexOf(filterString);
                filterableString = mf.IsDataExist(filterableStringName,filterString);
                filterableStringAlias = mf.IsDataExist(filterableStringNameAlias,filterString);
                // Requiring both scores to be non-zero skips entries the first pass already added.
                // With a non-empty search, an empty alias scores -1, so the name alone decides.
                if (filterableString != 0 && filterableStringAlias != 0
                        && (filterableString > 0 || filterableStringAlias > 0)) {
                    newValuesName.add(filterableStringName);
                    newValuesMastID.add(MasterID.get(i));
                    newValuesMastAlias.add(alias);
                    newValuesMastERP.add(MastERP.get(i));
                }
            }


            // The side lists travel with the names so publishResults swaps them all together.
            results.values = new ArrayList[]{newValuesName, newValuesMastID, newValuesMastAlias, newValuesMastERP};
            results.count = newValuesName.size();


            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // performFiltering in this class always sets values, so the cast has no null check in
            // front of it.
            ArrayList[] lists = (ArrayList[]) results.values;
            filteredData = lists[0];
            filteredMastIdData = lists[1];
            filteredMastAlias = lists[2];
            filteredMastERPCode = lists[3];
            notifyDataSetChanged();
        }
    }
}
