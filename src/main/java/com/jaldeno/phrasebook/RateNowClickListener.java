/*
 * Rate-prompt button listener that opens the store page for this package, stores dontshowagain as
 * true and closes the dialog.
 */
package com.jaldeno.phrasebook;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

final class RateNowClickListener implements DialogInterface.OnClickListener {
	final SharedPreferences.Editor editor;
	final Context context;

	RateNowClickListener(SharedPreferences.Editor editor, Context context) {
		this.editor = editor;
		this.context = context;
	}

	/**
	 * Opens this app's store page and stops asking for good.
	 */
	public final void onClick(DialogInterface dialog, int which) {
		context.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + context.getPackageName())));
		editor.putBoolean("dontshowagain", true);
		// commit writes synchronously, so the flag is on disk before the dialog is dismissed.
		editor.commit();
		dialog.dismiss();
	}
}
