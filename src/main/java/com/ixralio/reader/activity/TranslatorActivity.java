/*
 * Translates text that is typed in, or passed in through the EXTRA_TEXT intent extra. It posts a
 * JSON-encoded Translate request through executeHttp and parses the reply in
 * onReceivedDataForHttpExecute. The Translate button stays disabled while a request is pending and
 * is re-enabled when any reply for REQUEST_CODE_TRANSLATION arrives. mTranslate serves first as
 * the outgoing request and then, once replaced by the parsed reply, as the source of the shown and
 * copyable result. Successful translations are counted, and once two have succeeded, each later
 * reply shows the interstitial if it has finished loading.
 */
package com.ixralio.reader.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.google.gson.Gson;
import com.ixralio.reader.R;
import com.ixralio.reader.model.Definition;
import com.ixralio.reader.model.Translate;
import com.ixralio.reader.util.CDateUtil;
import com.ixralio.reader.util.Cryptor;
import com.ixralio.reader.util.ToastUtil;
import com.ixralio.reader.util.Util;
import com.ixralio.reader.view.EditTextZawgyi;
import com.ixralio.reader.view.TextViewStyled;
import com.ixralio.reader.view.TextViewUnicode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TranslatorActivity extends BaseActivity {
    /**
     * Tags translation calls to executeHttp so the shared reply callback can tell them apart.
     */
    protected static final int REQUEST_CODE_TRANSLATION = 82;
    private static final int RESULT_SPEECH = 110;
    private String english;
    private EditTextZawgyi etTranslateFrom;
    private String translateFromString;
    private TextViewStyled tvDefinitionEn;
    private Button btnTranslate;
    private TextViewUnicode tvTranslateTo;
    private Translate mTranslate;
    /**
     * Counts only replies that carried a translation; failed replies leave it unchanged.
     */
    private int translateCounter = 0;
    private PublisherInterstitialAd interstitial;

    @Override
    protected void onActionBarHomeBtnClick(MenuItem item) {
        finishActivityWithAnimation();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translator);
        setTitle("Translator");
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        mTranslate = new Translate();
        translateFromString = getIntent().getStringExtra(Intent.EXTRA_TEXT);
        initViews();
        initAds();
        initInterstitialAds();
    }

    private void execute() {
        // A response that parsed to nothing or failed to parse leaves mTranslate null, so the
        // request object is recreated here.
        if (mTranslate == null) {
            // A reply that parsed to null or failed to parse leaves mTranslate null, so a fresh
            // request object is built before the fields are set.
            mTranslate = new Translate();
        }
        // Each request carries the current time as a MySQL-style datetime string encrypted by
        // Cryptor, plus the app version name.
        mTranslate.setT(Cryptor.getInstance().encrypt(CDateUtil.calendarToMySqlDateTimeString(
                Calendar.getInstance())));
        mTranslate.setV(Util.getAppVersionName(this));
        // Trimmed before sending, so "  hello " goes out as "hello".
        mTranslate.setTranslateFrom(etTranslateFrom.getText().toString().trim());
        Gson gson = new Gson();
        // The whole mTranslate is serialized, so after an earlier reply, that reply's fields, such
        // as its translateTo, are sent again along with the new text.
        String json = gson.toJson(mTranslate);
        executeHttp("translate", json, REQUEST_CODE_TRANSLATION);
    }

    @Override
    protected void onReceivedDataForHttpExecute(String data, int taskRequestCode) {
        if (taskRequestCode == REQUEST_CODE_TRANSLATION) {
            try {
                Gson gson = new Gson();
                // A malformed reply throws and lands in the catch below; a reply that yields null
                // or has no translateTo shows the error string instead.
                mTranslate = gson.fromJson(data, Translate.class);
            } catch (Exception e) {
                mTranslate = null;
                // Shows the parser's exception message to the user.
                ToastUtil.showShortErrorToast(this,e.getMessage());
                e.printStackTrace();
            }
            if(mTranslate != null && mTranslate.getTranslateTo() != null) {
                tvTranslateTo.setText(mTranslate.getTranslateTo());
                // For example, the first success sets the counter to 1 (no ad), and the second
                // sets it to 2, which lets the interstitial check below pass.
                translateCounter++;
            } else {
                tvTranslateTo.setText(R.string.error_occured);
            }
            if(translateCounter > 1 && interstitial != null) {
                if (interstitial.isLoaded()) {
                    interstitial.show();
                }
            }
            // Runs after every translation reply, success or failure, so the button locked in
            // onClick is never left disabled.
            btnTranslate.setEnabled(true);
            btnTranslate.setClickable(true);
            btnTranslate.setText("Translate");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_SPEECH: {
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> text = data
                            .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // Fills the input with the first entry of the recognizer's results.
                    etTranslateFrom.setText(text.get(0));
                }
                break;
            }
        }
    }

    @Override
    protected void onPause() {
        // The ad view pauses before the superclass pause, resumes after the superclass resume, and
        // is destroyed before the activity is.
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
        getAdView().destroy();
        super.onDestroy();
    }

    public void bindData() {
        tvDefinitionEn.setText(english);
    }

    public void initViews() {
        etTranslateFrom = (EditTextZawgyi) findViewById(R.id.etTranslateFrom);
        // Text shared into the activity prefills the input; without it, the field starts empty.
        if(translateFromString != null) {
            etTranslateFrom.setText(translateFromString);
        }
        btnTranslate = (Button) findViewById(R.id.btnTranslate);
        btnTranslate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Locking the button blocks repeat requests while one is pending, and the old
                // result is cleared so a stale translation is not shown.
                btnTranslate.setEnabled(false);
                btnTranslate.setClickable(false);
                btnTranslate.setText("Translating...");
                tvTranslateTo.setText("");
                execute();
            }
        });
        // Assigned after the click listener is set, which is fine because that listener only runs
        // on a user click, once initViews has finished.
        tvTranslateTo = (TextViewUnicode) findViewById(R.id.etTranslateTo);
        tvTranslateTo.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies the current translateTo as both clip label and text; returning false
                // leaves the long click unconsumed.
                if (mTranslate != null) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(mTranslate.getTranslateTo(),
                            mTranslate.getTranslateTo());
                    clipboard.setPrimaryClip(clip);
                }
                return false;
            }
        });
    }

    private void initInterstitialAds(){
        // Loaded once when the activity is created, using the ad unit id from string resources.
        interstitial = new PublisherInterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.admob_publisher_id));
        PublisherAdRequest adRequest = new PublisherAdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }
    
    /**
     * Required by BaseActivity; the translator does no definition lookups.
     */
    @Override
    protected void onGetDataFromIxralio(List<Definition> definitions) {
    }
}
