/*
 * Empties the shared history stack and closes the history screen when the clear control is tapped.
 */
package com.jaldeno.phrasebook;

import android.view.View;

final class HistoryClearListener implements View.OnClickListener {
    final HistoryView historyView;

    HistoryClearListener(final HistoryView historyView) {
        this.historyView = historyView;
    }

    public final void onClick(final View view) {
        HistoryStack.clearHistory();
        historyView.finish();
    }
}
