/*
 * Speaker spinner handler: passes the chosen position to the native layer, records it as
 * AppSettings.instance.speaker and saves the settings to the private "preferences" store.
 */
package com.jaldeno.phrasebook;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

final class SettingsSpeakerSpinnerListener implements AdapterView.OnItemSelectedListener {
	final Settings settings;

	SettingsSpeakerSpinnerListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		PBJNIInterface.PBJNI_setSpeaker(position);
		AppSettings.instance.speaker = position;
		AppSettings.saveSettings(settings.getSharedPreferences("preferences",
				Context.MODE_PRIVATE), settings.getApplicationContext());
	}

	/**
	 * An emptied selection changes nothing, so the last saved speaker stays.
	 */
	@Override
	public final void onNothingSelected(AdapterView parent) {
	}

}
