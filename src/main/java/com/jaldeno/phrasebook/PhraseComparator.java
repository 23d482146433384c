/*
 * Sorts PhraseLanguageEntry objects alphabetically by display name, ignoring letter case.
 */
package com.jaldeno.phrasebook;

import java.util.Comparator;

final class PhraseComparator implements Comparator {
	final Settings settings;

	PhraseComparator(Settings settings) {
		this.settings = settings;
	}

	@Override
	public final int compare(Object lhs, Object rhs) {
		// Both arguments must be PhraseLanguageEntry instances, or the cast throws
		// ClassCastException.
		return (((PhraseLanguageEntry) lhs).name)
				.compareToIgnoreCase(((PhraseLanguageEntry) rhs).name);
	}
}
