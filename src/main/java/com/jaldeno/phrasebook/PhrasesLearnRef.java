/*
 * Runs a button-driven learning screen as a plain Activity. onResume builds a progress file name
 * from the language pair and dialects, reloads that file and calls loadTopic. loadTopic clamps the
 * topic, loads phrases and translations, wires the remember, next and settings buttons and shows
 * the first unlearned phrase through updateView. The button listeners receive this activity and
 * use the static helpers saveProgress, findNextUnlearned and nextTopic. Progress is a serialized
 * Hashtable from topic key to a Vector of learned indexes, kept separately for each language
 * setup.
 */
package com.jaldeno.phrasebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Vector;

public class PhrasesLearnRef extends Activity 
{
	File learnFile;
	Phrase[] phrases;
	private Phrase[] translations;
	Hashtable progressByTopic = new Hashtable();  
	int currentIndex = 0;
	boolean topicDone;
	
	// ------------ helpers for storing persistent progress -------------
	
	private static int topicKey() {
		// Category 3, topic 7 gives key 307; keys stay distinct while topic is below 100.
		return AppSettings.instance.category * 100 + AppSettings.instance.topic;
	}
	
	private void updateButtons(boolean done) {
		Button toggleButton = (Button) findViewById(ViewIds.refRememberButton);
		Button nextButton = (Button) findViewById(ViewIds.nextButton);		
		toggleButton.setText(done ? R.string.Reset : R.string.Remember);
		nextButton.setText(done ? R.string.NextTopic : R.string.NextPhrase);
	}
	
	/**
	 * Returns null until loadTopic has registered the current topic.
	 */
	final Vector getLearnedIndexes() {
		return (Vector) progressByTopic.get(topicKey());
	}
	
	final void loadTopic() 
	{
		// A stored topic index at or beyond the topic count falls back to 0 before any lookup.
		int nTopics = PBJNIInterface.getTopics(AppSettings.instance.category).length;
		if (AppSettings.instance.topic >= nTopics) AppSettings.instance.topic = 0;
		
		PhraseSearchEntry teTopic = PBJNIInterface.getTopic(AppSettings.instance.category, AppSettings.instance.topic);
		phrases = PBJNIInterface.getPhrases(AppSettings.instance.category, teTopic.sourceIndex, false);
		translations = PBJNIInterface.getPhrases(AppSettings.instance.category, teTopic.sourceIndex, true);
		assert phrases.length == translations.length;
		// The learned list must exist before updateButtons, findFirstUnlearned and updateView read
		// it.
		if (!progressByTopic.containsKey(topicKey())) progressByTopic.put(topicKey(), new Vector());
		boolean allLearned = getLearnedIndexes().size() == phrases.length;
		updateButtons(allLearned);
		
		topicDone = allLearned;
		// Each topic load starts at the lowest unlearned index, not where the learner stopped.
		currentIndex = findFirstUnlearned();
		
		Button learnButton = (Button) findViewById(ViewIds.refRememberButton);
		learnButton.setOnClickListener(new LearnRefToggleListener(this));
		Button nextButton = (Button) findViewById(ViewIds.nextButton);
		nextButton.setOnClickListener(new LearnRefNextListener(this));
		ImageButton settingsButton = (ImageButton) findViewById(ViewIds.settingsButton);
		
		settingsButton.setOnClickListener(new LearnRefSettingsListener(this));
		
		updateView();
	}
	
	final void updateView() 
	{
		Vector learnedIndexes = getLearnedIndexes();
		boolean allLearned = learnedIndexes.size() == phrases.length;
		updateButtons(allLearned);
		topicDone = allLearned;
		if (allLearned) {
			TextView statusText = (TextView) findViewById(ViewIds.statusText);
			statusText.setText(R.string.TopicDone);
			
			PhraseLabel srcLabel = (PhraseLabel) findViewById(ViewIds.sourceLabel);
			PhraseLabel dstLabel = (PhraseLabel) findViewById(ViewIds.targetLabel);
			srcLabel.setupLabel(null, false, true, true);
			dstLabel.setupLabel(null, true, true, true);
		}
		else if (phrases.length > currentIndex && translations.length > currentIndex){
			PhraseLabel srcLabel = (PhraseLabel) findViewById(ViewIds.sourceLabel);
			PhraseLabel dstLabel = (PhraseLabel) findViewById(ViewIds.targetLabel);
			dstLabel.setHideMode(!AppSettings.instance.showTranslation);
			srcLabel.setupLabel(phrases[currentIndex], false, true, true);
			dstLabel.setupLabel(translations[currentIndex], true, true, true);
			// 10 phrases with 4 learned shows 6 left.
			int todo = phrases.length - learnedIndexes.size();
			TextView statusText = (TextView) findViewById(ViewIds.statusText);
			statusText.setText(getString(R.string.PhrasesLeft, todo));
		}
	}
	
	/**
	 * Returns the lowest index missing from the learned list. With 4 phrases and learned {0,1,3}
	 * it returns 2; with all 4 learned it returns 4, one past the end.
	 */
	final int findFirstUnlearned() {
		Vector learnedIndexes = getLearnedIndexes();
		int idx = 0;
		for(;learnedIndexes.contains(idx); idx++) ;
		return idx;
	}
	
	/**
	 * Writes the whole table to the current language setup's file; errors are only printed.
	 */
	static void saveProgress(PhrasesLearnRef ref)
	{
		try {
			FileOutputStream stream = new FileOutputStream(ref.learnFile);
			ObjectOutputStream oOut = new ObjectOutputStream(stream);
			oOut.writeObject(ref.progressByTopic);
			oOut.close();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * A missing file is expected for a language setup never practised and is ignored without
	 * output; other errors are printed. In each case progressByTopic keeps the empty table that
	 * onResume set.
	 */
	@SuppressWarnings("unchecked")
	private boolean loadProgress() 
	{
		boolean ok = false;
		try (FileInputStream stream = new FileInputStream(learnFile);
				ObjectInputStream oIn = new ObjectInputStream(stream)) {
			progressByTopic = (Hashtable) oIn.readObject();
			ok = true;
		}
		catch (FileNotFoundException e) {
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return ok;
	}
	
	// next unlearned phrase after the current one, starting over at the beginning of the topic
	static int findNextUnlearned(PhrasesLearnRef ref)
	{
		// The wrap happens only before the scan, so a scan that runs off the end falls back to
		// findFirstUnlearned. With 5 phrases, learned {1,3,4} and current 2, the scan passes 3 and
		// 4 and reaches 5, so the result is 0.
		int idx = ref.currentIndex + 1;
		if (idx >= ref.phrases.length) idx = 0;
		Vector learnedIndexes = ref.getLearnedIndexes();
		for(;learnedIndexes.contains(idx); idx++) ;
		if (idx >= ref.phrases.length) idx = ref.findFirstUnlearned();
		return idx;
	}
	
	static void nextTopic(PhrasesLearnRef ref)
	{
		// Wraps to topic 0 after the last one and saves the choice before reloading: topic 4 of 5
		// goes to 0.
		AppSettings.instance.topic++;
		if (PBJNIInterface.getNTopics(AppSettings.instance.category) <= AppSettings.instance.topic) AppSettings.instance.topic = 0;
		AppSettings.saveSettings(ref.getSharedPreferences("preferences", MODE_PRIVATE), ref.getApplicationContext());
		ref.loadTopic();
	}

    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.phrases_learn_ref);
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(MenuIds.learnMenu, menu);
	    return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BUTTON_B:
			// Key B plays the shown phrase's audio: with Shift the source, otherwise the
			// translation. It is ignored once the topic is done.
			if (false == topicDone)
			{
				if (event.isShiftPressed()) {
					SoundPlayer.playSound(phrases[currentIndex].getSoundID(), false);
				}
				else {
					SoundPlayer.playSound(translations[currentIndex].getSoundID(), true);
				}				
			}
			break;
		default:
			handled = super.onKeyUp(keyCode, event);
		}
		return handled;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    if (item.getItemId() == ViewIds.settings) {
			Intent intent = new Intent(this, Settings.class);
			startActivity(intent);
	    }
	    return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		if (!PBJNIInterface.openFromSettings()) {
			finish();
			return;
		}
		
		int sourceLanguage = AppSettings.instance.langA;
		int targetLanguage = AppSettings.instance.langB;
		int sourceDialect = AppSettings.instance.speaker;
		int targetDialect = AppSettings.instance.interlocutor;
		// langA 3, langB 12, speaker 0 and interlocutor 1 give learn_03_12_01.bin, and Locale.US
		// keeps the digits ASCII. Dialects are not padded, so the names stay distinct only while
		// each dialect is a single digit.
		String fileName = String.format(Locale.US, "learn_%02d_%02d_%d%d.bin", sourceLanguage, targetLanguage, sourceDialect, targetDialect);
		Log.i("PB_LEARN", "loading: " + fileName);
		learnFile = new File(getFilesDir(), fileName);
		// Starting from an empty table keeps a failed load from leaving the previous language
		// setup's progress in place.
		progressByTopic = new Hashtable();
		loadProgress();
		currentIndex = 0;
		loadTopic();
	}
}
