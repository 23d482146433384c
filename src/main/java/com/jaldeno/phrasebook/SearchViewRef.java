/*
 * Lists search hits handed over in the starting intent as four parallel int arrays of categories,
 * topics, phrases and variants. Each onResume turns the arrays into SearchEntry objects, reloads
 * the sound tracks and rebuilds the list. selectEntry records the index, refreshes the adapter and
 * scrolls to the row. A selectedIndex of -1, set by clearSelection, makes playSound do nothing.
 * The B key plays the selected phrase's sound, as in the text search activity.
 */
package com.jaldeno.phrasebook;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.BaseAdapter;
import android.widget.ListView;

public class SearchViewRef extends Activity {
    SearchEntry[] entries = null;
    int selectedIndex = 0;
    Typeface  typeface;

    /**
     * A variant of -1 keeps the phrase's own variant; any other value overrides it.
     */
    static Phrase getPhrase(final SearchEntry e,
            final boolean playTranslation)   {
        Phrase p = PBJNIInterface.getPhrase(e.mCategory, e.mTopic, e.mPhrase,
                playTranslation);
        if (e.mVariant != -1){
            p.setVariant(e.mVariant);
        }

        return p;
    }

    /**
     * Called on every resume and configuration change, so the adapter and listeners are replaced
     * each time.
     */
    private void setupList() {
        ListView list = (ListView) findViewById(ViewIds.searchList);
        if(list != null)
        {
            SearchViewRefAdapter adapter = new SearchViewRefAdapter(this);
            list.setAdapter(adapter);
            SearchViewRefItemClickListener clickListener = new SearchViewRefItemClickListener(this, list);
            list.setOnItemClickListener(clickListener);
            SearchViewRefKeyListener keyListener = new SearchViewRefKeyListener(this, list);
            list.setOnKeyListener(keyListener);
            list.setSelector(CategoryIconIds.listSelector);
            // Focusing and selecting the list makes the selector drawable visible on the current
            // row.
            list.requestFocus();
            list.setSelected(true);
            list.setSelection(selectedIndex);
            // Syncs the adapter and scroll position with the selection restored above.
            selectEntry(selectedIndex);
        }
    }

    void selectEntry(final int index)
    {
        selectedIndex = index;
        ListView list = (ListView) findViewById(ViewIds.searchList);
        ((BaseAdapter)(list.getAdapter())).notifyDataSetChanged();
        list.smoothScrollToPosition(index);
    }

    private void playSound(final boolean playTranslation)
    {
        if ((entries != null)&&(entries.length > 0) && (selectedIndex != -1))
        {
            SearchEntry e = entries[selectedIndex];
            Phrase p = SearchViewRef.getPhrase(e, playTranslation);
            SoundPlayer.playSound(p.getSoundID(), playTranslation);
        }
    }

    /**
     * Static, taking the activity, so it can be called without a reference to this class's
     * members; after it runs, playSound plays nothing until a new selection is made.
     */
    static void clearSelection(final SearchViewRef ref)
    {
        ref.selectedIndex = -1;
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setupList();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.searchViewRef);

        typeface = PhraseFileManager.getFontTypeface(this.getAssets(), false);

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event)
    {
        boolean handled = true;
        switch(keyCode)
        {
        case KeyEvent.KEYCODE_BUTTON_B:
            if (event.isShiftPressed()) {
                playSound(false);
            } else {
                playSound(true);
            }
            break;

        default:
            handled = super.onKeyUp(keyCode, event);
            break;
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();

        Intent i = getIntent();
        if (i != null)
        {
            // The arrays are read in parallel by position, so the same index refers to the same
            // hit in all four.
            int[] cats = i.getIntArrayExtra("SEARCH_RESULT_CATEGORY");
            int[] topics = i.getIntArrayExtra("SEARCH_RESULT_TOPIC");
            int[] phrases = i.getIntArrayExtra("SEARCH_RESULT_PHRASE");
            int[] variants = i.getIntArrayExtra("SEARCH_RESULT_VARIANT");


            // The length comes from the category array, so each of the other arrays must have at
            // least as many elements.
            entries = new SearchEntry[cats.length];
            for (int j = 0; j < cats.length; j++)
            {
                entries[j] = new SearchEntry();
                entries[j].mCategory = cats[j];
                entries[j].mTopic = topics[j];
                entries[j].mPhrase = phrases[j];
                entries[j].mVariant = variants[j];
            }
        }

        SoundPlayer.loadTracks(LanguageConfig.getInstance(this.getAssets()),
                AppSettings.instance.langA, AppSettings.instance.langB);

        setupList();
    }
}
