/*
 * Runs the search when the dialog's OK button is pressed. It strips a fixed set of characters from
 * the text, asks PBJNIInterface.find for matches, and starts SearchViewRef with the results as
 * four parallel int arrays. Index i of the CATEGORY, TOPIC, PHRASE and VARIANT extras describes
 * one match. A null result shows a no-results toast instead.
 */
package com.jaldeno.phrasebook;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

final class SearchOkClickListener implements DialogInterface.OnClickListener {
	
	final SearchDialog searchDialog;
	final EditText searchText;

	SearchOkClickListener(SearchDialog searchDialog, EditText searchText) {
		this.searchDialog = searchDialog;
		this.searchText = searchText;
	}

	public final void onClick(DialogInterface dialog, int which) {
		
		final String searchString = this.searchText.getEditableText().toString();
 		String filteredText = "";
		
		// Drop spaces and punctuation before searching
		for (int i = 0; i < searchString.length(); ++i) {
			
			// Each listed character jumps to the next pass of the loop, so "Where is it?" becomes
			// "Whereisit".
			switch(searchString.charAt(i)) {
			case  ' ':
			case 	'!':
			case	'\'':
			case 	'-':
			case 	'.':
			case 	'?':
			case		'[':
			case		']':continue;
			}
			
			filteredText += searchString.charAt(i);
		}
		
		// find is skipped when nothing is left after filtering, as with input "?!", which leads to
		// the toast. An empty array from find is not null, so it still starts the results
		// activity.
		final SearchEntry[] entries = 0 != filteredText.length() ? PBJNIInterface.find(filteredText) : null;
		
		if (null != entries) {
			final Intent intent = new Intent();
			intent.setClass(this.searchDialog.context, SearchViewRef.class);
			
			final int[] category = new int[entries.length];
			final int[] topic = new int[entries.length];
			final int[] phrase = new int[entries.length];
			final int[] variant = new int[entries.length];
			
			for (int i = 0; entries.length > i; ++i) {
				category[i] = entries[i].mCategory;
				topic[i] = entries[i].mTopic;
				phrase[i] = entries[i].mPhrase;
				variant[i] = entries[i].mVariant;
			}
			
			intent.putExtra("SEARCH_RESULT_CATEGORY", category);
			intent.putExtra("SEARCH_RESULT_TOPIC", topic);
			intent.putExtra("SEARCH_RESULT_PHRASE", phrase);
			intent.putExtra("SEARCH_RESULT_VARIANT", variant);
			
			this.searchDialog.context.startActivity(intent);
		} else {
			Toast.makeText(this.searchDialog.context,R.string.search_returned_no_results, Toast.LENGTH_SHORT).show();
		}
	}
}
