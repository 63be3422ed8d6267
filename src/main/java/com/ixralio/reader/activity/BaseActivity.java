/*
 * Gives every screen shared plumbing, and subclasses implement three callbacks: the up-button
 * press, the HTTP answer and the dictionary result. Background work runs in AsyncTasks whose
 * onPostExecute hands results to those callbacks, so they may touch views directly. Controllers
 * come from the process-wide Session, so all screens share one ControllerHelper and database
 * helper. The navigation helpers pair each start or finish with the same slide-in and fade
 * transition.
 */
package com.ixralio.reader.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixralio.reader.R;
import com.ixralio.reader.Session;
import com.ixralio.reader.controller.ControllerHelper;
import com.ixralio.reader.dialogs.ProgressDialog;
import com.ixralio.reader.model.Definition;
import com.ixralio.reader.util.PreferenceUtil;
import com.ixralio.reader.util.Util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Random;

/**
 * Base of every screen: action bar helpers, ads, the progress dialog, animated navigation and the
 * two background calls (the translate service and the dictionary app), whose answers come back on
 * the UI thread through the abstract callbacks.
 */
public abstract class BaseActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;

    protected abstract void onActionBarHomeBtnClick(MenuItem item);

    protected abstract void onReceivedDataForHttpExecute(String data, int taskRequestCode);

    protected abstract void onGetDataFromIxralio(List<Definition> definitions);

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the action bar's up button; returning true ends the handling there,
        // and any other item goes to the default.
        if (item.getItemId() == android.R.id.home) {
            onActionBarHomeBtnClick(item);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public ControllerHelper getControllerHelper() {
        // Session keys the helper to the application context, so every activity gets the same
        // instance.
        return Session.getInstance().getControllerHelper(this);
    }

    public PreferenceUtil getPreferenceUtil() {
        return PreferenceUtil.getInstance(this);
    }

    public AdView getAdView() {
        // Null when the layout has no R.id.adView, so initAds needs a layout that contains one.
        return (AdView) findViewById(R.id.adView);
    }

    public void initAds() {
        getAdView().loadAd(new AdRequest.Builder().build());
    }

    public void initActionbar(String title) {
        setActionbarTitle(title);
    }

    public void setActionbarTitle(String title) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
    }

    public void setDisplayHomeAsUpEnabled() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public ProgressDialog getProgressDialog() {
        // Made on first use and then kept for the life of this activity.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this, getString(R.string.label_please_wait),
                    getString(R.string.label_scanning));
        }
        return progressDialog;
    }

    public void startActivityWithAnimation(Intent intent) {
        startActivity(intent);
        // overridePendingTransition applies to the transition just started, so it has to come
        // right after startActivity, and after finish below.
        overridePendingTransition(R.anim.slide_in_left, R.anim.fadeout);
    }

    public void finishActivityWithAnimation() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.fadeout);
    }

    public void startActivityForSendEmail(String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        // The subject is formatted from the app name and version; the version is null when the
        // package can't be read.
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.label_feedback_subject,
                getString(R.string.app_name), Util.getAppVersionName(this)));
        startActivity(Intent.createChooser(intent, getString(R.string.label_feedback)));
    }

    /**
     * Posts json to the service's base address plus endpoint off the UI thread. The answer body,
     * or null when the call failed, reaches onReceivedDataForHttpExecute on the UI thread.
     */
    public void executeHttp(final String endpoint, final String json, final int requestCode) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                try {
                    // The endpoint is appended to the base address with no separator added.
                    URL url = new URL(getString(R.string.service_base_url) + endpoint);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(json.getBytes("UTF-8"));
                    out.close();
                    // Any status other than 200 gives null, the same answer as a failure, so the
                    // callback can't tell the two apart.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        return null;
                    }
                    InputStream in = connection.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    // Reads in 4 KB chunks until read returns -1 at the end of the stream.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                    in.close();
                    return body.toString("UTF-8");
                } catch (Exception e) {
                    // Every exception, from a bad URL to a network error, ends as a null answer.
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String data) {
                // Runs on the UI thread; requestCode tells the screen which of its calls answered.
                onReceivedDataForHttpExecute(data, requestCode);
            }
        }.executeOnExecutor(new ThreadPerTaskExecutor());
    }

    /**
     * Asks the dictionary app for the words starting with a random letter off the UI thread and
     * hands them to onGetDataFromIxralio; an absent dictionary app gives an empty list.
     */
    public void getIxralioRandomDefinitions() {
        // nextInt(26) gives 0 to 25, so the letter runs from 'a' to 'z'; for example 2 gives 'c'.
        final String letter = String.valueOf((char) ('a' + new Random().nextInt(26)));
        new AsyncTask<Void, Void, List<Definition>>() {
            @Override
            protected List<Definition> doInBackground(Void... params) {
                // The database lookup runs here, off the UI thread.
                return getControllerHelper().getDefinitionController()
                        .getSBPDefinitionsByEnglishLike(letter, false);
            }

            @Override
            protected void onPostExecute(List<Definition> definitions) {
                onGetDataFromIxralio(definitions);
            }
        }.executeOnExecutor(new ThreadPerTaskExecutor());
    }
}
