/*
 * A Button with the three standard constructors, so it can be built in code or inflated from XML
 * with or without a default style; it adds no behaviour of its own.
 */
package com.ixralio.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The app's plain Button, named in its layouts.
 */
public class ButtonStyled extends Button {

    public ButtonStyled(Context context) {
        super(context);
    }

    public ButtonStyled(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ButtonStyled(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
