package com.jaldeno.phrasebook;

import android.view.View;

final class SettingsClickListener implements View.OnClickListener {
	final Settings settings;
	final SoundSet phrase;

	SettingsClickListener(Settings settings, SoundSet phrase) {
		this.settings = settings;
		this.phrase = phrase;
	}

	/**
	 * Each listener is bound to one SoundSet when it is built.
	 */
	@Override
	public final void onClick(View arg0) {
		Settings.chooseSound(settings, phrase);
	}
}
