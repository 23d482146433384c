/*
 * List adapter over searchViewRef.entries that shows each search hit as a one-phrase row, except
 * the row at selectedIndex, which shows both phrases. With selectedIndex 2, row 2 is double and
 * rows 0, 1 and 3 are single. A selectedIndex that matches no position gives all single rows.
 */
package com.jaldeno.phrasebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Rows come from entries by position; getItem and getItemId carry no data.
 */
final class SearchViewRefAdapter extends BaseAdapter {
	final SearchViewRef searchViewRef;

	SearchViewRefAdapter(SearchViewRef searchViewRef) {
		this.searchViewRef = searchViewRef;
	}

	@Override
	public final int getCount() {
		// Null entries give an empty list.
		return searchViewRef.entries == null ? 0 : searchViewRef.entries.length;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int index, View view, ViewGroup group) {
		// The inflater comes from the SearchViewRef context on every call.
		LayoutInflater inflater = (LayoutInflater) searchViewRef
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		View result;
		// The selected row uses the double layout with both phrases, the others only the first
		// phrase. Rows are inflated each call because the layout depends on selection.
		if (searchViewRef.selectedIndex == index)
			result = inflater.inflate(LayoutIds.SEARCH_RESULT_DOUBLE, null,
					false);
		else
			result = inflater.inflate(LayoutIds.SEARCH_RESULT_SINGLE, null,
					false);

		// index stays below entries.length because getCount reports exactly that length.
		SearchEntry entry = searchViewRef.entries[index];
		// The cast must match the layout chosen above.
		if (searchViewRef.selectedIndex == index) {
			DoublePhraseLabel label = (DoublePhraseLabel) result;
			// The false call supplies the same phrase that a single row shows, and the true call
			// supplies the second phrase.
			label.setPhrases(SearchViewRef.getPhrase(entry, false),
							 SearchViewRef.getPhrase(entry, true),
							 true);
		} else {
			SinglePhraseLabel label = (SinglePhraseLabel) result;
			label.setPhrase(SearchViewRef.getPhrase(entry, false), true);
		}

		return result;
	}
}
