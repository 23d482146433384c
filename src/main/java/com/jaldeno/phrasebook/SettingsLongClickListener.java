package com.jaldeno.phrasebook;

import android.view.View;

final class SettingsLongClickListener implements View.OnLongClickListener {

	final Settings settings;
	final String firstText;
	final String secondText;
	final LanguageEntry phrase;
	final PhraseLanguageEntry item;
	final boolean useFirst;

	SettingsLongClickListener(Settings settings, boolean useFirst,
			String firstText, String secondText, LanguageEntry phrase,
			PhraseLanguageEntry item) {
		this.settings = settings;
		this.useFirst = useFirst;
		this.firstText = firstText;
		this.secondText = secondText;
		this.phrase = phrase;
		this.item = item;
	}

	@Override
	public final boolean onLongClick(View arg0) {
		// useFirst picks which text is passed; item.nameResId identifies the language entry.
		String text = useFirst ? firstText : secondText;
		Settings.confirmDelete(settings, text, phrase, item.nameResId);
		// Returning false leaves the long press unconsumed, so the view can still report a click.
		return false;
	}
}
