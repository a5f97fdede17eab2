/*
 * Edits the two OfflineImages preferences. onCreate loads them into the check box and label, the
 * folder button opens the system tree picker, and onActivityResult turns the picked tree into a
 * path held in DirectoryURI. The save button then writes both values and closes the screen.
 * Nothing is stored until save, so leaving by the up arrow drops a newly picked folder.
 */
package com.cyvidex.ApnaBazar;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvidex.ApnaBazar.ui.myadapter.ABChangeColor;

/**
 * Offline item images: prefs "OfflineImages" "IsCheck" ("Y"/"N") and "DirectoryURI", the folder
 * whose "<item name>.jpeg|.jpg|.png" files the catalogue and item screens show instead of
 * downloading. The readers open files under it with new File(...), so the folder picked with
 * ACTION_OPEN_DOCUMENT_TREE is stored as a file system path.
 */
public class OfflineImageSetting extends AppCompatActivity {
    CheckBox chk_offlineimages;
    TextView txtDirectory;
    Button btn_choosefolder, btn_savechanges;
    final int FOLDER_SELECT_CODE = 0;
    /**
     * Holds the path shown in txtDirectory. It starts as the saved value, so saving without
     * picking a new folder keeps the old one.
     */
    String DirectoryURI = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_image_setting);
        ABChangeColor ABCC = new ABChangeColor();
        ABCC.readColorValue(getApplicationContext());
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ABCC.Cl1));
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("Offline Images");
        chk_offlineimages = (CheckBox) findViewById(R.id.chk_offlineimages);
        txtDirectory = (TextView) findViewById(R.id.txtDirectory);
        btn_choosefolder = (Button) findViewById(R.id.btn_choosefolder);
        btn_savechanges = (Button) findViewById(R.id.btn_savechanges);
        ABCC.ChangeBtn(btn_choosefolder, ABCC.Cl6);
        ABCC.ChangeBtn(btn_savechanges, ABCC.Cl6);

        SharedPreferences prefimgoffline = getSharedPreferences("OfflineImages", MODE_PRIVATE);
        chk_offlineimages.setChecked(prefimgoffline.getString("IsCheck", "N").equals("Y"));
        DirectoryURI = prefimgoffline.getString("DirectoryURI", "");
        txtDirectory.setText(DirectoryURI);

        btn_choosefolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                try {
                    // The picker's answer comes back to onActivityResult under this request code.
                    startActivityForResult(intent, FOLDER_SELECT_CODE);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(OfflineImageSetting.this, "Please install a File Manager.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        btn_savechanges.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning offline images on requires a folder; turning them off saves with any
                // folder, including an empty one.
                if (chk_offlineimages.isChecked() && DirectoryURI.trim().length() == 0) {
                    Toast.makeText(OfflineImageSetting.this, "Please choose the folder of item images", Toast.LENGTH_SHORT).show();
                    return;
                }
                SharedPreferences.Editor editor = getSharedPreferences("OfflineImages", MODE_PRIVATE).edit();
                editor.putString("IsCheck", chk_offlineimages.isChecked() ? "Y" : "N");
                editor.putString("DirectoryURI", DirectoryURI);
                // commit writes synchronously before finish, so the readers see the new values as
                // soon as the screen closes.
                editor.commit();
                Toast.makeText(OfflineImageSetting.this, "Changes Updated Successfully !", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns no data and leaves the previous folder in place.
        if (requestCode == FOLDER_SELECT_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try {
                DirectoryURI = TreeToPath(data.getData());
                txtDirectory.setText(DirectoryURI);
            } catch (Exception ex) {
                // If TreeToPath throws on the picked URI, the previous folder is kept.
                Toast.makeText(this, "Please choose a folder on the device storage", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * A tree document id is "<volume>:<path>", e.g. "primary:Pictures/Items" is
     * <external storage>/Pictures/Items and "1A2B-3C4D:Items" is /storage/1A2B-3C4D/Items.
     */
    private String TreeToPath(Uri treeUri) {
        // The limit of 2 keeps any later colons inside the path part.
        String[] split = DocumentsContract.getTreeDocumentId(treeUri).split(":", 2);
        // Only the "primary" volume, in any case, maps to external storage; every other volume id
        // is placed under /storage.
        String volume = split[0].equalsIgnoreCase("primary")
                ? Environment.getExternalStorageDirectory().getPath() : "/storage/" + split[0];
        // An id with an empty or missing path part, e.g. "primary:", gives the volume root.
        if (split.length > 1 && split[1].length() > 0) {
            return volume + "/" + split[1];
        }
        return volume;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }
}
