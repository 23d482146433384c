/*
 * Handles Popup's cancel button; unlike PopupOkClickListener, it leaves the popup's next show date
 * unchanged.
 */
package com.jaldeno.phrasebook;

import android.view.View;

final class PopupCancelClickListener implements View.OnClickListener {
	final Popup popup;

	PopupCancelClickListener(Popup popup) {
		this.popup = popup;
	}

	/**
	 * Closes without calling Popup.openWebsite or saveChanges.
	 */
	public final void onClick(View v) {
		popup.finish();
	}
}
