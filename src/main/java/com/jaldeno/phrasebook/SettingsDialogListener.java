package com.jaldeno.phrasebook;

import android.content.DialogInterface;
import android.os.Handler;

final class SettingsDialogListener implements DialogInterface.OnClickListener {

	final Settings settings;
	final LanguageEntry phrase;
	final String name;

	SettingsDialogListener(Settings settings, String name,
			LanguageEntry phrase) {
		this.settings = settings;
		this.name = name;
		this.phrase = phrase;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		PhraseFileManager.deleteAudioFiles(name, phrase);
		// Controls refresh 500 ms after the deletion call. new Handler() binds to the calling
		// thread's Looper.
		new Handler().postDelayed(new Runnable() {
			@Override
			public final void run() {
				settings.refreshControls();
			}
		}, 500L);
	}
}
