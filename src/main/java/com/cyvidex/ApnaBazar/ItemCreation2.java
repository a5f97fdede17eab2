/*
 * Second tab of the item-creation form. It holds the HSN, opening, price, MRP and discount fields
 * plus the batch, parameter and serial-number checkboxes. Prev returns to tab 0. Save hands
 * control to the host activity's SaveAccount.
 */
package com.cyvidex.ApnaBazar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

public class ItemCreation2 extends Fragment {
    Button btn_Prev,btn_Save;
    CheckBox Batch, Parameter, SerialNo;
    EditText txtHSN, txtOP,txtOPAmt,txtSP,txtPP,txtMRP,txtDisc;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v=inflater.inflate(R.layout.fragment_item_creation2, container, false);
        txtHSN =v.findViewById(R.id.txtHSN);
        txtOP=v.findViewById(R.id.txtOP);
        txtOPAmt=v.findViewById(R.id.txtOPAmt);
        txtSP=v.findViewById(R.id.txtSP);
        txtPP =v.findViewById(R.id.txtPP);
        txtMRP=v.findViewById(R.id.txtMRP);
        txtDisc=v.findViewById(R.id.txtDisc);
        Batch=v.findViewById(R.id.Batch);
        Parameter=v.findViewById(R.id.Parameter);
        SerialNo=v.findViewById(R.id.SerialNo);
        btn_Prev=v.findViewById(R.id.btn_prev);
        btn_Save=v.findViewById(R.id.btn_Save);


        btn_Prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selects tab 0 of the host activity's TabLayout, which brings back the first form
                // page.
                TabLayout tabLayout = getActivity().findViewById(R.id.tabLayout);
                tabLayout.getTabAt(0).select();
            }
        });

        btn_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the fragment to be hosted by ItemCreation; any other host
                // throws ClassCastException when Save is tapped.
                ItemCreation itemcreation = (ItemCreation) getActivity();
                itemcreation.SaveAccount();
            }
        });

        return v;
    }
}
