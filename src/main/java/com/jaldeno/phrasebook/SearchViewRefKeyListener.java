/*
 * Key handler for the SearchViewRef list that splits navigation keys and space across press and
 * release. On press it clears the current selection, and on release it selects the list's selected
 * position.
 */
package com.jaldeno.phrasebook;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class SearchViewRefKeyListener implements View.OnKeyListener {
	final SearchViewRef ref;
	final ListView listView;

	SearchViewRefKeyListener(SearchViewRef searchviewref, ListView listview) {
		this.ref = searchviewref;
		this.listView = listview;
	}

	@Override
	public final boolean onKey(View view, int keyCode, KeyEvent event) {
		int position = AdapterView.INVALID_POSITION;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_DOWN:
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_PAGE_UP:
		case KeyEvent.KEYCODE_PAGE_DOWN:
		case KeyEvent.KEYCODE_SPACE:
			position = listView.getSelectedItemPosition();
			break;
		}
		// Other keys, or these keys while no row is selected, leave position at INVALID_POSITION,
		// so nothing happens.
		if (position != AdapterView.INVALID_POSITION)
			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				SearchViewRef.clearSelection(ref);
				break;

			case KeyEvent.ACTION_UP:
				ref.selectEntry(position);
				break;
			}
		// Returning false lets the list handle the key as well.
		return false;
	}
}
