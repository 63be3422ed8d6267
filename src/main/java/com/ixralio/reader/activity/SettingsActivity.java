/*
 * Lets the user pick a reading font and a home screen, both stored through PreferenceUtil, and
 * shows each choice as a radio icon on the right of its button. A click writes the matching Font
 * or Home value, then refreshes only that group. The refresh turns every button in the group off
 * and turns on only the one that matches the value read back from preferences, so the icons show
 * the stored setting, not just the last click. Each font button is drawn in its own typeface
 * loaded from assets, so users see what each option looks like.
 */
package com.ixralio.reader.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.ixralio.reader.R;
import com.ixralio.reader.model.Definition;
import com.ixralio.reader.model.Font;
import com.ixralio.reader.model.Home;
import com.ixralio.reader.util.PreferenceUtil;
import com.ixralio.reader.view.ButtonStyled;
import com.ixralio.reader.view.TextViewZawgyi;

import java.util.List;

public class SettingsActivity extends BaseActivity implements View.OnClickListener {
    private Button btnConfigHomeNone;
    private Button btnConfigHomeFavourite;
    private Button btnConfigHomeRecent;
    private Button btnConfigFontNone;
    /**
     * Custom view types let these options take the asset typefaces set in initViews.
     */
    private TextViewZawgyi btnConfigFontZawgyiOne;
    private TextViewZawgyi btnConfigFontZawgyiTai;
    private TextViewZawgyi btnConfigFontZawgyiSmart;
    private ButtonStyled btnConfigFontUnicode;
    /**
     * Created in onCreate before initViews; onClick and both invalidate methods read and write
     * settings through it, so it must exist before any of them run.
     */
    private PreferenceUtil preferenceUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(R.string.label_settings);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Must come before the invalidate calls below, which read the stored font and home values
        // through it.
        preferenceUtil = new PreferenceUtil(this);
        initViews();
        initAds();
        // Both refreshes need the buttons found by initViews, and they set the radio icons from
        // the stored values as the screen opens.
        invalidateFont();
        invalidateHomeScreen();
    }

    @Override
    protected void onPause() {
        // The ad view pauses before the superclass pause; in onResume it resumes after the
        // superclass resume.
        getAdView().pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAdView().resume();
    }

    @Override
    protected void onDestroy() {
        // Releases the ad view before the activity itself is torn down.
        getAdView().destroy();
        super.onDestroy();
    }

    public void initViews() {
        btnConfigFontNone = (Button) findViewById(R.id.btnConfigFontNone);
        // The None option is drawn with the Zawgyi Smart asset as well; each createFromAsset call
        // loads the file again, so that asset is read twice.
        btnConfigFontNone.setTypeface(
                Typeface.createFromAsset(getAssets(), "fonts/Zawgyi_Smart.ttf"), Typeface.NORMAL);
        btnConfigFontZawgyiOne = (TextViewZawgyi) findViewById(R.id.btnConfigFontZawgyiOne);
        btnConfigFontZawgyiOne.setTypeface(
                Typeface.createFromAsset(getAssets(), "fonts/Zawgyi_One.ttf"), Typeface.NORMAL);
        btnConfigFontZawgyiSmart = (TextViewZawgyi) findViewById(R.id.btnConfigFontZawgyiSmart);
        btnConfigFontZawgyiSmart.setTypeface(
                Typeface.createFromAsset(getAssets(), "fonts/Zawgyi_Smart.ttf"), Typeface.NORMAL);
        btnConfigFontZawgyiTai = (TextViewZawgyi) findViewById(R.id.btnConfigFontZawgyiTai);
        btnConfigFontZawgyiTai.setTypeface(
                Typeface.createFromAsset(getAssets(), "fonts/Zawgyi_Tai.ttf"), Typeface.NORMAL);
        btnConfigFontUnicode = (ButtonStyled) findViewById(R.id.btnConfigFontUnicode);
        btnConfigFontUnicode.setTypeface(
                Typeface.createFromAsset(getAssets(), "fonts/Tharlon.ttf"), Typeface.NORMAL);
        btnConfigHomeNone = (Button) findViewById(R.id.btnConfigHomeNone);
        btnConfigHomeFavourite = (Button) findViewById(R.id.btnConfigHomeFavourite);
        btnConfigHomeRecent = (Button) findViewById(R.id.btnConfigHomeRecent);
        // One listener serves all eight buttons; onClick tells them apart by view id.
        btnConfigFontNone.setOnClickListener(this);
        btnConfigFontZawgyiOne.setOnClickListener(this);
        btnConfigFontZawgyiSmart.setOnClickListener(this);
        btnConfigFontZawgyiTai.setOnClickListener(this);
        btnConfigHomeNone.setOnClickListener(this);
        btnConfigHomeFavourite.setOnClickListener(this);
        btnConfigHomeRecent.setOnClickListener(this);
        btnConfigFontUnicode.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each case saves one value and refreshes only its own group. For example, tapping Recent
        // stores HOME_RECENT and redraws the three home radios, leaving the font radios untouched.
        // Clicks from any other view fall to default and do nothing.
        switch (v.getId()) {
            case R.id.btnConfigFontNone:
                preferenceUtil.setFont(Font.FONT_NONE);
                invalidateFont();
                break;
            case R.id.btnConfigFontUnicode:
                preferenceUtil.setFont(Font.FONT_UNICODE);
                invalidateFont();
                break;
            case R.id.btnConfigFontZawgyiOne:
                preferenceUtil.setFont(Font.FONT_ZAWGYI_ONE);
                invalidateFont();
                break;
            case R.id.btnConfigFontZawgyiSmart:
                preferenceUtil.setFont(Font.FONT_ZAWGYI_SMART);
                invalidateFont();
                break;
            case R.id.btnConfigFontZawgyiTai:
                preferenceUtil.setFont(Font.FONT_ZAWGYI_TAI);
                invalidateFont();
                break;
            case R.id.btnConfigHomeFavourite:
                preferenceUtil.setHome(Home.HOME_FAV);
                invalidateHomeScreen();
                break;
            case R.id.btnConfigHomeNone:
                preferenceUtil.setHome(Home.HOME_NONE);
                invalidateHomeScreen();
                break;
            case R.id.btnConfigHomeRecent:
                preferenceUtil.setHome(Home.HOME_RECENT);
                invalidateHomeScreen();
                break;
            default:
                break;
        }
    }

    /**
     * Turns all three home radios off, then switches on the one matching the stored Home, so at
     * most one shows as selected. For example, a stored HOME_FAV leaves None and Recent off and
     * turns on Favourite.
     */
    private void invalidateHomeScreen() {
        // The four arguments are the left, top, right and bottom drawables, where 0 means none, so
        // the radio icon sits at the right edge.
        btnConfigHomeNone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_off, 0);
        btnConfigHomeFavourite.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_off,
                0);
        btnConfigHomeRecent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_off, 0);
        Home home = preferenceUtil.getHome();
        // The switch has no default, so a Home value without a case here leaves all three radios
        // off.
        switch (home) {
            case HOME_NONE:
                btnConfigHomeNone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_on,
                        0);
                break;
            case HOME_FAV:
                btnConfigHomeFavourite.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.radio_on, 0);
                break;
            case HOME_RECENT:
                btnConfigHomeRecent
                        .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_on, 0);
                break;
        }
    }

    /**
     * Same reset-then-select pattern for the five font buttons: all go to radio_off, then the
     * stored Font picks one. For example, a stored FONT_UNICODE turns on only the Unicode button.
     */
    private void invalidateFont() {
        btnConfigFontNone.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_off, 0);
        btnConfigFontZawgyiOne.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_off,
                0);
        btnConfigFontZawgyiTai
                .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_off, 0);
        btnConfigFontZawgyiSmart.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                R.drawable.radio_off, 0);
        btnConfigFontUnicode
                .setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.radio_off, 0);
        Font font = preferenceUtil.getFont();
        // The switch has no default, so a Font value without a case here leaves every font radio
        // off.
        switch (font) {
            case FONT_NONE:
                btnConfigFontNone.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.radio_on, 0);
                break;
            case FONT_ZAWGYI_ONE:
                btnConfigFontZawgyiOne.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.radio_on, 0);
                break;
            case FONT_ZAWGYI_TAI:
                btnConfigFontZawgyiTai.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.radio_on, 0);
                break;
            case FONT_ZAWGYI_SMART:
                btnConfigFontZawgyiSmart.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.radio_on, 0);
                break;
            case FONT_UNICODE:
                btnConfigFontUnicode.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                        R.drawable.radio_on, 0);
                break;
        }
    }

    @Override
    protected void onActionBarHomeBtnClick(MenuItem item) {
        // The action bar up button closes settings with the shared exit animation.
        finishActivityWithAnimation();
    }

    /**
     * Required by BaseActivity; settings makes no HTTP calls, so replies are ignored.
     */
    @Override
    protected void onReceivedDataForHttpExecute(String data, int taskRequestCode) {
    }

    /**
     * Required by BaseActivity; no definition lookups happen here.
     */
    @Override
    protected void onGetDataFromIxralio(List<Definition> definitions) {
    }
}
