/*
 * Shows a searchable stock list in which each row pairs an item name with opening and closing
 * quantities, a closing amount, two units and a product image. The constructor takes parallel
 * lists, where one index means one item, and the filtered views start out pointing at those same
 * lists. ItemFilter builds new parallel lists from a case-insensitive substring match on the
 * names. publishResults then swaps all of them in together, so getCount, getItem, the getItem
 * accessors and getView read one matching set. getView loads the image either from an offline
 * folder by item name or from the web API by card and master id, and tapping the image opens
 * InLargeImages.
 */
package com.cyvidex.ApnaBazar;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvidex.ApnaBazar.ui.WebApi;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

public class MyListAdapterStock extends ArrayAdapter<String> {
    private final Activity context;
    /**
     * The unfiltered lists are parallel: index i in each one describes the same item, and the
     * filter reads all of them by that shared index.
     */
    private ArrayList maintitle, MastId;
    private ArrayList opbl;
    private ArrayList opclng;
    private ArrayList Unit1, Unit2;
    private File storageDir;
    private String CardID;
    private ArrayList ErpCode, ProductImgIdwnld;
    /**
     * The filtered fields are what the accessors and getView read. They start as the same list
     * objects as the source lists and are replaced as a group in publishResults.
     */
    private ArrayList filteredData = null; private ArrayList filteredProductImgIdwnld = null;
    private ArrayList filteredMastIdData = null; private ArrayList filteredOpening = null; private ArrayList filteredClosing = null;
    private ArrayList filteredClosingAmount = null; private ArrayList opclngAmount;
    private ArrayList filteredUnit1 = null; private ArrayList filteredUnit2 = null;
    /**
     * When ImageOfflinePath is not blank, row images come from files in that folder named after
     * the item, instead of from the web API.
     */
    private ItemFilter mFilter = new ItemFilter();private String ImageOfflinePath = "";
    public MyListAdapterStock(Activity context,ArrayList maintitleInput,
                              ArrayList MastId, ArrayList opbl,
                              ArrayList opclng, ArrayList opclngAmount, ArrayList Unit1, ArrayList Unit2,
                              ArrayList ProductImgIdwnld, File storageDir , String CardID, ArrayList ErpCode,
                              String ImageOfflinePath) {
        // The base ArrayAdapter receives the name list, but getCount and getItem are overridden to
        // use filteredData instead.
        super(context, R.layout.mylist, maintitleInput);

        this.context=context;
        this.maintitle = maintitleInput;
        this.filteredData = maintitleInput;
        this.MastId = MastId;
        this.opbl = opbl;
        this.opclng = opclng;
        this.opclngAmount = opclngAmount;this.ImageOfflinePath = ImageOfflinePath;
        this.Unit1 = Unit1; this.Unit2 = Unit2;
        this.storageDir = storageDir;
        this.CardID= CardID;
        this.ErpCode = ErpCode;
        this.ProductImgIdwnld = ProductImgIdwnld;
        this.filteredProductImgIdwnld = ProductImgIdwnld;
        this.filteredOpening = opbl;
        this.filteredClosing = opclng;this.filteredClosingAmount = opclngAmount;
        this.filteredUnit1 = Unit1;this.filteredUnit2 = Unit2;
        this.filteredMastIdData = MastId;
    }
    @Override
    public int getCount(){
        // A null filteredData, which publishResults sets when filtering failed, throws here and is
        // reported as zero rows.
        int count = 0;
        try{
             count = filteredData.size();
        }catch(Exception ex) {
            count= 0;
        }
        return count;
    }
    @Override
    public String getItem(int position){
        // Positions index the filtered list, so after a search position 0 is the first match, not
        // the first item overall.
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
    public String getItemcslngAmount(int position){
        return filteredClosingAmount.get(position).toString();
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

            // Matching is a lowercase substring test. For the names "Rice", "Sugar" and "Brown
            // Rice" with the constraint "RICE", the filter string is "rice", and the two rice
            // items match in their original order. An empty constraint matches every name.
            String filterString = constraint.toString().toLowerCase();

            FilterResults results = new FilterResults();
            String FunctionStep = "";
            try {
            // Each source list must be at least as long as the name list. Otherwise get(i) throws,
            // results.values stays null, and publishResults shows no rows.
            final ArrayList list = maintitle;final ArrayList listMastID = MastId;
            final ArrayList listopenging = opbl;final ArrayList listClossing = opclng;
            final ArrayList listUnit1 = Unit1;final ArrayList listUnit2 = Unit2;
            final ArrayList listImageWonload = ProductImgIdwnld;final  ArrayList listClossingAmount = opclngAmount;
            int count = list.size();


                final ArrayList nlist = new ArrayList(count);final ArrayList nlistUnit1 = new ArrayList(count);

                final ArrayList nlistMastID = new ArrayList(count);final ArrayList nlistopenging = new ArrayList(count);
                final ArrayList nlistUnit2 = new ArrayList(count);
                final ArrayList nlistImageWonload = new ArrayList(count);final ArrayList nlistClossing = new ArrayList(count);final ArrayList nlistClossingAmt = new ArrayList(count);
                FunctionStep="1";
                String filterableString ; Integer IndexStrat = 0;
                MyFunctions myFunctions = new MyFunctions();
                for (int i = 0; i < count; i++) {
                    filterableString = (String) list.get(i);
                    IndexStrat = myFunctions.IsDataExist(filterableString, filterString);

                        // FunctionStep records the last step reached, shown in the error toast.
                        if (filterableString.toLowerCase().contains(filterString)) {
                            FunctionStep="2"; nlist.add(filterableString);

                            FunctionStep="3"; nlistMastID.add(listMastID.get(i));

                            FunctionStep="4"; nlistopenging.add(listopenging.get(i));

                            FunctionStep="5";nlistClossing.add(listClossing.get(i));

                            FunctionStep="6";nlistUnit1.add(listUnit1.get(i));

                            FunctionStep="7";nlistUnit2.add(listUnit2.get(i));

                            // The image-download entry must be a Boolean in the source list. If it
                            // is not, the cast throws and the toast reports step 8.
                            FunctionStep="8";nlistImageWonload.add(Boolean.valueOf(((Boolean) listImageWonload.get(i)).toString()));
                            FunctionStep="9";nlistClossingAmt.add(listClossingAmount.get(i));
                            FunctionStep="10";
                        }
                    }


                // publishResults reads this array by index, in this order: names, master ids,
                // opening, closing, closing amount, unit 1, unit 2, image flags.
                results.values = new ArrayList[]{nlist, nlistMastID, nlistopenging, nlistClossing,
                        nlistClossingAmt, nlistUnit1, nlistUnit2, nlistImageWonload};
                results.count = nlist.size();
                // All lists are handed over together and swapped on the UI thread in
                // publishResults, so they change at the same moment.


                }catch(Exception ex){
                Toast.makeText(MyListAdapterStock.this.context,FunctionStep + "Error" + ex.toString(),Toast.LENGTH_SHORT).show();
            }

            return results;
        }
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            ArrayList[] lists = (ArrayList[]) results.values;
            // results.values is null only when performFiltering threw before filling it.
            // filteredData then becomes null and getCount reports zero rows.
            if (lists == null) { filteredData = null; notifyDataSetChanged(); return; }
            filteredData = lists[0]; filteredMastIdData = lists[1];
            filteredOpening = lists[2]; filteredClosing = lists[3]; filteredClosingAmount = lists[4];
            filteredUnit1 = lists[5]; filteredUnit2 = lists[6]; filteredProductImgIdwnld = lists[7];
            notifyDataSetChanged();
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater=context.getLayoutInflater();
        View rowView = null;
        // A fresh row is inflated on every call, so no text or image from an earlier row carries
        // over. Each field below sits in its own try, so a short list blanks only that field.
        rowView= inflater.inflate(R.layout.myliststock2, null, true);

        TextView txtMast=(TextView) rowView.findViewById(R.id.txtMastname);final TextView txtMastOP=(TextView) rowView.findViewById(R.id.txtMastClng1);
        final TextView txtMastClngamt=(TextView) rowView.findViewById(R.id.txtMastClngAmt1);
        final TextView txtMastUnit1= (TextView) rowView.findViewById(R.id.txtMastClngUnt1);
        final TextView txtMastClng=(TextView) rowView.findViewById(R.id.txtMastClng);
        final TextView txtMastUnt=(TextView) rowView.findViewById(R.id.txtMastClngUnt);

        // The name is read outside any try, so a position past the end of filteredData throws out
        // of getView.
        txtMast.setText(filteredData.get(position).toString());
        try {
            txtMastOP.setText(filteredOpening.get(position).toString());
        }catch (Exception ex){
            txtMastOP.setText("  ");
        }
        try {
            txtMastUnit1.setText(filteredUnit1.get(position).toString());
        }catch (Exception ex){
            txtMastUnit1.setText("  ");
        }

        try {
            txtMastClng.setText(filteredClosing.get(position).toString());
        }catch (Exception ex){
            txtMastClng.setText("  ");
        }

        try {
            txtMastUnt.setText(filteredUnit2.get(position).toString());
        }catch (Exception ex){
            txtMastUnt.setText("  ");
        }
        try {
            txtMastClngamt.setText(filteredClosingAmount.get(position).toString());
        }catch (Exception ex){
            txtMastClngamt.setText("  ");
        }

        Boolean booleanImageWonload= false;
        try {
            // Only text equal to "true", ignoring case, parses as true. Any other value, or a
            // failed read, leaves the flag false.
            booleanImageWonload = Boolean.valueOf(filteredProductImgIdwnld.get(position).toString());
        }catch (Exception ex){booleanImageWonload = false;}
        final ImageView txtImage=(ImageView) rowView.findViewById(R.id.imgimage);
        try {
        // The position is stored on the ImageView so that the click listener reads it back from
        // the tag.
        txtImage.setTag(position);
        String Imgdirectory = filteredMastIdData.get(position).toString();
        // For example, CardID "5" and master id "120" give the path
        // /ApnaBazar21/Transactions/Items/AB_C5M120R1.jpg after the API address.
        String imgPath = WebApi.APIAddress(getContext()) + "/ApnaBazar21/Transactions/Items/AB_C" + CardID + "M" + filteredMastIdData.get(position).toString() + "R1.jpg";

            // Prefer a local image (.jpeg, then .jpg, then .png) when an offline folder is set.
            if(ImageOfflinePath.trim().length()>0){
                File imgFile = new File(ImageOfflinePath +"/" + filteredData.get(position).toString() + ".jpeg");
                if(!imgFile.exists()){imgFile = new File(ImageOfflinePath +"/" + filteredData.get(position).toString() + ".jpg");}
                if(!imgFile.exists()){imgFile = new File(ImageOfflinePath +"/" + filteredData.get(position).toString() + ".png");}
                // If none of the three files exists, the .png path is still passed on, and Picasso
                // falls back to the icon set by error().
                Picasso.with(context).load(imgFile).networkPolicy(NetworkPolicy.NO_CACHE)
                        .placeholder(R.drawable.icon).error(R.drawable.icon).into(txtImage);
            }else {
                Picasso.with(context).load(imgPath).networkPolicy(NetworkPolicy.NO_CACHE)
                        .placeholder(R.drawable.icon).error(R.drawable.icon).into(txtImage);
            }
        txtImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Integer position =  Integer.valueOf(txtImage.getTag().toString());
                // The large-image screen receives the item name, its master id and the card id.
                // These are enough to rebuild the same image path.
                final Intent inst = new Intent(getContext(),InLargeImages.class);

                inst.putExtra("name",filteredData.get(position).toString());
                inst.putExtra("code",filteredMastIdData.get(position).toString());
                inst.putExtra("CardID",CardID);

                context.startActivity(inst);
            }
        });
        }catch (Exception ex){
            // Any failure while setting up the image or its click listener replaces the row's name
            // text with the exception text.
            txtMast.setText(ex.toString());

        }

        return rowView;

    }



}
