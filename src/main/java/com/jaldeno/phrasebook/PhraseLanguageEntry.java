package com.jaldeno.phrasebook;

public final class PhraseLanguageEntry {
	final eLang language;
	final String name;
	final int index;

	public PhraseLanguageEntry(String name1, eLang elang, int i) {
		this.language = elang;
		this.name = name1;
		this.index = i;
	}

	/**
	 * Widgets that render items with toString show the name.
	 */
	@Override
	public final String toString() {
		return name;
	}
}
