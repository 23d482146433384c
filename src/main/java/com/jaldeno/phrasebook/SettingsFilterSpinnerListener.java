package com.jaldeno.phrasebook;

import android.view.View;
import android.widget.AdapterView;

final class SettingsFilterSpinnerListener implements AdapterView.OnItemSelectedListener {
	final Settings settings;

	SettingsFilterSpinnerListener(Settings settings1) {
		this.settings = settings1;
	}

	@Override
	public final void onItemSelected(AdapterView adapterview, View view, int i,
			long l) {
		// The spinner position is stored as filterLevel and saved at once; mode 0 is MODE_PRIVATE.
		AppSettings.instance.filterLevel = i;
		AppSettings.saveSettings(settings.getSharedPreferences("preferences",
				0), settings.getApplicationContext());
	}

	@Override
	public final void onNothingSelected(AdapterView adapterview) {
	}
}
