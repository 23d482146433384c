/*
 * Reset button handler: resets the shared AppSettings instance, saves it, then refreshes the
 * Settings screen's controls so they show the new values.
 */
package com.jaldeno.phrasebook;

import android.content.Context;
import android.view.View;

final class SettingsResetListener implements View.OnClickListener {
	final Settings settings;

	SettingsResetListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final void onClick(View v) {
		AppSettings.instance.reset();
		AppSettings.saveSettings(settings.getSharedPreferences("preferences",
				Context.MODE_PRIVATE), settings.getApplicationContext());
		settings.refreshControls();
	}
}
