/*
 * A TextView subclass that adds nothing: each of its three constructors passes its arguments to
 * the matching TextView constructor, without the FontFace.apply call the Myanmar views make.
 */
package com.ixralio.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's plain TextView, named in its layouts.
 */
public class TextViewStyled extends TextView {

    public TextViewStyled(Context context) {
        super(context);
    }

    public TextViewStyled(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewStyled(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
