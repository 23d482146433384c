package com.jaldeno.phrasebook;

import android.content.DialogInterface;

final class SettingsDialogChoiceListener implements DialogInterface.OnClickListener {

	final Settings settings;
	final LanguageEntry phrase;

	SettingsDialogChoiceListener(Settings settings, LanguageEntry phrase) {
		this.settings = settings;
		this.phrase = phrase;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Item 0 passes true and any other item false; the dialog closes after applying.
		Settings.requestDownload(settings, phrase, which == 0);
		dialog.dismiss();
	}

}
