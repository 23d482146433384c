/*
 * Handles a tap on a search result. It tells SearchView to select the entry, clears the orange
 * background of the previous row, then highlights the tapped row and records it in highlightedRow
 * and selectedIndex.
 */
package com.jaldeno.phrasebook;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

final class SearchResultClickListener implements AdapterView.OnItemClickListener {
	
	final SearchView searchView;

	SearchResultClickListener(SearchView searchView) {
		this.searchView = searchView;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		this.searchView.selectEntry(position);

		if (null != this.searchView.highlightedRow)
			this.searchView.highlightedRow.setBackgroundColor(Color.TRANSPARENT);

		this.searchView.highlightedRow = view;

		if (-1 != position)
			this.searchView.selectedIndex = position;

		view.setBackgroundColor(Color.rgb(247, 150, 33));
	}
}
