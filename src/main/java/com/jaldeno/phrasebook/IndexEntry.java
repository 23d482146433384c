/*
 * Location of one record found in an IndexedDataFile: its absolute byte offset and its length.
 */
package com.jaldeno.phrasebook;

final class IndexEntry {
    final IndexedDataFile reader;
    long offset;
    int size;

    IndexEntry(final IndexedDataFile reader) {
        this.reader = reader;
    }
}
