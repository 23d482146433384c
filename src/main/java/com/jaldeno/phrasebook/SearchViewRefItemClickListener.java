/*
 * Tap handler for the SearchViewRef list: it clears the current selection through
 * SearchViewRef.clearSelection, then selects the tapped row.
 */
package com.jaldeno.phrasebook;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class SearchViewRefItemClickListener implements AdapterView.OnItemClickListener {
	final SearchViewRef ref;
	final ListView listView;

	SearchViewRefItemClickListener(SearchViewRef searchviewref,
			ListView listview) {
		this.ref = searchviewref;
		this.listView = listview;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The previous selection is previewed before the tapped row position becomes selected.
		SearchViewRef.clearSelection(ref);
		// position is the adapter position of the tapped row.
		ref.selectEntry(position);
	}
}
