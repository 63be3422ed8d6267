/*
 * Shows a static store screen with a banner ad and an up button, and opens the app's market
 * listing through onClick_Playstore. It makes no requests of its own, so both data callbacks are
 * left empty.
 */
package com.ixralio.reader.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.ixralio.reader.R;
import com.ixralio.reader.model.Definition;

import java.util.List;

public class StoreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.label_store);
        initAds();
    }

    @Override
    protected void onPause() {
        // The ad view pauses before the superclass pause, resumes after the superclass resume, and
        // is destroyed before the activity is.
        getAdView().pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        getAdView().destroy();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getAdView().resume();
    }

    @Override
    protected void onActionBarHomeBtnClick(MenuItem item) {
        // The up button closes the store screen with the shared exit animation.
        finishActivityWithAnimation();
    }

    @Override
    protected void onReceivedDataForHttpExecute(String data, int taskRequestCode) {
    }

    /**
     * Takes a View so it can act as a layout onClick handler; it opens the market: details page
     * for package com.ixralio.reader.
     */
    public void onClick_Playstore(View v) {
        startActivityWithAnimation(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.ixralio.reader")));
    }

    @Override
    protected void onGetDataFromIxralio(List<Definition> definitions) {
    }
}
