/*
 * Recognizer callback for the search screen. A result puts its first alternative into the search
 * field, and the end of recognition searches for whatever the field holds. Both steps are posted
 * to searchView.handler and run in posting order, so when the result arrives first the field is
 * filled before the search reads it.
 */
package com.jaldeno.phrasebook;

import android.widget.EditText;

import com.speech.recognizer.RecognizerCallback;

final class SearchViewPenListener extends RecognizerCallback {

	final SearchView searchView;

	SearchViewPenListener(SearchView searchview) {
		this.searchView = searchview;
	}

	@Override
	public final void onResult(String text, String separator) {
		// the result holds alternatives joined by the separator; the first one is shown
		String[] found = text.split(separator);
		// split treats the separator as a regular expression; found is empty only when the text
		// holds nothing but separators.
		if (found.length > 0) {
			// The field is updated through the handler so the view is touched on the handler's
			// thread.
			searchView.handler.post(new Runnable() {
				@Override
				public final void run() {
					// findViewById returns null when the field is not in the current layout, and
					// the result is then dropped.
					EditText txt = (EditText) searchView
							.findViewById(ViewIds.searchEdit);
					if (txt != null) {
						txt.setText(found[0]);
						// Selecting all lets the next input replace the recognized phrase.
						txt.selectAll();
					}
				}
			});

		}
	}

	/**
	 * Other recognizer events are ignored.
	 */
	@Override
	public final void onStart() {

	}

	@Override
	public final void onStop() {

	}

	@Override
	public final void onCancel() {

	}

	@Override
	public final void onSpeechBegin() {

	}

	@Override
	public final void onRecognitionFinished() {
		// The search is posted to the same handler as the text update, so it reads the field after
		// any update posted earlier.
		searchView.handler.post(new Runnable() {
			@Override
			public final void run() {
				EditText txt = (EditText) searchView
						.findViewById(ViewIds.searchEdit);
				// Search runs only for non-empty text.
				if (txt != null
						&& txt.getText().toString().length() != 0)
					searchView.search(txt.getText().toString());
			}
		});
	}

	@Override
	public final void onSpeechEnd() {

	}

	@Override
	public final void onStatus(int status) {

	}
}
