/*
 * Hides the soft keyboard of the search field as soon as the result list starts moving, by touch
 * or fling. Returning to idle does nothing, and onScroll is left empty.
 */
package com.jaldeno.phrasebook;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;

final class SearchScrollListener implements AbsListView.OnScrollListener {
	
	final SearchView searchView;
	final EditText text;

	SearchScrollListener(SearchView searchView, EditText text) {
		this.searchView = searchView;
		this.text = text;
	}

	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		
		// The text field's window token tells the input manager which window's keyboard to close.
		if (SCROLL_STATE_IDLE != scrollState) {
			final InputMethodManager imm = (InputMethodManager) this.searchView.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.text.getWindowToken(), 0);
		}
	}
}
