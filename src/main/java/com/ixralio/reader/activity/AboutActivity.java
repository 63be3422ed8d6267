/*
 * Fills the about screen's name and version labels and closes on the up button with the shared
 * slide transition. It starts no network or dictionary request, so both data callbacks are left
 * empty.
 */
package com.ixralio.reader.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import com.ixralio.reader.R;
import com.ixralio.reader.model.Definition;
import com.ixralio.reader.util.Util;

import java.util.List;

/**
 * About screen: the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        setDisplayHomeAsUpEnabled();
        setTitle(R.string.label_about);
        ((TextView) findViewById(R.id.tvAppName)).setText(R.string.app_name);
        ((TextView) findViewById(R.id.tvVersion)).setText(getString(R.string.label_version,
                Util.getAppVersionName(this)));
    }

    @Override
    protected void onActionBarHomeBtnClick(MenuItem item) {
        // Up closes this screen instead of navigating to a parent activity.
        finishActivityWithAnimation();
    }

    @Override
    protected void onReceivedDataForHttpExecute(String data, int taskRequestCode) {
    }

    @Override
    protected void onGetDataFromIxralio(List<Definition> definitions) {
    }
}
