package com.ixralio.reader.view;

import android.graphics.Typeface;
import android.widget.TextView;

import com.ixralio.reader.util.PreferenceUtil;

/**
 * Gives the Myanmar views the typeface of the font saved in Settings, from assets/fonts.
 * FONT_NONE keeps the system font.
 */
class FontFace {

    static void apply(TextView view) {
        String asset;
        switch (PreferenceUtil.getInstance(view.getContext()).getFont()) {
            case FONT_ZAWGYI_TAI:
                asset = "fonts/Zawgyi_Tai.ttf";
                break;
            case FONT_ZAWGYI_SMART:
                asset = "fonts/Zawgyi_Smart.ttf";
                break;
            case FONT_UNICODE:
                asset = "fonts/Tharlon.ttf";
                break;
            case FONT_NONE:
                return;
            default:
                asset = "fonts/Zawgyi_One.ttf";
                break;
        }
        view.setTypeface(Typeface.createFromAsset(view.getContext().getAssets(), asset));
    }
}
