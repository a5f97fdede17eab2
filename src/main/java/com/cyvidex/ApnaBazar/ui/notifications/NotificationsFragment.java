/*
 * Shows a settings screen for the current card: three string flags are loaded from that card's
 * SharedPreferences file, each flag is shown as a pair of radio buttons, and they are written back
 * when the save button is tapped. The card ID, read from the "MYBFA" preferences under "C1", picks
 * the settings file, so loading and saving both go through the CardID field. The other buttons
 * only start separate activities for sync, printer setup, tools and offline images. Saving commits
 * the values and then shows a confirmation dialog that can only be closed with OK.
 */
package com.cyvidex.ApnaBazar.ui.notifications;

import static android.content.Context.MODE_PRIVATE;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.cyvidex.ApnaBazar.OfflineImageSetting;
import com.cyvidex.ApnaBazar.PrinterSetting;
import com.cyvidex.ApnaBazar.R;
import com.cyvidex.ApnaBazar.GoogleDrive;
import com.cyvidex.ApnaBazar.ToolsActivity;
import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

public class NotificationsFragment extends Fragment {

    private NotificationsViewModel notificationsViewModel;
    RadioButton rb_Online,rb_offline,rb_discenable,rb_discdisable,rb_roundoffenable,rb_roundoffdisable;
    Button btn_syncdata,btn_savechanges,btn_printsetting,btn_Tools,btn_offline_images;
    /**
     * Set once in onCreateView and read again by the save listener, so the values are saved to the
     * same "Settings" + CardID file they were loaded from.
     */
    String CardID;

    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        notificationsViewModel =
                ViewModelProviders.of(this).get(NotificationsViewModel.class);
        View root = inflater.inflate(R.layout.fragment_notifications, container, false);

        SharedPreferences user = getActivity().getSharedPreferences("MYBFA",MODE_PRIVATE);
        CardID=user.getString("C1","");
        SharedPreferences settings = getActivity().getSharedPreferences("Settings" + CardID,MODE_PRIVATE);
        // Each missing key defaults to "0", so a card with no saved settings shows online,
        // discount enabled and round off disabled.
        String s1=settings.getString("St1","0"); //online = 0  offline = 1
        String s2=settings.getString("St2","0"); // discount enabled = 0, disabled = 1
        String s3=settings.getString("St3","0"); // round off 0 - disable 1 enable

        rb_Online =root.findViewById(R.id.rb_Online);
        rb_offline =root.findViewById(R.id.rb_offline);
        rb_discenable =root.findViewById(R.id.rb_discenable);
        rb_discdisable =root.findViewById(R.id.rb_discdisable);
        btn_printsetting =root.findViewById(R.id.btn_printsetting);
        rb_roundoffdisable=root.findViewById(R.id.rb_roundoffdisable);
        rb_roundoffenable=root.findViewById(R.id.rb_roundoffenable);
        btn_Tools=root.findViewById(R.id.btn_Tools);
        btn_offline_images=root.findViewById(R.id.btn_offline_images);

        // Only the exact string "0" selects the first button of each pair; any other stored value,
        // such as "2", selects the second button.
        if(s1.equals("0")){
            rb_Online.setChecked(true);
        }else{
            rb_offline.setChecked(true);
        }
        if(s2.equals("0")){
            rb_discenable.setChecked(true);
        }else{
            rb_discdisable.setChecked(true);
        }

        if(s3.equals("0")){
            rb_roundoffdisable.setChecked(true);
        }else{
            rb_roundoffenable.setChecked(true);
        }

        btn_syncdata =root.findViewById(R.id.btn_syncdata);
        btn_printsetting =root.findViewById(R.id.btn_printsetting);
        btn_savechanges =root.findViewById(R.id.btn_savechanges);

        // Stored colours are read before Cl6 is passed to ChangeBtn; only the sync, save and print
        // buttons are recoloured, not Tools or offline images.
        ABChangeColor acl=new ABChangeColor();
        acl.readColorValue(getContext());

        acl.ChangeBtn(btn_syncdata,acl.Cl6);
        acl.ChangeBtn(btn_savechanges,acl.Cl6);
        acl.ChangeBtn(btn_printsetting,acl.Cl6);

        // Each of these listeners only starts another activity; nothing is passed in the intent
        // and no result is read back.
        btn_syncdata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(getContext(), GoogleDrive.class);
                startActivity(myIntent);
            }
        });

        btn_printsetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(getContext(), PrinterSetting.class);
                startActivity(myIntent);
            }
        });

        btn_Tools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(getContext(),ToolsActivity.class);
                startActivity(myIntent);
            }
        });

        btn_offline_images.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent myIntent = new Intent(getContext(),OfflineImageSetting.class);
                startActivity(myIntent);
            }
        });

        btn_savechanges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same file name as the load in onCreateView, so a change to the key
                // scheme must be made in both places.
                SharedPreferences.Editor editor = getActivity().getSharedPreferences("Settings" + CardID,MODE_PRIVATE).edit();

                // This reverses the load mapping, and every unchecked first button saves "1"; a
                // stored "2" is shown as offline and saved back as "1".
                if(rb_Online.isChecked()){
                    editor.putString("St1","0");
                }else{
                    editor.putString("St1","1");
                }

                if(rb_discenable.isChecked()){
                    editor.putString("St2","0");
                }else{
                    editor.putString("St2","1");
                }

                if(rb_roundoffdisable.isChecked()){
                    editor.putString("St3","0");
                }else{
                    editor.putString("St3","1");
                }

                // commit writes synchronously on the UI thread; its boolean result is not checked,
                // so the success dialog appears even if the write fails.
                editor.commit();
                showhappymsg("Settings Updated Successfully !!","Setting Saved",0);
            }
        });


        return root;
    }

    /**
     * Builds a dialog that has no cancel option (setCancelable(false)), so Back or a tap outside
     * does not close it and only OK, through dialog.cancel(), does. The title is set on the built
     * dialog because the builder's title was left empty.
     */
    private void showhappymsg(String msg,String title,final Integer gotomainpage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(),AlertDialog.THEME_HOLO_LIGHT);
        builder.setIcon(R.drawable.ic_mood_black_24dp);
        builder.setTitle("")
                .setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        dialog.cancel();
                    }
                });
        builder.create();
        AlertDialog alert11 = builder.create();
        alert11.setTitle(title);
        alert11.show();

    }
}
