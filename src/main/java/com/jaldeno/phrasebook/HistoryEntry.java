/*
 * Immutable pair of category and topic numbers recorded in the visit history.
 */
package com.jaldeno.phrasebook;

public final class HistoryEntry {
    public final int category;
    public final int topic;

    public HistoryEntry(final int category, final int topic) {
        this.category = category;
        this.topic = topic;
    }
}
