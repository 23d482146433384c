/*
 * When the interlocutor spinner changes, passes the chosen position to the native layer, stores it
 * in AppSettings.instance and saves the settings to the private "preferences" store.
 */
package com.jaldeno.phrasebook;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

final class SettingsInterlocutorSpinnerListener implements
		AdapterView.OnItemSelectedListener {

	final Settings settings;

	SettingsInterlocutorSpinnerListener(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		PBJNIInterface.PBJNI_setInterlocutor(position);
		AppSettings.instance.interlocutor = position;
		AppSettings.saveSettings(settings.getSharedPreferences("preferences",
				Context.MODE_PRIVATE), settings.getApplicationContext());

	}

	/**
	 * An emptied selection changes nothing, so the last saved interlocutor stays.
	 */
	@Override
	public final void onNothingSelected(AdapterView parent) {

	}
}
