/*
 * Full-screen translucent dialog that shows details about one stored PDF file. show(int) shows the
 * dialog first, then loads the file record by id from the database. It writes the name, path, size
 * and last access time into the message as HTML. The views are bound in onCreate, which runs when
 * the dialog is first shown.
 */
package com.ixralio.reader.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ixralio.reader.R;
import com.ixralio.reader.Session;
import com.ixralio.reader.model.PdfFile;

public class HelpDialog extends Dialog {

	private TextView tvDialogTitle, tvMessage;
	private PdfFile pdf;
	private Context mActivity;
	private Session session;

	public HelpDialog(Context activity) {
		// A translucent, full-screen theme with no title bar; the dialog can be closed by touching
		// outside it.
		super(activity, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);

		mActivity = activity;
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		// Must be called before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		session = Session.getInstance();

	}

	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		View v = getLayoutInflater().inflate(R.layout.dialog_message, null);
		tvDialogTitle = (TextView) v.findViewById(R.id.tvDialogTitle);
		tvMessage = (TextView) v.findViewById(R.id.tvDialogMessage);

		// Left-aligns the multi-line details, which are set later in show(int).
		tvMessage.setGravity(Gravity.LEFT);

		Button btnDismiss = (Button) v.findViewById(R.id.btnDismiss);
		btnDismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();

			}
		});
		setContentView(v);
	}

	public void show(int pdfFileId) {
		// Shown first so that onCreate has run and tvMessage and tvDialogTitle exist before they
		// are filled.
		show();

		pdf = session.getDatabaseHelper(mActivity).getPdfFileDao()
				.queryForId(pdfFileId);

		// When no row matches the id, the text from the layout is left in place.
		if (pdf != null) {

			String pdfName = "File Name: " + "<b><font color="
					+ mActivity.getResources().getColor(R.color.blue) + ">"
					+ pdf.getFileName() + "</font></b>" + "<br />";
			String pdfPath = "File Path: " + "<b><font color="
					+ mActivity.getResources().getColor(R.color.blue) + ">"
					+ pdf.getFilePath() + "</font></b>" + "<br />";

			String pdfSize = "File Size: " + "<b><font color="
					+ mActivity.getResources().getColor(R.color.blue) + ">"
					+ pdf.getFileSize() + "</font></b>" + "<br />";

			String lastAccess = "Last Access Date/Time: "
					+ "<b><font color="
					+ mActivity.getResources().getColor(R.color.blue) + ">"
					+ pdf.getLastModifiedDateTimeFormatted() + "</font></b>"
					+ "<br/>";

			// fromHtml turns the bold, font and line-break tags into styled text for the message
			// view.
			tvMessage.setText(Html.fromHtml(pdfName + pdfPath + pdfSize
					+ lastAccess));

			tvDialogTitle.setText("Info");

		}
	}

}
