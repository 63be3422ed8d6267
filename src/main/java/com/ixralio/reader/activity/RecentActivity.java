/*
 * Lists recently opened PDFs, read from the recent controller, with a message shown when the list
 * is empty, and opens a tapped entry in PDFReaderActivity. The adapter keeps the same list
 * instance the activity fills, so the list is allocated first, handed to the adapter, and only
 * then populated with addAll and notifyDataSetChanged. Taps index that shared list by position.
 * The banner ad's pause, resume and destroy follow the activity's lifecycle.
 */
package com.ixralio.reader.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixralio.reader.R;
import com.ixralio.reader.model.Definition;
import com.ixralio.reader.model.PdfFile;
import com.ixralio.reader.util.ToastUtil;
import com.ixralio.reader.view.TextViewStyled;

import java.util.ArrayList;
import java.util.List;

public class RecentActivity extends BaseActivity {

    private ListView lvPDF;
    private PdfListAdapter mPdfListAdapter;
    private ArrayList<PdfFile> mPdfList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recent);
        // Must exist before initAdapters, which hands this instance to the adapter; later fills
        // change it in place.
        mPdfList = new ArrayList<>();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.label_recent);
        }
        initViews();
        initAdapters();
        // Filling after the adapter is attached means the notify call below is what makes the rows
        // appear.
        mPdfList.addAll(getControllerHelper().getRecentController().getAll());
        mPdfListAdapter.notifyDataSetChanged();
        initAds();
    }

    @Override
    protected void onPause() {
        // The ad view pauses before the superclass pause and, in onResume, resumes after the
        // superclass resume.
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

    private void initViews() {
        lvPDF = (ListView) findViewById(R.id.lvPDFAndroid);
        TextViewStyled tvEmptyView = (TextViewStyled) findViewById(R.id.tvEmpty);
        tvEmptyView.setText(R.string.label_no_recent_items_found);
        // The list shows this text whenever the adapter reports zero rows.
        lvPDF.setEmptyView(tvEmptyView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reuses the favourites menu resource for this screen.
        getMenuInflater().inflate(R.menu.fav, menu);
        return super.onCreateOptionsMenu(menu);
    }

    private void deleteSelected() {
        for (PdfFile pdfFile : mPdfList) {
            if (pdfFile.isChecked()) {
                getControllerHelper().getRecentController().deleteByPdfFileId(pdfFile.getId());
            }
        }
        mPdfList.clear();
        mPdfList = getControllerHelper().getRecentController().getAll();
        mPdfListAdapter.notifyDataSetChanged();
    }

    private void initAdapters() {
        // The row layout comes from the saved list-view preference, so this screen matches the
        // user's chosen row style.
        mPdfListAdapter = new PdfListAdapter(this, mPdfList, getPreferenceUtil().getPDFListViewLayoutResource());
        lvPDF.setAdapter(mPdfListAdapter);
        lvPDF.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mPdfList directly, the same list the adapter draws from, so
                // the tapped row and the opened file match.
                showPdf(mPdfList.get(position));
            }
        });
    }

    private void showPdf(PdfFile pdf) {
        // A null or empty path, for example "", shows a file-not-found toast instead of launching
        // the reader.
        if (pdf.getFilePath() != null && pdf.getFilePath().length() != 0) {
            Uri uri = Uri.parse(pdf.getFilePath());
            Intent intent = new Intent(RecentActivity.this, PDFReaderActivity.class);
            // The record id travels as the "id" extra, alongside the path parsed as the intent's
            // data URI.
            intent.putExtra("id", pdf.getId());
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(uri);
            startActivity(intent);
        } else {
            ToastUtil.showShortErrorToast(this, getString(R.string.message_file_not_found));
        }
    }

    @Override
    protected void onActionBarHomeBtnClick(MenuItem item) {
        // The action bar up button closes this screen with the shared exit animation.
        finishActivityWithAnimation();
    }

    /**
     * Required by BaseActivity; nothing in this screen issues HTTP requests, so results are
     * ignored.
     */
    @Override
    protected void onReceivedDataForHttpExecute(String data, int taskRequestCode) {
    }

    /**
     * Required by BaseActivity; this screen does no definition lookups.
     */
    @Override
    protected void onGetDataFromIxralio(List<Definition> definitions) {
    }
}
