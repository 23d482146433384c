/*
 * Builds the settings screen: it shows the two chosen languages from AppSettings.instance as flag
 * buttons, shows where each side's sound set is stored or offers a download, and binds the speech
 * and display options. The language list comes from getLanguages, which builds entries from the
 * audio ids and caches them in static fields until the default locale changes; findLanguage,
 * getLanguageName, setFlagButton and chooseLanguage all read that list. The static helpers open
 * dialogs whose listeners call back into the activity, and a download ends in startDownload.
 * refreshControls rebinds everything on create, resume and configuration change.
 */
package com.jaldeno.phrasebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;

public class Settings extends Activity {
	/**
	 * Shared by every instance of the activity; stays null until getLanguages first finishes a
	 * build without an exception.
	 */
	private static ArrayList cachedLanguages = null;
	/**
	 * Locale the cached list was built under; when the default locale differs, getLanguages builds
	 * again so the names come from the new locale's resources.
	 */
	private static Locale cachedLocale = Locale.getDefault();

	/**
	 * Linear scan of getLanguages comparing each entry's eLang value with id; returns null when
	 * nothing matches, which bindLanguageRow turns into a hidden sound row.
	 */
	private PhraseLanguageEntry findLanguage(long id) {
		for (Object lo : getLanguages())
			if (((PhraseLanguageEntry)lo).language.value == id)
				return (PhraseLanguageEntry)lo;
		return null;
	}
	
	/**
	 * Sets the version label to "v" plus the package versionName, and the about text to three
	 * string resources joined. If the package lookup throws, the exception is printed and neither
	 * label is changed. Only the version view is checked for null and type before the cast.
	 */
	private void showVersion() {
      PackageInfo pInfo = null;
      try {
           pInfo = getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
           final View view = findViewById(ViewIds.versionText);
           if (view != null && view instanceof TextView) {
    	       TextView versionText = (TextView)view;
               versionText.setText("v" + pInfo.versionName);
            }
           
           final TextView appNameText = (TextView)findViewById(ViewIds.aboutText);
           appNameText.setText( 
        		   getResources().getString(R.string.jaldeno)
        		   + " " + getResources().getString(R.string.app_name_phrasebook)
        		   + getResources().getString(R.string.about_app_copyright)); 
      } catch (PackageManager.NameNotFoundException e) {
           e.printStackTrace();
      }
	}
	
	/**
	 * Shows the flag image and language name for one side on the button with the given id;
	 * leftLanguage picks langA, otherwise langB. A missing button leaves the screen unchanged.
	 */
	private void setFlagButton(int id, boolean leftLanguage) {
		Button flagBtn = (Button)findViewById(id);
		if (flagBtn != null) {
			Bitmap flagImage = PBJNIInterface.getFlagImage(
					(leftLanguage) ? AppSettings.instance.langA : AppSettings.instance.langB);
			flagBtn.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), flagImage), null, null, null);
			flagBtn.setText(getLanguageName(
					(leftLanguage) ? AppSettings.instance.langA : AppSettings.instance.langB));
			// chooseLanguage drops the other side's language, so with only two languages the
			// dialog could offer nothing but the current one; the button is disabled instead.
			if (getLanguages().size() > 2)
				flagBtn.setOnClickListener(new SettingsFlagClickListener(this, leftLanguage));
			else 
				flagBtn.setEnabled(false);
		}
	}

	// The NOOK stores sounds internally; other devices let the user pick the target
	static void chooseDownloadTarget(Settings settings, LanguageEntry sounds) {
		if (AppConfig.store == Store.NOOK) {
			settings.startDownload(sounds, false);
		} else {
			// Passing -1 as the checked item opens the list with nothing preselected, and the
			// negative button with a null listener only dismisses the dialog.
			CharSequence[] targets = {settings.getString(R.string.StrSDcard),
					settings.getString(R.string.DownloadTargetMem)};
			new AlertDialog.Builder(settings).setTitle(R.string.DownloadTarget)
					.setSingleChoiceItems(targets, -1, new DownloadTargetListener(settings, sounds))
					.setNegativeButton(settings.getString(android.R.string.cancel), null).show();
		}
	}

	/**
	 * Gives static callers access to the private startDownload; sd true targets the external data
	 * dir, false the app's files dir.
	 */
	static void requestDownload(Settings settings, LanguageEntry sounds, boolean sd) {
		settings.startDownload(sounds, sd);
	}

	/**
	 * Only the positive button deletes, through a DeleteSoundsListener given path and sounds;
	 * cancel just dismisses the dialog.
	 */
	static void confirmDelete(Settings settings, String path, LanguageEntry sounds, int titleId) {
		new AlertDialog.Builder(settings).setTitle(titleId).setMessage(settings.getString(R.string.DeleteSnd))
				.setNegativeButton(settings.getString(android.R.string.cancel), null)
				.setPositiveButton(settings.getString(android.R.string.yes), new DeleteSoundsListener(settings, path, sounds))
				.show();
	}

	static void chooseLanguage(Settings settings, boolean leftLanguage, long langA, long langB) {
		long otherLang = leftLanguage ? langB : langA;
		long currentLang = leftLanguage ? langA : langB;
		// the language chosen for the other side is not offered
		ArrayList list = new ArrayList(settings.getLanguages());
		Iterator it = list.iterator();
		while (it.hasNext()) {
			// Entries are matched with eLang.isTheSame rather than plain equality, with otherLang
			// narrowed to int for that call.
			if (eLang.isTheSame(((PhraseLanguageEntry)it.next()).language.value, (int)otherLang))
				it.remove();
		}
		int checked;
		// Finds the index of the current language in the filtered list. For [X, Y, Z] with current
		// Y, checked ends at 1; if the current language is absent, checked equals size (3) and the
		// dialog preselects nothing (-1).
		for (checked = 0; list.size() != checked
				&& ((PhraseLanguageEntry)list.get(checked)).language.value != currentLang; checked++) {}
		AlertDialog.Builder builder = new AlertDialog.Builder(settings);
		builder.setSingleChoiceItems(new ArrayAdapter(settings, android.R.layout.select_dialog_singlechoice, list),
				list.size() == checked ? -1 : checked, new LanguageChoiceListener(settings, list, leftLanguage));
		builder.create().show();
	}
	
	/**
	 * Binds one side's sound row: the row and its divider are hidden with the size text cleared
	 * when there is no sound set, the set has no audio files, or the store is LUX or ITRAVL2.
	 * Otherwise the row shows either a download button or the status and size of the stored set.
	 */
	private void bindLanguageRow(LanguageConfig phrases, PhraseLanguageEntry selection, 
			int btnRow, int downloadButton, int statusView, int langNameView, int sizeView, int divider) {
		// Without a sound config nothing is touched, so the row keeps whatever state it had.
		if (phrases == null) return;

		// A language that is no longer listed has no sound set to show.
		LanguageEntry sounds = (selection == null) ? null : phrases.getLanguage(selection.language.value);
		
		TextView sizeLabel = (TextView)findViewById(sizeView);
		if (sounds == null || sounds.audioFiles.length == 0 ||
				Store.LUX == AppConfig.store || Store.ITRAVL2 == AppConfig.store) {
			findViewById(btnRow).setVisibility(View.GONE);
        	findViewById(divider).setVisibility(View.GONE);
			sizeLabel.setText("");
			return;
		}
		
        findViewById(btnRow).setVisibility(View.VISIBLE);
    	findViewById(divider).setVisibility(View.VISIBLE);
        ((TextView)findViewById(langNameView)).setText(selection.nameResId);

		// Both roots get a trailing slash before being passed to audioFilesComplete and to the
		// long-click listener.
		String sdRoot = PhraseFileManager.getExternalDataDir(getApplicationContext()) + "/";
		String internalRoot = getFilesDir() + "/";
		boolean goSD = PhraseFileManager.audioFilesComplete(sdRoot, sounds);
		boolean inInternal = PhraseFileManager.audioFilesComplete(internalRoot, sounds);
		// No complete copy anywhere: show the download button, hide the status view and clear the
		// size.
		if (!goSD && !inInternal) {
			
			findViewById(downloadButton).setVisibility(View.VISIBLE);
			findViewById(statusView).setVisibility(View.GONE);
  	        
  	        sizeLabel.setText("");
			
  	        ((ImageButton)findViewById(downloadButton)).setOnClickListener(new SettingsClickListener(this, sounds));
  	        // Rows are rebound on each refresh, so a long-click listener set while files were
  	        // present must be removed here.
  	        findViewById(btnRow).setOnLongClickListener(null);
		} else {
			findViewById(downloadButton).setVisibility(View.GONE);
			findViewById(statusView).setVisibility(View.VISIBLE);
			
			// Size is shown in whole megabytes by integer division: 15728640 bytes gives 15, and a
			// set under 1 MB shows 0. The location reads SD card whenever the external copy is
			// complete, even if an internal copy also exists, because goSD is tested first.
			sizeLabel.setText(getString(R.string.StrTVStatusSize) 
					+ sounds.totalSize / 1024 / 1024 + "Mb "
					+ getString(R.string.StrTVStatusLoc)
					+ ( goSD ? getString(R.string.StrSDcard)
							: getString(R.string.DownloadTargetMem) ));
			
  	        // The long-click listener gets both roots and which one holds the files, plus the
  	        // selected language.
  	        findViewById(btnRow).setOnLongClickListener(new SettingsLongClickListener(
  	        		this, goSD, sdRoot, internalRoot, sounds, selection));
		}		
	}
	
	/**
	 * Picks the target directory, refuses with a dialog when an SD target isn't mounted or there
	 * isn't enough free space, and otherwise starts the DownloadProgress activity with the source,
	 * the target path and the set's id.
	 */
	private void startDownload(LanguageEntry sounds, boolean sd) {
		String local = null;
		if (sd)
			local = PhraseFileManager.getExternalDataDir(getApplicationContext());
		else
			local = getFilesDir().toString();
		
		String state = Environment.getExternalStorageState();
		    
		// Mount state matters only for an SD target; internal storage is never checked here.
		if (sd && !Environment.MEDIA_MOUNTED.equals(state)) {
    		AlertDialog.Builder bld = new AlertDialog.Builder(this);
    		bld.setTitle(getString(R.string.StrSDcard));
    		bld.setMessage(getString(R.string.StrSDcardReadOnly));
    		bld.setPositiveButton(getString(android.R.string.ok), null);
    		bld.show();
    		return;
		}
		
    	boolean sufficient = true;
    	StatFs fs = new StatFs(local);
    	// Both factors are cast to long before multiplying so a large block count times block size
    	// can't overflow int. The test is >=, so with 1000 free blocks of 4096 bytes (4096000
    	// bytes) a set of exactly 4096000 bytes is refused.
    	if (sounds.totalSize >= (long)fs.getAvailableBlocks() 
    			* (long)fs.getBlockSize())
    		sufficient = false;
    	if (!sufficient) {
    		AlertDialog.Builder wrnDialog = new AlertDialog.Builder(this);
    		wrnDialog.setTitle(R.string.StrBtnDownload)
    			.setMessage(getString(R.string.DownloadNoSpace, sounds.totalSize / 1024 / 1024))
    			.setPositiveButton(getString(android.R.string.ok), null);
        	wrnDialog.show();
        	return;
    	}
    	
    	Intent downloadIntent = new Intent(getApplicationContext(), DownloadProgress.class);
            
        downloadIntent.putExtra("url", "http://downloads.example/");
        // The target path gets a trailing slash here because the directory strings built above
        // have none.
        downloadIntent.putExtra("path", local + "/");
        downloadIntent.putExtra("id", sounds.id);
        startActivity(downloadIntent);
	}
	
	/**
	 * Returns the name of the entry whose value equals lang, or an empty string when none does,
	 * which leaves the flag button without text.
	 */
	private String getLanguageName(long lang) {
		ArrayList langs = getLanguages();
		for (int i = 0; langs.size() != i; i++) {
			if (((PhraseLanguageEntry)langs.get(i)).language.value == lang)
				return ((PhraseLanguageEntry)langs.get(i)).name;
		}
		return "";
	}
	
    /**
     * Each language name is found by reflection: the eLang constant's name must match a string
     * resource in R.string. Returns an empty list when the audio ids can't be listed. If building
     * fails, the cache keeps its earlier value and that value is returned; with none yet, the
     * languages built so far are returned and the next call builds again.
     */
    final ArrayList getLanguages() {
    	// The cache is reused only while the default locale is unchanged.
    	if (cachedLanguages != null && cachedLocale.equals(Locale.getDefault()))
    		return cachedLanguages;
    	
    	// The locale is recorded before the build, so after a failed build with an earlier cache,
    	// later calls under this locale return that earlier list without retrying.
    	cachedLocale = Locale.getDefault();
    	
    	// Other stores pass an empty folder; LUX and ITRAVL2 read from a folder under the
    	// INTERNAL_STORAGE environment variable.
    	String folder = "";
    	if (AppConfig.store == Store.LUX)
        	folder = System.getenv("INTERNAL_STORAGE") + "/data/phrbook/";
    	if (AppConfig.store == Store.ITRAVL2)
        	folder = System.getenv("INTERNAL_STORAGE") + "/data/phrbook/";
    	ArrayList audios = PhraseFileManager.listAudioIds(getAssets(), folder);
		// When no ids can be listed, a new empty list is returned and the cache is left as it was.
		if (null == audios) return new ArrayList();
    	ArrayList list = new ArrayList();
    	try {
	    	for (Object ao : audios) {
	    		int lang = ((Integer)ao).intValue();
	    		eLang eL = eLang.fromInt(lang);
	    		// The eLang constant's name is used as a field name in R.string; any failure in
	    		// this loop jumps to the catch with list only partly filled.
	    		int id = PhraseFileManager.getStaticIntValue(R.string.class, eL.toString());
	    		String langName = getString(id);
				list.add(new PhraseLanguageEntry(langName, eL, id));
	    	}
	    	// Sorted by PhraseComparator before caching, so the dialog and the lookups all see the
	    	// same order.
	    	Collections.sort(list, new PhraseComparator(this));
	    	cachedLanguages = list;
    	} catch (Exception e) {
    		e.printStackTrace();
    	}

    	return (cachedLanguages != null) ? cachedLanguages : list;
    }
    
    /**
     * Rebinds every control from AppSettings.instance; runs from onCreate, onResume and
     * onConfigurationChanged, so it must stay safe to repeat.
     */
    final void refreshControls() {    	
    	setFlagButton(ViewIds.flagButtonA, true);
    	setFlagButton(ViewIds.flagButtonB, false);
    	
    	// Sound rows are bound only when a LanguageConfig could be obtained; otherwise they keep
    	// their layout defaults.
    	LanguageConfig soundConfig = LanguageConfig.getInstance(getAssets());
    	if (soundConfig != null) {
    		PhraseLanguageEntry selectionA = findLanguage(AppSettings.instance.langA);
        	bindLanguageRow(soundConfig, selectionA, ViewIds.soundRowA, ViewIds.downloadButtonA, ViewIds.soundStatusA,
        			ViewIds.soundLanguageA, ViewIds.soundSizeA, ViewIds.soundDividerA);
        	
        	PhraseLanguageEntry selectionB = findLanguage(AppSettings.instance.langB);
        	bindLanguageRow(soundConfig, selectionB, ViewIds.soundRowB, ViewIds.downloadButtonB, ViewIds.soundStatusB,
        			ViewIds.soundLanguageB, ViewIds.soundSizeB, ViewIds.soundDividerB);
    	}
		
    	PhraseFileManager.setActivityImageButtonListener(this, ViewIds.resetButton, new SettingsResetListener(this));
    	
    	CheckBox showRoman = (CheckBox)findViewById(ViewIds.romanizationCheck);    	
    	// Without romanization support the checkbox is hidden and the option is forced off and
    	// written back to the "preferences" store, so a stored true can't survive.
    	if (!PBJNIInterface.isRomanization()) {
    		showRoman.setVisibility(View.GONE);
    		AppSettings.instance.showRomanization = false;
    		AppSettings.saveSettings(getSharedPreferences("preferences", Context.MODE_PRIVATE), getApplicationContext());
    	}
    	else {
    		showRoman.setVisibility(View.VISIBLE);
    		// The old listener is detached before setChecked so restoring the stored value doesn't
    		// fire the toggle listener and save it again.
    		showRoman.setOnCheckedChangeListener(null);
    		showRoman.setChecked(AppSettings.instance.showRomanization);
    		showRoman.setOnCheckedChangeListener(new SettingsRomanizationToggleListener(this));
    	}
    	
    	CheckBox showTranslation = (CheckBox)findViewById(ViewIds.translationCheck);
    	showTranslation.setOnCheckedChangeListener(null);
    	showTranslation.setChecked(AppSettings.instance.showTranslation);
    	showTranslation.setOnCheckedChangeListener(new SettingsTranslationToggleListener(this));
    	
    	Spinner speaker = (Spinner)findViewById(ViewIds.speakerSpinner);
    	View speakerLabel = findViewById(ViewIds.speakerLabel);
    	// Speaker and interlocutor spinners, with their labels, are shown only when PBJNIInterface
    	// reports the option can be set.
    	if (PBJNIInterface.canSetSpeaker()) {
    		speaker.setSelection(AppSettings.instance.speaker);
    		speaker.setOnItemSelectedListener(new SettingsSpeakerSpinnerListener(this));
    		speakerLabel.setVisibility(View.VISIBLE);
    		speaker.setVisibility(View.VISIBLE);
    	} else { 
    		speaker.setVisibility(View.GONE);
    		speakerLabel.setVisibility(View.GONE);
    	}

    	Spinner interlocutor = (Spinner)findViewById(ViewIds.interlocutorSpinner);
    	View interlocutorLabel = findViewById(ViewIds.interlocutorLabel);
    	if (PBJNIInterface.canSetInterlocutor()) {
    		interlocutor.setSelection(AppSettings.instance.interlocutor);
    		interlocutor.setOnItemSelectedListener(new SettingsInterlocutorSpinnerListener(this));
    		interlocutorLabel.setVisibility(View.VISIBLE);
    		interlocutor.setVisibility(View.VISIBLE);
    	} else {
    		interlocutor.setVisibility(View.GONE);
    		interlocutorLabel.setVisibility(View.GONE);
    	}

    	// Noise, filter and repeat spinners are always bound here; whether they are shown is
    	// decided further down.
    	Spinner noise = (Spinner)findViewById(ViewIds.noiseSpinner);
    	noise.setSelection(AppSettings.instance.noiseLevel);
    	noise.setOnItemSelectedListener(new SettingsNoiseSpinnerListener(this));
    	
    	Spinner filters = (Spinner)findViewById(ViewIds.filterSpinner);
    	filters.setSelection(AppSettings.instance.filterLevel);
    	filters.setOnItemSelectedListener(new SettingsFilterSpinnerListener(this));
    	
    	Spinner repeat = (Spinner)findViewById(ViewIds.repeatSpinner);
    	repeat.setSelection(AppSettings.instance.repeat);
    	repeat.setOnItemSelectedListener(new SettingsRepeatSpinnerListener(this));
    	
    	showVersion();
    	
    	// Each speech-recognition view is shown only when VoiceRecorder is available and audio
    	// input isn't disabled in AppConfig; views missing from the current layout are skipped.
    	View v = findViewById(ViewIds.recognitionSection);
    	if (v != null)
    		if (VoiceRecorder.isAvailable() && !AppConfig.audioInputDisabled)
    			v.setVisibility(View.VISIBLE);
    		else
    			v.setVisibility(View.GONE);
    	
    	v = findViewById(ViewIds.noiseSpinner);
    	if (v != null)
    		if (VoiceRecorder.isAvailable() && !AppConfig.audioInputDisabled)
    			v.setVisibility(View.VISIBLE);
    		else
    			v.setVisibility(View.GONE);
    	
    	v = findViewById(ViewIds.noiseLabel);
    	if (v != null)
    		if (VoiceRecorder.isAvailable() && !AppConfig.audioInputDisabled)
    			v.setVisibility(View.VISIBLE);
    		else
    			v.setVisibility(View.GONE);
    	
    	v = findViewById(ViewIds.filterSpinner);
    	if (v != null)
    		if (VoiceRecorder.isAvailable() && !AppConfig.audioInputDisabled)
    			v.setVisibility(View.VISIBLE);
    		else
    			v.setVisibility(View.GONE);
    	
    	v = findViewById(ViewIds.filterLabel);
    	if (v != null)
    		if (VoiceRecorder.isAvailable() && !AppConfig.audioInputDisabled)
    			v.setVisibility(View.VISIBLE);
    		else
    			v.setVisibility(View.GONE);
    	
    	v = findViewById(ViewIds.repeatSpinner);
    	if (v != null)
    		if (VoiceRecorder.isAvailable() && !AppConfig.audioInputDisabled)
    			v.setVisibility(View.VISIBLE);
    		else
    			v.setVisibility(View.GONE);
    	
    	v = findViewById(ViewIds.repeatLabel);
    	if (v != null)
    		if (VoiceRecorder.isAvailable() && !AppConfig.audioInputDisabled)
    			v.setVisibility(View.VISIBLE);
    		else
    			v.setVisibility(View.GONE);
	}
    
    /**
     * Setting the layout again replaces every view, so the store-specific hiding and all listeners
     * have to be applied again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	setContentView(LayoutIds.settings);
		if (Store.LUX == AppConfig.store || Store.ITRAVL2 == AppConfig.store) {
	        findViewById(ViewIds.downloadHeader).setVisibility(View.GONE);
	        findViewById(ViewIds.downloadSection).setVisibility(View.GONE);
		}
    	refreshControls();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(LayoutIds.settings);

		// LUX and ITRAVL2 get no download header or section, matching bindLanguageRow, which hides
		// the sound rows for those stores.
		if (Store.LUX == AppConfig.store || Store.ITRAVL2 == AppConfig.store) {
	        findViewById(ViewIds.downloadHeader).setVisibility(View.GONE);
	        findViewById(ViewIds.downloadSection).setVisibility(View.GONE);
		}
		
		// refreshControls calls showVersion as well, so the version text is set twice on create.
		showVersion();
        refreshControls();
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Rebinding on resume makes changes made elsewhere show up, such as a set finished by the
	 * DownloadProgress activity this screen starts.
	 */
	@Override
    protected void onResume() {
        super.onResume();
        refreshControls();
    }
}
