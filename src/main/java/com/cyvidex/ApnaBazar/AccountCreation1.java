/*
 * Builds the first step of a two-step account form shown in tabs. It has a debit/credit spinner
 * fed from a fixed two-entry array, an account-group spinner filled from the local database, and
 * name fields where typing a name copies it into the print-name field. The Next button moves the
 * host activity's tab layout to the second tab. Views are kept in package-visible fields rather
 * than locals.
 */
package com.cyvidex.ApnaBazar;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class AccountCreation1 extends Fragment implements AdapterView.OnItemSelectedListener {
    EditText txtop,txtname,txtprintname,txtalias;
    EditText txtgstno;
    Spinner txtGroup,spin,spin2;
    ArrayList<String> AccountGroup;
    /**
     * Spinner position 0 is "D" and position 1 is "C", so the selected position maps directly to
     * the debit/credit flag.
     */
    String[] DrCr = {
            "D",
            "C"};
    Button btn_Next;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View myView=inflater.inflate(R.layout.fragment_account_creation1, container, false);
        spin = myView.findViewById(R.id.spinner);
        spin2=myView.findViewById(R.id.spinner2);
        btn_Next=myView.findViewById(R.id.btn_next);
        txtname=myView.findViewById(R.id.txtname);
        txtgstno=myView.findViewById(R.id.txtgstno);
        txtop=myView.findViewById(R.id.txtop);
        txtprintname=myView.findViewById(R.id.txtprintname);
        txtalias=myView.findViewById(R.id.txtalias);
        // This resolves the same view as spin2, so txtGroup and spin2 refer to one spinner, the
        // one that shows the account groups.
        txtGroup = myView.findViewById(R.id.spinner2);
        btn_Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tab layout is looked up in the host activity, not in this fragment's view,
                // so the host layout must contain R.id.tabLayout with at least two tabs. If it has
                // fewer, getTabAt(1) returns null and select() throws.
                TabLayout tablayout = getActivity().findViewById(R.id.tabLayout);
                tablayout.getTabAt(1).select();
            }
        });

       AccountGroup = new ArrayList<String>();
        getActivity().getSharedPreferences("MYBFA", Context.MODE_PRIVATE);
        DatabaseHandler dbbh = new DatabaseHandler(getContext());
        // The list returned for "7" replaces the empty list created above, and its order decides
        // which group sits at each spinner position.
        AccountGroup = dbbh.GetAccountsGroup("7");
        ArrayAdapter ad
                = new ArrayAdapter(
                getContext(),
                android.R.layout.simple_spinner_item,
                DrCr);

        ad.setDropDownViewResource(
                android.R.layout
                        .simple_spinner_dropdown_item);
        spin.setAdapter(ad);
        ArrayAdapter ad2
                = new ArrayAdapter(
                getContext(),
                android.R.layout.simple_spinner_item,
                AccountGroup);

        ad2.setDropDownViewResource(
                android.R.layout
                        .simple_spinner_dropdown_item);
        spin2.setAdapter(ad2);
        txtname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            // This runs after every edit, so the print name always mirrors the whole current name
            // and overwrites anything typed into the print-name field directly. For example,
            // typing "Ram" sets the print name to "Ram".
            @Override
            public void afterTextChanged(Editable editable) {
                txtprintname.setText(txtname.getText().toString());
            }
        });

        return  myView;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
