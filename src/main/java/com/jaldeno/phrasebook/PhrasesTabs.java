/*
 * Hosts three tabs over the current topic: the phrase list, the button-driven learning screen and
 * the useful-words list, each an activity started with a page-mode extra. refreshTabs hides the
 * useful-words tab when the topic has none, makes the active tab reload and refills the topic
 * spinner from the category's subcategory names. It runs on creation, on resume, on AppSettings
 * changes and on SharedPreferences changes. The preference listener is registered only between
 * onResume and onPause.
 */
package com.jaldeno.phrasebook;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TabHost;

public class PhrasesTabs extends TabActivity implements SharedPreferences.OnSharedPreferenceChangeListener, SettingsListener 
{
	/**
	 * Spinner items use the source-side font from PBJNIInterface.
	 */
	private ArrayAdapter createAdapter(String[] source) 
	{
		Typeface font = PBJNIInterface.getFont(false);
		return new SpinnerTypefaceAdapter(this, this, source, font);
	}
	
	private void refreshTabs()
	{
		PhraseSearchEntry teTopic = PBJNIInterface.getTopic(AppSettings.instance.category, AppSettings.instance.topic);
		boolean hasUsefulWords = -1 != teTopic.usefulWordsIndex;
		TabHost tabHost = getTabHost();
		// Child 2 is the useful-words tab, the third one added in onCreate.
		tabHost.getTabWidget().getChildAt(2).setVisibility(hasUsefulWords ? View.VISIBLE : View.GONE);
		// If that tab was showing when it was hidden, the phrases tab is shown instead.
		if (false == hasUsefulWords && 2 == tabHost.getCurrentTab()) getTabHost().setCurrentTab(0);
		// refresh current tab
		int activeTabIndex = tabHost.getCurrentTab();
		// Switching to another tab and back selects the active tab again, so its activity resumes
		// and reloads for the current settings.
		if (0 == activeTabIndex)
			getTabHost().setCurrentTab(1);
		else
			getTabHost().setCurrentTab(0);
		getTabHost().setCurrentTab(activeTabIndex);

		Spinner spinner = (Spinner) findViewById(ViewIds.topicSpinner);
		// the spinner may be missing from the layout
		if (null != spinner) {
			ArrayAdapter adapter;
			// Uses romanized or native subcategory names according to showRomanization; the
			// spinner position matches AppSettings topic.
			if (AppSettings.instance.showRomanization) {
				String[] items = PBJNIInterface.getSubCategoriesRom(AppSettings.instance.category);
				adapter = createAdapter(items);
			} else {
				String[] items = PBJNIInterface.getSubCategories(AppSettings.instance.category);
				adapter = createAdapter(items);
			}
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(adapter);
			// The topic listener is detached while the stored topic is selected and attached again
			// afterwards.
			spinner.setOnItemSelectedListener(null);
			spinner.setSelection(AppSettings.instance.topic, true);
			spinner.setOnItemSelectedListener(new TopicSpinnerListener(this));
		}
	}
	    
    @Override
    public final void onSettingsChanged() {
    	refreshTabs();
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);     
	}

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        setContentView(LayoutIds.phrases_tabs);
		TabHost tabHost = getTabHost();
		// Remove all the tabs from the TabHost
		tabHost.clearAllTabs(); 
	    // Tabs are cleared first so that positions 0, 1 and 2 hold phrases, learning and useful
	    // words, which refreshTabs relies on.
	    tabHost.addTab(tabHost.newTabSpec("Phrases").setIndicator(getString(R.string.Phrases), null)
	            .setContent(new Intent().setClass(this, PhrasesList.class).putExtra("page", PhrasesMode.ppPhrases)));
	    tabHost.addTab(tabHost.newTabSpec("Learning").setIndicator(getString(R.string.Learning), null)
	            .setContent(new Intent().setClass(this, PhrasesLearnRef.class).putExtra("page", PhrasesMode.ppLearning)));
	    tabHost.addTab(tabHost.newTabSpec("UsefulWords").setIndicator(getString(R.string.UsefulWords), null)
	            .setContent(new Intent().setClass(this, PhrasesList.class).putExtra("page", PhrasesMode.ppUsefulWords)));
        // Halves each tab indicator's layout height; a fixed height of 64 becomes 32.
        int nTabs = tabHost.getTabWidget().getTabCount();
        for (int i = 0; nTabs != i; i++)
        {
        	View layout = tabHost.getTabWidget().getChildTabViewAt(i);
        	ViewGroup.LayoutParams params = layout.getLayoutParams();
        	params.height /= 2;
        }
        refreshTabs();
        // register for settings changes
    	AppSettings.addListener(this);
    }
    
    @Override
    protected void onDestroy() 
    {
    	super.onDestroy();
    	AppSettings.removeListener(this);
    }

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		boolean handled = true;
		switch (keyCode) {
		// The number key swaps source and target languages and saves the settings.
		case KeyEvent.KEYCODE_NUM: {
			// flip direction
			AppSettings.instance.swapLanguages();
			SharedPreferences prefs = getSharedPreferences("preferences", MODE_PRIVATE);
			AppSettings.saveSettings(prefs, getApplicationContext());
		}
			break;
		default:
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}

    @Override
	protected void onPause() 
	{
		super.onPause();
		// stop listening to preferences
		SharedPreferences prefs = getSharedPreferences("preferences", MODE_PRIVATE);
		prefs.unregisterOnSharedPreferenceChangeListener(this);
	}

    @Override
	protected void onResume() 
	{
		super.onResume();
		if (!PBJNIInterface.openFromSettings()) {
			finish();
			return;
		}
		// If the open from settings fails, the tab host closes before any tab is refreshed.
		refreshTabs();
		
		// start listening to preferences
		SharedPreferences prefs = getSharedPreferences("preferences", MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(this);

	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		refreshTabs();		
	}
}
