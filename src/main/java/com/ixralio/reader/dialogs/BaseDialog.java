/*
 * Abstract base for the app's dialogs, all using the AppTheme_Dialog style. A subclass passes a
 * layout to setLayoutResource, which inflates it, widens it and sets it as content.
 * setLayoutResource then calls initViews, so the subclass can look up its child views. Because of
 * this, any field that initViews reads must be set before setLayoutResource is called.
 */
package com.ixralio.reader.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.ixralio.reader.R;

public abstract class BaseDialog extends Dialog {

	private LinearLayout parentView;
	private String mTitle;
	private String mMessage;
	/**
	 * Set by the first two constructors; left null by the context-only one.
	 */
	public BaseDialogListener l;

	public BaseDialog(Context context, String title, String message, BaseDialogListener l) {

		super(context, R.style.AppTheme_Dialog);
		this.l = l;
		mTitle = title;
		mMessage = message;
	}

	public BaseDialog(Context context, BaseDialogListener l) {

		super(context, R.style.AppTheme_Dialog);
		this.l = l;
	}

	public BaseDialog(Context context) {

		super(context, R.style.AppTheme_Dialog);
	}

	/**
	 * The layout's root must be a LinearLayout, or the cast throws ClassCastException. Example: a
	 * visible frame 1080 px wide gives a minimum width of (int)(1080 * 0.85) = 918 px.
	 */
	public void setLayoutResource(int layoutResource) {

		parentView = (LinearLayout) getLayoutInflater().inflate(layoutResource, null);

		Rect displayRectangle = new Rect();
		Window window = getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
		parentView.setMinimumWidth((int) (displayRectangle.width() * 0.85f));// 85% of the visible width

		setContentView(parentView);

		initViews(parentView);
	}

	public abstract void initViews(View view);

	/**
	 * Returns this so the call can be chained.
	 */
	public BaseDialog setCannCancellable(boolean b) {

		setCancelable(b);
		return this;
	}

	/**
	 * Each callback receives the dialog, so one listener can tell apart several dialogs.
	 */
	public interface BaseDialogListener {

		public void onDismiss(BaseDialog dialog);

		public void onClick_YES(View view, BaseDialog dialog);

		public void onClick_NO(View view, BaseDialog dialog);
	}
}
