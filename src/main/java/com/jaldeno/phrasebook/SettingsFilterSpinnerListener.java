/*
 * Stores the filter spinner's selected position in the shared AppSettings and saves all settings
 * to the private "preferences" file at once.
 */
package com.jaldeno.phrasebook;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

final class SettingsFilterSpinnerListener implements AdapterView.OnItemSelectedListener {
	final Settings settings;

	SettingsFilterSpinnerListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		// The spinner position is stored as filterLevel and saved at once.
		AppSettings.instance.filterLevel = position;
		AppSettings.saveSettings(settings.getSharedPreferences("preferences",
				Context.MODE_PRIVATE), settings.getApplicationContext());
	}

	@Override
	public final void onNothingSelected(AdapterView parent) {
	}
}
