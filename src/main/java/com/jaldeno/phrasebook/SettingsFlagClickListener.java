/*
 * Flag button listener that opens the Settings language picker for one side, passing both current
 * languages from AppSettings.
 */
package com.jaldeno.phrasebook;

import android.view.View;

final class SettingsFlagClickListener implements View.OnClickListener {

	final Settings settings;
	/**
	 * A true value marks the source-language flag.
	 */
	final boolean leftLanguage;

	SettingsFlagClickListener(Settings settings, boolean leftLanguage) {
		this.settings = settings;
		this.leftLanguage = leftLanguage;
	}

	@Override
	public final void onClick(View view) {
		// leftLanguage is passed on to the picker with both current languages.
		Settings.chooseLanguage(this.settings, leftLanguage,
				AppSettings.instance.langA, AppSettings.instance.langB);
	}
}
