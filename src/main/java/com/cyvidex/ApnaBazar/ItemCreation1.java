/*
 * First tab of the item-creation form. It fills the group, two unit and tax-category spinners from
 * DatabaseHandler.GetItemDet, using the value stored under "C1" in the "MYBFA" preferences. Typing
 * a name copies it into the print-name field. Choosing two different units offers both conversion
 * directions and enables the conversion-factor inputs. The Next button switches the host
 * activity's TabLayout to tab 1.
 */
package com.cyvidex.ApnaBazar;

import android.content.SharedPreferences;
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

public class ItemCreation1 extends Fragment {
    /**
     * These views are assigned in onCreateView, so the listeners and GetConType may only run once
     * the view exists.
     */
    EditText txtname,txtprintname,txtalias,txtConfactor;
    Spinner txtGroup,spin,spin1,spin2,spin3,spin4;
    ArrayList<String> ItemsGroup,Unit,TaxCat;
    Button btn_Next;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v =inflater.inflate(R.layout.fragment_item_creation1, container, false);
        spin =v.findViewById(R.id.spinner);
        spin1 =v.findViewById(R.id.spinner1);
        spin2 =v.findViewById(R.id.spinner2);
        spin3 =v.findViewById(R.id.spinner3);
        spin4 =v.findViewById(R.id.spinner4);
        btn_Next =v.findViewById(R.id.btn_next);
        txtname=v.findViewById(R.id.txtname);
        txtprintname=v.findViewById(R.id.txtprintname);
        txtalias=v.findViewById(R.id.txtalias);
        txtConfactor=v.findViewById(R.id.txtConfactor);
        // txtGroup and spin hold the same spinner view.
        txtGroup=v.findViewById(R.id.spinner);

        btn_Next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The TabLayout belongs to the host activity, so this fragment works only inside a
                // layout that has R.id.tabLayout with at least two tabs.
                TabLayout tabLayout = getActivity().findViewById(R.id.tabLayout);
                tabLayout.getTabAt(1).select();
            }
        });

        ItemsGroup=new ArrayList<String>();
        Unit=new ArrayList<String>();
        // "C1" falls back to "0" when nothing is stored, and every GetItemDet call below is
        // filtered by the same value.
        SharedPreferences prefs =getActivity().getSharedPreferences("MYBFA",getContext().MODE_PRIVATE);
        DatabaseHandler db = new DatabaseHandler(getContext());
        ItemsGroup=db.GetItemDet(prefs.getString("C1","0"),"2","Item Group");

        ArrayAdapter sAdapt = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, ItemsGroup);
        sAdapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin.setAdapter(sAdapt);

        // Both unit spinners show this one list, but each gets its own adapter.
        Unit =db.GetItemDet(prefs.getString("C1","0"),"4","Unit");
        ArrayAdapter UnitAdapt = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, Unit);
        UnitAdapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin1.setAdapter(UnitAdapt);
        ArrayAdapter UnitAdapt1 = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, Unit);
        UnitAdapt1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin2.setAdapter(UnitAdapt1);
        // Changing either unit rebuilds the conversion choices, so spin4 always reflects the
        // current pair.
        spin1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                GetConType();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spin2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                GetConType();
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        TaxCat =db.GetItemDet(prefs.getString("C1","0"),"5","Tax Category");
        ArrayAdapter TaxCatAdapt = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, TaxCat);
        TaxCatAdapt.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spin3.setAdapter(TaxCatAdapt);

        txtname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String name = txtname.getText().toString();
                txtprintname.setText(name);
            }
        });

        return v;
    }

    /**
     * Treats the "---Select Unit---" entry as no unit and rebuilds spin4 from the selected pair.
     * For example, units "Box" and "Pcs" give the choices "Pcs/Box" and "Box/Pcs". Otherwise spin4
     * gets an empty adapter and, with the factor field, is disabled.
     */
    private void GetConType() {
        try {
            String Unit="",Unit1="";
            if(spin1.getSelectedItem().toString().equals("---Select Unit---")){
                Unit="";
            }else {
                Unit=spin1.getSelectedItem().toString();
            }

            if(spin2.getSelectedItem().toString().equals("---Select Unit---")){
                Unit1="";
            }else {
                Unit1=spin2.getSelectedItem().toString();
            }
            ArrayList<String> ConTyp=new ArrayList<>();
            // Both units must be set before any conversion options are added.
            if(Unit.length()>0 &&Unit1.length()>0&& Unit!=Unit1) {
                ConTyp.add(Unit1+"/"+ Unit);
                ConTyp.add(Unit+"/"+ Unit1);
                txtConfactor.setEnabled(true);
                spin4.setEnabled(true);
            }else {
                txtConfactor.setEnabled(false);
                spin4.setEnabled(false);
            }

            ArrayAdapter ConType = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_item, ConTyp);
            ConType.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spin4.setAdapter(ConType);
        }
        catch (Exception ex){}
    }

}
