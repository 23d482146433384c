/*
 * Feeds SearchView's entries into its result list, giving zero rows while entries is null. Each
 * row is a PhraseLabel filled from SearchView.getPhrase for its entry.
 */
package com.jaldeno.phrasebook;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

final class SearchResultsAdapter extends BaseAdapter {

	final SearchView searchView;

	SearchResultsAdapter(SearchView searchView) {
		this.searchView = searchView;
	}

	@Override
	public int getCount() {
		return this.searchView.entries == null ? 0 : this.searchView.entries.length;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final View result;
		
		// Rows are reused when offered, so the background is set on every pass; otherwise a
		// recycled row could keep another row's highlight.
		if (null == convertView) {
			final LayoutInflater inflater = (LayoutInflater) this.searchView.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
			result = inflater.inflate(LayoutIds.searchResultItem, null, false);
		} else {
			result = convertView;
		}

		// Redrawing the selected row also updates highlightedRow, so SearchResultClickListener
		// clears the view that currently shows the highlight even after scrolling has recycled
		// rows.
		if (this.searchView.selectedIndex == position) {
			this.searchView.highlightedRow = result;
			result.setBackgroundColor(Color.rgb(247, 150, 33));
		} else
			result.setBackgroundColor(Color.TRANSPARENT);

		final SearchEntry entry = this.searchView.entries[position];
		final PhraseLabel label = (PhraseLabel) result;
		label.setupLabel(SearchView.getPhrase(entry), false, true, false);
		return result;
	}
}
