/*
 * Keeps AppSettings.repeat equal to the repeat spinner's position and saves all settings each time
 * that position changes.
 */
package com.jaldeno.phrasebook;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

final class SettingsRepeatSpinnerListener implements AdapterView.OnItemSelectedListener {

	final Settings settings;

	SettingsRepeatSpinnerListener(Settings settings) {
		this.settings = settings;

	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		// Position is stored as repeat unchanged, so reordering the spinner entries changes the
		// stored values.
		AppSettings.instance.repeat = position;
		AppSettings.saveSettings(settings.getSharedPreferences("preferences",
				Context.MODE_PRIVATE), settings.getApplicationContext());

	}

	/**
	 * Nothing is stored when the selection is cleared.
	 */
	@Override
	public final void onNothingSelected(AdapterView parent) {

	}
}
