package com.jaldeno.phrasebook;

/**
 * Screen modes: phrases, learning and most useful words, as the constant comments say.
 */
public enum PhrasesMode {
	
	/**
	 * Режим "Фразы".
	 */
	ppPhrases,
	/**
	 * Режим "Обучение".
	 */
	ppLearning,
	/**
	 * Режим "Самые полезные слова".
	 */
	ppUsefulWords
}
