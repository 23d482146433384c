/*
 * Handles Popup's OK button: it opens the website, resets the next show date, then finishes the
 * popup.
 */
package com.jaldeno.phrasebook;

import android.view.View;

final class PopupOkClickListener implements View.OnClickListener {
	final Popup popup;

	PopupOkClickListener(Popup popup) {
		this.popup = popup;
	}

	public final void onClick(View v) {
		
		Popup.openWebsite(this.popup);
		Popup.resetNextShowDate(this.popup);
		
		popup.finish();
	}
}
