/*
 * Activity with no UI that answers another app's phrase search. It reads text and source and
 * target languages from the intent, checks the languages against the installed audio ids, opens
 * that language pair, searches, sets a result code and finishes inside onCreate. Code 0 also
 * carries the first match's source text, and any results add parallel source and target string
 * arrays.
 */
package com.jaldeno.phrasebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public class ExternalSearch extends Activity{
	private String externalText = "";
	private int sourceLang = 0;
	private int targetLang = 0;
	SearchEntry searchResults[] = null;
	
	private void searchPhrases()
	{	
		// Filter entered string before searching.
		String filteredText = "";
		// Drops apostrophes, hyphens, !, ?, periods, square brackets and spaces: "Where's it?"
		// becomes "Wheresit".
		for(int i = 0; i < externalText.length(); ++i)
			switch (externalText.charAt(i))
			{
			case '\'':
			case '-':
			case '!':
			case '?':
			case '.':
			case '[':
			case ']':
			case ' ':
				break;
			default:
				filteredText = filteredText + externalText.charAt(i);
				break;
			}
		
		searchResults = PBJNIInterface.find(filteredText);
	}
	
	private void finishWithResult (int searchResult) {
		// 0 - Successful search
		// 1 - No results found
		// 2 - Empty string	
		// 3 - Wrong source language
		// 4 - Wrong target language
		Intent res = new Intent();
		res.putExtra("SEARCH_RESULT_CODE", searchResult);
		String text = "";
		// Only code 0 fills SEARCH_RESULT_TEXT, with the first result's source-side phrase; other
		// codes send an empty string.
		if (searchResult == 0) {
			SearchEntry sr = searchResults[0];
			Phrase p = PBJNIInterface.getPhrase(sr.mCategory, sr.mTopic, sr.mPhrase, false);
			if (-1 != sr.mVariant)
				p.setVariant(sr.mVariant);
			text = p.toString();
		}
		// Codes 2 to 4 leave searchResults null and code 1 has none, so only code 0 adds the
		// arrays.
		int n = searchResults == null ? 0 : searchResults.length;
		if (n > 0) {
			String s[] = new String [n];
			String d[] = new String [n];
			
			for (int i = 0; i < n; ++i) {
				SearchEntry se = searchResults[i];
				// false and true pick the source and target sides, and a variant of -1 means none,
				// so s[i] and d[i] describe the same entry.
				Phrase ps = PBJNIInterface.getPhrase(se.mCategory, se.mTopic, se.mPhrase, false);
				Phrase pd = PBJNIInterface.getPhrase(se.mCategory, se.mTopic, se.mPhrase, true);
				if (-1 != se.mVariant) {
					ps.setVariant(se.mVariant);
					pd.setVariant(se.mVariant);
				}
				s[i] = ps.toString();
				d[i] = pd.toString();
			}
			res.putExtra("SEARCH_RESULT_SOURCE", s);
			res.putExtra("SEARCH_RESULT_TARGET", d);
		}
		res.putExtra("SEARCH_RESULT_TEXT", text);
		this.setResult(RESULT_OK, res);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean initialize = true;
		// With no extras, initialize stays false and the activity finishes without setting a
		// result.
		if(getIntent().getExtras()!=null)
		{			
			externalText = getIntent().getExtras().getString("EXTERNAL_TEXT");
			sourceLang = getIntent().getExtras().getInt("SOURCE_LANG");
			targetLang = getIntent().getExtras().getInt("TARGET_LANG");
			if (externalText == null || externalText.equals("")) {
				finishWithResult(2);
				initialize = false;
			}
			else
			{
				// LUX and ITRAVL2 builds read data under the INTERNAL_STORAGE environment path;
				// other builds use an empty prefix.
				String prefix = "";
				if (AppConfig.store == Store.LUX)
					prefix = System.getenv("INTERNAL_STORAGE") + "/data/phrbook/";
				if (AppConfig.store == Store.ITRAVL2)
					prefix = System.getenv("INTERNAL_STORAGE")+"/data/phrbook/";				
				ArrayList audioIds = PhraseFileManager.listAudioIds(getAssets(),prefix);
				// The int is autoboxed to an Integer before contains is called.
				if (!audioIds.contains(sourceLang)) {
					finishWithResult(3);
					initialize = false;
				}
				else if (!audioIds.contains(targetLang)) {
					finishWithResult(4);
					initialize = false;
				}
			}
		}
		else
			initialize = false;
		
		if(initialize)
		{
			String prefix = "";
			if (AppConfig.store == Store.LUX)
				prefix = System.getenv("INTERNAL_STORAGE") + "/data/phrbook/";
			if (AppConfig.store == Store.ITRAVL2)
				prefix = System.getenv("INTERNAL_STORAGE")+"/data/phrbook/";
			// If initializing or opening the language pair fails, the activity finishes without a
			// result.
			if (!PBJNIInterface.initialize(getAssets(), PhraseFileManager.getApkPath(this), prefix)
					|| !PBJNIInterface.openByParams(sourceLang, targetLang)) {				
				initialize = false;
			}
		}
		if(initialize)
		{
			searchPhrases();
			if (searchResults.length == 0)
				finishWithResult(1);
			else
				finishWithResult(0);			
		}
		// finish runs on every path, so nothing is shown on screen.
		finish();
	}	
}
