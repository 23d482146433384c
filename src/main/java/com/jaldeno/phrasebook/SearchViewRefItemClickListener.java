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
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		listView.getSelectedItemPosition();
		// The previous selection is previewed before the tapped row i becomes selected.
		SearchViewRef.clearSelection(ref);
		ref.selectEntry(i);
	}
}
