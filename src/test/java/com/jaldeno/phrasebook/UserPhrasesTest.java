/*
 * Tests the user's own phrases from start to end: opening the list from Main, typing and recording
 * each side in UserEdit, saving, playing, editing, cancelling, swapping the languages and
 * deleting. A ShadowMediaPlayer create listener collects every player into a static list. The
 * recording under test is always expected to be the last player created. The helpers here are also
 * used by UserEditRulesTest, which runs mountStorageAndWatchPlayers as its own setup.
 */
package com.jaldeno.phrasebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The user's own phrases: the list and the editor started from Main, recordings per side. */
@RunWith(RobolectricTestRunner.class)
public class UserPhrasesTest {

    /**
     * Static and never cleared, so it grows across tests. Only the last entry is ever read.
     */
    private static final List<ShadowMediaPlayer> players = new ArrayList<>();

    /** The host's part: a device with mounted storage, and players that report what they play. */
    @Before
    public void mountStorageAndWatchPlayers() {
        // Recordings are written to external storage, so it has to be mounted before any editor
        // opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    static <T extends Activity> ActivityController<T> next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once if the activity started was not the expected one, then builds it fully
        // from that intent.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    static EditText field(Activity edit, int panel) {
        return (EditText) edit.findViewById(panel).findViewById(ViewIds.phraseEdit);
    }

    /** Push to record on one side; the host stands in for the microphone by writing the file. */
    private static File record(UserEdit edit, int panel) throws IOException {
        View button = edit.findViewById(panel).findViewById(ViewIds.recordButton);
        assertEquals(View.VISIBLE, button.getVisibility());
        // ACTION_DOWN starts recording and shows the indicator. The listener's file field is where
        // the recorder writes.
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertEquals(View.VISIBLE, edit.findViewById(ViewIds.recordingIndicator).getVisibility());
        File file = ((RecordTouchListener) shadowOf(button).getOnTouchListener()).file;
        // The shadow recorder produces no data, so an AMR-WB header is written into the file
        // between down and up. Had the app removed the file, it would be absent after ACTION_UP,
        // as the short-press test checks.
        Files.write(file.toPath(), "#!AMR-WB\n".getBytes());
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(View.GONE, edit.findViewById(ViewIds.recordingIndicator).getVisibility());
        return file;
    }

    /** Runs tap and checks that it plays file; the host's part: the player is told the file first. */
    static void assertPlays(File file, Runnable tap) {
        DataSource source = DataSource.toDataSource(file.getPath());
        // Registers a length for the file before the tap, because the shadow player has to know a
        // source before it can start it.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 0));
        tap.run();
        // The player the tap created is the last one the listener saw.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(source, player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    /** The list's first row, the selected one: both sides. */
    private static String row(UserPhrasesList list) {
        ListView lv = (ListView) list.findViewById(ViewIds.phraseList);
        // Asks the adapter for the row view directly, so nothing has to be laid out.
        View row = lv.getAdapter().getView(0, null, lv);
        return ((TextView) row.findViewById(ViewIds.phraseText)).getText() + "|"
                + ((TextView) row.findViewById(ViewIds.translationText)).getText();
    }

    @Test
    public void phrasesAreTypedRecordedPlayedSavedEditedAndDeletedFromMain() throws IOException {
        ActivityController<Main> mainController = AppStart.launchMain();
        Main main = mainController.get();
        // The menu item and the button both open the list. The first started intent is taken here,
        // so next() sees the one from the button.
        shadowOf(main).clickMenuItem(ViewIds.menuUserPhrases);
        assertEquals(UserPhrasesList.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(ViewIds.userPhrasesButton).performClick();
        ActivityController<UserPhrasesList> listController = next(main, UserPhrasesList.class);
        UserPhrasesList list = listController.get();

        // No phrase yet: the editor opens at once.
        UserEdit edit = next(list, UserEdit.class).get();
        field(edit, ViewIds.leftPanel).setText("Good night");
        File tmp = record(edit, ViewIds.leftPanel);
        assertPlays(tmp, () -> edit.findViewById(ViewIds.leftPanel).findViewById(ViewIds.speakButton).performClick());
        edit.findViewById(ViewIds.saveButton).performClick();
        // Saving with the right side empty only shows the EmptyPhrase dialog. The editor stays
        // open and no row is written.
        assertEquals(edit.getString(R.string.EmptyPhrase),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertFalse(edit.isFinishing());
        UserDbHelper db = UserDbHelper.getInstance(edit);
        assertNull(db.getPhraseKeys());
        field(edit, ViewIds.rightPanel).setText("Gute Nacht");
        edit.findViewById(ViewIds.saveButton).performClick();
        assertTrue(edit.isFinishing());
        int key = db.getPhraseKeys()[0];
        // The left side's recording is filed under sound ID -2. The temporary file from record()
        // is moved there, not copied, so it no longer exists.
        File recording = UserDbHelper.recordFile(PhraseFileManager.getExternalDataDir(edit), -2);
        assertEquals(-2, db.getPhrase(key).phrases[0].getSoundID());
        assertTrue(recording.exists());
        assertFalse(tmp.exists());
        // Main is resumed so that it re-reads the user phrases before the list is resumed below.
        mainController.pause().resume(); // Main's resume reads the user phrases

        listController.pause().resume();
        assertEquals("Good night|Gute Nacht", row(list));
        // The shifted BUTTON_B key-up plays the selected row's recording without a tap.
        assertPlays(recording, () -> list.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_UP,
                KeyEvent.KEYCODE_BUTTON_B, 0, KeyEvent.META_SHIFT_ON)));

        list.findViewById(ViewIds.editButton).performClick();
        UserEdit again = next(list, UserEdit.class).get();
        assertEquals("Good night", field(again, ViewIds.leftPanel).getText().toString());
        field(again, ViewIds.rightPanel).setText("Gute Nacht!");
        // Cancel closes the editor without saving, so the stored target side is still "Gute
        // Nacht".
        again.findViewById(ViewIds.cancelButton).performClick();
        assertTrue(again.isFinishing());
        assertEquals("Gute Nacht", db.getPhrase(key).phrases[1].toString());
        list.findViewById(ViewIds.editButton).performClick();
        UserEdit third = next(list, UserEdit.class).get();
        field(third, ViewIds.rightPanel).setText("Gute Nacht!");
        third.findViewById(ViewIds.saveButton).performClick();
        assertEquals("Gute Nacht!", db.getPhrase(key).phrases[1].toString());

        // A settings change (the pair swapped) reloads the list in the new direction.
        list.findViewById(ViewIds.settingsButton).performClick();
        assertEquals(Settings.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
        // Swapping the pair and saving the preferences while the list is open makes it reload, so
        // row 0 now shows the German side first.
        AppSettings.instance.swapLanguages();
        AppSettings.saveSettings(list.getSharedPreferences("preferences", 0), list);
        assertEquals("Gute Nacht!|Good night", row(list));
        list.findViewById(ViewIds.deleteButton).performClick();
        // Delete only asks for confirmation. The row stays until the positive button is pressed
        // and the main looper has run.
        assertEquals(1, db.getPhraseKeys().length);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(db.getPhraseKeys());
        assertEquals(0, ((ListView) list.findViewById(ViewIds.phraseList)).getAdapter().getCount());
    }

    /** A device's recorder: stop() right after start(), with nothing recorded yet, throws. */
    @Implements(MediaRecorder.class)
    public static class ShortPressRecorder extends ShadowMediaRecorder {
        @Implementation
        @Override
        protected void stop() {
            throw new RuntimeException("stop failed.");
        }
    }

    @Test
    @Config(shadows = ShortPressRecorder.class)
    public void aPressTooShortToRecordLeavesNoRecordingAndArrowKeysWalkTheList() throws IOException {
        Main main = AppStart.launchMain().get();
        main.findViewById(ViewIds.userPhrasesButton).performClick();
        UserPhrasesList list = next(main, UserPhrasesList.class).get();
        UserEdit edit = next(list, UserEdit.class).get();
        // record() writes the file, yet after the failed stop it is gone, so a press that recorded
        // nothing leaves no file. The speak button stays hidden.
        assertFalse(record(edit, ViewIds.leftPanel).exists());
        assertEquals(View.GONE, edit.findViewById(ViewIds.leftPanel).findViewById(ViewIds.speakButton).getVisibility());

        UserDbHelper db = UserDbHelper.getInstance(main);
        for (String text : new String[] {"One", "Two", "Three"}) {
            PhraseRecord rec = new PhraseRecord();
            rec.phrases[0] = new Phrase(text, -1);
            rec.phrases[1] = new Phrase(text, -1);
            rec.langs[0] = AppSettings.instance.langA;
            rec.langs[1] = AppSettings.instance.langB;
            db.savePhrase(rec);
        }
        // A fresh list is built so that it loads the three new rows. The list that opened the
        // editor loaded none.
        list = Robolectric.buildActivity(UserPhrasesList.class).setup().get();
        ListView lv = (ListView) list.findViewById(ViewIds.phraseList);
        // Each pass sends a DPAD_DOWN press and release to the ListView. Two passes move the
        // selection from 0 to 2.
        for (int i = 0; i < 2; i++) {
            lv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
            lv.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_DOWN));
        }
        assertEquals(2, list.selectedPosition);
    }
}
