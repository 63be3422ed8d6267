/*
 * Modal dialog with a rotating spinner, a title and a message. The constructor saves the text and
 * then inflates dialog_progress. That step runs initViews, which binds the three views and fills
 * in the text. show starts the spinner. notifyError turns the dialog into an error message the
 * user can dismiss.
 */
package com.ixralio.reader.dialogs;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.ixralio.reader.R;
import com.ixralio.reader.view.TextViewStyled;
import com.victor.loading.rotate.RotateLoading;

public class ProgressDialog extends BaseDialog {

	private RotateLoading rotateLoading;
	private TextViewStyled tvDialogTitle;
	private TextViewStyled tvDialogMessage;
	private String mTitle;
	private String mMessage;

	public interface ConfirmDialogListener {

		public void onClick_YES(View view);

		public void onClick_NO(View view);

	}

	public void hideProgressBar() {

		rotateLoading.setVisibility(View.GONE);
	}

	public void setTitleText(String string) {

		tvDialogTitle.setText(string);
	}

	public void setDescriptionText(String s) {

		tvDialogMessage.setText(s);
	}

	/**
	 * Makes the dialog cancellable, puts the label_error string in the title, renders the message
	 * as HTML and hides the spinner.
	 */
	public void notifyError(String message) {

		setCancelable(true);
		tvDialogTitle.setText(getContext().getString(R.string.label_error));
		tvDialogMessage.setText(Html.fromHtml(message));
		hideProgressBar();
	}

	@Override
	public void show() {

		super.show();
		// Runs on every show, after the base dialog is displayed.
		rotateLoading.start();
	}

	public ProgressDialog(Context context, String title, String message) {

		super(context);
		// Stored before setLayoutResource, because that call runs initViews, which copies these
		// into the text views; setting them later would leave the views empty.
		this.mTitle = title;
		this.mMessage = message;
		setLayoutResource(R.layout.dialog_progress);
	}

	@Override
	public void initViews(View parentView) {

		rotateLoading = (RotateLoading) parentView.findViewById(R.id.rotateloading);
		tvDialogTitle = (TextViewStyled) parentView.findViewById(R.id.tvDialogTitle);
		tvDialogMessage = (TextViewStyled) parentView.findViewById(R.id.tvDialogMessage);

		tvDialogTitle.setText(mTitle);
		tvDialogMessage.setText(mMessage);
	}
}
