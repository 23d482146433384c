/*
 * Lists the user's phrase pairs by the keys from UserDbHelper and tracks the highlighted row in
 * selectedPosition. reloadList rebinds the list and buttons; a change reported through AppSettings
 * or the "preferences" store resets the selection and reloads. The AppSettings listener is held
 * from onCreate to onDestroy, the preferences listener only between onResume and onPause, and the
 * B key plays a sound of the selected pair.
 */
package com.jaldeno.phrasebook;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class UserPhrasesList extends Activity implements SettingsListener, SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Null when there are no user phrases; the delete and edit buttons then get no listener.
	 */
	int[] phraseKeys;
	/**
	 * Index into phraseKeys; clearSelection sets -1 to mean no selection.
	 */
	int selectedPosition = 0;

	/**
	 * notifyDataSetChanged makes the adapter redraw its rows so the new selection shows.
	 */
	final void selectPosition(int pos) {
		selectedPosition = pos;
		final ListView lv = (ListView) findViewById(ViewIds.phraseList);
		((BaseAdapter)lv.getAdapter()).notifyDataSetChanged();
		lv.smoothScrollToPosition(pos);
	}

	static void clearSelection(UserPhrasesList list) {
		list.selectedPosition = -1;
	}
	
	protected final void reloadList() {
		phraseKeys = UserDbHelper.getInstance(this).getPhraseKeys();
        // An index past the end falls back to 0: with 3 keys, a selectedPosition of 3 becomes 0. A
        // -1 is kept.
        if (phraseKeys != null)
        	if (selectedPosition >= phraseKeys.length)
        		selectedPosition = 0;
        PhraseFileManager.setActivityImageButtonListener(this, ViewIds.addButton, new AddPhraseClickListener(this));
        PhraseFileManager.setActivityImageButtonListener(this, ViewIds.settingsButton, new ListSettingsListener(this));
        
        PhraseFileManager.setActivityImageButtonListener(this, ViewIds.deleteButton,
                (phraseKeys == null) ? null : new DeleteClickListener(this));
        PhraseFileManager.setActivityImageButtonListener(this, ViewIds.editButton,
                (phraseKeys == null) ? null : new EditPhraseClickListener(this));
        final ListView lv = (ListView) findViewById(ViewIds.phraseList);
        lv.setAdapter(new UserPhrasesAdapter(this));
        lv.setOnItemClickListener(new UserPhrasesItemClickListener(this, lv));
    	lv.setOnKeyListener(new UserPhrasesKeyListener(this, lv));
    	lv.setSelector(CategoryIconIds.listSelector);
		lv.requestFocus();
		lv.setSelected(true);
		lv.setSelection(selectedPosition);
		selectPosition(selectedPosition);
	}

	@Override
	public final void onSettingsChanged() {
		selectedPosition = 0;
		reloadList();
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.userPhrases);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        reloadList();
        AppSettings.addListener(this);
        // With no user phrases the editor opens at once for a new pair.
        if (phraseKeys == null)
        	UserEdit.launch(this);
    }

    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	AppSettings.removeListener(this);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BUTTON_B:
                // Shift plays the left phrase's sound, otherwise the right one; the key is
                // consumed even when nothing is played.
                if (phraseKeys != null && phraseKeys.length > 0) 
                	if (selectedPosition != -1)
                	{
	                    PhraseRecord pr = UserDbHelper.getInstance(this).getPhrase(
	                            phraseKeys[selectedPosition]);
	                    if (event.isShiftPressed())
	                        SoundPlayer.playSound(pr.phrases[0].getSoundID(), false);
	                    else
	                        SoundPlayer.playSound(pr.phrases[1].getSoundID(), true);
                	}
                return true;
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Changes made while paused aren't delivered; onResume reloads the list anyway.
        getSharedPreferences("preferences", Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SoundPlayer.loadTracks(LanguageConfig.getInstance(getAssets()), AppSettings.instance.langA, AppSettings.instance.langB);
        reloadList();
        getSharedPreferences("preferences", Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);    	
    }
    
    @Override	  
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
    	onSettingsChanged();
    }
}
