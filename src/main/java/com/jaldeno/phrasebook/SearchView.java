/*
 * Searches phrases: text from an edit field is stripped of spaces and certain punctuation and
 * passed to PBJNIInterface.find, and the hits fill a list. The hits are kept in entries and the
 * shown one in selectedIndex, where -1 means none; the selected hit's phrase goes to a phrase
 * label. Each onResume loads the sound tracks for the current language pair, registers the pen
 * listener and rebuilds the list and its listeners. onPause and onStop both unbind the pen
 * service. The B key plays the selected phrase's sound.
 */
package com.jaldeno.phrasebook;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnKeyListener;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView.OnEditorActionListener;

import com.cpen.client.CPenListener;

public class SearchView extends Activity {
    /**
     * Stays null until the first non-empty search, and becomes null again when the query text is
     * empty.
     */
    SearchEntry[] entries = null;
    /**
     * Starts at 0 and is set to -1 by search until a hit is selected; playSound and setupList
     * check for -1.
     */
    int selectedIndex = 0;
    Handler handler = new Handler();
    Typeface typeface;
    /**
     * Created with the activity and registered with the pen service manager on every resume.
     */
    public CPenListener penListener = new SearchViewPenListener(this);
    View highlightedRow;

    /**
     * A variant of -1 leaves the phrase with whatever variant getPhrase returned; any other value
     * overrides it.
     */
    static Phrase getPhrase(final SearchEntry e, final boolean playTranslation) {
        Phrase p = PBJNIInterface.getPhrase(e.mCategory, e.mTopic, e.mPhrase,
                playTranslation);
        if (-1 != e.mVariant) {
            p.setVariant(e.mVariant);
        }
        return p;
    }

    static Phrase getPhrase(final SearchEntry e) {
        return getPhrase(e, false);
    }

    /**
     * Runs on every resume and configuration change, so a new adapter and new listeners replace
     * the old ones each time.
     */
    void setupList() {
        try {
            // Any failure while sending the language is printed and ignored, so the list is still
            // set up.
            CPenServiceManager.sendLanguage(eLang.fromInt(AppSettings.instance.langA));
        } catch (Exception e)
        {
            e.printStackTrace();
        }

        ListView list = (ListView) findViewById(ViewIds.searchList);
        if (null != list) {
            SearchResultsAdapter adapter = new SearchResultsAdapter(this);
            list.setAdapter(adapter);
            SearchResultClickListener clickListener = new SearchResultClickListener(
                    this);
            list.setOnItemClickListener(clickListener);

            EditText text = (EditText) findViewById(ViewIds.searchEdit);
            if (null != text) {
                OnEditorActionListener                actionListener = new SearchEditorActionListener(
                        this, text);
                text.setOnEditorActionListener(actionListener);
                text.setTypeface(PBJNIInterface.getFont(true));
            }

            // The edit field may be null here; the scroll listener gets it anyway.
            OnScrollListener scrollListener = new SearchScrollListener(this,
                    text);
            list.setOnScrollListener(scrollListener);

            OnKeyListener keyListener = new SearchViewKeyListener(this, list);
            list.setOnKeyListener(keyListener);

            OnFocusChangeListener focusListener = new SearchViewFocusListener(this, list);
            list.setOnFocusChangeListener(focusListener);

            // Brings back the row that was selected before the rebuild.
            list.setSelection(selectedIndex);
        }

        // For these four stores the action button gets a null listener; all other stores get a
        // SearchViewClickListener.
        if ((AppConfig.store == Store.AMAZON) || (AppConfig.store == Store.LUX)
                || (AppConfig.store == Store.ITRAVL2)
                || (AppConfig.store == Store.NOOK)) {
            PhraseFileManager.setActivityImageButtonListener(this,
                    ViewIds.actionButton, null);
        } else {
            PhraseFileManager.setActivityImageButtonListener(this,
                    ViewIds.actionButton, new SearchViewClickListener(this));
        }

        // With no hits or no selection the label is cleared; otherwise the selected hit is shown
        // again so the label matches the rebuilt list.
        if ((entries == null)||(entries.length <= 0) || (selectedIndex == -1)) {
            PhraseLabel label = (PhraseLabel) findViewById(ViewIds.phraseLabel);
            label.setupLabel(null, true, true, false);
        } else {
            selectEntry(selectedIndex);
        }
    }

    void selectEntry(final int index) {
        // The assert only runs when assertions are enabled, so the if below guards the array
        // access either way.
        assert (index < entries.length);
        if (index < entries.length) {
            selectedIndex = index;
            SearchEntry e = entries[selectedIndex];
            // Passes true, so the label gets the phrase fetched with playTranslation set.
            Phrase p = getPhrase(e, true);
            PhraseLabel label = (PhraseLabel) findViewById(ViewIds.phraseLabel);
            label.setupLabel(p, true, true, false);
        }
    }

    private void playSound(final boolean playTranslation) {
        if ((entries != null)&&(entries.length > 0) && (selectedIndex != -1)) {
            SearchEntry e = entries[selectedIndex];
            Phrase p = getPhrase(e, playTranslation);
            SoundPlayer
                    .playSound(p.getSoundID(), playTranslation);
        }
    }

    /**
     * Looks for the pen service package; NameNotFoundException means it is not installed.
     */
    final boolean isCPenInstalled() {
        boolean result;
        try {
            getPackageManager().getApplicationInfo(
                    "com.ctech.cpenservice", 0);
            result = true;
        } catch (PackageManager.NameNotFoundException e) {
            result = false;
        }
        return result;
    }

    // Offers the download when the pen service is missing, binds it when not bound, else opens its settings
    static void openCPen(final SearchView view) {
        if (!view.isCPenInstalled()) {
            // Choosing yes starts CPenDownloadClickListener; no has a null listener, so it only
            // closes the dialog.
            new AlertDialog.Builder(view).setTitle(R.string.CPen)
                    .setMessage(view.getString(R.string.CPenDownload))
                    .setPositiveButton(view.getString(android.R.string.yes),
                            new CPenDownloadClickListener(view))
                    .setNegativeButton(view.getString(android.R.string.no), null)
                    .show();
        } else if (!CPenServiceManager.isConnected()) {
            CPenServiceManager.bindService(view.getApplicationContext());
        } else {
            // Launches the service's settings activity by explicit component name.
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setComponent(ComponentName.unflattenFromString(
                    "com.ctech.cpenservice/.CPenDroidServiceSettings"));
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            view.startActivity(intent);
        }
    }

    static void downloadCPen(final SearchView view) {
        view.startActivity(new Intent(Intent.ACTION_VIEW,
                CPenServiceManager.marketUri));
    }

    protected final void search(final String text) {
        // Clearing the selection first means a search that returns no hits leaves nothing selected
        // for playSound.
        selectedIndex = -1;

        // drop spaces and punctuation before searching
        String filtered_text = "";
        // Copies every character except space, . - ? ! ' [ and ]; for example "Where's it?"
        // becomes "Wheresit".
        for (int i = 0; i < text.length(); ++i) {
            switch (text.charAt(i)) {
                case ' ':
                case '.':
                case '-':
                case '?':
                case '!':
                case '\'':
                case '[':
                case ']':
                    break;
                default:
                    filtered_text = filtered_text + text.charAt(i);
                    break;
            }
        }

        // The check uses the raw text, so input made only of skipped characters, such as "?!",
        // still calls find, with an empty filtered string.
        entries = (text.length() != 0) ? PBJNIInterface.find(filtered_text) : null;

        ListView list = (ListView) findViewById(ViewIds.searchList);
        ((BaseAdapter) (list.getAdapter())).notifyDataSetInvalidated();

        // With no hits the label is cleared, as for an empty query.
        if (null != entries && entries.length > 0) {
            selectEntry(0);
            // Moving focus to the list lets the key listener step through the hits.
            list.requestFocus();
        } else {
            PhraseLabel label = (PhraseLabel) findViewById(ViewIds.phraseLabel);
            label.setupLabel(null, true, true, false);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setupList();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the device lock even while this window keeps the screen on.
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        setContentView(LayoutIds.searchView);

        // The typeface is loaded once per creation, not on every resume.
        typeface = PhraseFileManager.getFontTypeface(this.getAssets(), false);

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BUTTON_B:
                // Shift+B plays the phrase with playTranslation false; B alone plays it with true.
                if (event.isShiftPressed()) {
                    playSound(false);
                } else {
                    playSound(true);
                }
                break;

            default:
                // Keys other than B get the default handling, and its result is returned.
                handled = super.onKeyUp(keyCode, event);
                break;
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        CPenServiceManager.unbindService();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tracks are reloaded on each resume so a change to the language pair made elsewhere takes
        // effect.
        SoundPlayer.loadTracks(LanguageConfig.getInstance(this.getAssets()),
                AppSettings.instance.langA, AppSettings.instance.langB);

        CPenServiceManager.registerListener(penListener);

        setupList();
        // For this store the edit field gets focus and a KeyboardHelper sends meta flags: 512 when
        // langA is Russian, 0 otherwise.
        if (AppConfig.store == Store.LUX) {
            EditText text = (EditText) findViewById(ViewIds.searchEdit);
            text.requestFocus();
            KeyboardHelper kh = new KeyboardHelper(this, text);
            if (AppSettings.instance.langA == eLang.LANG_RUSSIAN.value)
            {
                kh.sendMetaFlags(512);
            } else {
                kh.sendMetaFlags(0);
            }
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        CPenServiceManager.unbindService();
    }
}
