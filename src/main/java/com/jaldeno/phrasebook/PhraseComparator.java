package com.jaldeno.phrasebook;

import java.util.Comparator;

final class PhraseComparator implements Comparator {
	final Settings settings;

	PhraseComparator(Settings settings1) {
		this.settings = settings1;
	}

	/**
	 * Orders by name, ignoring case; both arguments must be PhraseLanguageEntry or the cast
	 * throws.
	 */
	@Override
	public final int compare(Object obj, Object obj1) {
		return (((PhraseLanguageEntry) obj).name)
				.compareToIgnoreCase(((PhraseLanguageEntry) obj1).name);
	}
}
