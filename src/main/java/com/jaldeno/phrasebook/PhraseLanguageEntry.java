/*
 * Pairs a language value with its display name and a resource id; toString returns the name, so
 * list widgets show it.
 */
package com.jaldeno.phrasebook;

public final class PhraseLanguageEntry {
	final eLang language;
	final String name;
	final int nameResId;

	public PhraseLanguageEntry(String name, eLang language, int nameResId) {
		this.language = language;
		this.name = name;
		this.nameResId = nameResId;
	}

	@Override
	public final String toString() {
		return name;
	}
}
