/*
 * Click handler that rebuilds the list of the SearchView it was built with by calling setupList.
 */
package com.jaldeno.phrasebook;

import android.view.View;

final class SearchViewClickListener implements View.OnClickListener {
	final SearchView searchView;

	SearchViewClickListener(SearchView searchview) {
		this.searchView = searchview;
	}

	@Override
	public final void onClick(View view) {
		searchView.setupList();
	}
}
