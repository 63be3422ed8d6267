/*
 * Renders the first page of a document into a bitmap and stores a small JPEG copy as that
 * document's thumbnail. As an IntentService, it handles each intent in onHandleIntent off the main
 * thread. That method opens the file with MuPDFCore, sizes a bitmap from page 0, draws the page
 * into it and passes the result to save. save writes the thumbnail only when none exists yet.
 */
package com.ixralio.reader.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.artifex.mupdfdemo.MuPDFCore;
import com.ixralio.reader.Constants;

import java.io.File;
import java.io.FileOutputStream;

public class CoverService extends IntentService {

	private MuPDFCore core;

	public CoverService(final String name) {
		super(CoverService.class.getName());
		
	}

	public CoverService() {
		super(CoverService.class.getName());
	}

	/**
	 * Draws the first page of the file that the intent's data names and saves it as its
	 * thumbnail.
	 */
	@Override
	protected void onHandleIntent(final Intent intent) {
		final File file = new File(intent.getData().getPath());
		try {
			core = new MuPDFCore(this, file.getPath());
			final PointF size = core.getPageSize(0);
			// The page size is truncated to whole pixels, so 595.3 x 841.9 gives a 595x841 bitmap.
			final Bitmap bitmap = Bitmap.createBitmap((int) size.x, (int) size.y, Bitmap.Config.ARGB_8888);
			core.drawPage(bitmap, 0);
			save(bitmap, file.getName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	public void save(final Bitmap bitmap, final String fileName) {
		final File thumbnail = Constants.getThumbnailUrl(fileName);
		final File destDir = thumbnail.getParentFile();
		if( !destDir.exists() ) {
			destDir.mkdirs();
		}
		// An existing thumbnail is kept, even if the document has changed since it was written.
		if( !thumbnail.exists() ) {
			try {
				final Bitmap b = Bitmap.createScaledBitmap(bitmap, 210, 297, false);
				final FileOutputStream out = new FileOutputStream(thumbnail);
							    
			    // Quality 10 on JPEG's 0 to 100 scale.
			    b.compress(Bitmap.CompressFormat.JPEG, 10, out);
			    out.flush();
		    	out.close();
		    	b.recycle();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
}
