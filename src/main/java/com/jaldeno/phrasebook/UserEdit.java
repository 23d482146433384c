/*
 * Edits a pair of phrases, index 0 for the left language and 1 for the right, with optional voice
 * recordings. The launch methods encode the record in the "key" extra: none for a new pair, key +
 * 1 for a user phrase, -(key + 1) for a built-in one. onCreate decodes this into phraseSet,
 * refreshViews binds fields and buttons from it, saveBothPhrases copies edited text back before a
 * pause or rebind, and validateAndSave gives a new recording a permanent negative sound id.
 */
package com.jaldeno.phrasebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import java.io.File;

public class UserEdit extends Activity {
    /**
     * Two phrases and their languages; index 0 is the left side, 1 the right.
     */
    PhraseRecord phraseSet;
    private String soundDir;
    /**
     * Recording file per side; non-null makes bindPhraseField attach a listener for the recorded
     * sound instead of the phrase's own.
     */
    File[] tempFiles = new File[2];

    public static void launch(Context context) {
        Intent i = new Intent(context, UserEdit.class);
        context.startActivity(i);
    }

    /**
     * Shifting by one keeps the key positive even for key 0: key 0 is sent as 1, and onCreate
     * loads user phrase 1 - 1 = 0.
     */
    public static void launchEdit(Context context, int key) {
        Intent i = new Intent(context, UserEdit.class);
        i.putExtra("key", key + 1);
        context.startActivity(i);
    }

    /**
     * Negative keys mark built-in phrases: key 4 is sent as -5, and onCreate recovers 5 - 1 = 4.
     */
    public static void launchVariant(Context context, int key, int topic, int variant) {
        Intent i = new Intent(context, UserEdit.class);
        i.putExtra("key", -(key + 1));
        i.putExtra("topic", topic);
        i.putExtra("variant", variant);
        context.startActivity(i);
    }

    /**
     * Each side records into its own file, tmp_a.amr or tmp_b.amr, in the external data dir; the
     * "tmp_" name is what validateAndSave later checks for.
     */
    private void bindRecordButton(View parent, int id, boolean right) {
        View recordButton = (View)parent.findViewById(id);
        File tempFile = new File(PhraseFileManager.getExternalDataDir(getApplicationContext()), right ? "tmp_b.amr" : "tmp_a.amr");
        recordButton.setOnTouchListener(new RecordTouchListener(this, tempFile, right));
    }

    /**
     * Fills the field with the phrase text and side font, then picks the speak listener: a
     * recording file first, else the phrase's sound when its id isn't -1, else no listener.
     */
    private void bindPhraseField(View parent, Phrase phrase, boolean rightSide) {
        EditText field = (EditText)parent.findViewById(ViewIds.phraseEdit);
        
        field.setText(phrase.toString());
        
        field.setTypeface(PBJNIInterface.getFont(rightSide));
        
        View.OnClickListener listener = null;
        if (tempFiles[rightSide ? 1 : 0] != null)
            listener = new PhraseSpeakListener(this, rightSide);
        else if (-1 != phrase.getSoundID())
            listener = new SoundButtonListener(this, rightSide, phrase);
        PhraseFileManager.setViewImageButtonListener(parent, ViewIds.speakButton, listener);
    }

    /**
     * Only the text is replaced; the phrase keeps its current sound id.
     */
    private void savePhraseFromField(View parent, boolean rightSide) {
        EditText field = (EditText)parent.findViewById(ViewIds.phraseEdit);
        phraseSet.phrases[rightSide ? 1 : 0] = new Phrase(
                field.getText().toString(),
                phraseSet.phrases[rightSide ? 1 : 0].getSoundID());
    }

    static void setRecordingIndicatorVisible(UserEdit edit, boolean visible) {
        View indicator = edit.findViewById(ViewIds.recordingIndicator);
        if (indicator != null)
            indicator.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    final void saveBothPhrases() {
        final View leftView = findViewById(ViewIds.leftPanel);
        savePhraseFromField(leftView, false);
        final View rightView = findViewById(ViewIds.rightPanel);
        savePhraseFromField(rightView, true);
    }

    /**
     * An empty field shows a dialog and returns false, leaving the stored phrase unchanged.
     */
    final boolean validateAndSave(View rootView, boolean rightSide) {
        EditText et = (EditText)rootView.findViewById(ViewIds.phraseEdit);
        String text = et.getText().toString();
        boolean valid = false;
        if (text.length() == 0) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.EmptyPhrase)
                    .setMessage(R.string.EmptyPhraseTxt)
                    .setPositiveButton(android.R.string.ok, null)
                    .create().show();
        } else {
            int soundID = phraseSet.phrases[rightSide ? 1 : 0].getSoundID();
            File tempFile = tempFiles[rightSide ? 1 : 0];
            // a fresh recording gets the next free negative sound id
            if (tempFile != null && tempFile.toString().contains("tmp_")) {
                SharedPreferences prefs = getSharedPreferences("key.bin", Context.MODE_PRIVATE);
                int recordNumber = prefs.getInt("last", 1) + 1;
                prefs.edit().putInt("last", recordNumber).commit();
                soundID = -recordNumber;
                tempFile.renameTo(UserDbHelper.recordFile(soundDir, soundID));
                // Ids below -1 belong to an earlier recording of this side, whose file is deleted
                // once the new one has its place.
                if (phraseSet.phrases[rightSide ? 1 : 0].getSoundID() < -1) {
                    File oldRecord = UserDbHelper.recordFile(soundDir, phraseSet.phrases[rightSide ? 1 : 0].getSoundID());
                    oldRecord.delete();
                }
                // Pointing at the permanent file makes a second save keep this id instead of
                // numbering again.
                tempFiles[rightSide ? 1 : 0] = UserDbHelper.recordFile(soundDir, soundID);
            }

            phraseSet.phrases[rightSide ? 1 : 0] = new Phrase(text, soundID);
            valid = true;
        }
        return valid;
    }

    /**
     * Short-circuit: the right side is checked and saved only when the left side passes, so an
     * empty left field shows one dialog and the right text isn't stored.
     */
    static boolean validateBoth(UserEdit edit) {
        return edit.validateAndSave(edit.findViewById(ViewIds.leftPanel), false)
                && edit.validateAndSave(edit.findViewById(ViewIds.rightPanel), true);
    }

    /**
     * Rebinds both panels from phraseSet, so any text typed into the fields must be saved first or
     * it is overwritten.
     */
    protected final void refreshViews() {
        final View leftView = findViewById(ViewIds.leftPanel);
        final View rightView = findViewById(ViewIds.rightPanel);

        bindPhraseField(leftView, phraseSet.phrases[0], false);
        bindPhraseField(rightView, phraseSet.phrases[1], true);
        View v = leftView.findViewById(ViewIds.recordButton);
        if (v != null)
    		if (VoiceRecorder.isAvailable() && !AppConfig.audioInputDisabled)
    			v.setVisibility(View.VISIBLE);
    		else
    			v.setVisibility(View.GONE);
        
        v = rightView.findViewById(ViewIds.recordButton);
        if (v != null)
    		if (VoiceRecorder.isAvailable() && !AppConfig.audioInputDisabled)
    			v.setVisibility(View.VISIBLE);
    		else
    			v.setVisibility(View.GONE);
        
        // Record buttons get listeners even when they are hidden.
        bindRecordButton(leftView, ViewIds.recordButton, false);
        bindRecordButton(rightView, ViewIds.recordButton, true);

        PhraseFileManager.setActivityImageButtonListener(this, ViewIds.saveButton, new SaveClickListener(this));
        PhraseFileManager.setActivityImageButtonListener(this, ViewIds.cancelButton, new CancelClickListener(this));
    	
        // On LUX each field gets a focus listener for its side.
        if (AppConfig.store == Store.LUX) {
            EditText etLeft = (EditText)leftView.findViewById(ViewIds.phraseEdit);
            EditText etRight = (EditText)rightView.findViewById(ViewIds.phraseEdit);
            etLeft.setOnFocusChangeListener(new SourceFocusListener(this, etLeft, this));
            etRight.setOnFocusChangeListener(new TargetFocusListener(this, etRight, this));
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	// Field text is copied into phraseSet before refreshViews rebinds the fields from it, so
    	// edits survive the change.
    	saveBothPhrases();
    	super.onConfigurationChanged(newConfig);
    	refreshViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.userEdit);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        // Permanent recording files live in this directory, used by validateAndSave and onCreate.
        soundDir = PhraseFileManager.getExternalDataDir(getApplicationContext());
        
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            phraseSet = new PhraseRecord();
            phraseSet.phrases[0] = new Phrase();
            phraseSet.phrases[1] = new Phrase();
            phraseSet.langs[0] = AppSettings.instance.langA;
            phraseSet.langs[1] = AppSettings.instance.langB;
        } else {
            int key = extras.getInt("key");

            // negative keys refer to built-in phrases, positive ones to user phrases
            if (key < 0) {
	            // Decodes the -(key + 1) encoding back to the built-in phrase index.
	            int baseKey = -key - 1;
	            phraseSet = new PhraseRecord();
	            int variant = extras.getInt("variant");
	            int topic = extras.getInt("topic");
	            phraseSet.phrases[0] = PBJNIInterface.getPhrase(AppSettings.instance.category, topic, baseKey, false);
	            phraseSet.phrases[1] = PBJNIInterface.getPhrase(AppSettings.instance.category, topic, baseKey, true);
	            // A variant of -1 means none is applied to either side.
	            if (variant != -1) {
	            	phraseSet.phrases[0].setVariant(variant);
	            	phraseSet.phrases[1].setVariant(variant);
	            }
	            phraseSet.langs[0] = AppSettings.instance.langA;
	            phraseSet.langs[1] = AppSettings.instance.langB;
            } else if (key > 0) {
                // User phrases also set tempFiles to the files for their stored sound ids, so the
                // speak buttons use the saved recordings.
                phraseSet = UserDbHelper.getInstance(this).getPhrase(key - 1);

                tempFiles[0] = UserDbHelper.recordFile(soundDir, phraseSet.phrases[0].getSoundID());
                tempFiles[1] = UserDbHelper.recordFile(soundDir, phraseSet.phrases[1].getSoundID());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Text is saved on pause so refreshViews in onResume restores it.
        saveBothPhrases();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracks for the current languages are loaded before binding, so the speak buttons can
        // play them.
        SoundPlayer.loadTracks(LanguageConfig.getInstance(getAssets()), AppSettings.instance.langA, AppSettings.instance.langB);
        refreshViews();

        // On LUX the focused field's language chooses the keyboard meta flags: Russian, Bulgarian
        // and Ukrainian get one value, every other language another.
        if (AppConfig.store == Store.LUX) {
            final View leftView = findViewById(ViewIds.leftPanel);
            final View rightView = findViewById(ViewIds.rightPanel);
            
            EditText etLeft = (EditText)leftView.findViewById(ViewIds.phraseEdit);
            EditText etRight = (EditText)rightView.findViewById(ViewIds.phraseEdit);
            
            if (etLeft.hasFocus()) {
            	etLeft.requestFocus();
            	KeyboardHelper kb = new KeyboardHelper(this, etLeft);
                if ((phraseSet.langs[0] == eLang.LANG_RUSSIAN.value) || (phraseSet.langs[0] == eLang.LANG_BULGARIAN.value) || (phraseSet.langs[0] == eLang.LANG_UKRAINIAN.value))
                	kb.sendMetaFlags(0x200);
                else
                	kb.sendMetaFlags(0x000);
            } else if (etRight.hasFocus()) {
            	etRight.requestFocus();
            	KeyboardHelper kb = new KeyboardHelper(this, etRight);
                if ((phraseSet.langs[1] == eLang.LANG_RUSSIAN.value) || (phraseSet.langs[1] == eLang.LANG_BULGARIAN.value) || (phraseSet.langs[1] == eLang.LANG_UKRAINIAN.value))
                	kb.sendMetaFlags(0x200);
                else
                	kb.sendMetaFlags(0x000);
            }
        }
    }
}
