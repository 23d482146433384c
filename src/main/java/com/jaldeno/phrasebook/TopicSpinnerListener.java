/*
 * Topic spinner listener that keeps AppSettings.topic, the saved preferences and HistoryStack in
 * step with the chosen row.
 */
package com.jaldeno.phrasebook;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

final class TopicSpinnerListener implements AdapterView.OnItemSelectedListener {
	
	final PhrasesTabs tabs;

	TopicSpinnerListener(PhrasesTabs tabs) {
		this.tabs = tabs;
	}
	
	/**
	 * The row id becomes the current topic. Every selection saves all settings and pushes the
	 * category and topic onto HistoryStack.
	 */
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		// The long row id is narrowed to int, so the adapter's ids must fit in an int; id 3 gives
		// topic 3.
		AppSettings.instance.topic = (int) id;
		AppSettings.saveSettings(tabs.getSharedPreferences("preferences", Context.MODE_PRIVATE), tabs.getApplicationContext());
		// The category is read from AppSettings, so the recorded pair is the current category with
		// the new topic.
		HistoryStack.pushHistory(AppSettings.instance.category, AppSettings.instance.topic);
	}

	public final void onNothingSelected(AdapterView<?> parent) {}
}
