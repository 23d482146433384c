/*
 * Public constant copies of drawable resource ids, so other code can name the fifteen category
 * icons (0 to 14), seven microphone images (0 to 6) and the list selector through one class. Each
 * value equals its R.drawable field, so renaming a drawable means changing the matching line here.
 */
package com.jaldeno.phrasebook;

/**
 * Exposes the R.drawable values of the category icons, the microphone levels and the list
 * selector under public constant names.
 */
public final class CategoryIconIds {
	
	/**
	 * The names are listed out of numeric order, but each one maps to its own drawable. MainTest
	 * checks that the grid's tile at index 14 was created from category14.
	 */
	public static final int category0 = R.drawable.category0;
	public static final int category1 = R.drawable.category1;
	public static final int category10 = R.drawable.category10;
	public static final int category11 = R.drawable.category11;
	public static final int category12 = R.drawable.category12;
	public static final int category13 = R.drawable.category13;
	public static final int category14 = R.drawable.category14;
	public static final int category2 = R.drawable.category2;
	public static final int category3 = R.drawable.category3;
	public static final int category4 = R.drawable.category4;
	public static final int category5 = R.drawable.category5;
	public static final int category6 = R.drawable.category6;
	public static final int category7 = R.drawable.category7;
	public static final int category8 = R.drawable.category8;
	public static final int category9 = R.drawable.category9;
	public static final int listSelector = R.drawable.list_selector;
	/**
	 * Seven levels run from micLevel0 to micLevel6, each with its own drawable.
	 */
	public static final int micLevel0 = R.drawable.mic_level_0;
	public static final int micLevel1 = R.drawable.mic_level_1;
	public static final int micLevel2 = R.drawable.mic_level_2;
	public static final int micLevel3 = R.drawable.mic_level_3;
	public static final int micLevel4 = R.drawable.mic_level_4;
	public static final int micLevel5 = R.drawable.mic_level_5;
	public static final int micLevel6 = R.drawable.mic_level_6;
}
