/*
 * Backs a stock list of batch rows held as thirteen parallel lists (title, ERP id, opening,
 * closing, two units, three price levels, batch code, show flag, MRP and sale price) that share
 * one index per row. Rows are read through filtered fields. Until the first filter these are the
 * very same list objects as the source fields; afterwards they are fresh copies, plus a list
 * mapping each shown row back to its source index. getView builds each row and wires its delete
 * icon. For report 1 the icon opens a popup that loads the batch's stock from a web service and
 * lets the quantity be edited or the row removed; otherwise it removes the row at once. Edits and
 * removals write both filtered and source lists through sourceIndex, then refresh the list and
 * recompute the totals shown in the two total labels.
 */
package com.cyvidex.ApnaBazar;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cyvidex.ApnaBazar.ui.WebApi;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyListAdapterStock9 extends ArrayAdapter<String> {
    private final Activity context;

    /**
     * Selects row layout and behaviour: 1 uses myliststock9 with price, MRP and sale price fields
     * and the edit popup; any other value uses myliststock9_1, where the delete icon removes the
     * row directly.
     */
    private Integer reportID = 1;
    /**
     * Source lists: each must hold one entry per title at the same index, since filtering and
     * removal walk them all by that index.
     */
    private ArrayList maintitle;
    private ArrayList P1;
    private ArrayList P2;
    private ArrayList P3;
    private ArrayList ShowItm;
    private ArrayList BCN;
    private ArrayList MRP;
    private ArrayList SalePrice;
    private ArrayList opbl;
    private ArrayList opclng;
    private ArrayList Unit1;
    private ArrayList Unit2;
    private ArrayList MastId;

    /**
     * Filtered views read by getView and every getter; they alias the source lists until the first
     * filter publishes copies.
     */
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
    private ArrayList filteredMRP = null;
    private ArrayList filteredSalePrice = null;
    // Source index of each filtered row; null until the first filter, while filtered and source lists are the same.
    private ArrayList<Integer> filteredSourceIndex = null;
    private TextView txtTotalQty;
    /**
     * QtyString, AmtString, QtyDouble and AmtDouble hold the last totals from totalcalculate and
     * are kept in step with the two total labels.
     */
    public String QtyString = "0.00";
    private TextView txtTotalAmount;
    public String AmtString = "0.00";

    public Double QtyDouble = 0.00;
    public Double AmtDouble = 0.00;

    private ItemFilter mFilter = new ItemFilter();
    public Float PBCN = 0f;
    public Float PP1 = 0f;
    public Float PP2 = 0f;
    public Float PP3 = 0f;
    /**
     * Sent as the cardid field of the batch stock request made by the edit popup.
     */
    String CardID = "";

    public MyListAdapterStock9(Activity context, ArrayList maintitle, ArrayList MastId,
                               ArrayList opening, ArrayList closing, ArrayList Unit1, ArrayList Unit2,
                               ArrayList PriceLevel1, ArrayList PriceLevel2, ArrayList PriceLevel3, ArrayList BCN,ArrayList ShowItm,
                               TextView txtTotalQty, TextView txtTotalAmount, Float PBCN,Float PP1,Float PP2,Float PP3, Integer reportID,
                               ArrayList MRP,ArrayList SalePrice,String CardID)
    {
        // The title list also goes to ArrayAdapter, but getCount and getItem are overridden to
        // read filteredData instead.
        super(context, R.layout.mylist, maintitle);
        this.context=context;
        this.maintitle=maintitle;
        this.ShowItm=ShowItm;
        this.P1 = PriceLevel1;
        this.P2 = PriceLevel2;
        this.P3 = PriceLevel3;
        this.BCN=BCN;
        this.opbl=opening;
        this.opclng=closing;
        this.Unit1=Unit1;
        this.Unit2=Unit2;
        this.MastId=MastId;
        this.MRP = MRP;
        this.SalePrice = SalePrice;
        this.PBCN=PBCN;
        this.PP1=PP1;
        this.PP2=PP2;
        this.PP3=PP3;
        this.reportID = reportID;
        // Filtered fields start as the same list objects as the source fields, so before any
        // filter a change made through one shows in the other.
        this.filteredData = maintitle;
        this.filteredShowItm = ShowItm;
        this.filteredP1 = PriceLevel1;
        this.filteredP2 = PriceLevel2;
        this.filteredP3= PriceLevel3;
        this.filteredBCN = BCN;
        this.filteredOpening = opening;
        this.filteredClosing = closing ;
        this.filteredUnit1 = Unit1;
        this.filteredUnit2 = Unit2;
        this.filteredMastIdData = MastId;
        this.filteredMRP = MRP;
        this.filteredSalePrice = SalePrice;
        this.txtTotalQty = txtTotalQty;
        this.txtTotalAmount = txtTotalAmount;
        this.CardID = CardID;
    }

    /**
     * Counts filtered rows; positions given to the getters and getView are filtered positions,
     * turned into source indexes only through sourceIndex.
     */
    public int getCount() {
        return filteredData.size();
    }

    public String getItem(int position) {
        return filteredData.get(position).toString();
    }

    /**
     * Boolean.valueOf gives true only for the text "true" in any letter case; any other entry,
     * including "1", reads as false.
     */
    public Boolean getItemSelected(int position) {
        return Boolean.valueOf(filteredShowItm.get(position).toString());
    }

    public String getBCN(int position) {
        return filteredBCN.get(position).toString();
    }
    public String getMRP(int position) {
        return filteredMRP.get(position).toString();
    }
    public String getSP(int position) {
        return filteredSalePrice.get(position).toString();
    }
    public String getP1(int position) { return filteredP1.get(position).toString();  }
    public String getP2(int position) {
        return filteredP2.get(position).toString();
    }
    public String getP3(int position) { return filteredP3.get(position).toString();  }
    public String getItemMastId(int position) {
        return filteredMastIdData.get(position).toString();
    }
    public String getItemopng(int position) { return filteredOpening.get(position).toString();  }
    public String getItemcslng(int position) {
        return filteredClosing.get(position).toString();
    }
    public String getGetUnit1(int position) { return filteredUnit1.get(position).toString();  }
    public String getGetUnit2(int position) {
        return filteredUnit2.get(position).toString();
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Filter getFilter() {
        return mFilter;
    }
    /**
     * Parses a number after removing thousands commas, e.g. "1,250.50" gives 1250.5; text that
     * cannot be parsed gives 0.0 instead of throwing.
     */
    private Double getText2Double(String stoptxt)
    {
        Double tmpdbl = 0.0;
        String TmpVal = stoptxt;
        TmpVal = TmpVal.replace(",","");

        if (TmpVal == "") { }
        else { try { tmpdbl = Double.valueOf(TmpVal); } catch (Exception ex1) { } }
        return tmpdbl;
    }
    /**
     * Sums over the filtered rows only, so while a filter is active the totals cover just the
     * shown rows. Each row adds its closing quantity, and closing times sale price to the amount:
     * rows (2, 10.00) and (1,500, 3) give quantity 1502 and amount 4520. The sale price list is
     * indexed by closing list position, so the two must be the same length.
     */
    public void totalcalculate()
    {
        try {
            Double qty = 0.00;
            Double Amt = 0.00;

            for (int i=0; i<filteredClosing.size(); i++) {
                Double qtyAmt = getText2Double(filteredClosing.get(i).toString());
                Double rt = getText2Double(filteredSalePrice.get(i).toString());
                Amt = Amt + (qtyAmt*rt);
                qty = qty + qtyAmt;
            }
            // With several grouping separators DecimalFormat uses only the last interval, so this
            // groups by three: 4520 becomes "4,520.00".
            DecimalFormat formatter = new DecimalFormat("##,##,##,##0.00");
            this.QtyDouble = qty;
            this.QtyString = formatter.format(qty).toString();
            this.AmtDouble = Amt;
            this.AmtString = formatter.format(Amt).toString();

            txtTotalQty.setText("Total Qty. : " + formatter.format(qty).toString());
            txtTotalAmount.setText("Total Amount : " + formatter.format(AmtDouble).toString());
        }

        catch (Exception ex1) {
            this.QtyDouble = 0.00;
            this.QtyString = "0.00";
            this.AmtDouble = 0.00;
            this.AmtString =  "0.00";

            txtTotalQty.setText("Total Qty. :  0.00");
            txtTotalAmount.setText("Total Amount : 0.00");
        }
    }

    /**
     * Ignores the recycled view and inflates a new row on every call, so each row's views and
     * listeners belong to this position alone. The position is stored as the batch label's tag and
     * read back by the click handlers.
     */
    public View getView(int position,View view,ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        if (reportID == 1) {
           view = inflater.inflate(R.layout.myliststock9, null, true);
        } else { view = inflater.inflate(R.layout.myliststock9_1, null, true);}


        TextView txtMastname=(TextView) view.findViewById(R.id.txtMastClng1);
        TextView txtMastUnit1=(TextView) view.findViewById(R.id.txtMastClngUnt1);

        TextView txtMastClng=(TextView) view.findViewById(R.id.txtMastClng);
        TextView txtMastUnit2=(TextView) view.findViewById(R.id.txtMastClngUnt);
        TextView txtBCN=(TextView) view.findViewById(R.id.txtBCN);



        ImageView lblDelete=(ImageView) view.findViewById(R.id.lbldel);
        // Each field is filled in its own try, so a short or missing list entry blanks just that
        // field. The first two fields show the opening value and the first unit.
        try {
            txtMastname.setText(filteredOpening.get(position).toString());
        } catch (Exception ex1) { txtMastname.setText("  ");  }
        try {
            txtMastUnit1.setText(filteredUnit1.get(position).toString());
        } catch (Exception ex1) { txtMastUnit1.setText("  ");  }
        try {
            txtBCN.setText(filteredBCN.get(position).toString());
            // The tag is set in both branches because both delete handlers parse it back into the
            // row position.
            txtBCN.setTag(position);
        } catch (Exception ex1) {  txtBCN.setText("  "); txtBCN.setTag(position); }

        if (reportID == 1) {
            TextView txtP1 = (TextView) view.findViewById(R.id.txtP1);
            TextView txtP2 = (TextView) view.findViewById(R.id.txtP2);
            try { txtP1.setText(filteredP1.get(position).toString());    } catch (Exception ex1) {  txtP1.setText("  ");  }
            try {   txtP2.setText(filteredP2.get(position).toString());  } catch (Exception ex1) {  txtP2.setText("  ");  }
        }
        try {     txtMastClng.setText(filteredClosing.get(position).toString()); } catch (Exception ex1) {  txtMastClng.setText("  ");  }
        try { txtMastUnit2.setText(filteredUnit2.get(position).toString());        } catch (Exception ex1) {  txtMastUnit2.setText("  ");  }

        if (reportID == 1)
        {
            TextView txtMRP=(TextView) view.findViewById(R.id.txtMRP);
            TextView txtSalePrice=(TextView) view.findViewById(R.id.txtSalePrice);
            try {   txtMRP.setText(filteredMRP.get(position).toString());  } catch (Exception ex1) {  txtMRP.setText("  ");  }
            try {   txtSalePrice.setText(filteredSalePrice.get(position).toString());} catch (Exception ex1) { txtSalePrice.setText("  ");  }
            // For report 1 the delete icon opens an edit popup for the batch instead of removing
            // the row straight away.
            lblDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    try {
                        // The position comes from the tag set above. It indexes the filtered lists
                        // and is mapped to a source index only where source lists are written.
                        final Integer position = Integer.valueOf(txtBCN.getTag().toString());
                        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View popupView = inflater.inflate(R.layout.activity_batch_detail_edit, null);

                        int width = LinearLayout.LayoutParams.WRAP_CONTENT;
                        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        boolean focusable = true;
                        final PopupWindow popupWindow = new PopupWindow(popupView, width, height, focusable);
                        // Centred over the clicked icon's window; being focusable lets the
                        // quantity field take keyboard input.
                        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);

                        Button btnexit = (Button) popupView.findViewById(R.id.btnexit);
                        Button btnDelete = (Button) popupView.findViewById(R.id.btndelete);
                        ImageView btnexit2 = (ImageView) popupView.findViewById(R.id.btnexit2);

                        final TextView lblbcn = (TextView) popupView.findViewById(R.id.lblbcn);
                        final TextView lblP1 = (TextView) popupView.findViewById(R.id.lblp1);
                        final TextView lblP2 = (TextView) popupView.findViewById(R.id.lblp2);
                        TextView lblP1Caption = (TextView) popupView.findViewById(R.id.lblp1caption);
                        TextView lblP2Caption = (TextView) popupView.findViewById(R.id.lblp2caption);
                        final TextView lblstkqty = (TextView) popupView.findViewById(R.id.lblstkqty);
                        final EditText txtqty = (EditText) popupView.findViewById(R.id.txtqty);
                        final Button btnplus = (Button) popupView.findViewById(R.id.btnplus);
                        final Button btnminus = (Button) popupView.findViewById(R.id.btnminus);
                        final Button btnsave = (Button) popupView.findViewById(R.id.btnsave);
                        final ProgressBar pbr = (ProgressBar) popupView.findViewById(R.id.progressBar);

                        // The popup starts from what the row currently shows: batch code, MRP,
                        // sale price, and the closing quantity as the editable amount.
                        lblbcn.setText(txtBCN.getText().toString());
                        lblP1.setText(txtMRP.getText().toString());
                        lblP2.setText(txtSalePrice.getText().toString());
                        txtqty.setText(txtMastClng.getText().toString());
                        // Read once, so the background stock request uses the ERP id of the row as
                        // it was when the popup opened.
                        final String ErpCode = filteredMastIdData.get(position).toString();

                        btnexit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                            }
                        });

                        btnexit2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                            }
                        });
                        // Steps the quantity up by one after removing commas and reformats it,
                        // e.g. "1,199.00" becomes "1,200.00"; unparsable text is reset to "0.00".
                        btnplus.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                try {
                                    DecimalFormat formatter = new DecimalFormat("##,##,##,##0.00");
                                    Double q1 = Double.valueOf(txtqty.getText().toString().replace(",", "")) + 1; //Adding + 1 With get qty

                                    txtqty.setText(formatter.format(q1).toString());
                                } catch (Exception ex1) {
                                    txtqty.setText("0.00");
                                }
                            }
                        });
                        // Same as the plus button but subtracting one, e.g. "2.00" becomes "1.00".
                        btnminus.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                try {
                                    DecimalFormat formatter = new DecimalFormat("##,##,##,##0.00");
                                    Double q1 = Double.valueOf(txtqty.getText().toString().replace(",", "")) - 1; //Minus - 1 With get qty

                                    txtqty.setText(formatter.format(q1).toString());
                                } catch (Exception ex1) {
                                    txtqty.setText("0.00");
                                }
                            }
                        });


                        // Removes the row whatever quantity is entered; RemoveArray takes the
                        // filtered position and maps it to the source index itself.
                        btnDelete.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popupWindow.dismiss();
                                RemoveArray(position);
                            }

                        });
                        btnsave.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Both quantities are parsed with commas stripped; an unreadable
                                // quantity is refused and an unreadable stock counts as 0.
                                Double billQty = 0.00;
                                Double stkQty = 0.00;
                                try {
                                    billQty = Double.valueOf(txtqty.getText().toString().replace(",", ""));
                                } catch (Exception ex1) {
                                    Toast.makeText(getContext(), "Please Enter A Valid Qty.", Toast.LENGTH_SHORT).show();
                                    return;
                                }

                                try {
                                    stkQty = Double.valueOf(lblstkqty.getText().toString().replace(",", ""));
                                } catch (Exception ex1) { stkQty = 0.00; }

                                // The quantity must not exceed the stock loaded by the request
                                // below: quantity 3 against stock 2.50 is refused, while 2 is
                                // saved.
                                if (billQty > stkQty) {
                                    Toast.makeText(getContext(), "Batch qty. is more than available stock", Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    // Both filtered and source lists are written because after a
                                    // filter they are separate copies; before one they are the
                                    // same list and the second write repeats the first.
                                    filteredOpening.set(position,txtqty.getText().toString());
                                    filteredClosing.set(position,txtqty.getText().toString());
                                    opbl.set(sourceIndex(position),txtqty.getText().toString());
                                    opclng.set(sourceIndex(position),txtqty.getText().toString());
                                    notifyDataSetChanged();
                                    // Totals are recomputed after the new closing value is stored,
                                    // since they are read from the filtered closing list.
                                    totalcalculate();
                                    popupWindow.dismiss();

                                    // A saved quantity of zero removes the row, after the lists
                                    // and totals have already been updated.
                                    if (billQty == 0)
                                    {
                                        RemoveArray(position);
                                    }
                                }
                            }
                        });

                        // Consume touches so the popup stays open
                        popupView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return true;
                            }
                        });



                        // Fetches the batch's current stock off the UI thread. The response is
                        // read as a JSON array whose first element holds the stock under "Opng".
                        // The result is applied back on the UI thread because it changes views.
                        new Thread(new Runnable() {
                            public void run() {
                                final MyFunctions mfun = new MyFunctions();
                                // Form-style body carrying the card id, the ERP id and the batch
                                // code shown in the popup.
                                String WooPostData = "cardid=" + CardID + "&ErpCode="  + ErpCode + "&Batch=" + lblbcn.getText().toString();
                                final String vdata = mfun.getDataFromUrl(WebApi.APIAddress(getContext())  + "/ApnaBazar21/ab_getbatchwisestock.php",
                                        WooPostData, getContext());

                                context.runOnUiThread(new Runnable() {
                                    public void run() {
                                        try {
                                            JSONArray ja = new JSONArray(vdata);
                                            JSONObject ProductDetail = new JSONObject(ja.getString(0));
                                            String HSQty = ProductDetail.getString("Opng");
                                            ja = null;
                                            pbr.setVisibility(View.INVISIBLE);
                                            lblstkqty.setText(HSQty);

                                            } catch (Exception ex) {
                                            pbr.setVisibility(View.INVISIBLE);
                                            lblstkqty.setText("0.00");
                                        }
                                        notifyDataSetChanged();
                                    }
                                });
                            }
                        }).start();


                    }catch (Exception e) { Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();  notifyDataSetChanged(); }
                }
            });
        } else
        {
            // For other reports the delete icon removes the row with no popup or confirmation.
            lblDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Integer pos = Integer.valueOf(txtBCN.getTag().toString());
                    RemoveArray(pos);
                }
            });
        }

        return view;
    }

    /**
     * Removes the row's source index from each parallel source list so they stay aligned; MRP and
     * sale price are own lists for report 1 only. After a filter the shown row is removed from the
     * filtered lists too. Any failure is shown as a toast.
     */
    private void RemoveArray(Integer pos) {
        try {
            int Source = sourceIndex(pos);
            this.BCN.remove(Source);
            this.P1.remove(Source);
            this.P2.remove(Source);
            this.P3.remove(Source);
            if (reportID == 1)
            {
                this.MRP.remove(Source);
                this.SalePrice.remove(Source);
            }
            this.maintitle.remove(Source);
            this.MastId.remove(Source);
            this.opbl.remove(Source);
            this.opclng.remove(Source);
            this.Unit1.remove(Source);
            this.Unit2.remove(Source);
            this.ShowItm.remove(Source);
            // Before any filter the filtered fields are the source lists themselves, already
            // shortened above, so removing from them again would drop a second row.
            if (filteredSourceIndex != null)
            {
                int p = pos.intValue();
                // Every filtered list loses the same position, including MRP and sale price
                // whatever the report.
                filteredData.remove(p); filteredMastIdData.remove(p); filteredOpening.remove(p); filteredClosing.remove(p);
                filteredUnit1.remove(p); filteredUnit2.remove(p); filteredP1.remove(p); filteredP2.remove(p); filteredP3.remove(p);
                filteredBCN.remove(p); filteredShowItm.remove(p); filteredMRP.remove(p); filteredSalePrice.remove(p);
                filteredSourceIndex.remove(p);
                // Mapped indexes past the removed one shift down by one to follow the source
                // lists. With mapping [2,5,7] and position 1 removed, source 5 goes and the
                // mapping [2,7] becomes [2,6].
                for (int i = 0; i < filteredSourceIndex.size(); i++)
                {
                    if (filteredSourceIndex.get(i) > Source)
                        filteredSourceIndex.set(i, filteredSourceIndex.get(i) - 1);
                }
            }
            // Totals are recomputed after the lists shrink so the labels match the remaining rows.
            notifyDataSetChanged(); totalcalculate(); } catch (Exception ex1) {
            Toast.makeText(context  , ex1.toString(), Toast.LENGTH_SHORT).show(); notifyDataSetChanged(); }
    }

    /**
     * Maps a filtered position to its source index: the identity before any filter, otherwise a
     * lookup, e.g. mapping [2,5,7] turns position 1 into 5.
     */
    private int sourceIndex(int Position)
    {
        return filteredSourceIndex == null ? Position : filteredSourceIndex.get(Position);
    }

    /**
     * Case-insensitive substring filter on titles; matching rows are copied from every parallel
     * list together with their source indexes.
     */
    private class ItemFilter extends Filter
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            // Runs off the UI thread, as Filter does. An empty constraint matches every title, so
            // it still yields copies and a full index mapping rather than bringing back the
            // aliased lists.
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();
            final ArrayList<String> list = maintitle;
            final ArrayList<String> MastIdList = MastId;
            final ArrayList<String> OpgList = opbl;
            final ArrayList<String> CslsList = opclng;
            final ArrayList<String> Unit1List = Unit1;
            final ArrayList<String> Unit2List = Unit2;
            final ArrayList<String> P1List = P1;
            final ArrayList<String> P2List = P2;
            final ArrayList<String> P3List = P3;
            final ArrayList<String> BCNList = BCN;
            final ArrayList<String> ShowItmList = ShowItm;
            final ArrayList<String> MRPList = MRP;
            final ArrayList<String> SalePriceList = SalePrice;
            // Filtering always starts from the source lists, so each new constraint replaces the
            // previous result instead of narrowing it.
            int count = list.size();

            final ArrayList<String> nlist = new ArrayList<String>(count);
            final ArrayList<String> nMastIdList = new ArrayList<String>(count);
            final ArrayList<String> nOpgList = new ArrayList<String>(count);
            final ArrayList<String> nCslsList = new ArrayList<String>(count);
            final ArrayList<String> nUnit1List = new ArrayList<String>(count);
            final ArrayList<String> nUnit2List = new ArrayList<String>(count);
            final ArrayList<String> nP1List = new ArrayList<String>(count);
            final ArrayList<String> nP2List = new ArrayList<String>(count);
            final ArrayList<String> nP3List = new ArrayList<String>(count);
            final ArrayList<String> nBCNList = new ArrayList<String>(count);
            final ArrayList<String> nShowItmList = new ArrayList<String>(count);
            final ArrayList<String> nMRPList = new ArrayList<String>(count);
            final ArrayList<String> nSalePriceList = new ArrayList<String>(count);
            final ArrayList<Integer> nIndex = new ArrayList<Integer>(count);

            String filterableString ;

            // E.g. filter "ri" over titles Rice, Sugar, Rin Bar keeps rows 0 and 2, so nIndex is
            // [0, 2].
            for (int i = 0; i < count; i++)
            {
                filterableString = list.get(i);
                if (filterableString.toLowerCase().contains(filterString))
                {
                    nlist.add(filterableString);
                    nMastIdList.add(MastIdList.get(i));
                    nOpgList.add(OpgList.get(i));
                    nCslsList.add(CslsList.get(i));
                    nUnit1List.add(Unit1List.get(i));
                    nUnit2List.add(Unit2List.get(i));
                    nP1List.add(P1List.get(i));
                    nP2List.add(P2List.get(i));
                    nP3List.add(P3List.get(i));
                    nBCNList.add(BCNList.get(i));
                    nShowItmList.add(ShowItmList.get(i));
                    nMRPList.add(MRPList.get(i));
                    nSalePriceList.add(SalePriceList.get(i));
                    nIndex.add(i);
                }
            }

            // The parallel filtered lists are replaced together with the titles in publishResults.
            results.values = new ArrayList[] { nlist, nOpgList, nCslsList, nUnit1List, nUnit2List, nP1List, nP2List, nP3List,
                    nBCNList, nShowItmList, nMastIdList, nMRPList, nSalePriceList, nIndex };
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {
            // Assigning filteredData changes getCount, so the new row count takes effect from here
            // on.
            ArrayList[] lists = (ArrayList[]) results.values;
            // Slots must match the order built in performFiltering, where the ERP id list sits at
            // 10 and the source index mapping at 13.
            filteredData = lists[0];
            filteredOpening = lists[1];
            filteredClosing = lists[2];
            filteredUnit1 = lists[3];
            filteredUnit2 = lists[4];
            filteredP1 = lists[5];
            filteredP2 = lists[6];
            filteredP3 = lists[7];
            filteredBCN = lists[8];
            filteredShowItm = lists[9];
            filteredMastIdData = lists[10];
            filteredMRP = lists[11];
            filteredSalePrice = lists[12];
            // From here on sourceIndex uses this mapping, and RemoveArray also edits the filtered
            // copies.
            filteredSourceIndex = lists[13];

            notifyDataSetChanged();
        }
    }





}
