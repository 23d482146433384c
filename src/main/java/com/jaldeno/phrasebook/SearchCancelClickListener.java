/*
 * Handles SearchDialog's negative button: it closes the dialog without searching, and whatever
 * text was entered is not used.
 */
package com.jaldeno.phrasebook;

import android.content.DialogInterface;

final class SearchCancelClickListener implements DialogInterface.OnClickListener {
	
	final SearchDialog searchDialog;

	SearchCancelClickListener(SearchDialog searchDialog) {
		this.searchDialog = searchDialog;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Uses the dialog stored by show.
		this.searchDialog.dialog.dismiss();
	}
}
