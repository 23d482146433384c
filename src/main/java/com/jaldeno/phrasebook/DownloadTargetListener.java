/*
 * Choice-dialog listener that passes the picked item to Settings.requestDownload for its
 * LanguageEntry, then closes the dialog.
 */
package com.jaldeno.phrasebook;

import android.content.DialogInterface;

final class DownloadTargetListener implements DialogInterface.OnClickListener {

	final Settings settings;
	/**
	 * This is the entry whose sounds the download request is made for.
	 */
	final LanguageEntry sounds;

	DownloadTargetListener(Settings settings, LanguageEntry sounds) {
		this.settings = settings;
		this.sounds = sounds;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Item 0 passes true and any other item false; the dialog closes after applying.
		Settings.requestDownload(settings, sounds, which == 0);
		dialog.dismiss();
	}

}
