/*
 * Lists the PDF files marked as favourites and opens a tapped one in PDFReaderActivity. mPdfList
 * is the list the adapter shows. It is refilled in place from the favourite controller on create,
 * on every resume and after deleting checked entries, so the adapter keeps the same list instance.
 * The ad view follows the activity lifecycle.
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

public class FavouriteActivity extends BaseActivity
{
	private ListView lvPDF;

	private ArrayList<PdfFile> mPdfList;
	private PdfListAdapter mPdfListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_favourite);
		// The list has to exist before initAdapters passes it to the adapter.
		mPdfList = new ArrayList<PdfFile>();

		if (getSupportActionBar() != null)
		{
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(R.string.label_favourites);

		}

		initViews();
		initAdapters();

		// Fills the list once on create; onResume fills it again so changes made elsewhere appear
		// on return.
		mPdfList.addAll(getControllerHelper().getFavouriteController().getAll());
		mPdfListAdapter.notifyDataSetChanged();

		initAds();
	}

	@Override
	protected void onPause()
	{
		getAdView().pause();
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		getAdView().destroy();
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		getAdView().resume();
		// The list is cleared and refilled rather than replaced, because the adapter holds this
		// exact instance.
		mPdfList.clear();
		mPdfList.addAll(getControllerHelper().getFavouriteController().getAll());
		mPdfListAdapter.notifyDataSetChanged();

	}

	private void initViews()
	{
		lvPDF = (ListView) findViewById(R.id.lvPDFAndroid);
		TextViewStyled tvEmptyView = (TextViewStyled) findViewById(R.id.tvEmpty);
		tvEmptyView.setText(R.string.label_no_favourite);
		// The "no favourites" text shows whenever the list is empty.
		lvPDF.setEmptyView(tvEmptyView);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.fav, menu);
		return super.onCreateOptionsMenu(menu);
	}

	private void deleteSelected()
	{
		// Only the favourite rows are deleted, by PDF id. mPdfList is not changed during the loop,
		// so iterating over it is safe until the reload below.
		for (PdfFile pdfFile : mPdfList)
		{
			if (pdfFile.isChecked())
			{
				getControllerHelper().getFavouriteController().deleteByPdfFileId(pdfFile.getId());
			}
		}

		mPdfList.clear();
		mPdfList.addAll(getControllerHelper().getFavouriteController().getAll());
		mPdfListAdapter.notifyDataSetChanged();
	}

	private void initAdapters()
	{
		// Row layout is chosen from the user's preferences.
		mPdfListAdapter = new PdfListAdapter(this, mPdfList, getPreferenceUtil().getPDFListViewLayoutResource());
		lvPDF.setAdapter(mPdfListAdapter);
		lvPDF.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The position indexes mPdfList directly, because it is the adapter's backing
				// list.
				showPdf(mPdfList.get(position));
			}
		});
	}

	private void showPdf(PdfFile pdf)
	{

		// A null or empty path shows an error toast instead of opening the reader.
		if (pdf.getFilePath() == null || pdf.getFilePath().length() == 0)
		{
			ToastUtil.showShortErrorToast(this, getString(R.string.message_file_not_found));
		}
		else
		{

			Uri uri = Uri.parse(pdf.getFilePath());

			Intent objIntent = new Intent(this, PDFReaderActivity.class);
			// The reader gets the record id as the "id" extra and the file path as the intent's
			// data URI.
			objIntent.putExtra("id", pdf.getId());
			objIntent.setAction(Intent.ACTION_VIEW);
			objIntent.setData(uri);
			startActivity(objIntent);
		}

	}

	@Override
	protected void onActionBarHomeBtnClick(MenuItem menuItem)
	{
		finishActivityWithAnimation();
	}

	@Override
	protected void onReceivedDataForHttpExecute(String url, int requestCode)
	{
	}

	@Override
	protected void onGetDataFromIxralio(List<Definition> definitions)
	{

	}
}
