// Stand-in for the colour picker dialog library (colorpicker.ColorPicker).
package colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * A small colour dialog, shown by Builder.build(): preview, preset swatches, A/R/G/B sliders and a
 * hex field ("#RRGGBB" or "#AARRGGBB"), each when the builder asks for it. The positive button
 * hands the colour to the listener; the negative one closes the dialog.
 */
public class ColorPicker implements SeekBar.OnSeekBarChangeListener, TextWatcher {

    public static final int[] PRESETS = {Color.BLACK, Color.WHITE, Color.RED, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};

    public interface ColorListener {
        void onColorSelected(int color);
    }

    public static class Builder {
        public Context context;
        public int initialColor = Color.BLACK;
        public boolean showPresets, showAlpha, showHex, showPreview, allowDismiss;
        public String positiveText = "Choose", negativeText = "Cancel";

        public Builder(Context context) {
            this.context = context;
        }

        public ColorPicker build() {
            return new ColorPicker(this);
        }
    }

    public ColorListener listener;
    public int color;
    public View preview;
    public EditText hexField;
    /** Alpha, red, green and blue sliders; the alpha one is only shown with showAlpha. */
    public SeekBar[] bars = new SeekBar[4];

    public ColorPicker(Builder builder) {
        Context context = builder.context;
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, 0);
        if (builder.showPreview) {
            preview = new View(context);
            layout.addView(preview, new LinearLayout.LayoutParams(-1, 3 * pad));
        }
        LinearLayout presets = new LinearLayout(context);
        for (int preset : PRESETS) {
            View swatch = new View(context);
            swatch.setBackgroundColor(preset);
            swatch.setOnClickListener(v -> setColor(preset, false));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 2 * pad, 1);
            params.setMargins(pad / 8, pad / 2, pad / 8, pad / 2);
            presets.addView(swatch, params);
        }
        if (builder.showPresets) layout.addView(presets);
        for (int i = 0; i < 4; i++) {
            bars[i] = new SeekBar(context);
            bars[i].setMax(255);
            bars[i].setOnSeekBarChangeListener(this);
            LinearLayout row = new LinearLayout(context);
            TextView label = new TextView(context);
            label.setText("ARGB".substring(i, i + 1));
            row.addView(label);
            row.addView(bars[i], new LinearLayout.LayoutParams(0, -2, 1));
            if (i > 0 || builder.showAlpha) layout.addView(row);
        }
        if (builder.showHex) {
            hexField = new EditText(context);
            hexField.setSingleLine();
            hexField.addTextChangedListener(this);
            layout.addView(hexField);
        }
        setColor(builder.initialColor, false);
        new AlertDialog.Builder(context).setView(layout).setCancelable(builder.allowDismiss)
                .setPositiveButton(builder.positiveText, (dialog, which) -> {
                    if (listener != null) listener.onColorSelected(color);
                })
                .setNegativeButton(builder.negativeText, null).show();
    }

    public void setColorListener(ColorListener listener) {
        this.listener = listener;
    }

    /** Shows newColor in the preview, the sliders and, unless it came from there, the hex field. */
    public void setColor(int newColor, boolean fromHex) {
        color = newColor;
        if (preview != null) preview.setBackgroundColor(color);
        int[] parts = {Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < 4; i++) bars[i].setProgress(parts[i]);
        if (hexField != null && !fromHex) hexField.setText(String.format("#%08X", color));
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) setColor(Color.argb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress(), bars[3].getProgress()), false);
    }

    public void afterTextChanged(Editable text) {
        try {
            setColor(Color.parseColor(text.toString().trim()), true);
        } catch (IllegalArgumentException notAColour) {
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {}
    public void onStopTrackingTouch(SeekBar seekBar) {}
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
    public void onTextChanged(CharSequence s, int start, int before, int count) {}
}
