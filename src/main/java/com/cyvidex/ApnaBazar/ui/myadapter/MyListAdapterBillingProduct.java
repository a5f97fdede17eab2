/*
 * Backs a searchable product-picker list. Each row shows a product's name, HSN, price and,
 * optionally, its stock and alias; in one listing mode it also shows a thumbnail that opens a
 * larger image screen. The adapter keeps the full product list and a filtered view of it.
 * getCount, getView and the index getters all read the filtered view, so positions are positions
 * in the current search result. ItemFilter rebuilds the filtered view from the full list on every
 * search and hands it to publishResults, which swaps it in and refreshes the list.
 */
package com.cyvidex.ApnaBazar.ui.myadapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvidex.ApnaBazar.InLargeImages;
import com.cyvidex.ApnaBazar.MyFunctions;
import com.cyvidex.ApnaBazar.R;
import com.cyvidex.ApnaBazar.ui.WebApi;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyListAdapterBillingProduct extends ArrayAdapter<String> {

    /**
     * Full, unfiltered product list; every filter run searches this list, so a shorter query can
     * widen the results again.
     */
    private List<ListViewBillingProducts>  listViewItemDtoList=null;
    /**
     * Current search result. It starts as the same list object as the full list and is replaced by
     * a new list after each filter run; every index-based method reads from here.
     */
    private List<ListViewBillingProducts>  filteredData=null;
    private final Activity context;
    /**
     * Single filter instance returned by getFilter, so repeated searches reuse it.
     */
    private ItemFilter mFilter = new ItemFilter();
    private File storageDir;
    /**
     * Card identifier that is built into each remote image URL and passed on to the large-image
     * screen.
     */
    private String CardID;
    /**
     * Layout switch: "0" uses the plain row layout and any other value uses the second layout;
     * only "1" adds the product image.
     */
    private String ItemWiseListing;
    /**
     * Stock is shown only when this equals "True"; the constructor always overwrites this default.
     */
    private String ShowStock="True";
    /**
     * Folder of local product images; when it is non-blank it is used instead of the server URL.
     */
    private String ImageOfflinePath="";

    public MyListAdapterBillingProduct(Activity context, List<ListViewBillingProducts> listViewItemDtoList
        , File _storageDir, String pCardID, String _ItemWiseListing, String _ShowStock, String _ImageOfflinePath)
    {
        // The base adapter is given no items; the row count and row content come from the
        // overridden getCount and getView.
        super(context, R.layout.mylist);
        this.context = context;
        this.listViewItemDtoList = listViewItemDtoList;
        this.filteredData = listViewItemDtoList;
        this.storageDir = _storageDir;
        this.CardID =pCardID;
        ItemWiseListing=_ItemWiseListing;
        ShowStock=_ShowStock;
        ImageOfflinePath=_ImageOfflinePath;

    }

    public int getCount() {
        return filteredData.size();
    }

    /**
     * These getters index the filtered list, so pass the position as shown on screen, not the
     * position in the full list.
     */
    public String getProductERPCode(int pIndex) {
        return filteredData.get(pIndex).getProductERPCode();
    }
    public String getProductID(int pIndex) {
        return filteredData.get(pIndex).getProductID();
    }
    public String getProductName(int pIndex) {
        return filteredData.get(pIndex).getProductName();
    }
    public String getProductUnit(int pIndex) {
        return filteredData.get(pIndex).getProductUnit();
    }
    public ListViewBillingProducts getiData(int pIndex) {
        return filteredData.get(pIndex);
    }
    public String getProductPrice(int pIndex) {
        return filteredData.get(pIndex).getProductPrice();
    }
    public String getProductMRP(int pIndex) {
        return filteredData.get(pIndex).getProductMRP();
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position in the current result, so it changes whenever the filter
        // changes.
        return position;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView;
        // A new row is inflated on every call, using the layout chosen by the listing mode.
        if(ItemWiseListing.equals("0")){
            rowView = inflater.inflate(R.layout.mylistchooseproducts, null, true);
        }else{
            rowView = inflater.inflate(R.layout.mylistchooseproducts2, null, true);
        }
        // Any failure while filling the row is caught here, and the partly filled row is still
        // returned.
        try {
            TextView txtName = (TextView) rowView.findViewById(R.id.txtMastname);
            TextView txtHsn = (TextView) rowView.findViewById(R.id.txtHsn);
            TextView txtPrice = (TextView) rowView.findViewById(R.id.txtMastprice);
            TextView txtStock = (TextView) rowView.findViewById(R.id.txtStock);
            TextView txtAlias = (TextView) rowView.findViewById(R.id.txtalias);
            ListViewBillingProducts _ListViewItemAutoComEx = filteredData.get(position);

            txtName.setText(_ListViewItemAutoComEx.getProductName());
            txtHsn.setText(_ListViewItemAutoComEx.getProductHsn());
            txtPrice.setText(_ListViewItemAutoComEx.getProductPrice());
            // Example: stock "5" with unit "KG" displays as "5  ( KG ) ".
            if(ShowStock.equals("True")) {
                txtStock.setText(_ListViewItemAutoComEx.getProductStock() + "  ( " + _ListViewItemAutoComEx.getProductUnit() + " ) ");
            }else{
                // INVISIBLE keeps the space of both the label and the value in the row, so the
                // other columns do not shift.
                TextView lblstock = (TextView) rowView.findViewById(R.id.lblstock);
                lblstock.setVisibility(View.INVISIBLE);
                txtStock.setVisibility(View.INVISIBLE);
            }
            // This has its own try block so that a failing alias lookup does not skip the image
            // setup below.
            try {
                txtAlias.setText(_ListViewItemAutoComEx.getMastAlias());
            }catch (Exception e){
            }

           if(ItemWiseListing.equals("1")){
                   final ImageView txtImage = (ImageView) rowView.findViewById(R.id.imgimage);
                   // The row position is stored on the image so the click handler can find the
                   // product later.
                   txtImage.setTag(position);
                   String productERPCode = _ListViewItemAutoComEx.getProductERPCode();

                    String Id = "R1.jpg";
                    // Example: card "12" and ERP code "A7" give APIAddress followed by the items
                    // path and "AB_C12MA7R1.jpg".
                    String UrlImage = WebApi.APIAddress(getContext()) + "/ApnaBazar21/Transactions/Items/AB_C" + CardID + "M" + _ListViewItemAutoComEx.getProductERPCode() + Id;
                   // The local lookup tries name.jpeg, then name.jpg, then name.png. If none of
                   // them exists, the .png path is still loaded and Picasso falls back to the
                   // error icon.
                   if(ImageOfflinePath.trim().length()>0){
                       File file =new File(ImageOfflinePath+"/"+_ListViewItemAutoComEx.getProductName()+".jpeg");
                       if(!file.exists()){
                           file =new File(ImageOfflinePath+"/"+_ListViewItemAutoComEx.getProductName()+".jpg");
                       }
                       if(!file.exists()){
                           file =new File(ImageOfflinePath+"/"+_ListViewItemAutoComEx.getProductName()+".png");
                       }
                       // NO_CACHE makes Picasso skip its disk cache; the app icon shows while the
                       // image loads and whenever loading fails.
                       Picasso.with(context).
                           load(file).networkPolicy(NetworkPolicy.NO_CACHE).
                           placeholder(R.drawable.icon).
                           error(R.drawable.icon).
                           into(txtImage);
                   }else {
                       Picasso.with(context).
                           load(UrlImage).networkPolicy(NetworkPolicy.NO_CACHE).
                           placeholder(R.drawable.icon).
                           error(R.drawable.icon).
                           into(txtImage);

                   }
                    txtImage.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Reads the position back from the tag and indexes the filtered list
                            // as it stands at click time.
                            Integer pos = Integer.valueOf(txtImage.getTag().toString());
                            ListViewBillingProducts _ListViewItemAutoComEx = filteredData.get(pos);

                            // Opens the large-image screen with the product's name, its ERP code
                            // and the card id.
                            Intent i = new Intent(getContext(), InLargeImages.class);
                            i.putExtra("name", _ListViewItemAutoComEx.getProductName());
                            i.putExtra("code", _ListViewItemAutoComEx.getProductERPCode());
                            i.putExtra("CardID", CardID);
                            context.startActivity(i);
                        }
                    });
           }
        } catch (Exception ex) {

        }

        return rowView;
    }

    /**
     * Android's Filter runs performFiltering on a worker thread and then publishResults on the UI
     * thread, so only publishResults touches the adapter's state.
     */
    private class ItemFilter extends Filter {
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // The query is lowercased once here and reused for every item.
            String filter = constraint.toString().toLowerCase();
            ArrayList<ListViewBillingProducts> tempList = new ArrayList<ListViewBillingProducts>(listViewItemDtoList.size());
            Integer iopost1=0;
            Integer iopost2=0;
            MyFunctions myfunctions = new MyFunctions();

            String compname = "";
            String mastAlias="";
            int count = listViewItemDtoList.size();

            // matches at position 0 are listed first, later matches after them
            for (int i = 0; i < count; i++) {
                compname = listViewItemDtoList.get(i).getProductName();
                mastAlias = listViewItemDtoList.get(i).getMastAlias();
                iopost1= compname.toLowerCase().indexOf(filter);
                iopost2= mastAlias.toLowerCase().indexOf(filter);
                // The IsDataExist results replace the indexOf values above and alone decide the
                // match; a result of 0 on either the name or the alias puts the item in the first
                // group.
                iopost1 =myfunctions.IsDataExist(compname,filter);
                iopost2 =myfunctions.IsDataExist(mastAlias,filter);

                if (iopost1 == 0  || iopost2 == 0 ) {
                    tempList.add((ListViewBillingProducts) listViewItemDtoList.get(i));
                }

            }

            // The second pass adds items with a positive result on the name or the alias and a 0
            // on neither, so nothing from the first pass repeats. Example: name 3 with alias -1 is
            // added here; name 0 was already added; an item below zero on both is dropped.
            for (int i = 0; i < count; i++) {
                compname = listViewItemDtoList.get(i).getProductName();
                mastAlias = listViewItemDtoList.get(i).getMastAlias();
                iopost1= compname.toLowerCase().indexOf(filter);
                iopost2= mastAlias.toLowerCase().indexOf(filter);
                iopost1 =myfunctions.IsDataExist(compname,filter);
                iopost2 =myfunctions.IsDataExist(mastAlias,filter);

                if ((iopost1 > 0  || iopost2 > 0) && iopost1 != 0 && iopost2 != 0 ) {
                    tempList.add((ListViewBillingProducts) listViewItemDtoList.get(i));
                }
            }



            // Within each group the result keeps the full list's relative order.
            results.values = tempList;
            results.count = tempList.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {

            // Swaps in the new result. Positions taken from the getters before this point no
            // longer match the rows after it.
            filteredData = (ArrayList<ListViewBillingProducts>) results.values;
            notifyDataSetChanged();
        }
    }

}
