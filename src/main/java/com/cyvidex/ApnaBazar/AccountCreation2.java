/*
 * Builds the second step of the account form, with four address lines, mobile, email and a state
 * spinner filled from a hard-coded list. Prev returns the host activity's tab layout to the first
 * tab. Save hands control to the host activity, which must be an AccountCreation, by calling its
 * SaveAccount method. The state spinner is public, and SaveAddressDetails exposes the first
 * address line, so other code can read this step's input.
 */
package com.cyvidex.ApnaBazar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class AccountCreation2 extends Fragment {
    EditText txtAdddresss1,txtAdddresss2,txtAdddresss3,txtAdddresss4,txtMobile,txtEmail;
    ArrayList<String> States;
    Button btn_Prev,btn_Save;
    public Spinner txtState;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View myView =inflater.inflate(R.layout.fragment_account_creation2, container, false);
        // The list is rebuilt each time the view is created. Index 0 is a placeholder prompt, so a
        // real choice is any position above 0. "---Others---" sits at index 28, between Odisha and
        // Puducherry, so positions are not purely alphabetical.
        States = new ArrayList<String>();
        States.add("---Select State---");
        States.add("Andaman and Nicobar Islands");
        States.add("Andhra Pradesh");
        States.add("Assam");
        States.add("Bihar");
        States.add("Chandigarh");
        States.add("Chhattisgarh");
        States.add("Dadra and Nagar Haveli");
        States.add("Dadra and Nagar Haveli And Daman and Diu");
        States.add("Daman and Diu");
        States.add("Delhi");
        States.add("Goa");
        States.add("Gujarat");
        States.add("Haryana");
        States.add("Himachal Pradesh");
        States.add("Jammu and Kashmir");
        States.add("Jharkhand");
        States.add("Karnataka");
        States.add("Kerala");
        States.add("Ladakh");
        States.add("Lakshadweep");
        States.add("Madhya Pradesh");
        States.add("Maharashtra");
        States.add("Manipur");
        States.add("Meghalaya");
        States.add("Mizoram");
        States.add("Nagaland");
        States.add("Odisha");
        States.add("---Others---");
        States.add("Puducherry");
        States.add("Punjab");
        States.add("Rajasthan");
        States.add("Sikkim");
        States.add("Tamilnadu");
        States.add("Telangana");
        States.add("Tripura");
        States.add("Uttar Pradesh");
        States.add("Uttarakhand");
        States.add("West Bengal");
        btn_Prev = myView.findViewById(R.id.btn_prev);
        btn_Save = myView.findViewById(R.id.btn_Save);
        txtAdddresss1 = myView.findViewById(R.id.txtAdddresss1);
        txtAdddresss2 = myView.findViewById(R.id.txtAdddresss2);
        txtAdddresss3 = myView.findViewById(R.id.txtAdddresss3);
        txtAdddresss4 = myView.findViewById(R.id.txtAdddresss4);
        txtMobile = myView.findViewById(R.id.txtMobile);
        txtEmail = myView.findViewById(R.id.txtEmail);
        // The state spinner lives under the id spinner1 in this layout and is distinct from the
        // spinners of the first step.
        txtState = myView.findViewById(R.id.spinner1);
        ArrayAdapter ad
                = new ArrayAdapter(
                getContext(),
                android.R.layout.simple_spinner_item,
                States);

        ad.setDropDownViewResource(
                android.R.layout
                        .simple_spinner_dropdown_item);
        txtState.setAdapter(ad);
        btn_Prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                TabLayout tablayout = getActivity().findViewById(R.id.tabLayout);
                // This needs the same host tab layout as the first step's Next button. Tab 0 is
                // the first step, and switching to it keeps that fragment's entered values only as
                // long as its view still exists.
                tablayout.getTabAt(0).select();
            }
        });
        btn_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
             // The cast throws ClassCastException if this fragment is hosted by any other
             // activity. The actual saving is done by the host's SaveAccount, not here.
             AccountCreation mainActivity = (AccountCreation) getActivity();
             mainActivity.SaveAccount();

            }
        });

        return myView;
    }
    public String SaveAddressDetails(){
        // The literal "Hello" is joined to the text with no separator, so a first line of "12 MG
        // Road" yields "Hello12 MG Road".
        return "Hello"+txtAdddresss1.getText().toString();
    }
}
