package com.ixralio.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A EditText for Myanmar text, shown in the font face saved in Settings.
 */
public class EditTextZawgyi extends EditText {

    public EditTextZawgyi(Context context) {
        super(context);
        FontFace.apply(this);
    }

    public EditTextZawgyi(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontFace.apply(this);
    }

    public EditTextZawgyi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontFace.apply(this);
    }
}
