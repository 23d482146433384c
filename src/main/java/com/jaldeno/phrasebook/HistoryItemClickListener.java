/*
 * Opens the topic picked in the history list. The row position is mapped back to a stack index in
 * the same newest-first order the adapter uses. That entry becomes the current category and topic,
 * which are saved before the phrases screen starts and the history screen closes.
 */
package com.jaldeno.phrasebook;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
    final HistoryView historyView;

    HistoryItemClickListener(final HistoryView historyView) {
        this.historyView = historyView;
    }

    public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        // Same reversal as in the adapter, e.g. five entries and row 0 give index 4.
        final int curPosition = HistoryStack.getHistory().size() - position - 1;
        final HistoryEntry historyEntry = (HistoryEntry)HistoryStack.getHistory().get(curPosition);
        AppSettings.instance.category = historyEntry.category;
        AppSettings.instance.topic = historyEntry.topic;
        AppSettings.saveSettings(historyView.getSharedPreferences("preferences", Context.MODE_PRIVATE), historyView.getApplicationContext());
        historyView.startActivity((new Intent(historyView, PhrasesTabs.class)).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        historyView.finish();
    }
}
