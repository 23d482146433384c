/*
 * Mirrors the translation switch into AppSettings.showTranslation and writes all settings to the
 * private "preferences" file.
 */
package com.jaldeno.phrasebook;

import android.content.Context;
import android.widget.CompoundButton;

final class SettingsTranslationToggleListener implements
		CompoundButton.OnCheckedChangeListener {
	final Settings settings;

	SettingsTranslationToggleListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		// Saved on every change, like the romanization toggle.
		AppSettings.instance.showTranslation = checked;
		// The save covers every field of AppSettings.instance.
		AppSettings.saveSettings(settings.getSharedPreferences("preferences",
				Context.MODE_PRIVATE), settings.getApplicationContext());
	}
}
