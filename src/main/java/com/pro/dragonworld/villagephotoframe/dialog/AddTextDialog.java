/*
 * The text, colour and font name it is built with only prefill its views, and every choice leaves
 * through the callback after the dialog dismisses itself. Picking a colour discards this dialog
 * and lets the callback build a new one with the four-argument constructor. That is why the
 * current text and font name travel with the colour request.
 */
package com.pro.dragonworld.villagephotoframe.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import com.pro.dragonworld.villagephotoframe.Activity.Image_editing;
import com.pro.dragonworld.villagephotoframe.R;

import java.io.IOException;
import java.util.Arrays;

/**
 * Asks for a text and one of the fonts in assets/fonts. Its colour button hands the text and the
 * font's name to addText.selectcolor, which reopens this dialog with the colour picked; OK hands
 * the text, the colour and the font's path in assets to addText.setTextview.
 */
public class AddTextDialog extends Dialog {
    /**
     * Folder listed for the spinner and also prefixed to the chosen name, so OK hands over a path
     * such as fonts/ plus the file name, ready for createFromAsset.
     */
    private static final String FONTS = "fonts";
    private final Image_editing.AddText addText;
    private final int color;
    private final String text, fontName;

    public AddTextDialog(Context context, String text, Image_editing.AddText addText) {
        // A fresh dialog starts in black with no font name; indexOf then gives -1 and the
        // selection falls back to the first font.
        this(context, addText, Color.BLACK, text, null);
    }

    public AddTextDialog(Context context, Image_editing.AddText addText, int color, String text, String fontName) {
        super(context);
        this.addText = addText;
        this.color = color;
        this.text = text;
        this.fontName = fontName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Text");
        setContentView(R.layout.dialog_add_text);
        final EditText editText = findViewById(R.id.et_text);
        final Spinner fonts = findViewById(R.id.sp_font);
        editText.setText(text);
        editText.setTextColor(color);
        String[] names;
        try {
            // list returns bare file names within the folder, not paths. A read failure is
            // rethrown unchecked instead of showing an empty spinner.
            names = getContext().getAssets().list(FONTS);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        fonts.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, names));
        fonts.setSelection(Math.max(0, Arrays.asList(names).indexOf(fontName)));

        findViewById(R.id.btn_color).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The bare name, not the assets path, is passed so that when it comes back as
                // fontName it matches an entry of names and restores the selection.
                addText.selectcolor(editText.getText().toString(), (String) fonts.getSelectedItem());
            }
        });
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                addText.setTextview(editText.getText().toString(), color, FONTS + "/" + fonts.getSelectedItem(), "center");
            }
        });
    }
}
