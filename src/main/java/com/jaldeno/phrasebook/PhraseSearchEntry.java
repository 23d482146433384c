/*
 * Mutable holder of one search hit's texts and indexes; sourceIndex and usefulWordsIndex start at
 * -1 instead of Java's default 0.
 */
package com.jaldeno.phrasebook;

public final class PhraseSearchEntry {
	public String source;
	public String target;
	public int category;
	public int sourceIndex;
	public int usefulWordsIndex;
	public int index;
	public String name;
	public String nameRom;

	public PhraseSearchEntry() {
		sourceIndex = -1;
		usefulWordsIndex = -1;
	}
}
