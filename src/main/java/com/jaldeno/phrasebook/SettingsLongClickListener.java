/*
 * Long-press handler built for one sound set: it passes one of its two storage roots, the sound
 * set and a title resource to Settings.confirmDelete.
 */
package com.jaldeno.phrasebook;

import android.view.View;

final class SettingsLongClickListener implements View.OnLongClickListener {

	final Settings settings;
	final String sdRoot;
	final String internalRoot;
	final LanguageEntry sounds;
	final PhraseLanguageEntry selection;
	final boolean onSdCard;

	SettingsLongClickListener(Settings settings, boolean onSdCard,
			String sdRoot, String internalRoot, LanguageEntry sounds,
			PhraseLanguageEntry selection) {
		this.settings = settings;
		this.onSdCard = onSdCard;
		this.sdRoot = sdRoot;
		this.internalRoot = internalRoot;
		this.sounds = sounds;
		this.selection = selection;
	}

	@Override
	public final boolean onLongClick(View view) {
		// onSdCard picks which root is passed; selection.nameResId is the dialog title.
		String root = onSdCard ? sdRoot : internalRoot;
		Settings.confirmDelete(settings, root, sounds, selection.nameResId);
		// Returning false reports the long press as unconsumed, so a normal click can still fire
		// when the finger lifts.
		return false;
	}
}
