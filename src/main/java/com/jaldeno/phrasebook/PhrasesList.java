/*
 * Shows the list for one tab of the current topic: ordinary phrases or useful words, chosen by the
 * page mode in the launching intent. setupButtons picks the matching phrase-list index from the
 * topic, loads its source phrases, installs the adapter and listeners and restores the selection.
 * onAsrResult selects the recognized row, fetches its translation with the same variant and may
 * play it. selectedIndex and selectedPhrase are shared with the list listeners and the variant
 * dialog through the static helpers. Changes reported by AppSettings or SharedPreferences reset
 * the selection to the first row and rebuild the list.
 */
package com.jaldeno.phrasebook;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

public class PhrasesList extends AudioDlgBase implements SharedPreferences.OnSharedPreferenceChangeListener, SettingsListener
{
	private PhrasesMode pageType;
	int selectedIndex = 0;
	Phrase[] phrases;
	Phrase selectedPhrase;
	
	/**
	 * -1 means no row is selected, and editSelected then does nothing.
	 */
	static void clearSelection(PhrasesList list)
	{
		list.selectedIndex = -1;
	}
	
	/**
	 * Notifies the adapter so the rows redraw with the new selection, then scrolls it into view.
	 */
	final void selectPosition(int position)
	{		
		selectedIndex = position;
		ListView listView = (ListView) findViewById(ViewIds.phrasesList);
		BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
		adapter.notifyDataSetChanged();
		listView.smoothScrollToPosition(position);		
	}
	
	static void editSelected(PhrasesList list)
	{
		if (-1 != list.selectedIndex) {
			UserEdit.launchVariant(list, list.selectedIndex, list.asrLanguage, list.phrases[list.selectedIndex].getCurrent());
		}
	}
	
	/**
	 * Changes the variant of the source phrase at selectedIndex, then notifies the adapter so the
	 * row shows it.
	 */
	static void selectVariant(PhrasesList list, int variant)
	{
		assert list.selectedPhrase != null;
		assert list.phrases != null && list.phrases.length > list.selectedIndex;
		list.phrases[list.selectedIndex].setVariant(variant);
		ListView listView = (ListView) list.findViewById(ViewIds.phrasesList);
		((BaseAdapter) listView.getAdapter()).notifyDataSetChanged();
	}

	@Override
	protected final void setupButtons()
	{
		super.setupButtons();
		int category = AppSettings.instance.category;
		int nTopics = PBJNIInterface.getTopics(category).length;
		if (AppSettings.instance.topic >= nTopics) AppSettings.instance.topic = 0;
		PhraseSearchEntry teTopic = PBJNIInterface.getTopic(category, AppSettings.instance.topic);
		// Useful-words pages use their own index. -1 means the topic has none, and the list is
		// left as it was.
		asrLanguage = pageType == PhrasesMode.ppUsefulWords ? teTopic.usefulWordsIndex : teTopic.sourceIndex;
		
		if (-1 != asrLanguage)
		{
			phrases = PBJNIInterface.getPhrases(AppSettings.instance.category, asrLanguage, false);
			// A selection carried over from a longer list falls back to the first row: index 8
			// with only 6 phrases gives 0.
			if (selectedIndex >= phrases.length) selectedIndex = 0;
			ListView listView = (ListView) findViewById(ViewIds.phrasesList);
			listView.setAdapter(new PhrasesListAdapter(this));
			listView.setOnItemClickListener(new PhrasesListItemClickListener(this, listView));
			listView.setOnKeyListener(new PhrasesListKeyListener(this, listView));
			listView.setSelector(CategoryIconIds.listSelector);
			listView.requestFocus();
			listView.setSelected(true);
			listView.setSelection(selectedIndex);
			selectPosition(selectedIndex);
			setupMicButton();
			ImageButton recButton = (ImageButton) findViewById(ViewIds.recordButton);
			recButton.setVisibility(Button.VISIBLE);
			recButton.setOnClickListener(new PhrasesListClickListener(this));
		}
	}

	@Override
	protected final void onAsrResult(int resultIndex)
	{
		ListView listView = (ListView) findViewById(ViewIds.phrasesList);
		selectedIndex = resultIndex;
		// true requests the translation side, and copying the source phrase's current variant
		// keeps both sides on the same wording.
		selectedPhrase = PBJNIInterface.getPhrase(AppSettings.instance.category,  asrLanguage, selectedIndex, true);
		selectedPhrase.setVariant(phrases[selectedIndex].getCurrent());
		BaseAdapter adapter = (BaseAdapter) listView.getAdapter();
		adapter.notifyDataSetChanged();
		// The scroll is posted so it runs after the list has handled the data change.
		listView.post(new ScrollToSelectionRunnable(this, listView));
		// play sound
		if (2 == AppSettings.instance.repeat &&
				-1 != resultIndex && null != selectedPhrase) {
			// Reached only when the repeat setting equals 2 and the lookup produced a phrase.
			SoundPlayer.playSound(selectedPhrase.getSoundID(), true);
		}
	}
	
	/**
	 * Lists the phrase's variants as single-choice items with the current one checked;
	 * VariantSelectListener handles the pick.
	 */
	protected final void showVariantDialog(Phrase phrase, boolean isDest)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		final ArrayAdapter<String> variantAdapter = new TypefaceArrayAdapter(this, this, LayoutIds.custom_radio_button, phrase.getVariants(), isDest);
		builder.setSingleChoiceItems(variantAdapter, phrase.getCurrent(), new VariantSelectListener(this, phrase));
		builder.create().show();
	}

	@Override
	protected final void onAsrStateChanged(boolean active)
	{
		// When recognition starts, the selected translation is replayed if there is one; when it
		// stops, the source phrase of the selected row plays.
		if (active) {
			if (null != selectedPhrase) SoundPlayer.playSound(selectedPhrase.getSoundID(), true);
		}
		else {
			SoundPlayer.playSound(phrases[selectedIndex].getSoundID(), false);
		}
	}
	
	@Override
	public final void onSettingsChanged() {
		selectedIndex = 0;
		setupButtons();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		ListView listView = (ListView) findViewById(ViewIds.phrasesList);
		listView.smoothScrollToPosition(selectedIndex);
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.phrases_list);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        Bundle extras = getIntent().getExtras();  
        pageType = (PhrasesMode) extras.getSerializable("page");
		// Paired with removeListener in onDestroy, so the activity is not notified after it is
		// destroyed.
		AppSettings.addListener(this);
    }
    
    @Override
    protected void onDestroy() 
    {
    	super.onDestroy();
    	AppSettings.removeListener(this);
    }
    
	@Override
	protected void onPause() 
	{
		super.onPause();
		SharedPreferences prefs = getSharedPreferences("preferences", MODE_PRIVATE);
		prefs.unregisterOnSharedPreferenceChangeListener(this);
	}

    @Override
    protected void onResume()
    {
    	super.onResume();
		if (!PBJNIInterface.openFromSettings()) {
			finish();
		}
		else {
			setupButtons();
			// Each successful resume records the category and topic shown in HistoryStack.
			HistoryStack.pushHistory(AppSettings.instance.category, AppSettings.instance.topic);
		}
		
		// start listening to preferences
		SharedPreferences prefs = getSharedPreferences("preferences", MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		onSettingsChanged();
	}
}
