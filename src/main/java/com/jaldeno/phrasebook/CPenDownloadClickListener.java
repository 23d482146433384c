/*
 * Dialog button listener that passes every click to the static SearchView.downloadCPen, along with
 * the SearchView it was built with.
 */
package com.jaldeno.phrasebook;

import android.content.DialogInterface;

final class CPenDownloadClickListener implements DialogInterface.OnClickListener {
	final SearchView searchView;

	CPenDownloadClickListener(SearchView searchview) {
		this.searchView = searchview;
	}

	/**
	 * Every button of this dialog goes to the same handler, whatever which is.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The method is static, so the owning view is passed in explicitly.
		SearchView.downloadCPen(searchView);
	}
}
