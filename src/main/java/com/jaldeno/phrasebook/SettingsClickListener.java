package com.jaldeno.phrasebook;

import android.view.View;

final class SettingsClickListener implements View.OnClickListener {
	final Settings settings;
	final LanguageEntry phrase;

	SettingsClickListener(Settings settings, LanguageEntry phrase) {
		this.settings = settings;
		this.phrase = phrase;
	}

	/**
	 * Each listener is bound to one LanguageEntry when it is built.
	 */
	@Override
	public final void onClick(View arg0) {
		Settings.chooseDownloadTarget(settings, phrase);
	}
}
