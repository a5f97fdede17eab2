package com.cyvidex.ApnaBazar;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Takes a photo with the device's camera app into the file named by the "pictureFilePath" extra
 * (an empty .jpg the caller made); callers then check that the file is no longer empty. Finishes
 * with MESSAGE "SAVE" when the file then holds a photo, "" otherwise (also where no camera app answers,
 * the camera permission is refused or the file can't be shared with the camera app).
 */
public class Camera extends AppCompatActivity {
    String pictureFilePath = "";
    Intent takePicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Camera");
        pictureFilePath = getIntent().getStringExtra("pictureFilePath");
        File photo = new File(pictureFilePath);

        takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePicture.resolveActivity(getPackageManager()) == null) {
            // No camera app on this device: no photo.
            Done();
            return;
        }
        try {
            Uri photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photo);
            takePicture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        } catch (Exception e) {
            // No usable picture file from the caller.
            Done();
            return;
        }
        takePicture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if (savedInstanceState != null) {
            // Re-created while the camera app or permission request is still open: its result comes here.
            return;
        }
        // The app declares the CAMERA permission, so the camera app may only be started once it
        // is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(takePicture, 1);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(takePicture, 1);
        } else {
            Done();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Done();
    }

    private void Done() {
        Intent intent = new Intent();
        intent.putExtra("MESSAGE", new File(pictureFilePath).length() > 0 ? "SAVE" : "");
        setResult(RESULT_OK, intent);
        finish();
    }
}
