package com.cyvidex.ApnaBazar;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * First page of the order tabs: voucher number, date, party, sale type, material centre, price
 * category, tax type (exclusive / inclusive) and narration. OrderActivity, Order2 and Order3 read
 * these views and ActID / CategoryCode directly when they build and save the voucher.
 */
public class Order1 extends Fragment {
    OrderActivity ParentForm;
    DatabaseHandler db;
    String ActID = "";
    String CategoryCode = "0";
    String VoucherType = "";
    EditText eText;
    DatePickerDialog picker;
    ImageView show_calender;
    TextView txtVchNo, txtactname, txtnarration, txtmanualvchno;
    Spinner actv, actv2, category;
    LinearLayout lvtaxtype, LLSaleType, LLMatCentre, LLManualVchNo;
    RadioButton rbtext, rbtinc;
    Button btn_Next;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_order1, container, false);
        eText = v.findViewById(R.id.editText);
        show_calender = v.findViewById(R.id.show_calender);
        txtVchNo = v.findViewById(R.id.txtVchNo);
        txtactname = v.findViewById(R.id.txtactname);
        txtnarration = v.findViewById(R.id.txtnarration);
        txtmanualvchno = v.findViewById(R.id.txtmanualvchno);
        actv = v.findViewById(R.id.actv);
        actv2 = v.findViewById(R.id.actv2);
        category = v.findViewById(R.id.category);
        lvtaxtype = v.findViewById(R.id.lvtaxtype);
        LLSaleType = v.findViewById(R.id.LLSaleType);
        LLMatCentre = v.findViewById(R.id.LLMatCentre);
        LLManualVchNo = v.findViewById(R.id.LLManualVchNo);
        rbtext = v.findViewById(R.id.rb_txextra);
        rbtinc = v.findViewById(R.id.rb_txinc);
        btn_Next = v.findViewById(R.id.btn_Next);

        // The host must be OrderActivity, as for Order2 and Order3.
        ParentForm = (OrderActivity) getContext();
        VoucherType = ParentForm.VoucherType;

        final SharedPreferences prfs = getActivity().getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
        String LinkedCmpCode = "0";
        if (!prfs.getString("Ltype", "1").equals("1")) {
            LinkedCmpCode = prfs.getString("SC2", "0");
        }
        // This fragment's own handler: Order2 reads db.B43 from it, and the parent's handler has
        // its C fields refilled by the loader thread.
        db = new DatabaseHandler(getContext());
        db.GetMUserRights(prfs.getString("C1", "0"));
        db.GetConfig1(VoucherType);
        // GetConfig2 returns the tax-type rule and leaves the allowed sale types in C4 and the
        // allowed material centres in C5 ("0" = all), as GetMiscmasters takes them.
        String GstConfig = db.GetConfig2(VoucherType, LinkedCmpCode);
        String SaleTypeFilter = db.C4;
        String MCFilter = db.C5;

        txtVchNo.setText(ParentForm.VchNo);

        // Sale types are master type 18 for sales side vouchers (3, 9, 12) and 19 otherwise, the
        // same groups SaveOrder looks their codes up in.
        String SaleTypeMaster = (VoucherType.equals("3") || VoucherType.equals("9") || VoucherType.equals("12")) ? "18" : "19";
        actv.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, db.GetMiscmasters(SaleTypeMaster, SaleTypeFilter)));
        actv2.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, db.GetMiscmasters("11", MCFilter)));

        // Price categories are the letters found in MasterSupport (I1 holds the letter's code + 36).
        DataBaseHandlerSQL sqlite = new DataBaseHandlerSQL(getContext());
        ArrayList<String> Categories = new ArrayList<String>();
        Categories.add("<---Select--->");
        try {
            Cursor cur = sqlite.ExecuteQuery("Select Distinct I1 From MasterSupport Order By I1");
            for (int i = 0; i < cur.getCount(); i++) {
                String Cat = ItemWisePricing.ASCIIToChar(sqlite.GetFld(cur, "I1"));
                if (Cat.length() > 0) Categories.add(Cat);
                cur.moveToNext();
            }
            sqlite.CloseCursor(cur);
        } catch (Exception e) {
        }
        category.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, Categories));

        // GstConfig "1" forces tax-inclusive entry, "2" forbids it, and "3" hides the choice; the
        // sale type then supplies the tax settings (see Order2 and SaveOrder).
        if (GstConfig.equals("1")) {
            rbtext.setEnabled(false);
            rbtinc.setChecked(true);
        }
        if (GstConfig.equals("2")) {
            rbtinc.setEnabled(false);
        }
        if (GstConfig.equals("3")) {
            lvtaxtype.setVisibility(View.INVISIBLE);
        } else {
            LLSaleType.setVisibility(View.GONE);
        }

        // Cnfg D5 "1" or blank lets the user pick the material centre; otherwise C6 names the
        // fixed centre, as Order2 reads it when opening the item chooser.
        try {
            Cursor txt = sqlite.ExecuteQuery("Select * From  Cnfg Where RecType=11  and D2 In (-1," + ParentForm.P_D2 + ")  and D1=" + VoucherType + "   Order By D2 Desc");
            String FixedMC = sqlite.GetFld(txt, "C6");
            String TTMC = sqlite.GetFld(txt, "D5");
            sqlite.CloseCursor(txt);
            if (!(TTMC.equals("1") || TTMC.trim().length() == 0)) {
                SelectItem(actv2, FixedMC);
                LLMatCentre.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }

        if (db.CNFGC6.equals("N")) {
            LLManualVchNo.setVisibility(View.GONE);
        }

        actv.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ReadSaleType(actv.getSelectedItem().toString());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The trailing space from the pattern stays; SaveInventoryVoucher parses dd-MM-yyyy.
        CharSequence today = DateFormat.format("dd-MM-yyyy ", new java.util.Date().getTime());
        eText.setText(today.toString());

        // An existing voucher shows the header values OrderActivity took from its extras.
        if ("2".equals(ParentForm.InputType)) {
            eText.setText(ParentForm.VoucherDate);
            txtactname.setText(ParentForm.VoucherAct);
            ActID = ParentForm.ActID;
            txtnarration.setText(ParentForm.LongNarration);
            txtmanualvchno.setText(ParentForm.Voucher_No_Manual);
            CategoryCode = ParentForm.CategoryCode;
            SelectItem(actv, sqlite.GetMasterCode2Name(ParentForm.Cm1));
            SelectItem(actv2, sqlite.GetMasterCode2Name(ParentForm.Cm2));
            try {
                SelectItem(category, new MyFunctions().Num2Char(Integer.valueOf(CategoryCode)));
            } catch (Exception e) {
            }
        }

        // Cnfg C11 "Y" for this voucher type keeps the date as given.
        if (ParentForm.CantChangeDate.equals("Y")) {
            eText.setEnabled(false);
            show_calender.setEnabled(false);
        }

        show_calender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Calendar cldr = Calendar.getInstance();
                picker = new DatePickerDialog(getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                eText.setText(dayOfMonth + "-" + (monthOfYear + 1) + "-" + year);
                            }
                        }, cldr.get(Calendar.YEAR), cldr.get(Calendar.MONTH), cldr.get(Calendar.DAY_OF_MONTH));
                picker.show();
            }
        });

        // Request 5 returns the account name in MESSAGE and its code in MESSAGE2.
        txtactname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getContext(), Main2Activity.class);
                i.putExtra("ReportID", "Save");
                i.putExtra("Debitors", "yes");
                startActivityForResult(i, 5);
            }
        });

        btn_Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TabLayout tabLayout = (TabLayout) getActivity().findViewById(R.id.tabLayout);
                tabLayout.getTabAt(1).select();
            }
        });
        return v;
    }

    /**
     * The sale type's M1 holds its tax settings, comma separated in the order of OrderActivity's
     * fields: inclusive/exclusive ("-1"/"0"), local/interstate, CGST %, SGST %, item-wise ("-1") or
     * voucher-level ("0") tax. Without such a row the earlier values stay.
     */
    private void ReadSaleType(String SaleType) {
        if (SaleType.equals("<---Select--->")) return;
        String[] Cnfg = db.GetSaleTypeCnfg(SaleType).split(",");
        if (Cnfg.length < 5) return;
        ParentForm.TaxInclExcld = Cnfg[0].trim();
        ParentForm.TaxLocalInterState = Cnfg[1].trim();
        ParentForm.TaxCGST = Cnfg[2].trim();
        ParentForm.TaxSGST = Cnfg[3].trim();
        ParentForm.TaxVchOrItem = Cnfg[4].trim();
    }

    private void SelectItem(Spinner sp, String Name) {
        for (int i = 0; i < sp.getCount(); i++) {
            if (sp.getItemAtPosition(i).toString().equals(Name)) {
                sp.setSelection(i);
                return;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5 && data != null) {
            String Result = data.getStringExtra("MESSAGE");
            if (Result != null && Result.trim().length() > 0) {
                ActID = data.getStringExtra("MESSAGE2");
                txtactname.setText(Result);
                txtnarration.requestFocus();
            }
        }
    }
}
