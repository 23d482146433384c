/*
 * Drives the phrasebook's screens through Robolectric, starting each test from a freshly launched
 * Main and following each tap to the activity it starts. Helpers read the intent an activity
 * started, check its class and build the next screen from that same intent, so extras travel as
 * they would on a device. The tests then check the shared state the screens write
 * (AppSettings.instance, the HistoryStack and the "preferences" file) as well as rendered rows and
 * dialogs. Several tests depend on the phrase data of particular categories, such as a five-phrase
 * topic in category 2 and the two topics of category 0.
 */
package com.jaldeno.phrasebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The phrase screens, from Main on, by taps and keys. */
@RunWith(RobolectricTestRunner.class)
public class PhraseScreensTest {
    /**
     * The Main built before each test; the learning test replaces it with a second launch to check
     * that progress survives a restart.
     */
    private Main main;

    /**
     * Runs before every test, so each one begins at Main.
     */
    @Before
    public void start() {
        main = AppStart.launchMain().get();
    }

    /**
     * Fails unless the activity started last from `from` is exactly `type`, then builds and sets
     * up that activity with the same intent. getNextStartedActivity removes the intent it returns,
     * so each call moves one step along the chain of started activities.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Taps the grid cell whose position and id both equal the category number, which Main answers
     * by starting PhrasesTabs. For example, openCategory(7) opens the category whose first topic
     * is "Restaurant".
     */
    private PhrasesTabs openCategory(int category) {
        ((GridView) main.findViewById(ViewIds.categoryGrid)).performItemClick(null, category, category);
        return next(main, PhrasesTabs.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Asks the adapter for a fresh view of the row, with no view to recycle, so the text is what
     * the adapter renders now and not a stale on-screen row. Callers therefore call it again after
     * every change.
     */
    private static String rowText(ListView list, int row, int id) {
        return ((TextView) list.getAdapter().getView(row, null, list).findViewById(id)).getText().toString();
    }

    /**
     * Category 7 has a list of useful words, so its third tab (index 2) is visible. Category 0 has
     * none, hides that tab and has two topics. Choosing its topic 1 must update AppSettings, put
     * (category 0, topic 1) on top of the history and start the phrase list at that topic's first
     * phrase.
     */
    @Test
    public void tabsListTopicsShowUsefulWordsOnlyWithAListAndNumSwapsThePair() {
        PhrasesTabs food = openCategory(7);
        Spinner topics = (Spinner) food.findViewById(ViewIds.topicSpinner);
        assertEquals("Restaurant", topics.getAdapter().getItem(0));
        assertEquals(View.VISIBLE, food.getTabHost().getTabWidget().getChildAt(2).getVisibility());

        PhrasesTabs greetings = openCategory(0);
        topics = (Spinner) greetings.findViewById(ViewIds.topicSpinner);
        assertEquals(2, topics.getAdapter().getCount());
        assertEquals(View.GONE, greetings.getTabHost().getTabWidget().getChildAt(2).getVisibility());
        topics.setSelection(1);
        // The looper is idled so that work posted by the selection has run before the checks.
        ShadowLooper.idleMainLooper();
        assertEquals(1, AppSettings.instance.topic);
        HistoryEntry top = (HistoryEntry) HistoryStack.getHistory().peek();
        assertEquals(0, top.category);
        assertEquals(1, top.topic);
        ListView list = (ListView) greetings.getCurrentActivity().findViewById(ViewIds.phrasesList);
        assertEquals("What is your name?", rowText(list, 0, ViewIds.phraseText));

        // The NUM key swaps the language pair, so langA must now hold German, both in memory and
        // in the "preferences" file under "mLangA", where -1 would mean the key was never written.
        greetings.onKeyUp(KeyEvent.KEYCODE_NUM, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_NUM));
        assertEquals(eLang.LANG_GERMAN.value, AppSettings.instance.langA);
        assertEquals(eLang.LANG_GERMAN.value, main.getSharedPreferences("preferences", 0).getInt("mLangA", -1));
    }

    @Test
    public void phraseListSelectsARowShowsItsTranslationAndChangesVariantsOnBothSides() {
        // Category 4's first tab hosts PhrasesList.
        PhrasesList list = (PhrasesList) openCategory(4).getCurrentActivity();
        ListView rows = (ListView) list.findViewById(ViewIds.phrasesList);
        // Selecting row 3 makes that row show its translation as well as its phrase.
        rows.performItemClick(null, 3, 3);
        assertEquals("Go straight ahead.", rowText(rows, 3, ViewIds.phraseText));
        assertEquals("Gehen Sie geradeaus.", rowText(rows, 3, ViewIds.translationText));

        rows.performItemClick(null, 0, 0);
        View row = rows.getAdapter().getView(0, null, rows);
        // Tapping the phrase text of the selected row opens a dialog of three variants. Picking
        // one changes the source text and the translation together.
        row.findViewById(ViewIds.phraseText).performClick();
        AlertDialog variants = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(3, variants.getListView().getCount());
        shadowOf(variants).clickOnItem(2);
        assertEquals("Where is the bank?", rowText(rows, 0, ViewIds.phraseText));
        assertTrue(rowText(rows, 0, ViewIds.translationText).contains("Bank"));
        // Tapping the translation opens the variants from the other side. Picking item 1 there
        // changes the source text too, so both sides keep showing the same variant.
        rows.getAdapter().getView(0, null, rows).findViewById(ViewIds.translationText).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        assertEquals("Where is the hotel?", rowText(rows, 0, ViewIds.phraseText));

        // Only the started intents are checked: the record button starts UserEdit and the history
        // menu item starts HistoryView, and neither screen is built.
        list.findViewById(ViewIds.recordButton).performClick();
        Intent edit = shadowOf(list).getNextStartedActivity();
        assertEquals(UserEdit.class.getName(), edit.getComponent().getClassName());
        shadowOf(list).clickMenuItem(ViewIds.menuHistory);
        assertEquals(HistoryView.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void learningTabRemembersSkipsResetsAndKeepsProgressPerPairAcrossRestarts() {
        // Category 2's first topic holds five phrases, learned on the second tab by
        // PhrasesLearnRef. Four remember taps from index 1 leave one phrase, and the same count
        // must still show after Main is launched again and the tab is reopened.
        PhrasesTabs tabs = openCategory(2);
        tabs.getTabHost().setCurrentTab(1);
        PhrasesLearnRef learn = (PhrasesLearnRef) tabs.getCurrentActivity();
        assertEquals("One.", ((TextView) learn.findViewById(ViewIds.sourceLabel).findViewById(ViewIds.phraseText)).getText().toString());
        learn.findViewById(ViewIds.nextButton).performClick();
        assertEquals(1, learn.currentIndex);
        for (int i = 0; i < 4; i++)
            learn.findViewById(ViewIds.refRememberButton).performClick();
        assertEquals("Phrases left: 1", text(learn, ViewIds.statusText));
        assertEquals(4, learn.currentIndex);

        main = AppStart.launchMain().get();
        tabs = openCategory(2);
        tabs.getTabHost().setCurrentTab(1);
        learn = (PhrasesLearnRef) tabs.getCurrentActivity();
        assertEquals("Phrases left: 1", text(learn, ViewIds.statusText));
        learn.findViewById(ViewIds.refRememberButton).performClick();
        // With the last phrase learned, the Next button offers the next topic. A further remember
        // starts the topic over with all five left.
        assertEquals("Next topic", ((Button) learn.findViewById(ViewIds.nextButton)).getText().toString());
        learn.findViewById(ViewIds.refRememberButton).performClick();
        assertEquals("Phrases left: 5", text(learn, ViewIds.statusText));
        for (int i = 0; i < 5; i++)
            learn.findViewById(ViewIds.refRememberButton).performClick();
        // Once all five are learned again, Next leaves the topic at 0 and sets topicDone.
        learn.findViewById(ViewIds.nextButton).performClick();
        assertEquals(0, AppSettings.instance.topic);
        assertTrue(learn.topicDone);

        // After the interlocutor changes, leaving and re-entering the tab reloads progress. It
        // starts again at five left, because the earlier progress is not shared with the new
        // setting.
        AppSettings.instance.interlocutor = 1;
        tabs.getTabHost().setCurrentTab(0);
        tabs.getTabHost().setCurrentTab(1);
        assertEquals("Phrases left: 5", text(learn, ViewIds.statusText));
    }

    @Test
    public void historyListsTopicsNewestFirstReopensOneAndClears() {
        // Opening categories 3 and 7 pushes two history entries. The list shows their topic names
        // newest first, and each row is itself a TextView.
        openCategory(3);
        openCategory(7);
        main.findViewById(ViewIds.historyButton).performClick();
        HistoryView history = next(main, HistoryView.class);
        ListView list = (ListView) history.findViewById(ViewIds.historyList);
        assertEquals("Restaurant", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        assertEquals("Time and date", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
        // Tapping the older entry restores its category in AppSettings and reopens PhrasesTabs.
        list.performItemClick(null, 1, 1);
        assertEquals(3, AppSettings.instance.category);
        assertEquals(PhrasesTabs.class.getName(), shadowOf(history).getNextStartedActivity().getComponent().getClassName());

        // A new HistoryView is built directly because the first one has already started another
        // screen. Clear empties the stack and closes the screen.
        history = Robolectric.buildActivity(HistoryView.class).setup().get();
        history.findViewById(ViewIds.historyClearButton).performClick();
        assertEquals(0, HistoryStack.getHistory().size());
        assertTrue(history.isFinishing());
    }

    /**
     * Fills in the search dialog that is showing, confirms it and idles the looper, so the search
     * and any activity it starts have run before the caller checks.
     */
    private void search(String query) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(query);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void searchFromMainOpensTheHitsAndShowsBothTextsOfTheSelectedOne() {
        main.findViewById(ViewIds.actionButton).performClick();
        // Hyphens and punctuation in the query are ignored, so this finds exactly one phrase,
        // together with its German translation.
        search("where-is the bank?!");
        SearchViewRef results = next(main, SearchViewRef.class);
        ListView list = (ListView) results.findViewById(ViewIds.searchList);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Wo ist die Bank?", rowText(list, 0, ViewIds.translationText));
        results.onKeyUp(KeyEvent.KEYCODE_BUTTON_B, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_B));

        // A query of punctuation alone leaves nothing to match and gives a "No results" toast
        // instead of a results screen. The search request path opens the same dialog.
        shadowOf(main).clickMenuItem(ViewIds.menuSearch);
        search("?!");
        assertEquals("No results", ShadowToast.getTextOfLatestToast());
        main.onSearchRequested();
        search("good morning");
        assertEquals(1, next(main, SearchViewRef.class).entries.length);
    }

    @Test
    public void searchScreenListsWhatIsTypedAndShowsTheTranslation() {
        // SearchView searches when the keyboard's search action fires. Selecting the single hit
        // puts its translation into the PhraseLabel.
        SearchView search = Robolectric.buildActivity(SearchView.class,
                new Intent().setClassName(main, SearchView.class.getName())).setup().get();
        EditText edit = (EditText) search.findViewById(ViewIds.searchEdit);
        edit.setText("thank-you very!");
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        ListView list = (ListView) search.findViewById(ViewIds.searchList);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        PhraseLabel label = (PhraseLabel) search.findViewById(ViewIds.phraseLabel);
        assertEquals("Vielen Dank.", ((TextView) label.findViewById(ViewIds.phraseText)).getText().toString());

        // A query with no match empties the list and clears the label.
        edit.setText("xyzzy");
        edit.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("", ((TextView) label.findViewById(ViewIds.phraseText)).getText().toString());
    }

    /**
     * Calls ExternalSearch the way another app would, with the text and two language numbers as
     * extras. The activity must finish during setup, and the intent it set as its result is
     * returned.
     */
    private static Intent externalResult(String text, int source, int target) {
        Intent intent = new Intent().setClassName("com.jaldeno.phrasebook", ExternalSearch.class.getName())
                .putExtra("EXTERNAL_TEXT", text).putExtra("SOURCE_LANG", source).putExtra("TARGET_LANG", target);
        ExternalSearch search = Robolectric.buildActivity(ExternalSearch.class, intent).setup().get();
        assertTrue(search.isFinishing());
        return shadowOf(search).getResultIntent();
    }

    /**
     * Result codes: 0 with the matched phrase and its translations, 1 when nothing matches, 2 for
     * an empty or missing text, 3 when the source language number is refused and 4 when the target
     * is; here 30 is refused in either place.
     */
    @Test
    public void externalSearchAnswersOtherAppsWithResultCodesAndTexts() {
        Intent found = externalResult("Thank you!", 9, 25);
        assertEquals(0, found.getIntExtra("SEARCH_RESULT_CODE", -1));
        assertEquals("Thank you very much.", found.getStringExtra("SEARCH_RESULT_TEXT"));
        assertEquals("Большое спасибо.", found.getStringArrayExtra("SEARCH_RESULT_TARGET")[0]);
        assertEquals(1, externalResult("xyzzy", 9, 25).getIntExtra("SEARCH_RESULT_CODE", -1));
        assertEquals(2, externalResult("", 9, 25).getIntExtra("SEARCH_RESULT_CODE", -1));
        assertEquals(2, externalResult(null, 9, 25).getIntExtra("SEARCH_RESULT_CODE", -1));
        assertEquals(3, externalResult("Hello", 30, 25).getIntExtra("SEARCH_RESULT_CODE", -1));
        assertEquals(4, externalResult("Hello", 9, 30).getIntExtra("SEARCH_RESULT_CODE", -1));
    }

    @Test
    public void rulesTopicClampingLearnedIndexWrapAndHistoryDeduplication() {
        // Category 0 has only two topics, so creating PhrasesList with topic 9 clamps the topic
        // back to 0.
        AppSettings.instance.category = 0;
        AppSettings.instance.topic = 9;
        Robolectric.buildActivity(PhrasesList.class, new Intent().setClassName(main, PhrasesList.class.getName())
                .putExtra("page", PhrasesMode.ppPhrases)).setup();
        assertEquals(0, AppSettings.instance.topic);

        PhrasesTabs tabs = openCategory(2);
        tabs.getTabHost().setCurrentTab(1);
        PhrasesLearnRef learn = (PhrasesLearnRef) tabs.getCurrentActivity();
        View next = learn.findViewById(ViewIds.nextButton);
        View remember = learn.findViewById(ViewIds.refRememberButton);
        // The clicks mix Next and Remember so that some phrases become learned. They leave the
        // reference learner on index 2, from which Next wraps back to index 0.
        for (View click : new View[] {next, next, next, remember, next, next, next, remember, next, next})
            click.performClick();
        assertEquals(2, learn.currentIndex);
        next.performClick();
        assertEquals(0, learn.currentIndex);

        // Voice learning: with the last phrase learned, Next from the one before it wraps to the first.
        PhrasesLearn voice = Robolectric.buildActivity(PhrasesLearn.class,
                new Intent().setClassName(main, PhrasesLearn.class.getName())).setup().get();
        next = voice.findViewById(ViewIds.nextButton);
        remember = voice.findViewById(ViewIds.rememberButton);
        for (View click : new View[] {next, next, next, next, remember, next, next, next})
            click.performClick();
        assertEquals(3, voice.currentIndex);
        next.performClick();
        assertEquals(0, voice.currentIndex);
        // After the wrap, the first phrase is shown again.
        assertEquals("One.", ((TextView) voice.findViewById(ViewIds.sourceLabel).findViewById(ViewIds.phraseText)).getText().toString());

        // Pushing an entry that is already in the stack adds no duplicate. Pushing (1,0) again
        // leaves two entries, with category 1 moved to the top.
        HistoryStack.clearHistory();
        HistoryStack.pushHistory(1, 0);
        HistoryStack.pushHistory(2, 0);
        HistoryStack.pushHistory(1, 0);
        assertEquals(2, HistoryStack.getHistory().size());
        assertEquals(1, ((HistoryEntry) HistoryStack.getHistory().peek()).category);
    }
}
