/*
 * Builds the picker's whole layout in code: a 100-pixel-high preview strip followed by three seek
 * bars, each running from 0 to 255. All three bars share one rule in their listeners, which
 * rebuilds the colour from every bar and repaints the preview. As a result the color field always
 * matches the bars once any bar has moved. The positive button hands that field to the caller,
 * while the negative button has no listener and only closes the dialog. Until a bar moves, color
 * keeps the initial value with its alpha; after a move, Color.rgb makes it fully opaque.
 */
package com.dalvania.picefect.chiralcode.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Starts at the given colour; red, green and blue bars pick another, shown in the preview above
 * them. OK reports the colour to the listener.
 */
public class ColorPickerDialog extends AlertDialog {
    private int color;
    /**
     * Index 0, 1 and 2 hold red, green and blue, and the listener reads them by these indices.
     */
    private SeekBar[] bars = new SeekBar[3];

    public ColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener onColorSelectedListener) {
        super(context);
        color = initialColor;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        final View preview = new View(context);
        preview.setBackgroundColor(color);
        layout.addView(preview, LinearLayout.LayoutParams.MATCH_PARENT, 100);
        // The starting bar positions are the initial colour's channels; for example, 0xFF3366CC
        // gives 51, 102 and 204.
        int[] values = {Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < bars.length; i++) {
            bars[i] = new SeekBar(context);
            bars[i].setMax(255);
            // Progress is set before the listener is attached, so placing the bars here does not
            // overwrite color or the preview.
            bars[i].setProgress(values[i]);
            bars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Reads all three bars rather than only the one that moved, so the result
                    // never depends on which bar fired.
                    color = Color.rgb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress());
                    preview.setBackgroundColor(color);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(bars[i]);
        }
        setView(layout);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onColorSelectedListener.onColorSelected(color);
            }
        });
        // Passing a null listener still creates a Cancel button, since AlertDialog dismisses
        // itself on any button press.
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
    }

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }
}
