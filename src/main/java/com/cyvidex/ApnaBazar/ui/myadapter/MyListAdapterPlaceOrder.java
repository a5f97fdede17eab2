/*
 * Shows editable order lines with item, quantity, unit, price and amount, and keeps running totals
 * for them. Each row's quantity and price watchers recompute that row's amount, write the values
 * back into its ListViewProducts entry, then call totalcalculate. totalcalculate sums every entry
 * into the TextView passed in, fills the public VchQty, VchAmt and InvAmt strings, and hands the
 * amount to a hosting OrderActivity. The delete icon removes the entry from the caller's own list,
 * redraws and recalculates, so edits and removals change that list directly.
 */
package com.cyvidex.ApnaBazar.ui.myadapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvidex.ApnaBazar.OrderActivity;
import com.cyvidex.ApnaBazar.R;

import java.text.DecimalFormat;
import java.util.List;

public class MyListAdapterPlaceOrder extends ArrayAdapter<String> {

    /**
     * A value above zero hides the delete icon, but only in rows drawn after it is set.
     */
    public int mvchcode = 0;
    /**
     * totalVchAmt is zeroed at the start of every totalcalculate. totalVchAmt2 is assigned only at
     * its end, on both the success and the failure path.
     */
    public Double totalVchAmt = 0.0;
    public Double totalVchAmt2 = 0.0;

    private final Activity context;
    private List<ListViewProducts> listViewItemDtoList = null;
    private TextView tvTotQty = null;
    /**
     * VchQty, VchAmt and InvAmt hold the formatted results of the latest totalcalculate.
     * RoundOffAmt and RoundOffType are reset to empty on each run.
     */
    public String VchQty = "";
    public String VchAmt = "0.00";

    public String InvAmt = "";

    public String RoundOffAmt = "";
    public String RoundOffType = "";

    /**
     * The constructor replaces these three. QtyDeci and AmtDeci are appended to the number
     * patterns and to the fallback zeros.
     */
    public String EnableRoundOff = "0";
    public String QtyDeci = "2";
    public String AmtDeci = "2";

    /**
     * Reads the live list, so after a deletion an index points at the entry that moved into that
     * slot.
     */
    public ListViewProducts getiData(int i)
    {
        return listViewItemDtoList.get(i);
    }
    @Override
    public int getCount() {
        return listViewItemDtoList != null ? listViewItemDtoList.size() : 0;
    }

    public MyListAdapterPlaceOrder(Activity context, List<ListViewProducts> itemname, TextView txtVw, String EnableRoundOff,String QtyDeci,String AmtDeci) {
        super(context, R.layout.mylist);
        this.context = context;
        this.listViewItemDtoList = itemname;
        // This TextView receives the summary text whenever totals change.
        this.tvTotQty = txtVw;
        this.EnableRoundOff = EnableRoundOff;
        this.QtyDeci=QtyDeci;
        this.AmtDeci=AmtDeci;
    }


    /**
     * Strips commas from quantity, amount, price and alternate quantity, parses them with empty
     * treated as 0, and sums them. For rows "1,000" at price 2 with amount "2,100" and "5" at
     * price 10 with amount "52.50": TotQty 1005, TotAmt 2152.5, InvAmt 2050.
     */
    public void totalcalculate() {
        Double TotQty = 0.0;
        Double TotAltQty = 0.0;
        Double TotAmt = 0.0;
        // This local shadows the InvAmt field, which is written through this.InvAmt.
        Double InvAmt = 0.0;

        String ProductQty = "0";
        String ProductAmt = "0";
        String ProductPrice = "0";
        String ProductAltQty = "";

        totalVchAmt=0.0;

        Double dprodqty=0.0;
        Double dprodamt=0.0;
        Double dprodprice=0.0;
        Double dprodaltqty=0.0;

        // A null list, a null field or non-numeric text in any row jumps to the catch, which
        // zeroes the whole total.
        try {
            for (int i = 0; i < listViewItemDtoList.size(); i++) {
                ProductQty = listViewItemDtoList.get(i).getProductQty();
                ProductAmt = listViewItemDtoList.get(i).getProductAmtAfterGst();
                ProductPrice = listViewItemDtoList.get(i).getProductPriceAfterDiscount();
                ProductAltQty = listViewItemDtoList.get(i).getProductAltQty();

                ProductQty=ProductQty.replace(",","");
                ProductAmt=ProductAmt.replace(",","");
                ProductPrice=ProductPrice.replace(",","");
                ProductAltQty=ProductAltQty.replace(",","");


                dprodqty=ProductQty.isEmpty()?0:Double.valueOf(ProductQty);
                dprodamt=ProductAmt.isEmpty()?0:Double.valueOf(ProductAmt);
                dprodprice=ProductPrice.isEmpty()?0:Double.valueOf(ProductPrice);
                dprodaltqty=ProductAltQty.isEmpty()?0:Double.valueOf(ProductAltQty);

                // When unit and alternate unit match, the alternate total takes the main quantity
                // and ignores the alternate field.
                if (listViewItemDtoList.get(i).getProductUnit().equals(listViewItemDtoList.get(i).getProductAltUnit())) {
                    dprodaltqty= dprodqty;
                }
                TotQty = TotQty + dprodqty;
                TotAltQty = TotAltQty + dprodaltqty;
                TotAmt = TotAmt +  dprodamt;

                // Invoice amount is quantity times discounted price, computed apart from the
                // stored amounts summed into TotAmt.
                InvAmt = InvAmt + (dprodqty * dprodprice);

            }
            totalVchAmt=TotAmt;

            // The patterns come from a fixed integer part plus the caller's QtyDeci and AmtDeci
            // strings.
            DecimalFormat df2 = new DecimalFormat("##,##,##,##0"+QtyDeci);
            DecimalFormat df3 = new DecimalFormat("##,##,##,##0"+AmtDeci);

            RoundOffAmt = "";
            RoundOffType = "";

            // Two-line summary: total quantity with alternate-unit quantity in brackets, then
            // total amount.
            tvTotQty.setText(new StringBuilder().append("Total Qty.        : ").append(df2.format(TotQty).toString()).append("   ( ").append(df2.format(TotAltQty).toString()).append(" )   ").append("\n").append("Total Amount : ").append(df3.format(TotAmt).toString()).append(" ").append(RoundOffAmt).toString());
            VchQty = df2.format(TotQty).toString();
            VchAmt = df3.format(TotAmt).toString();
            this.InvAmt = df3.format(InvAmt).toString();

            // Set only after formatting succeeds. The catch sets it to zero instead.
            totalVchAmt2=TotAmt;
        } catch (Exception e) {
            // Fallback strings are "0" followed by the same suffix the patterns use.
            this.InvAmt = "0"+AmtDeci;
            VchQty = "0"+QtyDeci;
            VchAmt = "0"+AmtDeci;
            totalVchAmt =TotAmt = 0.0;
            totalVchAmt2 = totalVchAmt;
            tvTotQty.setText("Total Qty.        : 0"+QtyDeci+" , (0"+QtyDeci+")            " + "\n" + "Total Amount : 0"+AmtDeci+" ");
        }
        // pass the totals back to the hosting order screen, if that is what hosts this list
        try {
            ((OrderActivity)context).VoucherAmtString=VchAmt;
            ((OrderActivity)context).VoucherAmt=totalVchAmt2;
        } catch (Exception e) {
        }

    }

    @Override

    public View getView(final int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        final View rowView = inflater.inflate(R.layout.mylistplaceorder, null, true);

        final ImageView lbldel=(ImageView) rowView.findViewById(R.id.lbldel);
        TextView txtItemName = (TextView) rowView.findViewById(R.id.txtItemName);
        final TextView txtQty = (TextView) rowView.findViewById(R.id.txtQty);
        TextView lblUnit = (TextView) rowView.findViewById(R.id.lblUnit);
        final TextView txtPrice = (TextView) rowView.findViewById(R.id.txtPrice);
        final TextView txtAmt = (TextView) rowView.findViewById(R.id.txtAmt);

        final ListViewProducts listViewItem = listViewItemDtoList.get(position);
        // Rows drawn while mvchcode is positive cannot be deleted.
        if(mvchcode>0) {
            lbldel.setVisibility(View.INVISIBLE);
        }

        LinearLayout mLinearLayout = (LinearLayout) rowView.findViewById(R.id.linearlayout1);
        LinearLayout mLinearLayout2 = (LinearLayout) rowView.findViewById(R.id.linearlayout2);
        // Both layouts share one shade: tinted on even positions, white on odd.
        if (position % 2 == 0) {
            mLinearLayout.setBackgroundColor(Color.rgb(250, 241, 240));
            mLinearLayout2.setBackgroundColor(Color.rgb(250, 241, 240));
        } else {
            mLinearLayout.setBackgroundColor(Color.rgb(255, 255, 255));
            mLinearLayout2.setBackgroundColor(Color.rgb(255, 255, 255));
        }

        txtItemName.setText(listViewItem.getProductName());
        txtQty.setText(listViewItem.getProductQty());
        lblUnit.setText(listViewItem.getProductUnit());
        txtPrice.setText(listViewItem.getProductPriceAfterDiscount());
        txtAmt.setText(listViewItem.getProductAmtAfterGst());

        // The position is stored as a tag and read back on click. The click then calls
        // notifyDataSetChanged, which redraws every row with fresh tags, so later clicks still
        // match their rows.
        lbldel.setTag(position);
        lbldel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v){
                // Assigning to an int makes remove take the index overload rather than
                // remove-by-object.
                int pos = Integer.valueOf(lbldel.getTag().toString());

                listViewItemDtoList.remove(pos);
                MyListAdapterPlaceOrder.this.notifyDataSetChanged();
                totalcalculate();
            }
        });

        txtQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                // This fixed two-decimal pattern ignores AmtDeci. Price "1,250" with quantity "2"
                // shows "2,500.00".
                DecimalFormat df = new DecimalFormat("##,##,##,###.00");
                try
                {
                    Double Amount=0.0;
                    // Commas are stripped from the price only, so a quantity containing a comma
                    // fails to parse and lands in the catch.
                    Double Price=Double.valueOf(txtPrice.getText().toString().replace(",",""));
                    Double Qty=txtQty.getText().toString()==""?0:Double.valueOf(txtQty.getText().toString());
                    Amount=Price*Qty;
                    String AmtStr=df.format(Amount).toString();
                    txtAmt.setText(AmtStr);
                    // The typed quantity and new amount are written back so totalcalculate and the
                    // caller see them.
                    listViewItem.setProductQty(txtQty.getText().toString());
                    listViewItem.setProductAmt(txtAmt.getText().toString());
                }
                catch (Exception e)
                {
                    // On a parse failure the row shows 0.00 and the stored quantity is cleared.
                    txtAmt.setText("0.00");
                    listViewItem.setProductQty("");
                    listViewItem.setProductAmt(txtAmt.getText().toString());
                }
                // Totals are recomputed after every keystroke, whether parsing succeeded or not.
                totalcalculate();
            }
        });

        // Mirrors the quantity watcher but stores the price. An empty quantity counts as zero
        // here.
        txtPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {
                DecimalFormat df = new DecimalFormat("##,##,##,###.00");
                try
                {
                    Double Amount=0.0;
                    // An empty or non-numeric price throws, so the row shows 0.00 and the stored
                    // price is cleared.
                    Double Price=Double.valueOf(txtPrice.getText().toString().replace(",",""));
                    Double Qty=txtQty.getText().toString().isEmpty()?0:Double.valueOf(txtQty.getText().toString());
                    Amount=Price*Qty;
                    String AmtStr=df.format(Amount).toString();
                    txtAmt.setText(AmtStr);
                    listViewItem.setProductPrice(txtPrice.getText().toString());
                    listViewItem.setProductAmt(txtAmt.getText().toString());
                }
                catch (Exception e)
                {
                    txtAmt.setText("0.00");
                    listViewItem.setProductPrice("");
                    listViewItem.setProductAmt(txtAmt.getText().toString());
                }
                // txtAmt has no watcher of its own, so setting it here cannot loop back into this
                // code.
                totalcalculate();
            }
        });
        return rowView;
    }
}
