package com.jaldeno.phrasebook;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	
	final SearchView searchView;
	final EditText text;

	SearchEditorActionListener(SearchView searchView, EditText text) {
		this.searchView = searchView;
		this.text = text;
	}

	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		// actionId 0 is IME_ACTION_UNSPECIFIED, which Enter typically sends. Returning true
		// consumes every action, including ones that do not search.
		if (0 == actionId || EditorInfo.IME_ACTION_SEARCH == actionId) {
			
			String searchText = this.text.getText().toString();
			this.searchView.search(searchText);
		}

		return true;
	}
}
