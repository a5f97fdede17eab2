/*
 * Lists catalogue products with a name, four fixed captions beside four per-product values, and an
 * image, and lets the list be filtered by name. It keeps the full list and filteredData, which
 * starts as the same list. ItemFilter replaces filteredData with a new list of entries whose names
 * contain the constraint, ignoring case. getCount, getView and the accessors all index
 * filteredData, so positions refer to the filtered view. Tapping an image opens InLargeImages for
 * that product.
 */
package com.cyvidex.ApnaBazar.ui.myadapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvidex.ApnaBazar.InLargeImages;
import com.cyvidex.ApnaBazar.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MyListAdapterProductCatalogue extends ArrayAdapter<String> {

    private final Activity context;
    private List<ListViewProductsCatalogue> listViewItemDtoList = null;
    private List<ListViewProductsCatalogue> filteredData = null;
    private File storageDir;
    /**
     * The constructor overwrites this. A whitespace-only path chooses the storageDir lookup.
     */
    private String ImageOfflinePath=" ";

    /**
     * These accessors index filteredData, so a clicked position maps to the right product while a
     * filter is active.
     */
    public String getProductID(int i) { return filteredData.get(i).getProductID(); }

    public String getProductName(int i) { return filteredData.get(i).getProductName(); }
    public ListViewProductsCatalogue getiData(int i) { return filteredData.get(i);}

    @Override
    public int getCount() { return filteredData.size(); }

    @Override
    public long getItemId(int i) { return i; }

    @Override
    public Filter getFilter() { return mFilter; }

    /**
     * One filter instance is shared by all getFilter calls.
     */
    private ItemFilter mFilter = new ItemFilter();

    private class ItemFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // An empty constraint matches every name, since contains("") is true, so clearing the
            // search restores all products as a new list.
            String filterString = constraint.toString().toLowerCase();

            int count = listViewItemDtoList.size();
            final List<ListViewProductsCatalogue> list = new ArrayList<>(count);


            for (int i = 0; i < count; i++) {
                // A product with a null name throws here and aborts the filtering pass.
                if (listViewItemDtoList.get(i).getProductName().toLowerCase().contains(filterString)) {
                    list.add(listViewItemDtoList.get(i));
                }
            }

            results.values = list;
            results.count = list.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // The cast holds because performFiltering always stores an ArrayList.
            filteredData = (ArrayList<ListViewProductsCatalogue>) results.values;
            MyListAdapterProductCatalogue.this.notifyDataSetChanged();
        }

    }


    private String CardID;
    private String Caption1;
    private String Caption2;
    private String Caption3;
    private String Caption4;

    public MyListAdapterProductCatalogue(Activity context, List<ListViewProductsCatalogue> itemname, File StorgDir,String CardID,String Caption1,String Caption2,String Caption3,String Caption4,String ImageOfflineParh) {
        super(context, R.layout.mylist);
        this.context = context;
        this.listViewItemDtoList = itemname;
        this.filteredData = itemname;
        this.storageDir = StorgDir;
        this.CardID = CardID;

        this.Caption1 = Caption1;
        this.Caption2 = Caption2;
        this.Caption3 = Caption3;
        this.Caption4 = Caption4;

        this.ImageOfflinePath = ImageOfflineParh;
    }

    @Override

    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        View rowView = inflater.inflate(R.layout.mylistproductcatalogue, null, true);

        File file;

        TextView txtMastname = (TextView) rowView.findViewById(R.id.txtMastname);

        TextView txtCP1 = (TextView) rowView.findViewById(R.id.txtCP1);
        TextView txtCP2 = (TextView) rowView.findViewById(R.id.txtCP2);
        TextView txtCP3 = (TextView) rowView.findViewById(R.id.txtCP3);
        TextView txtCP4 = (TextView) rowView.findViewById(R.id.txtCP4);

        TextView txth1 = (TextView) rowView.findViewById(R.id.txth1);
        TextView txth2 = (TextView) rowView.findViewById(R.id.txth2);
        TextView txth3 = (TextView) rowView.findViewById(R.id.txth3);
        TextView txth4 = (TextView) rowView.findViewById(R.id.txth4);

        // The four captions are the same on every row. Only the values beside them vary by
        // product.
        txtCP1.setText(this.Caption1);
        txtCP2.setText(this.Caption2);
        txtCP3.setText(this.Caption3);
        txtCP4.setText(this.Caption4);

        // filteredData is indexed, not the full list, to match getCount.
        final ListViewProductsCatalogue listViewItem = filteredData.get(position);

        txtMastname.setText(listViewItem.getProductName());
        txth1.setText(listViewItem.getProductH1());
        txth2.setText(listViewItem.getProductH2());
        txth3.setText(listViewItem.getProductH3());
        txth4.setText(listViewItem.getProductH4());

        final ImageView imageView = (ImageView) rowView.findViewById(R.id.imgimage);
        // The position tag lets the click handler find this row's product again.
        imageView.setTag(position);
        // With card ID "12" and ERP code "A7" the name is "AB_12_C_A7_1.jpg". It is used only when
        // no offline path is set.
        String acimgName = "AB_"+ this.CardID + "_C_" + listViewItem.getProductERPCode() + "_1.jpg";
        if(ImageOfflinePath.trim().length()>0)
        {
            // With path "/x" and product "Rice" it tries "/x/Rice.jpeg", "/x/Rice.jpg", then
            // "/x/Rice.png". The first that exists is shown, and if none exists the layout's own
            // image stays.
            file = new File(ImageOfflinePath+"/"+listViewItem.getProductName()+".jpeg");
            if(!file.exists())
            {
                file=new File(ImageOfflinePath+"/"+listViewItem.getProductName()+".jpg");
            }
            if(!file.exists())
            {
                file=new File(ImageOfflinePath+"/"+listViewItem.getProductName()+".png");
            }
            if(file.exists())
                imageView.setImageURI(Uri.fromFile(file));
        }else {
            file = new File(storageDir, acimgName);
            if (file.exists())
                imageView.setImageURI(Uri.fromFile(file));
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The product is looked up again from filteredData at click time using the stored
                // position.
                Integer pos = Integer.valueOf(imageView.getTag().toString());
                 final ListViewProductsCatalogue listViewItem = filteredData.get(pos);
                // Sends the name, ERP code and card ID so the large-image screen can locate the
                // same pictures.
                Intent intent = new Intent(getContext(),InLargeImages.class);
                intent.putExtra("name",listViewItem.getProductName());
                intent.putExtra("code",listViewItem.getProductERPCode());
                intent.putExtra("CardID",CardID);
                context.startActivity(intent);
            }
        });
        return rowView;
    }
}
