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

		// IME_ACTION_UNSPECIFIED is what Enter typically sends. Returning true
		// consumes every action, including ones that do not search.
		if (EditorInfo.IME_ACTION_UNSPECIFIED == actionId || EditorInfo.IME_ACTION_SEARCH == actionId) {
			
			this.searchView.search(this.text.getText().toString());
		}

		return true;
	}
}
