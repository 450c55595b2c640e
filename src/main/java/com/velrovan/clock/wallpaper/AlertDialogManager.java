/*
 * Builds a one-button AlertDialog from the given context with the title, message and an icon
 * chosen by status, and shows it at once. The OK button only dismisses it, so the caller gets
 * nothing back.
 */
package com.velrovan.clock.wallpaper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogManager {

	/**
	 * Shows a dialog with an OK button that closes it. status false shows the alert icon, true
	 * the info icon.
	 */
	public void showAlertDialog(Context context, String title, String message, Boolean status) {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		// status is a boxed Boolean, so a null status throws NullPointerException when it is
		// unboxed here.
		alertDialog.setIcon(status ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.show();
	}
}
