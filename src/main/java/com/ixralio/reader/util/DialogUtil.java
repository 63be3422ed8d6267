/*
 * Builds and shows full-screen translucent dialogs from a layout resource id. The shorter
 * showDialog overloads and showSearchDialog all funnel into the four-argument showDialog. Their
 * defaults are cancelable true and no listener. The shown Dialog is returned so callers can find
 * its views or dismiss it.
 */
package com.ixralio.reader.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import com.ixralio.reader.R;

public class DialogUtil {
	
	public interface CDialogListener {
		public void onDismiss();
	}
	
	public interface MessageDialogListener {
		public void onDismiss();
	}
	
	public static void showSearchDialog(final Context context) {
		showDialog(context, R.layout.dialog_search);
	}
	
	public static Dialog showDialog(final Context context, final int resource) {
		return showDialog(context, resource, true);
	}
	
	public static Dialog showDialog(final Context context, final int resource, final boolean cancelable, final CDialogListener listener) {

		final Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		final LayoutInflater inflater = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        // Inflated without a parent, so the layout's root params are dropped and replaced by the
        // MATCH_PARENT params passed to setContentView.
        final View v = inflater.inflate( context.getResources().getLayout(resource), null );
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT );
        
		dialog.setContentView(v, params);
		// One flag governs both the back key and touches outside the content.
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.show();

		// The listener is attached after show(), but it still fires on any later dismissal,
		// including a cancel.
		if( listener != null ) {
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					listener.onDismiss();
				}
			});
		}
		
		return dialog;
	}
	
	public static Dialog showDialog(final Context context, final int resource, final boolean cancelable) { 
		return showDialog(context, resource, cancelable, null);
	}
}
