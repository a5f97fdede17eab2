// Stand-in for top.defaults.colorpicker's ColorPickerPopup, which no registry serves: a dialog with red,
// green and blue sliders (and a brightness slider when enabled) over a preview; its OK button hands the
// colour to the observer. Only the members ThemeConfig calls.
package top.defaults.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Shows an AlertDialog of RGB sliders, plus a brightness slider that scales them, over a preview,
 * and hands the colour to the observer on OK.
 */
public class ColorPickerPopup {

    public abstract static class ColorPickerObserver {
        public abstract void onColorPicked(int color);
    }

    public static class Builder {
        private final Context context;
        private int initialColor = Color.WHITE;
        private boolean brightness = true;
        private String okTitle = "OK";
        private String cancelTitle = "Cancel";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder initialColor(int color) {
            initialColor = color;
            return this;
        }

        public Builder enableBrightness(boolean enable) {
            brightness = enable;
            return this;
        }

        /**
         * Ignored here, so no alpha slider appears, unlike the library, which adds one when
         * enabled.
         */
        public Builder enableAlpha(boolean enable) {
            return this;
        }

        public Builder okTitle(String title) {
            okTitle = title;
            return this;
        }

        public Builder cancelTitle(String title) {
            cancelTitle = title;
            return this;
        }

        /**
         * Ignored here; the library shows the hex value when enabled.
         */
        public Builder showValue(boolean show) {
            return this;
        }

        public ColorPickerPopup build() {
            return new ColorPickerPopup(this);
        }
    }

    private final Builder builder;
    final SeekBar[] sliders = new SeekBar[4];
    private View preview;

    private ColorPickerPopup(Builder builder) {
        this.builder = builder;
    }

    public void show(View parent, final ColorPickerObserver observer) {
        Context context = builder.context;
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        preview = new View(context);
        box.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 120));
        int c = builder.initialColor;
        int[] start = {Color.red(c), Color.green(c), Color.blue(c), 255};
        for (int i = 0; i < (builder.brightness ? 4 : 3); i++) {
            sliders[i] = new SeekBar(context);
            sliders[i].setMax(255);
            sliders[i].setProgress(start[i]);
            sliders[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onProgressChanged(SeekBar s, int p, boolean fromUser) { preview.setBackgroundColor(color()); }
                public void onStartTrackingTouch(SeekBar s) { }
                public void onStopTrackingTouch(SeekBar s) { }
            });
            box.addView(sliders[i]);
        }
        preview.setBackgroundColor(color());
        new AlertDialog.Builder(context)
                .setView(box)
                .setPositiveButton(builder.okTitle, (d, w) -> observer.onColorPicked(color()))
                .setNegativeButton(builder.cancelTitle, null)
                .show();
    }

    int color() {
        float scale = sliders[3] == null ? 1f : sliders[3].getProgress() / 255f;
        return Color.rgb(Math.round(sliders[0].getProgress() * scale), Math.round(sliders[1].getProgress() * scale),
                Math.round(sliders[2].getProgress() * scale));
    }
}
