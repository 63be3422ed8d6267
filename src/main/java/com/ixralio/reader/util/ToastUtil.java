/*
 * Shows a custom long-duration toast whose background marks it as info, success or danger.
 * showToast builds one Toast and a holder of its views on first use, then restyles and re-texts
 * that same toast on every call. The three helpers only choose the type; each of them shows for
 * LENGTH_LONG.
 */
package com.ixralio.reader.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixralio.reader.R;

public class ToastUtil {

	public static enum TOAST_TYPE {
		TOAST_TYPE_INFO,
		TOAST_TYPE_SUCCESS,
		TOAST_TYPE_DANGER
	}
	
	/**
	 * One Toast and its views are cached statically and reused on every call. They are built from
	 * the application Context, so no caller's Activity is kept alive by them.
	 */
	private static ToastHolder toastHolder;
	private static Toast toast;
	
	public static void showToast(final Context context, final String message, final TOAST_TYPE type) {
		// Any exception while building or showing is swallowed, so a failure simply shows nothing.
		try {
			if( toast == null ) {
				toast = new Toast(context.getApplicationContext());
				ViewGroup vg = (ViewGroup) LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toast, null);
				toastHolder = new ToastHolder();
				toastHolder.llToast = (LinearLayout) vg;
				toastHolder.ivToastIcon = (ImageView) vg.findViewById(R.id.ivToastIcon);
				toastHolder.tvToastMessage = (TextView) vg.findViewById(R.id.tvToastMessage);
				
				toast.setView(vg);
			}
				
			// A null type falls through to the inverse background, as TOAST_TYPE_INFO does.
			if( type == TOAST_TYPE.TOAST_TYPE_DANGER ) {
				toastHolder.llToast.setBackgroundResource(R.drawable.bg_toast_danger);
			} else if( type == TOAST_TYPE.TOAST_TYPE_SUCCESS  ) {
				toastHolder.llToast.setBackgroundResource(R.drawable.bg_toast_success);
			} else {
				toastHolder.llToast.setBackgroundResource(R.drawable.bg_toast_inverse);
			}
			
			// A background drawable can replace the view's padding with its own, so padding is set
			// again after each background change.
			toastHolder.llToast.setPadding(30, 20, 30, 20);
				
			toast.setDuration(Toast.LENGTH_LONG);
			toastHolder.tvToastMessage.setText(message);
			// The icon is hidden on every call, whatever the type.
			toastHolder.ivToastIcon.setVisibility(View.GONE);
			toast.show();
		} catch(final Exception e) {
		}
	}
	
	public static void showShortInfoToast(final Context context, final String message) {
		showToast(context, message, TOAST_TYPE.TOAST_TYPE_INFO);
	}
	
	public static void showShortErrorToast(final Context context, final String message) {
		showToast(context, message, TOAST_TYPE.TOAST_TYPE_DANGER);
	}
	
	public static void showShortSuccessToast(final Context context, final String message) {
		showToast(context, message, TOAST_TYPE.TOAST_TYPE_SUCCESS);
	}
	
	/**
	 * Keeps the inflated views so later calls skip findViewById.
	 */
	private static class ToastHolder {
		LinearLayout llToast;
		ImageView ivToastIcon;
		TextView tvToastMessage;
	}
}
