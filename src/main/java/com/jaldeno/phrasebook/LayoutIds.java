/*
 * Public aliases for layout resource ids, so other classes can name layouts through one class.
 * Some names point at the same layout: doublePhraseItem and SEARCH_RESULT_DOUBLE are both
 * user_phrases_item_double, and singlePhraseItem and SEARCH_RESULT_SINGLE are both
 * user_phrases_item_single.
 */
package com.jaldeno.phrasebook;

/**
 * Exposes the R.layout values under public constant names. Every row whose root is a
 * DoublePhraseLabel or SinglePhraseLabel shares the user phrase row layouts.
 */
public final class LayoutIds {
	
	public static final int activityMain = R.layout.main;
	public static final int categoryItem = R.layout.category_item;
	public static final int custom_radio_button = R.layout.custom_radio_button;
	public static final int doublePhraseItem = R.layout.user_phrases_item_double;
	public static final int downloadProgress = R.layout.download_progress;
	public static final int historyView = R.layout.history;
	public static final int phrases_learn = R.layout.phrases_learn;
	public static final int phrases_learn_ref = R.layout.phrases_learn_ref;
	public static final int phrases_list = R.layout.phrases_list;
	public static final int phrases_tabs = R.layout.phrases_tabs;
	public static final int popup = R.layout.popup;
	/**
	 * SearchViewRefAdapter casts rows inflated from these two layouts straight to label classes,
	 * so changing either layout's root type breaks that cast.
	 */
	public static final int SEARCH_RESULT_DOUBLE = R.layout.user_phrases_item_double;
	public static final int SEARCH_RESULT_SINGLE = R.layout.user_phrases_item_single;
	public static final int searchResultItem = R.layout.search_result_item;
	public static final int searchView = R.layout.search_view;
	public static final int searchViewRef = R.layout.search_view_ref;
	public static final int settings = R.layout.settings;
	public static final int singlePhraseItem = R.layout.user_phrases_item_single;
	public static final int userEdit = R.layout.user_edit;
	public static final int userPhrases = R.layout.user_phrases;
}
