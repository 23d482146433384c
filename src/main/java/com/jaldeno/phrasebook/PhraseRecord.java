/*
 * Mutable holder for one phrase pair: two phrases, their two language codes and a database row id.
 */
package com.jaldeno.phrasebook;

public final class PhraseRecord {

    public PhraseRecord() {
        // A rowId of -1 marks a record that is not stored yet, so UserDbHelper.savePhrase inserts
        // it instead of updating.
        rowId = -1;
        phrases = new Phrase[2];
        langs = new int[2];
    }

    public int rowId;
    public Phrase[] phrases;
    public int[] langs;

}
