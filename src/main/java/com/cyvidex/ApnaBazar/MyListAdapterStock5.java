/*
 * Lists an item's stock lines from eleven parallel lists, filters them by title text, and lets the
 * user edit or delete a line through a popup. Filtering builds new filtered lists plus
 * filteredSourceIndex, and sourceIndex maps a filtered position back to the source lists so edits
 * and deletes reach both. The popup's stock figure comes from a thread that may fetch used
 * barcodes from the server, store them in AB_P_Stock and sum the matching rows on the UI thread.
 * Saving checks the quantity against that figure, writes it to both list sets and recomputes the
 * total shown in txtTotalQty.
 */
package com.cyvidex.ApnaBazar;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.database.DatabaseUtils;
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

public class MyListAdapterStock5  extends ArrayAdapter<String> {
    private final Activity context;
    private ArrayList maintitle = null;
    private ArrayList filteredData = null;
    private ArrayList filteredMastIdData = null;

    private ArrayList opbl = null;
    private ArrayList filteredOpening = null;

    private ArrayList opclng = null;
    private ArrayList filteredClosing = null;

    private ArrayList P1 = null;
    private ArrayList filteredP1 = null;

    private ArrayList P2 = null;
    private ArrayList filteredP2 = null;

    private ArrayList P3 = null;
    private ArrayList filteredP3 = null;

    private ArrayList BCN = null;
    private ArrayList filteredBCN = null;

    private ArrayList ShowItm = null;
    private ArrayList filteredShowItm = null;

    private ArrayList Unit1 = null;
    private ArrayList filteredUnit1 = null;

    private ArrayList Unit2 = null;
    private ArrayList filteredUnit2 = null;
    /**
     * The last total from totalcalculate, as formatted text and as a number; both stay at zero
     * until it first runs.
     */
    public  String QtyString="0.00";
    public  Double QtyDouble=0.00;

    private TextView txtTotalQty ;
    private ItemFilter mFilter = new ItemFilter();
    /**
     * Item codes parallel to maintitle; the popup reads them to query the server and Master1.
     */
    private ArrayList MastId;
    // Source index of each filtered row; null until the first filter, while filtered and source lists are the same.
    private ArrayList<Integer> filteredSourceIndex = null;
    /**
     * Layout weights applied in getView to the barcode column and the three parameter columns,
     * setting how the row's width is shared among them.
     */
    public Float PBCN=0.0f,PP1=0.0f,PP2=0.0f,PP3=0.0f;
    /**
     * Captions shown above the three parameter values in the edit popup; they are filled by
     * setParamCaptions.
     */
    public  String P1Caption,P2Caption,P3Caption;
    /**
     * CardID is sent in the server request, and a VchType of "12" or "13" adds SkipBCN=Y to it.
     */
    private String CardID="",VchCode="" ,VchType="";
    public String ItemName;
    public MyListAdapterStock5(Activity context,ArrayList maintitle,ArrayList mastId, ArrayList opbl,ArrayList opclng,ArrayList Unit1,ArrayList Unit2 , ArrayList P1 ,ArrayList P2 ,ArrayList P3 ,ArrayList BCN , ArrayList ShowItm ,TextView txtTotalQty,Float PBCN,Float PP1,Float PP2,Float PP3,String ItemName,String CardID,String VchCode,String VchType ) {
        // The base adapter is given maintitle, but getCount and getItem are overridden to read
        // filteredData, so the filtered rows are what the list shows.
        super(context, R.layout.mylist, maintitle);

         this.context = context;
        this.maintitle = maintitle;
        this.ShowItm = ShowItm;
        this.P1 = P1 ;
        this.P2 = P2;
        this.P3 = P3 ;
        this.BCN = BCN;
        this.opbl = opbl;
        this.opclng = opclng ;
        this.Unit1 = Unit1;
        this.Unit2 = Unit2 ;
        this.MastId = mastId;
        this.CardID=CardID;
        this.PBCN=PBCN;
        this.PP1=PP1;
        this.PP2=PP2;
        this.PP3=PP3;
        this.VchCode=VchCode;
        this.VchType=VchType;
        this.ItemName = ItemName;
        // Because each filtered field starts as the same list object as its source, an edit or
        // removal through one shows in the other until a filter replaces them.
        this.filteredData = maintitle;
        this.filteredShowItm = ShowItm;
        this.filteredP1 = P1;
        this.filteredP2 = P2;
        this.filteredP3 = P3;
        this.filteredBCN = BCN;
        this.filteredOpening = opbl;
        this.filteredClosing = opclng;
        this.filteredUnit1 = Unit1;
        this.filteredUnit2 = Unit2;
        this.filteredMastIdData = MastId;
        this.txtTotalQty = txtTotalQty;
    }

    @Override
    public int getCount() {
        // Counts visible rows, so after a filter this is the number of matches, not the number of
        // all items.
        return filteredData.size();
    }

    public String getItem(int i) {
        return filteredData.get(i).toString();
    }

    /**
     * Parses the ShowItm text, so only "true" in any letter case gives true, and any other text
     * gives false.
     */
    public Boolean getItemSelected(int i) {
        return  Boolean.valueOf(filteredShowItm.get(i).toString());
    }

    /**
     * Must be called before a popup opens, or the popup's caption labels are set from null.
     */
    public void setParamCaptions(String P1,String P2,String P3) {
        this.P1Caption = P1;
        this.P2Caption = P2;
        this.P3Caption = P3;

    }


    /**
     * This accessor and the ones below index the filtered lists, so i is a position in the visible
     * list, not in the source data.
     */
    public String getBCN(int i) {
        return filteredBCN.get(i).toString();
    }

    public String getP1(int i) {
        return filteredP1.get(i).toString();
    }
    public String getP2(int i) {
        return filteredP2.get(i).toString();
    }
    public String getP3(int i) {
        return filteredP3.get(i).toString();
    }


    public String getItemMastId(int i) { return filteredMastIdData.get(i).toString(); }
    public String getItemopng(int i) {
        return filteredOpening.get(i).toString();
    }
    public String getItemcslng(int i) {
        return filteredClosing.get(i).toString();
    }
    public String getGetUnit1(int i) {
        return filteredUnit1.get(i).toString();
    }
    public String getGetUnit2(int i) {
        return filteredUnit2.get(i).toString();
    }
    @Override
    public Filter getFilter() {
        // Returns ItemFilter in place of ArrayAdapter's own filter, so every parallel list is
        // narrowed together with the titles.
        return mFilter;
    }


    /**
     * Sums only the visible rows' closing quantities, after removing thousands commas and counting
     * an empty string as zero, then stores and shows the total. For example, "1,250.50", "" and
     * "3" sum to 1253.5, shown as "Total Qty. : 1,253.50". Any text that does not parse sends
     * control to the catch, which resets the whole total to 0.00 rather than skipping that row.
     */
    public void totalcalculate()
    {
        Double dtotal=0.00;
        try
        {
            for(int i=0; i < filteredClosing.size(); i++)
            {
                String sTotal=filteredClosing.get(i).toString().replace(",","");
                dtotal = dtotal + (sTotal.isEmpty() ? 0.00 : Double.valueOf (sTotal) );

            }
            DecimalFormat formatter = new DecimalFormat("##,##,##,##0.00");
            QtyDouble = dtotal;
            QtyString = formatter.format(dtotal).toString();
            txtTotalQty.setText("Total Qty. : " +formatter.format(dtotal).toString());
        }
        catch(Exception ex)
        {
            QtyDouble = 0.00;
            QtyString="0.00";
            txtTotalQty.setText("Total Qty. : " + "0.00");
        }
    }
    @Override
    public View getView(final int position, View view, ViewGroup parent) {


            LayoutInflater inflater = context.getLayoutInflater();
           // A new row is inflated on every call, and the recycled view argument is not reused.
           View rowView = inflater.inflate(R.layout.myliststock5, null, true);

            TextView txtMastClng1 = (TextView) rowView.findViewById(R.id.txtMastClng1);
            TextView txtMastClngUnt1 = (TextView) rowView.findViewById(R.id.txtMastClngUnt1);
            TextView txtMastClng = (TextView) rowView.findViewById(R.id.txtMastClng);
            TextView txtMastClngUnt = (TextView) rowView.findViewById(R.id.txtMastClngUnt);
            TextView txtBCN = (TextView) rowView.findViewById(R.id.txtBCN);
            TextView txtP1 = (TextView) rowView.findViewById(R.id.txtP1);
            TextView txtP2 = (TextView) rowView.findViewById(R.id.txtP2);
            TextView txtP3 = (TextView) rowView.findViewById(R.id.txtP3);
            ImageView  lblDel = (ImageView) rowView.findViewById(R.id.lbldel);
            final TextView txtBCN1=txtBCN;

            try
            {
                // The cast assumes these cells sit in a LinearLayout. If any step throws, the
                // remaining weights are skipped and the layout's own values stay.
                LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) txtBCN.getLayoutParams();
                param1.weight = PBCN;
                txtBCN.setLayoutParams(param1);

                LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) txtP1.getLayoutParams();
                param2.weight = PP1;
                txtP1.setLayoutParams(param2);

                LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams) txtP2.getLayoutParams();
                param3.weight = PP2;
                txtP2.setLayoutParams(param3);

                LinearLayout.LayoutParams param4 = (LinearLayout.LayoutParams) txtP3.getLayoutParams();
                param4.weight = PP3;
                txtP3.setLayoutParams(param4);
            }
            catch(Exception ex)
            {

            }

            // Each cell has its own try, so a missing or null value blanks only that cell with two
            // spaces.
            try
            {
                txtMastClng1.setText(filteredOpening.get(position).toString());
             }
            catch(Exception ex)
            {
                txtMastClng1.setText("  ");
            }

        try
        {
            txtMastClngUnt1.setText(filteredUnit1.get(position).toString());
         }
        catch(Exception ex)
        {
            txtMastClngUnt1.setText("  ");
        }


            try
            {
                txtBCN.setText(filteredBCN.get(position).toString());
                // The tag keeps the row's filtered position and is set in both branches, so the
                // delete-icon handler can always read it back.
                txtBCN.setTag(position);
            }
            catch(Exception ex)
            {
                txtBCN.setText("  ");
                txtBCN.setTag(position);
            }

            try
            {
                txtP1.setText(filteredP1.get(position).toString());
            }
            catch(Exception ex)
            {
                txtP1.setText("  ");
            }

        try
        {
            txtP2.setText(filteredP2.get(position).toString());
        }
        catch(Exception ex)
        {
            txtP2.setText("  ");
        }

        try
        {
            txtP3.setText(filteredP3.get(position).toString());
        }
        catch(Exception ex)
        {
            txtP3.setText("  ");
        }

        try
        {
            txtMastClng.setText(filteredClosing.get(position).toString());
        }
        catch(Exception ex)
        {
            txtMastClng.setText("  ");
        }

        try
        {
            txtMastClngUnt.setText(filteredUnit2.get(position).toString());
        }
        catch(Exception ex)
        {
            txtMastClngUnt.setText("  ");
        }

            // The delete icon opens the edit popup instead of deleting at once. A line is removed
            // only by the popup's Delete button or by saving a zero quantity.
            lblDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    try
                    {
                        // Position is a filtered position; the source lists are reached only
                        // through sourceIndex.
                        final Integer Position=Integer.valueOf( txtBCN1.getTag().toString() );

                            LayoutInflater layoutInflater
                                    = (LayoutInflater) getContext()
                                    .getSystemService(
                                            Context.LAYOUT_INFLATER_SERVICE);
                            final View popupView = layoutInflater.inflate(R.layout.activity_parameter_detail_edit, null);
                            // The final true makes the popup focusable, so its quantity field can
                            // take keyboard input.
                            final PopupWindow popupWindow = new PopupWindow(
                                    popupView,
                                    ActionBar.LayoutParams.WRAP_CONTENT,
                                    ActionBar.LayoutParams.WRAP_CONTENT, true);
                            popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

                             Button btnExit = (Button)popupView.findViewById(R.id.btnexit);
                        Button btnDelete = (Button)popupView.findViewById(R.id.btndelete);

                        final ImageView btnExit2 = (ImageView)popupView.findViewById(R.id.btnexit2);
                        final TextView lblItemName = (TextView)popupView.findViewById(R.id.lblitemname);
                        final TextView lblbcn = (TextView)popupView.findViewById(R.id.lblbcn);
                        final TextView lblp1 = (TextView)popupView.findViewById(R.id.lblp1);
                        final TextView lblp2 = (TextView)popupView.findViewById(R.id.lblp2);
                        final TextView lblp3 = (TextView)popupView.findViewById(R.id.lblp3);
                        TextView lblp1Caption = (TextView)popupView.findViewById(R.id.lblp1caption);
                        TextView lblp2Caption = (TextView)popupView.findViewById(R.id.lblp2caption);
                        TextView lblp3Caption = (TextView)popupView.findViewById(R.id.lblp3caption);
                        final TextView lblstkqty = (TextView)popupView.findViewById(R.id.lblstkqty);
                        final EditText txtqty = (EditText)popupView.findViewById(R.id.txtqty);
                        Button btnPlus = (Button)popupView.findViewById(R.id.btnplus);
                        Button btnMinus = (Button)popupView.findViewById(R.id.btnminus);
                        Button btnSave = (Button)popupView.findViewById(R.id.btnsave);
                        final ProgressBar pbr = (ProgressBar)popupView.findViewById(R.id.progressBar);
                        // The popup copies the row's shown text, so a blank cell gives a label of
                        // two spaces. These labels later drive the stock query.
                        lblItemName.setText(ItemName);
                        lblbcn.setText(txtBCN.getText().toString());
                        lblp1.setText(txtP1.getText().toString());
                        lblp2.setText(txtP2.getText().toString());
                        lblp3.setText(txtP3.getText().toString());
                        // The quantity field starts from the row's opening quantity, not the
                        // closing one.
                        txtqty.setText(txtMastClng1.getText().toString());

                        lblp1Caption.setText(P1Caption);
                        lblp2Caption.setText(P2Caption);
                        lblp3Caption.setText(P3Caption);

                        // The item code for this row, used as the server item code and to look up
                        // BCCode in Master1.
                        final String ErpCode = filteredMastIdData.get(Position).toString();

                            btnExit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });

                        btnExit2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                            }
                        });

                        // Adds one to the comma-stripped quantity and reformats it, so "1,249.00"
                        // becomes "1,250.00". Text that does not parse resets the field to 0.00.
                        btnPlus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try
                                {
                                    DecimalFormat formatter = new DecimalFormat("##,##,##,##0.00");
                                    Double dQty = Double.valueOf(txtqty.getText().toString().replace(",","")) +1;
                                     txtqty.setText(formatter.format(dQty).toString());
                                }catch(Exception ex)
                                {
                                    txtqty.setText("0.00");
                                }

                            }
                        });

                        // Subtracts one the same way, and the value may go below zero: 0.50
                        // becomes -0.50.
                        btnMinus.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try
                                {
                                    DecimalFormat formatter = new DecimalFormat("##,##,##,##0.00");
                                    Double dQty =  Double.valueOf(txtqty.getText().toString().replace(",","")) -1;
                                    txtqty.setText(formatter.format(dQty).toString());
                                }catch(Exception ex)
                                {
                                    txtqty.setText("0.00");
                                }
                            }
                        });

                        // Dismisses the popup first, then removes the line from the source lists
                        // and, when filtered, from the visible lists.
                        btnDelete.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    popupWindow.dismiss();
                                    DeleteItemRow(Position);

                                }
                            });

                            btnSave.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    // A quantity that does not parse is refused. With no parsed
                                    // stock the balance is 0, so Save refuses any positive
                                    // quantity until lblstkqty holds a number.
                                    Double dblQty=0.00;
                                    Double dBalQty=0.00;
                                    try
                                    {
                                        dblQty=Double.valueOf( txtqty.getText().toString().replace(",","") );
                                     }catch (Exception ex)
                                    {
                                        Toast.makeText(getContext(), "Please Enter A Valid Qty.", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    try
                                    {
                                        dBalQty=Double.valueOf(lblstkqty.getText().toString().replace(",",""));
                                    }catch(Exception ex)
                                    {

                                    }

                                    // For example, with 5.0 available, a quantity of 6 is refused
                                    // and a quantity of 5 is saved.
                                    if(dblQty>dBalQty)
                                    {
                                        Toast.makeText(getContext(),"Paramater qty. is more than available stock" , Toast.LENGTH_SHORT).show();
                                    }
                                    else
                                    {
                                        // The same text goes to the visible lists at Position and
                                        // to the source lists at the mapped index. Before any
                                        // filter these are the same lists, so each one is set
                                        // twice with the same value.
                                        txtMastClng1.setText (txtqty.getText().toString());
                                        filteredOpening.set(Position,txtqty.getText().toString());
                                        filteredClosing.set(Position,txtqty.getText().toString());
                                        opbl.set(sourceIndex(Position),txtqty.getText().toString());
                                        opclng.set(sourceIndex(Position),txtqty.getText().toString());
                                        // The total is recomputed before the redraw so that
                                        // txtTotalQty matches the saved value.
                                        totalcalculate();
                                        notifyDataSetChanged();
                                        popupWindow.dismiss();

                                        // A saved quantity of zero removes the line; this runs
                                        // after the lists are updated.
                                        if(dblQty==0)
                                        {
                                            DeleteItemRow(Position);
                                        }
                                    }


                                }
                            });

                        // Returning true consumes touches that reach the popup's background, so
                        // they are not handled further.
                        popupView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                return true;
                            }
                        });


                            // The URL fetch runs on a new thread. The database writes, the query
                            // and the view updates are posted back to the UI thread through
                            // runOnUiThread.
                            Runnable myRunnable = new Runnable() {

                                @Override
                                public void run() {
                                    MyFunctions functions = new MyFunctions();
                                    String sSkipBCN = (VchType.equals("12") || VchType.equals("13")) ? "&SkipBCN=Y" : "";
                                    final DataBaseHandlerSQL DBS = new DataBaseHandlerSQL(getContext());
                                    String sUseBCN = "N";
                                    try
                                    {
                                        // If this configuration query throws, sUseBCN stays "N"
                                        // and no server request is made.
                                        sUseBCN = DBS.ExecuteQueryReturn("Select  M2 from Cnfg Where RecType=109");
                                    }
                                    catch(Exception ex)
                                    {

                                    }
                                    // used barcodes are fetched from the server only when enabled in the configuration
                                    final String JsonImputString = sUseBCN.equals("Y")
                                            ? functions.getDataFromUrl(WebApi.APIAddress(getContext()) + "/ApnaBazar21/ab_getBCNUSed.php",
                                                    "cardid=" + CardID + "&itemcode=" + ErpCode + sSkipBCN, getContext())
                                            : "[]";

                                        context.runOnUiThread(new Runnable(){
                                            @Override
                                            public void run() {
                                                    try
                                                    {
                                                        // Master1's BCCode for the item, used as the code on
                                                        // the rows inserted into AB_P_Stock and in the sum
                                                        // query.
                                                        final String Erpcode=  DBS.ExecuteQueryReturn("Select BCCode From Master1  Where Code=" +ErpCode );
                                                        // Rows under McCode -1400 are cleared before the
                                                        // fetched rows are inserted, so opening the popup
                                                        // again does not add the same results twice. Rows
                                                        // under other McCode values stay and still count in
                                                        // the sum below.
                                                        DBS.ExecuteQueryReturn("Delete From AB_P_Stock Where McCode=-1400" );

                                                        // Each element must carry P1, P2, P3, BCN, MQ and
                                                        // AQ. A missing key throws and sends control to the
                                                        // catch, which shows 0.00 stock, while rows inserted
                                                        // before it stay in the table.
                                                        JSONArray jsnItemArray = new JSONArray(JsonImputString);
                                                        for(int a=0; a < jsnItemArray.length() ;a++)
                                                        {
                                                            JSONObject jsnObject= new JSONObject(jsnItemArray.getString(a));
                                                            final String P1= jsnObject.getString("P1");
                                                            final String P2= jsnObject.getString("P2");
                                                            final String P3= jsnObject.getString("P3");
                                                            final String BCN= jsnObject.getString("BCN");
                                                            final double  MQ=jsnObject.getDouble("MQ");
                                                            final double  AQ=jsnObject.getDouble("AQ");
                                                            // Text values go through sqlEscapeString, while
                                                            // Erpcode and the numbers are written as they are.
                                                            final String query = "Insert Into AB_P_Stock Values  (" + Erpcode + ",-1400," + DatabaseUtils.sqlEscapeString(P1) +"," + DatabaseUtils.sqlEscapeString(P2) +"," + DatabaseUtils.sqlEscapeString(P3) +"," + DatabaseUtils.sqlEscapeString(BCN) +",1,1," + MQ +"," + AQ +") ";
                                                            DBS.ExecuteQueryReturn(query);
                                                        }

                                                        // Sums VValue1 over this item's rows whose three
                                                        // parameters equal the popup labels exactly.
                                                        String qry=" Select  Sum(VValue1) as ApAmt From AB_P_Stock     Where ErpCode=" + Erpcode + " and P1=" + DatabaseUtils.sqlEscapeString(lblp1.getText().toString())+" and P2=" + DatabaseUtils.sqlEscapeString(lblp2.getText().toString())+" and P3=" + DatabaseUtils.sqlEscapeString(lblp3.getText().toString())+" ";
                                                        Double dQty = DBS.GetDouble(DBS.ExecuteQueryReturn(qry));

                                                        String AppQty = "0.00";
                                                        try
                                                        {
                                                            AppQty=String.valueOf(dQty);
                                                        }catch(Exception ex)
                                                        {

                                                        }
                                                        // The progress bar is hidden on success here and on
                                                        // failure in the catch.
                                                        pbr.setVisibility(ProgressBar.INVISIBLE);
                                                        lblstkqty.setText(AppQty);
                                                    } catch (Exception ex)
                                                    {

                                                        pbr.setVisibility(ProgressBar.INVISIBLE);
                                                        // Zero stock here means Save will refuse any
                                                        // positive quantity.
                                                        lblstkqty.setText("0.00");
                                                    }
                                                }
                                            });
                                }
                            };
                             new Thread(myRunnable).start();
                    }
                    catch(Exception ex)
                    {
                        // Shows the exception text and redraws the list.
                        Toast.makeText(context , ex.toString(), Toast.LENGTH_SHORT).show();
                        notifyDataSetChanged();
                    }

                }
            });



        return  rowView;

    }

    /**
     * Removes one line by its filtered position. The source lists always lose the mapped index.
     * When a filter is active, the visible lists also lose Position, and every recorded source
     * index above the removed one shifts down by one. For example, filteredSourceIndex [1,4,7]
     * with Position 1 removes source 4 and leaves [1,6]. With no filter, the filtered fields are
     * the same list objects, so one removal covers both.
     */
    private void DeleteItemRow(int Position)
    {
        int Source = sourceIndex(Position);
        BCN.remove(Source);
        P1.remove(Source);
        P2.remove(Source);
        P3.remove(Source);
        maintitle.remove(Source);
        MastId.remove(Source);

        opbl.remove(Source);
        opclng.remove(Source);
        Unit1.remove(Source);
        Unit2.remove(Source);
        ShowItm.remove(Source);

        if (filteredSourceIndex != null)
        {
            filteredData.remove(Position);
            filteredMastIdData.remove(Position);
            filteredOpening.remove(Position);
            filteredClosing.remove(Position);
            filteredUnit1.remove(Position);
            filteredUnit2.remove(Position);
            filteredP1.remove(Position);
            filteredP2.remove(Position);
            filteredP3.remove(Position);
            filteredBCN.remove(Position);
            filteredShowItm.remove(Position);
            filteredSourceIndex.remove(Position);
            for (int i = 0; i < filteredSourceIndex.size(); i++)
            {
                if (filteredSourceIndex.get(i) > Source)
                    filteredSourceIndex.set(i, filteredSourceIndex.get(i) - 1);
            }
        }

        // The total is recomputed after the removal so it reflects only the remaining visible
        // rows.
        notifyDataSetChanged();
        totalcalculate();
    }

    private int sourceIndex(int Position)
    {
        // For example, with filteredSourceIndex [2,5], Position 1 maps to source index 5.
        return filteredSourceIndex == null ? Position : filteredSourceIndex.get(Position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the visible position, so it changes whenever the filter changes.
        return position;
    }
    private class ItemFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            String filterString = constraint.toString().toLowerCase();
            FilterResults results = new FilterResults();

            final ArrayList<String> list = maintitle;
            final ArrayList<String> nlist2 = MastId;

            final ArrayList<String> nlistOpbl = opbl;
            final ArrayList<String> nlistClng = opclng;
            final ArrayList<String> nlistUnt1 = Unit1;
            final ArrayList<String> nlistUnt2 = Unit2;

            final ArrayList<String> nlistP1 = P1;
            final ArrayList<String> nlistP2 = P2;
            final ArrayList<String> nlistP3 = P3;
            final ArrayList<String> nlistBCN = BCN;
            final ArrayList<String> nlistShowItm = ShowItm;


            // Every source list is read at the same index i, so each must be at least as long as
            // maintitle.
            int count = list.size();
            final ArrayList<String> nlist = new ArrayList<String>(count);
            final ArrayList<String> nlistMastId1 = new ArrayList<String>(count);

            final ArrayList<String> nlistOpbl1 = new ArrayList<String>(count);
            final ArrayList<String> nlistClng1 = new ArrayList<String>(count);
            final ArrayList<String> nlistUnt11 = new ArrayList<String>(count);
            final ArrayList<String> nlistUnt21 = new ArrayList<String>(count);

            final ArrayList<String> nlistP11 = new ArrayList<String>(count);
            final ArrayList<String> nlistP21 = new ArrayList<String>(count);
            final ArrayList<String> nlistP31 = new ArrayList<String>(count);
            final ArrayList<String> nlistBCN1 = new ArrayList<String>(count);
            final ArrayList<String> nlistShowItm1 = new ArrayList<String>(count);
            final ArrayList<Integer> nlistIdx1 = new ArrayList<Integer>(count);


            String filterableString;

            for (int i = 0; i < count; i++) {
                filterableString = list.get(i);
                if (filterableString.toLowerCase().contains(filterString)) {

                    nlist.add(filterableString);
                    nlistMastId1.add(nlist2.get(i));

                    nlistOpbl1.add(nlistOpbl.get(i));
                    nlistClng1.add(nlistClng.get(i));
                    nlistUnt11.add(nlistUnt1.get(i));
                    nlistUnt21.add(nlistUnt2.get(i));

                    nlistP11.add(nlistP1.get(i));
                    nlistP21.add(nlistP2.get(i));
                    nlistP31.add(nlistP3.get(i));
                    nlistBCN1.add(nlistBCN.get(i));
                    nlistShowItm1.add(nlistShowItm.get(i));
                    // Records the match's source index so that later edits and deletes reach the
                    // right source entry.
                    nlistIdx1.add(i);
                }
            }
            // The parallel filtered lists are replaced together with filteredData in publishResults.
            results.values = new ArrayList[] { nlist, nlistOpbl1, nlistClng1, nlistUnt11, nlistUnt21, nlistP11, nlistP21, nlistP31, nlistBCN1, nlistShowItm1, nlistMastId1, nlistIdx1 };
            results.count = nlist.size();

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // These indexes must match the array order built in performFiltering.
            ArrayList[] lists = (ArrayList[]) results.values;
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
            filteredSourceIndex = lists[11];
            notifyDataSetChanged();
        }

    }

}
