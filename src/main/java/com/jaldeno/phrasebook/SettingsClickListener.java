package com.jaldeno.phrasebook;

import android.view.View;

final class SettingsClickListener implements View.OnClickListener {
	final Settings settings;
	final LanguageEntry sounds;

	SettingsClickListener(Settings settings, LanguageEntry sounds) {
		this.settings = settings;
		this.sounds = sounds;
	}

	/**
	 * Each listener is bound to one LanguageEntry when it is built.
	 */
	@Override
	public final void onClick(View view) {
		Settings.chooseDownloadTarget(settings, sounds);
	}
}
