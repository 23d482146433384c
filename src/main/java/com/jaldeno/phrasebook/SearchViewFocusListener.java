package com.jaldeno.phrasebook;

import android.graphics.Color;
import android.view.View;
import android.widget.ListView;

final class SearchViewFocusListener implements View.OnFocusChangeListener {
	final SearchView searchView;
	final ListView listView;

	SearchViewFocusListener(SearchView searchview, ListView listview) {
		this.searchView = searchview;
		this.listView = listview;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		// On losing focus the selected row is marked orange so the choice stays visible; -1 means
		// nothing is selected. Children are counted from the first visible row.
		if (!hasFocus && searchView.selectedIndex != -1) {
			searchView.highlightedRow = listView
					.getChildAt(searchView.selectedIndex - listView.getFirstVisiblePosition());
			// getChildAt returns null for a row that is not on screen.
			if (searchView.highlightedRow != null)
				searchView.highlightedRow.setBackgroundColor(Color.rgb(247, 150, 33));
		}
	}
}
