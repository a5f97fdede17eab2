package com.cyvidex.ApnaBazar;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;

import javax.imageio.ImageIO;

/**
 * Stand-in for the device's camera app, which Robolectric lacks (it starts no other app). Robolectric runs
 * the app in this Application (robolectric.properties' application=; the app declares none), so each run
 * starts on a device set up as its user would have it: a camera app answering
 * MediaStore.ACTION_IMAGE_CAPTURE, the app's CAMERA permission granted, DeviceStandIns' and FileProvider's
 * state fresh.
 * {@link Shutter} (a shadow, also registered there) is that camera app: taking a picture writes
 * {@link #picture()}, a small plain JPEG, into the EXTRA_OUTPUT Uri it is given (the app's FileProvider)
 * and answers RESULT_OK.
 */
public class CameraApp extends Application {
    static final ComponentName CAMERA = new ComponentName("com.android.camera", "com.android.camera.Camera");
    /** The picture it takes: WIDTH x HEIGHT, all COLOUR. */
    static final int WIDTH = 40, HEIGHT = 20, COLOUR = 0x3c8cdc;

    @Override
    public void onCreate() {
        super.onCreate();
        DeviceStandIns.reset();
        // FileProvider keeps the folders it first read; under Robolectric each run has its own.
        ((HashMap<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        shadowOf(this).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(getPackageManager()).addActivityIfNotPresent(CAMERA);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(getPackageManager()).addIntentFilterForActivity(CAMERA, capture);
    }

    /** What an activity starts passes here: the camera's intent is answered, the others go on as usual. */
    @Implements(Instrumentation.class)
    public static class Shutter extends ShadowInstrumentation {
        @Implementation
        @Override
        protected Instrumentation.ActivityResult execStartActivity(Context who, IBinder contextThread, IBinder token,
                Activity target, Intent intent, int requestCode, Bundle options) {
            if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
                return super.execStartActivity(who, contextThread, token, target, intent, requestCode, options);
            }
            Uri output = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            try (OutputStream out = who.getContentResolver().openOutputStream(output)) {
                out.write(picture());
            } catch (IOException e) {
                return new Instrumentation.ActivityResult(Activity.RESULT_CANCELED, null);
            }
            return new Instrumentation.ActivityResult(Activity.RESULT_OK, null);
        }
    }

    static byte[] picture() throws IOException {
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) image.setRGB(x, y, COLOUR);
        }
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", jpeg);
        return jpeg.toByteArray();
    }
}
