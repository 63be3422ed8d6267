/*
 * Drives the settings screen under Robolectric by clicking its font and home buttons. It checks
 * that each choice is written to PreferenceUtil, that the right-hand drawable marks only the
 * chosen button in each group, and that a newly built settings screen marks the saved choice
 * again. A second test builds the dictionary and translator screens after a font is saved and
 * reads their typeface family: two asset fonts and the platform default. Both tests work by
 * writing through one screen or PreferenceUtil and reading the result from a later activity.
 */
package com.ixralio.reader.activity;

import android.app.Activity;
import android.app.Application;
import android.graphics.Typeface;
import android.widget.TextView;

import com.ixralio.reader.R;
import com.ixralio.reader.model.Font;
import com.ixralio.reader.model.Home;
import com.ixralio.reader.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Settings saves the font and home choices, marks them, and the Myanmar views use the font. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Every button of the font group; assertMarked checks only the ids listed here, so a font
     * button added to the layout but not to this array goes unchecked.
     */
    private static final int[] FONTS = {R.id.btnConfigFontNone, R.id.btnConfigFontZawgyiOne,
            R.id.btnConfigFontZawgyiSmart, R.id.btnConfigFontZawgyiTai, R.id.btnConfigFontUnicode};
    private static final int[] HOMES = {R.id.btnConfigHomeNone, R.id.btnConfigHomeFavourite,
            R.id.btnConfigHomeRecent};

    private final Application app = RuntimeEnvironment.getApplication();

    private SettingsActivity settings() {
        // setup() runs create, start and resume, and visible() attaches the window so clicks reach
        // the buttons; each call builds a new activity, which is how the recreation check gets a
        // second instance.
        return Robolectric.buildActivity(SettingsActivity.class).setup().visible().get();
    }

    /** The chosen button's right drawable is radio_on, the rest of its group radio_off. */
    private void assertMarked(Activity screen, int chosen, int[] group) {
        for (int id : group) {
            TextView button = (TextView) screen.findViewById(id);
            // getCompoundDrawables() returns left, top, right, bottom, so index 2 is the right
            // drawable, and the shadow reports the resource it was created from; for chosen
            // btnConfigHomeRecent over HOMES the expected ids are radio_off, radio_off, radio_on.
            assertEquals(id == chosen ? R.drawable.radio_on : R.drawable.radio_off,
                    shadowOf(button.getCompoundDrawables()[2]).getCreatedFromResId());
        }
    }

    /** The typeface's family, which for a font made from an asset is the asset's path. */
    private String face(Activity screen, int id) {
        Typeface typeface = ((TextView) screen.findViewById(id)).getTypeface();
        // Robolectric's shadow keeps the description the typeface was created with; for an asset
        // font the family is the asset path, for the default face a family such as sans-serif.
        return shadowOf(typeface).getFontDescription().getFamilyName();
    }

    @Test
    public void choicesAreSavedAndMarkedAndSurviveRecreation() {
        SettingsActivity settings = settings();
        // With nothing clicked yet the marks show the defaults, Zawgyi One for font and None for
        // home.
        assertMarked(settings, R.id.btnConfigFontZawgyiOne, FONTS);
        assertMarked(settings, R.id.btnConfigHomeNone, HOMES);

        settings.findViewById(R.id.btnConfigFontZawgyiTai).performClick();
        settings.findViewById(R.id.btnConfigHomeRecent).performClick();
        // The click writes the preference at once, before any recreation.
        assertEquals(Font.FONT_ZAWGYI_TAI, PreferenceUtil.getInstance(app).getFont());
        assertEquals(Home.HOME_RECENT, PreferenceUtil.getInstance(app).getHome());
        assertMarked(settings, R.id.btnConfigFontZawgyiTai, FONTS);
        assertMarked(settings, R.id.btnConfigHomeRecent, HOMES);

        // A second instance can only mark the earlier choice by reading it from preferences, since
        // nothing else carries over from the first screen.
        SettingsActivity again = settings();
        assertMarked(again, R.id.btnConfigFontZawgyiTai, FONTS);
        assertMarked(again, R.id.btnConfigHomeRecent, HOMES);
    }

    @Test
    public void myanmarViewsShowTheSavedFace() {
        // The font is saved before DictActivity is built, so the dictionary screen applies it
        // during setup.
        settings().findViewById(R.id.btnConfigFontZawgyiTai).performClick();
        DictActivity dict = Robolectric.buildActivity(DictActivity.class).setup().get();
        assertEquals("fonts/Zawgyi_Tai.ttf", face(dict, R.id.etSearch));

        // Setting the preference directly, without the settings screen, is enough for the next
        // translator built.
        PreferenceUtil.getInstance(app).setFont(Font.FONT_UNICODE);
        TranslatorActivity translator = Robolectric.buildActivity(TranslatorActivity.class).setup().get();
        assertEquals("fonts/Tharlon.ttf", face(translator, R.id.etTranslateTo));

        PreferenceUtil.getInstance(app).setFont(Font.FONT_NONE);
        translator = Robolectric.buildActivity(TranslatorActivity.class).setup().get();
        // With FONT_NONE no asset is applied and the field keeps the platform default family.
        assertEquals("sans-serif", face(translator, R.id.etTranslateTo));
    }
}
