/*
 * Starts the phrasebook and rebuilds it on every resume. onCreate prepares the data directories,
 * the sound player and the scheduled popup, then loads settings and starts the native phrase
 * database, choosing default languages when none are saved. onResume reloads settings, reopens the
 * database, rebuilds the category grid and runs the key dialog or the license check for the
 * build's store. AppConfig.store decides the sound and font paths, which buttons are shown and
 * which checks run. The static helpers take a Main explicitly so that listener and runnable
 * classes can call back into the activity.
 */
package com.jaldeno.phrasebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.brabelio.client.check.core.i;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;

public class Main extends Activity 
{
	/**
	 * Bound to the thread that constructs the activity, so posting to it moves work off the
	 * caller's thread.
	 */
	Handler handler = new Handler();
	i resources;
	/**
	 * Set only when the key dialog is shown and never reset in this class, so showKeyDialog builds
	 * its dialog at most once per activity instance.
	 */
	AlertDialog dialog;

	/**
	 * Does nothing when the license is valid or the activity is already finishing; otherwise the
	 * unlicensed dialog is posted through the handler rather than shown on the caller's thread.
	 */
	static void licenseChecked(Main main, boolean licensed)
	{
		if (!main.isFinishing() && !licensed)
			main.handler.post(new UnlicensedDialogRunnable(main));
	}

	/**
	 * The address is URL-encoded, and String.valueOf turns a null into the text "null" instead of
	 * throwing; connect() opens the connection without reading any reply, and I/O errors are only
	 * printed.
	 */
	protected static void reportEmail(String email) {
		try {
			URL url = new URL("http://www.phrasebook-vendor.example/android-emails/?email=" + URLEncoder.encode(String.valueOf(email), "UTF-8"));
			url.openConnection().connect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	final void openSearch()
	{
		new SearchDialog(this).show();
	}

	/**
	 * Sets the "val" flag that onResume checks before showing the key dialog; commit writes it
	 * synchronously.
	 */
	static void saveKeyAccepted(Main main)
	{
		SharedPreferences.Editor editor = main.getSharedPreferences("preferences", MODE_PRIVATE).edit();
		editor.putBoolean("val", true);
		editor.commit();
	}
	
	private void setupViews()
	{
		GridView grid = (GridView) findViewById(ViewIds.categoryGrid);
		
		grid.setAdapter(new CategoryAdapter(this));
		
		// Fewer than 15 categories gives a single column, e.g. 12 categories; otherwise the
		// layout's own column count stays.
		if (PBJNIInterface.getNCategories() < 15)
			grid.setNumColumns(1);
		
		grid.setOnItemClickListener(new MainCategoryClickListener(this));

		PhraseFileManager.setActivityImageButtonListener(this, ViewIds.settingsButton, new MainSettingsClickListener(this));	
		PhraseFileManager.setActivityImageButtonListener(this, ViewIds.actionButton, new MainActionClickListener(this));
		PhraseFileManager.setActivityImageButtonListener(this, ViewIds.userPhrasesButton, new MainUserPhrasesClickListener(this));
		PhraseFileManager.setActivityImageButtonListener(this, ViewIds.historyButton, new MainHistoryClickListener(this));

		// LUX builds hide all five toolbar buttons, including extraButton, which gets no listener
		// here; the null checks allow layouts that lack a button.
		if(AppConfig.store == Store.LUX){
			View v;
			v=findViewById(ViewIds.settingsButton);
			if(v != null) v.setVisibility(View.GONE);
			v=findViewById(ViewIds.actionButton);
			if(v != null) v.setVisibility(View.GONE);
			v=findViewById(ViewIds.userPhrasesButton);
			if(v != null) v.setVisibility(View.GONE);
			v=findViewById(ViewIds.historyButton);
			if(v != null) v.setVisibility(View.GONE);
			v=findViewById(ViewIds.extraButton);
			if(v != null) v.setVisibility(View.GONE);
		}

	}

	static void showWrongKeyDialog(Main main)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(main);

		builder.setTitle(R.string.keyWrongDlgTitle);
		builder.setPositiveButton(main.getString(R.string.exit), new MainQuitListener(main));
		builder.setNegativeButton(main.getString(R.string.retry), new MainReloadListener(main));
		builder.setOnKeyListener(new SearchKeyDismissListener(main));
		// Not cancelable, so the user must pick exit or retry.
		builder.setCancelable(false);

		builder.show();
	}
	
	final void showKeyDialog()
	{
		// onResume can call this on every resume, so an existing dialog stops a second one from
		// stacking.
		if (null != dialog)
			return;

		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		EditText editText = new EditText(this);
		// No suggestions, and the key stays readable while typed.
		editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		
		builder.setView(editText);
		builder.setTitle(R.string.keyDlgTitle);
		builder.setPositiveButton(getString(android.R.string.ok), new KeyCheckListener(this, editText));
		builder.setNegativeButton(getString(R.string.exit), new MainDismissListener(this));
		builder.setOnKeyListener(new MainKeyDismissListener(this));
		builder.setCancelable(false);
		
		dialog = builder.show();
	}
	
	/**
	 * Shows the unlock dialog unless it was turned off for good
	 * @return true - if no dialog was shown / false otherwise
	 */
	protected final boolean checkUnlocked()
	{
		boolean rv = true;
		
		// LUX and ITRAVL2 builds never prompt and always return true.
		if (Store.LUX != AppConfig.store && Store.ITRAVL2 != AppConfig.store)
		{
			// The prompt reappears on every call until "dontshowagain" in the "email" preferences
			// is true.
			if (false == getSharedPreferences("email",
											MODE_PRIVATE)
					.getBoolean("dontshowagain", false))
			{//submit dialog
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				EditText email = new EditText(this);
				builder.setMessage(R.string.Unlock);
				builder.setView(email);
				builder.setPositiveButton(getString(android.R.string.ok), new FeedbackEmailListener(this, email));
				builder.setNegativeButton(getString(android.R.string.cancel), null);
				builder.setCancelable(false);
				builder.show();
				rv = false;
			}
		}
		return rv;
	}
	
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig); 

    	// The layout is inflated again, so the grid and button listeners must be rewired against
    	// the new views.
    	setContentView(LayoutIds.activityMain);
    	setupViews();
    }	
    
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These two models get audio input turned off for the whole app through AppConfig.
		if (Build.MODEL.equals("Kindle Fire")||Build.MODEL.equals("NOOKcolor"))
			AppConfig.audioInputDisabled = true;
		
		setContentView(LayoutIds.activityMain);
		
		// The mkdirs result is ignored; an existing directory is left as is.
		String appData = PhraseFileManager.getExternalDataDir(getApplicationContext());		
		(new java.io.File(appData)).mkdirs();
		
		Context context = this.getApplicationContext();		
		
		String soundsDir = "";
		
		// LUX and ITRAVL2 read sounds from the INTERNAL_STORAGE environment path; other stores use
		// the external data directory.
		if (Store.LUX == AppConfig.store || Store.ITRAVL2 == AppConfig.store){
			soundsDir = System.getenv("INTERNAL_STORAGE") + "/sound";
		}
		else
			soundsDir = PhraseFileManager.getExternalDataDir(context);
		
		String filesDir = this.getFilesDir().toString();			
		
  		// Constructed only for its effect; the instance is not kept.
  		new SoundPlayer(soundsDir,
  						filesDir,
  						appData);
  		
  		if (Store.LUX != AppConfig.store && Store.ITRAVL2 != AppConfig.store)
  		{
			SharedPreferences prefs = getSharedPreferences("preferences", MODE_PRIVATE);
			// NEXT_SHOW_DATE of -1 means unset and schedules a date, 0 means never show, and any
			// other value is a millisecond time; once that time is past, Popup starts.
			long next = prefs.getLong("NEXT_SHOW_DATE", -1);
			
			if (0 != next)
			{
				if (-1 == next)
					prefs.edit()
							.putLong("NEXT_SHOW_DATE", Popup.computeNextShowDate())
							.commit();
				else if ((new Date(next)).before(new Date()))
					startActivity(new Intent(this, Popup.class));
			}
  		}

  		// Settings must be loaded here because the language check below reads them.
  		AppSettings.loadSettings(getSharedPreferences("preferences", MODE_PRIVATE), getBaseContext());
		
		// Stays empty for stores other than LUX and ITRAVL2.
		String fontPath = "";
		if (AppConfig.store == Store.LUX)
		{
			fontPath = System.getenv("INTERNAL_STORAGE") + "/data/phrbook/";
		}
		else if (AppConfig.store == Store.ITRAVL2)
		{
			fontPath = System.getenv("INTERNAL_STORAGE") + "/data/phrbook/";
		}
		
		PBJNIInterface.initialize(getAssets(), PhraseFileManager.getApkPath(this), fontPath);

		// With no saved pair, langA is the first available of English, German, French, Spanish,
		// Russian and Polish, else the first audio id, and langB is the first id left. E.g. ids
		// [German, Italian] give German then Italian; fewer than two ids make get(0) throw.
		if (-1 == AppSettings.instance.langA || -1 == AppSettings.instance.langB) {
			ArrayList<Integer> audioIds = PhraseFileManager.listAudioIds(getAssets(), fontPath);

			if (audioIds.contains(eLang.LANG_ENGLISH.value))
				AppSettings.instance.langA = eLang.LANG_ENGLISH.value;
			else if (audioIds.contains(eLang.LANG_GERMAN.value))
				AppSettings.instance.langA = eLang.LANG_GERMAN.value;
			else if (audioIds.contains(eLang.LANG_FRENCH.value))
				AppSettings.instance.langA = eLang.LANG_FRENCH.value;
			else if (audioIds.contains(eLang.LANG_SPANISH.value))
				AppSettings.instance.langA = eLang.LANG_SPANISH.value;
			else if (audioIds.contains(eLang.LANG_RUSSIAN.value))
				AppSettings.instance.langA = eLang.LANG_RUSSIAN.value;
			else if (audioIds.contains(eLang.LANG_POLISH.value))
				AppSettings.instance.langA = eLang.LANG_POLISH.value;
			else
				AppSettings.instance.langA = audioIds.get(0);
			
			// Integer.valueOf makes this remove(Object), dropping the value rather than the
			// element at that index.
			audioIds.remove(Integer.valueOf(AppSettings.instance.langA));

			AppSettings.instance.langB = audioIds.get(0);
		}

		// Without an open database the activity closes before any rating prompt or toast.
		if (!PBJNIInterface.openFromSettings())
			finish();
		else {
			if (AppConfig.store == Store.MARKET)
				AppRater.showRateDialogIfNeeded(this);

			if (AppConfig.store == Store.LUX)
				Toast.makeText(this, R.string.use_external, Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(ResourceIds.optionsMenu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Released only if something has set it.
		if (this.resources != null)
		{
			this.resources.a();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int id = item.getItemId();
		
		if (id == ViewIds.menuSettings)
			startActivity(new Intent(this, Settings.class));
		else if (id == ViewIds.menuSearch)
			openSearch();
		else if (id == ViewIds.menuUserPhrases)
			startActivity(new Intent(this, UserPhrasesList.class));
		else if (id == ViewIds.menuHistory)
			startActivity(new Intent(this, HistoryView.class));
		
		// Every item, handled or not, returns the superclass result.
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Sounds are released whenever the activity leaves the foreground.
		SoundPlayer.releaseAll();
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		
		// Reloaded on each resume so changes made in Settings apply; reopening also clears the
		// cached topic list.
		AppSettings.loadSettings(getSharedPreferences("preferences", MODE_PRIVATE), getBaseContext());
		
		if (!PBJNIInterface.openFromSettings())
			finish();
		else
		{
			PBJNIInterface.setSpeaker(AppSettings.instance.speaker);
			PBJNIInterface.setInterlocutor(AppSettings.instance.interlocutor);
			setupViews();
			
			if (Store.KEY == AppConfig.store)
			{
				// KEY builds check the key only when more than five categories are present.
				if (PBJNIInterface.getNCategories() > 5)
				{
					//get if Android; stays true when the property can't be read
					boolean bAndroid = true;
					
					try {
						// Reflection reads the system property; any exception leaves bAndroid
						// true, and the finally block still decides whether to prompt.
						Class SystemProperties = Class.forName("android.os.SystemProperties");
						
						Method getLanguage = SystemProperties.getMethod("get", new Class[]{String.class, String.class});
						
						String lang = (String)getLanguage.invoke(SystemProperties, new Object[]{ "ro.language", "unknown" });
						
						bAndroid = lang.equals("unknown");
					} catch (ClassNotFoundException e) {
					} catch (NoSuchMethodException e) {
					} catch (IllegalArgumentException e) {
					} catch (IllegalAccessException e) {
					} catch (InvocationTargetException e) {
					} finally {
						//get the key
						if (bAndroid && !getSharedPreferences("preferences", MODE_PRIVATE).getBoolean("val", false))
							showKeyDialog();
					}
				}
			}
			else if (Store.MARKET == AppConfig.store)
				new Thread(new LicenseCheckRunnable(this)).start();

			int[] uIDs = UserDbHelper.getInstance(getApplicationContext()).getPhraseKeys();

			if (null != uIDs)
				UserDbHelper.getInstance(getApplicationContext()).getPhrase(uIDs[0]);

		}
	}
	
	@Override
	public boolean onSearchRequested() {
		
		// Returning true consumes the search key after opening the search dialog.
		openSearch();
		
		return true;
	}
}
