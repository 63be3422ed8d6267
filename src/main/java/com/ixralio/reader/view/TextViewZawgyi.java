package com.ixralio.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for Myanmar text, shown in the font face saved in Settings.
 */
public class TextViewZawgyi extends TextView {

    public TextViewZawgyi(Context context) {
        super(context);
        FontFace.apply(this);
    }

    public TextViewZawgyi(Context context, AttributeSet attrs) {
        super(context, attrs);
        FontFace.apply(this);
    }

    public TextViewZawgyi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FontFace.apply(this);
    }
}
