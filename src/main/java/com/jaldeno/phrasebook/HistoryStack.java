/*
 * Keeps the process-wide visit history as a static stack of entries. Pushing a category and topic
 * pair that is already present removes the old entry first, so the pair moves to the top.
 */
package com.jaldeno.phrasebook;

import java.util.Stack;

public final class HistoryStack {
    private final static Stack history = new Stack();

    public static Stack getHistory() {
        return history;
    }

    public static void pushHistory(final int category, final int topic) {
        // remove previous instances
        for (final HistoryEntry entry : (Stack<HistoryEntry>)history) {
            if (entry.category == category && entry.topic == topic) {
                history.remove(entry);
                // Stopping after the removal also keeps the for-each loop from going on over a
                // changed stack, which would throw.
                break;
            }
        }

        history.add(new HistoryEntry(category, topic));
    }

    public static void clearHistory() {
        history.clear();
    }
}
