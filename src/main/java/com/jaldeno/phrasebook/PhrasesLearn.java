/*
 * Runs the speech-driven learning screen for the current category and topic. setupButtons loads
 * the source phrases and their translations, makes sure a learned-index list exists for the topic,
 * picks an unlearned phrase and wires the buttons; updateView then draws the labels and the status
 * line. When recognition reports the index of the phrase on screen, onAsrResult marks it learned,
 * advances, writes all progress to learn.bin and redraws. A currentIndex of -1 means no phrase is
 * chosen yet, and the next moveToNextUnlearned resolves it.
 */
package com.jaldeno.phrasebook;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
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
import java.util.Vector;

public class PhrasesLearn extends AudioDlgBase 
	implements SharedPreferences.OnSharedPreferenceChangeListener 
{
	File learnFile;
	Phrase[] phrases;
	private Phrase[] translations;
	/**
	 * Maps topicKey() (boxed to Integer) to a Vector of learned phrase indexes for every topic;
	 * loadProgress replaces the whole table.
	 */
	Hashtable progressByTopic = new Hashtable();  
	int currentIndex = 0;
	private boolean topicDone;
	
	/**
	 * Uses <= so the topic counts as done once the list holds at least as many entries as there
	 * are phrases.
	 */
	static boolean isTopicDone(PhrasesLearn learn)
	{
		return learn.phrases.length <= learn.getLearnedIndexes().size();
	}
	
	/**
	 * -1 makes the next moveToNextUnlearned start from index 0.
	 */
	static int resetIndex(PhrasesLearn learn)
	{
		learn.currentIndex = -1;
		return -1;
	}
	
	/**
	 * Overwrites learnFile with every topic's progress, and closing the object stream also closes
	 * the file stream. Write errors are only printed, so memory can hold progress the file lacks.
	 */
	static void saveProgress(PhrasesLearn learn)
	{
		try {
			FileOutputStream stream = new FileOutputStream(learn.learnFile);
			ObjectOutputStream oOut = new ObjectOutputStream(stream);
			oOut.writeObject(learn.progressByTopic);
			oOut.close();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Packs category and topic into one key: category 3, topic 7 gives 307. Keys stay distinct
	 * while topic is below 100.
	 */
	private static int topicKey() {
		return AppSettings.instance.category * 100 + AppSettings.instance.topic;
	}
	
	/**
	 * Returns null for a topic that setupButtons has not registered yet, so callers must run after
	 * setupButtons.
	 */
	final Vector getLearnedIndexes() {
		return (Vector) progressByTopic.get(topicKey());
	}
	
	final void updateView() 
	{
		if (-1 == currentIndex) moveToNextUnlearned();
		Vector learnedIndexes = getLearnedIndexes();
		boolean allLearned = learnedIndexes.size() == phrases.length;
		
		Button toggleButton = (Button) findViewById(ViewIds.rememberButton);
		Button nextButton = (Button) findViewById(ViewIds.nextButton);
		
		toggleButton.setText(allLearned ? R.string.Reset : R.string.Remember);
		nextButton.setText(allLearned ? R.string.NextTopic : R.string.NextPhrase);
		
		topicDone = allLearned;
		if (allLearned) {
			TextView statusText = (TextView) findViewById(ViewIds.statusText);
			statusText.setText(R.string.TopicDone);
			
			PhraseLabel srcLabel = (PhraseLabel) findViewById(ViewIds.sourceLabel);
			PhraseLabel dstLabel = (PhraseLabel) findViewById(ViewIds.targetLabel);
			srcLabel.setupLabel(null, false, true, true);
			dstLabel.setupLabel(null, true, true, true);
		}
		else if (phrases.length > currentIndex && translations.length > currentIndex) {
			PhraseLabel srcLabel = (PhraseLabel) findViewById(ViewIds.sourceLabel);
			PhraseLabel dstLabel = (PhraseLabel) findViewById(ViewIds.targetLabel);
			dstLabel.setHideMode(!AppSettings.instance.showTranslation);
			srcLabel.setupLabel(phrases[currentIndex], false, true, true);
			dstLabel.setupLabel(translations[currentIndex], true, true, true);
			// The count left is phrases minus learned entries: 12 phrases with 5 learned shows 7.
			int todo = phrases.length - learnedIndexes.size();
			TextView statusText = (TextView) findViewById(ViewIds.statusText);
			statusText.setText(getString(R.string.PhrasesLeft, todo));
		}
	}

	@SuppressWarnings("unchecked")
	private boolean loadProgress() 
	{
		boolean ok = false;
		// On any failure progressByTopic keeps its current value, so a missing file on first run
		// leaves the empty table from the field initializer.
		try (FileInputStream stream = new FileInputStream(learnFile);
				ObjectInputStream oIn = new ObjectInputStream(stream)) {
			progressByTopic = (Hashtable) oIn.readObject();
			ok = true;
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return ok;
	}

	@Override
	protected final void setupButtons() 
	{
		super.setupButtons();
		PhraseSearchEntry teTopic = PBJNIInterface.getTopic(AppSettings.instance.category, AppSettings.instance.topic);
		asrLanguage = teTopic.sourceIndex;
		phrases = PBJNIInterface.getPhrases(AppSettings.instance.category, teTopic.sourceIndex, false);
		translations = PBJNIInterface.getPhrases(AppSettings.instance.category, teTopic.sourceIndex, true);
		assert phrases.length == translations.length;
		// The learned list must exist before moveToNextUnlearned and updateView read it.
		if (!progressByTopic.containsKey(topicKey())) progressByTopic.put(topicKey(), new Vector());
		// Only a cleared index (-1) is advanced here, so a resume keeps the phrase already shown.
		if (-1 == currentIndex) moveToNextUnlearned();
		
		// wire up buttons
        PhraseFileManager.setActivityButtonListener(this, ViewIds.rememberButton, new LearnToggleListener(this));
        PhraseFileManager.setActivityButtonListener(this, ViewIds.nextButton, new LearnNavigateListener(this));
        setupMicButton();
        // This screen does no recording, so the record button is hidden and its click handler
        // removed.
        ImageButton recButton = (ImageButton) findViewById(ViewIds.recordButton);
        recButton.setVisibility(Button.GONE);
        recButton.setOnClickListener(null);
        updateView();
	}

	@Override
	protected final void onAsrResult(int result)
	{
		// Only a recognition that matches the phrase on screen counts. The index is stored before
		// saving, so the written file includes it.
		if (currentIndex == result) {
			Vector learnedIndexes = getLearnedIndexes();
			learnedIndexes.add(currentIndex);
			moveToNextUnlearned();
			saveProgress(this);
			updateView();
		}
	}	

	protected final void nextTopic() {
		AppSettings.instance.topic++;
		int nTopics = PBJNIInterface.getNTopics(AppSettings.instance.category);
		// Wraps past the last topic: topic 4 of 5 topics becomes 5, then 0.
		if (nTopics <= AppSettings.instance.topic) AppSettings.instance.topic = 0;
		// -1 makes setupButtons start the new topic at its first unlearned phrase.
		currentIndex = -1;
		SharedPreferences prefs = getSharedPreferences("preferences", MODE_PRIVATE);
		AppSettings.saveSettings(prefs, getApplicationContext());
		setupButtons();
	}

	/**
	 * Advances one step with wrap-around and skips learned indexes: with 5 phrases, learned {0,1}
	 * and currentIndex -1, it ends at 2. It runs only while fewer entries are learned than phrases
	 * exist, which leaves some index in range unlearned and so ends the loop. When every phrase is
	 * learned, currentIndex stays where it is.
	 */
	protected final void moveToNextUnlearned()
	{
		Vector learnedIndexes = getLearnedIndexes();
		if (phrases.length > learnedIndexes.size()) {
			currentIndex++;
			if (currentIndex >= phrases.length)	currentIndex = 0;
			while (learnedIndexes.contains(currentIndex))
				if (++currentIndex >= phrases.length) currentIndex = 0;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// learn.bin in app-private storage holds progress for every category and topic.
		learnFile = new File(getFilesDir(), "learn.bin");
		setContentView(LayoutIds.phrases_learn);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
		loadProgress();
		currentIndex = -1;
		asrLanguage = -1;
	}
		
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		boolean handled = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BUTTON_B:
			// Key B replays audio for the shown phrase: with Shift the source phrase, otherwise
			// its translation. It is ignored once the topic is done.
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
			return;
		}
		setupButtons();
		// start listening to preferences
		SharedPreferences prefs = getSharedPreferences("preferences", MODE_PRIVATE);
		prefs.registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// Any preference change restarts at the first unlearned phrase of the topic that is now
		// current.
		currentIndex = -1;
		setupButtons();		
	}
}
