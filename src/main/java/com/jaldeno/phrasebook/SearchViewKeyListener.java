/*
 * Key handler for the search list that reacts to up, down, page-up and page-down. It clears the
 * old highlighted row's background, records the focused view as the new highlighted row, copies
 * the list's selection into SearchView.selectedIndex when there is one, and selects that entry.
 */
package com.jaldeno.phrasebook;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class SearchViewKeyListener implements View.OnKeyListener {
	final SearchView searchView;
	final ListView listView;

	SearchViewKeyListener(SearchView searchview, ListView listview) {
		this.searchView = searchview;
		this.listView = listview;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_PAGE_UP:
		case KeyEvent.KEYCODE_PAGE_DOWN:
			if (searchView.highlightedRow != null)
				searchView.highlightedRow.setBackgroundColor(Color.TRANSPARENT);
			searchView.highlightedRow = view;
			// With no list selection, selectedIndex keeps its previous value and that entry is
			// selected again.
			if (listView.getSelectedItemPosition() != AdapterView.INVALID_POSITION)
				searchView.selectedIndex = listView.getSelectedItemPosition();
			searchView.selectEntry(searchView.selectedIndex);
			break;
		}
		// Returning false leaves the key to the list, so it still moves its own selection.
		return false;
	}
}
