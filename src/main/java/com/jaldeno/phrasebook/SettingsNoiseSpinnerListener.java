/*
 * Saves the noise spinner's position into AppSettings and writes every setting to the private
 * "preferences" file on each selection.
 */
package com.jaldeno.phrasebook;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

final class SettingsNoiseSpinnerListener implements AdapterView.OnItemSelectedListener {

	final Settings settings;

	SettingsNoiseSpinnerListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		// The spinner position is saved as noiseLevel right away, and the list order fixes the
		// stored value.
		AppSettings.instance.noiseLevel = position;
		AppSettings.saveSettings(settings.getSharedPreferences("preferences",
				Context.MODE_PRIVATE), settings.getApplicationContext());
	}

	/**
	 * With no selection, the stored noiseLevel keeps its last value.
	 */
	@Override
	public final void onNothingSelected(AdapterView parent) {

	}
}
