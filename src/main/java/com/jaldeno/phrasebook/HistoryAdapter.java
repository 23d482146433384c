/*
 * Lists visited topics from the shared history stack, newest first. getView maps each row position
 * onto the stack and shows the topic name fetched from the native interface. It uses plain
 * TextViews, reusing the recycled view when it is one.
 */
package com.jaldeno.phrasebook;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class HistoryAdapter extends BaseAdapter {
    final HistoryView historyView;

    HistoryAdapter(final HistoryView historyView) {
        this.historyView = historyView;
    }

    public final int getCount() {
        return HistoryStack.getHistory().size();
    }

    public final Object getItem(final int position) {
        return null;
    }

    public final long getItemId(final int position) {
        return 0;
    }

    public final View getView(int position, final View convertView, final ViewGroup parent) {
        // Reverses the order: with 3 entries, position 0 reads index 2, the most recent push.
        position = getCount() - position - 1;
        final TextView textView;

        if (convertView == null || !(convertView instanceof TextView)) {
            textView = new TextView(historyView);
        } else {
            textView = (TextView) convertView;
        }

        final HistoryEntry historyEntry = (HistoryEntry)HistoryStack.getHistory().get(position);
        textView.setText(PBJNIInterface.getTopic(historyEntry.category, historyEntry.topic).name);
        textView.setPadding(5, 5, 5, 5);
        textView.setTypeface(PBJNIInterface.getFont(false));
        return textView;
    }
}
