/*
 * Shows the bill sundry rows of the order being built in OrderActivity and lets the user add rows
 * from BillSundryMaster or edit one row in ItemDetails3. Both screens return through
 * onActivityResult, which writes into the list and then clicks the update button to refresh the
 * totals. The list is the activity's own initBSList and the adapter shares it, so the activity
 * sees every change made here. LoadItemAmount pulls the item total from the Order2 tab. The Next
 * button adds an automatic round-off row when that is enabled, then asks the activity to save the
 * voucher.
 */
package com.cyvidex.ApnaBazar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.cyvidex.ApnaBazar.ui.myadapter.ListViewBillSundry;
import com.cyvidex.ApnaBazar.ui.myadapter.MyListAdapterBillSundry;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Order3 extends Fragment {

    ListView list;
    MyListAdapterBillSundry adapter;
    TextView txtIAmt, txtNettAmt;
    OrderActivity ParentForm;
    String VoucherType = "", VoucherDoc = "", InputType = "1", VoucherCode = "0", BusyVchCode = "0", errorstr = "",
            MaxAutoNo = "", ActID = "", EnableDisc = "", pictureFilePath = "", pictureFileStamp = "",
            pictureuniqueid = "", ImgUrl = "";
    Button btn, btn_Next, btn_Prev, btnapplytax;
    CheckBox sendsms;
    Double VoucherAmount = 0.0, NettAmount = 0.0;
    List<ListViewBillSundry> initBSList;
    ProgressDialog progressDialog;
    ImageView lblopnitm;
    Boolean ClearAdapter = false;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_order3, container, false);
        btn_Prev = v.findViewById(R.id.btn_Prev);
        btn_Next = v.findViewById(R.id.btn_Next);
        sendsms = v.findViewById(R.id.sendsms);
        list = v.findViewById(R.id.listReport);
        txtIAmt = v.findViewById(R.id.txtIAmt);
        txtNettAmt = v.findViewById(R.id.txtNettAmt);
        lblopnitm = v.findViewById(R.id.lblopnitm);
        btn = v.findViewById(R.id.btn_update);
        btnapplytax = v.findViewById(R.id.btnapplytax);

        // The hosting context must be an OrderActivity, or the cast fails. initBSList is the same
        // list object the activity holds, not a copy, so edits here change the activity's data.
        ParentForm = (OrderActivity) this.getContext();
        initBSList = ParentForm.initBSList;

        // The company key C1 picks which per-company Settings file is read; with no key stored,
        // the file name is just Settings.
        SharedPreferences preferences = getActivity().getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
        String CKey = preferences.getString("C1", "");
        preferences = getActivity().getSharedPreferences("Settings" + CKey, Context.MODE_PRIVATE);
        EnableDisc = preferences.getString("St2", "0");

        // The adapter starts with an items total of 0.0; LoadItemAmount later supplies the real
        // total from the Order2 tab.
        adapter = new MyListAdapterBillSundry(getActivity(), initBSList, txtIAmt, 0.0,
                ParentForm.AmtDeci);

        String VoucherAmt = ((OrderActivity) getActivity()).VoucherAmtString;
        txtNettAmt.setText("Item Amount : 0" + ParentForm.AmtDeci);

        String DB_Name =
                ((OrderActivity) getActivity()).db.CNFGC9;
        // The SMS checkbox keeps its place in the layout but is hidden unless the activity's
        // db.CNFGC9 is exactly Y.
        if (!DB_Name.equals("Y")) sendsms.setVisibility(View.INVISIBLE);

        list.setAdapter(adapter);
        // Tapping a row opens ItemDetails3 with request code 13 and the row's position, so the
        // result can be written back into that same row.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), ItemDetails3.class);
                intent.putExtra("MESSAGE", adapter.getiData(position).getBillSunName());
                intent.putExtra("alias", adapter.getiData(position).getBillSunAlias());
                intent.putExtra("pId", adapter.getiData(position).getBillSunAlias());
                intent.putExtra("sunType", adapter.getiData(position).getBillSunType());
                intent.putExtra("sunpercentage", adapter.getiData(position).getBillSunPercatnge());
                intent.putExtra("sunamount", adapter.getiData(position).getBillSunAmount());
                intent.putExtra("sunnature", adapter.getiData(position).getBillSunName());
                intent.putExtra("sunnarration", adapter.getiData(position).getBillSunNarration()
                );
                intent.putExtra("VoucherAmount", adapter.getiData(position).getBillSunApplicableAmt());
                intent.putExtra("InputType", "2");
                intent.putExtra("position", position);
                startActivityForResult(intent, 13);
            }

        });

        lblopnitm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openitems();
            }
        });
        // Update refreshes the list and recomputes the totals; other methods trigger it with
        // performClick after changing initBSList. When ClearAdapter is set, the list is emptied
        // once and the flag is reset first.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClearAdapter) {
                    ClearAdapter = false;
                    initBSList.clear();
                }
                adapter.notifyDataSetChanged();
                adapter.totalcalculate();
            }
        });

        btn_Prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TabLayout operators = getActivity().findViewById(R.id.tabLayout);
                TabLayout.Tab tabMobile = operators.getTabAt(1);
                tabMobile.select();
            }
        });

        if (ParentForm.HideButton.equals("Yes")) {
            btn_Next.setBackgroundColor(Color.GRAY);
            btn_Next.setEnabled(false);
        }
        // Next is disabled at once so a second tap cannot start another save. It is turned back on
        // only when SaveInventoryVoucher throws, and the exception text is shown in a toast.
        btn_Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_Next.setEnabled(false);

                // Round-off is settled before saving so that the saved sundry list already holds
                // it.
                CalCulateAutoRoundOff();

                try {
                    ((OrderActivity) getContext()).SaveInventoryVoucher();
                } catch (Exception ex) {
                    Toast.makeText(getContext(), ex.toString(), Toast.LENGTH_LONG).show();
                    btn_Next.setEnabled(true);
                }
            }
        });
        btnapplytax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return v;
    }

    /**
     * When EnableRoundOff is 1, rebuilds the round-off row. Old rows with D1 equal to 93 are
     * removed, the totals are refreshed, and the net VoucherAmt is compared with its nearest whole
     * number. For 105.40, Math.round gives 105, so 0.40 becomes a Sub row. For 105.60 it gives
     * 106, so 0.40 becomes an Add row. 105.50 rounds up to 106, an Add of 0.50. A whole amount
     * adds no row.
     */
    private void CalCulateAutoRoundOff(){
        if (ParentForm.EnableRoundOff.equals("1")) {
            // drop any existing round-off entries (D1 = 93) before recomputing
            List<ListViewBillSundry> initBSList1 = new ArrayList<ListViewBillSundry>();
            for (int i=0;i<initBSList.size();i++){
                if (!initBSList.get(i).getBillSunD1().equals("93")){
                    initBSList1.add(initBSList.get(i));
                }
            }
            // The kept rows are copied out and back in, so the same list object stays shared with
            // the adapter and the activity.
            initBSList.clear();
            for (int i=0;i<initBSList1.size();i++){
                initBSList.add(initBSList1.get(i));
            }
            // Refreshes the totals without the removed rows before the net amount is read below.
            btn.performClick();

            String NewAmt = "", OpeType = "";
            DecimalFormat f = new DecimalFormat("##,##,##,##0" + ParentForm.AmtDeci);

            Double NetAmt = ParentForm.VoucherAmt;
            Long Amt = Math.round(NetAmt);
            if (Amt < NetAmt) {
                NewAmt = f.format(NetAmt - Amt).toString();
                OpeType = "Sub";
            } else if (Amt > NetAmt) {
                NewAmt = f.format(Amt - NetAmt).toString();
                OpeType = "Add";
            } else {
                NewAmt = "0.00";
            }
            if (OpeType.length() > 0) {
                ListViewBillSundry ld = new ListViewBillSundry();
                ld = ParentForm.db.GetRoundOFF(OpeType, ParentForm.AmtDeci, NewAmt);
                // The database lookup may return a row with a blank name. The row is added, and
                // the totals refreshed again, only when the name is non-blank.
                if (ld.getBillSunName().trim().length() > 0) {
                    initBSList.add(ld);
                    btn.performClick();
                }
            }
        }
    }

    /**
     * Copies the item total from the Order2 fragment into the adapter and recomputes. The tag
     * follows the name FragmentPagerAdapter gives to page 1, using this fragment's container id as
     * the pager id. Any failure, such as the Order2 page not existing yet, is swallowed and leaves
     * the amounts unchanged.
     */
    public void LoadItemAmount() {
        try {
            Order2 fm = (Order2) getActivity().getSupportFragmentManager()
                    .findFragmentByTag("android:switcher:" + getId() + ":1");
            VoucherAmount = fm.adapter.totalVchAmt2;
            adapter.ItemsTotalAmount = VoucherAmount;
            adapter.totalcalculate();
            txtNettAmt.setText("Item Amount : " + fm.adapter.VchAmt);
        } catch (Exception ex) {

        }
    }

    /**
     * Opens BillSundryMaster with request code 2, passing the current voucher total and taxable
     * total. The CGST and SGST rates are passed only when TaxVchOrItem is 0; otherwise both are
     * sent as 0.
     */
    private void openitems() {
        Intent intent = new Intent(getContext(), BillSundryMaster.class);
        intent.putExtra("ReportID", "dwdwdw");
        intent.putExtra("ReportID", "dwdwdw");
        intent.putExtra("VoucherAmount", adapter.totalVchAmt);
        intent.putExtra("ItemsAmount", adapter.totaltaxableamt);
        if (ParentForm.TaxVchOrItem.equals("0")){
            intent.putExtra("CGST", ParentForm.TaxCGST);
            intent.putExtra("SGST", ParentForm.TaxSGST);
        }else{
            intent.putExtra("CGST", 0);
            intent.putExtra("SGST", 0);
        }
        startActivityForResult(intent, 2);
    }

    public void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A return without an Intent is ignored, because both branches below read extras from it.
        if (data == null) return;
        if (requestCode == 2) {

            String hitem = data.getStringExtra("MESSAGE");

            if (hitem.trim().length() > 0) {
                // MESSAGE holds one or more records joined by the text of Character.getName(8).
                // Within a record, fields are joined by Character.getName(13), which is quoted so
                // it matches literally. Each record needs at least ten fields, indexes 0 to 9.
                String[] records = hitem.split(Character.getName(8));
                for (int i = 0; i < records.length; i++) {
                    ListViewBillSundry ld = new ListViewBillSundry();

                    String[] aitem = records[i].split(java.util.regex.Pattern.quote(Character.getName(13)));
                    ld.setBillSunName(aitem[0].toString(),ParentForm.AmtDeci);
                    ld.setBillSunPercatnge(aitem[1].toString());
                    ld.setBillSunNarration(aitem[2].toString());
                    ld.setBillSunAmount(aitem[3].toString());

                    ld.setBillNature(aitem[5].toString());
                    ld.setBillSunType(aitem[6].toString());
                    ld.setBillSunD1(aitem[7].toString());
                    ld.setBillSunD2(aitem[8].toString());
                    ld.setBillSunID(aitem[9].toString());
                    initBSList.add(ld);
                }
                // The list is refreshed once, after all records are added.
                btn.performClick();
            }
        }

        if (requestCode == 13) {
            // Edits the row at the returned position in place; the position defaults to 0 if it is
            // absent.
            if (data.getStringExtra("MESSAGE").trim().length() > 0) {
                Integer pos = 0;
                pos = data.getIntExtra("position", 0);
                adapter.getiData(pos).setBillSunName(data.getStringExtra("MESSAGE"),ParentForm.AmtDeci);

                adapter.getiData(pos).setBillSunType(data.getStringExtra("sunType"));
                adapter.getiData(pos).setBillSunPercatnge(data.getStringExtra("taxp"));
                adapter.getiData(pos).setBillSunAmount(data.getStringExtra("amt"));
                adapter.getiData(pos).setBillSunNarration(data.getStringExtra("narratin"));
                btn.performClick();
            }
        }
    }
}
