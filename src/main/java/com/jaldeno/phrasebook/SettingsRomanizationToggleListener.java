/*
 * Mirrors the romanization switch into AppSettings.showRomanization and saves all settings to the
 * private "preferences" file.
 */
package com.jaldeno.phrasebook;

import android.content.Context;
import android.widget.CompoundButton;

final class SettingsRomanizationToggleListener implements
		CompoundButton.OnCheckedChangeListener {
	final Settings settings;

	SettingsRomanizationToggleListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		// Each change is saved immediately, not when leaving the screen.
		AppSettings.instance.showRomanization = checked;
		// The whole AppSettings object is written, not just this flag.
		AppSettings.saveSettings(settings.getSharedPreferences("preferences",
				Context.MODE_PRIVATE), settings.getApplicationContext());
	}
}
