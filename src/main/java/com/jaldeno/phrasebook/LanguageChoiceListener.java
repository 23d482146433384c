/*
 * Applies a language picked in a list dialog to the shared AppSettings, as langA or langB
 * depending on isSource. It then saves the settings, reopens the native phrasebook and redraws the
 * Settings screen.
 */
package com.jaldeno.phrasebook;

import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

final class LanguageChoiceListener implements DialogInterface.OnClickListener {
	final Settings settings;
	/**
	 * This is a raw list, and each element must be a PhraseLanguageEntry or the cast in onClick
	 * throws ClassCastException.
	 */
	final ArrayList items;
	final boolean isSource;

	/**
	 * Passing true for leftLanguage makes the choice replace langA.
	 */
	LanguageChoiceListener(Settings settings, ArrayList languages,
			boolean leftLanguage) {
		super();
		this.settings = settings;
		this.items = languages;
		this.isSource = leftLanguage;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// which must be a valid index into items.
		PhraseLanguageEntry item = (PhraseLanguageEntry) items.get(which);
		if (isSource) {
			AppSettings.instance.langA = item.language.value;
			// Only a source language change clears the native cache.
			PBJNIInterface.resetCache();
		} else {
			AppSettings.instance.langB = item.language.value;
		}
		dialog.dismiss();
		// Settings are saved before the phrasebook is reopened and the controls are refreshed.
		AppSettings.saveSettings(
				settings.getSharedPreferences("preferences",
						Context.MODE_PRIVATE),
				settings.getApplicationContext());
		PBJNIInterface.openFromSettings();
		settings.refreshControls();
	}
}
