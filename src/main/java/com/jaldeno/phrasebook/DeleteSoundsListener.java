/*
 * Confirms a deletion: it removes the audio files for the held LanguageEntry under path, then
 * refreshes the Settings controls 500 ms later.
 */
package com.jaldeno.phrasebook;

import android.content.DialogInterface;
import android.os.Handler;

final class DeleteSoundsListener implements DialogInterface.OnClickListener {

	final Settings settings;
	final LanguageEntry sounds;
	final String path;

	DeleteSoundsListener(Settings settings, String path,
			LanguageEntry sounds) {
		this.settings = settings;
		this.path = path;
		this.sounds = sounds;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The deletion runs directly on the click thread, and only the refresh waits.
		PhraseFileManager.deleteAudioFiles(path, sounds);
		// Controls refresh 500 ms after the deletion call. new Handler() binds to the calling
		// thread's Looper.
		new Handler().postDelayed(new Runnable() {
			@Override
			public final void run() {
				settings.refreshControls();
			}
		}, 500L);
	}
}
