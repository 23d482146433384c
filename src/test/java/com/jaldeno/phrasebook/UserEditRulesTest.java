/*
 * Tests the rules UserEdit relies on. A built-in phrase opens in the editor under a negative key
 * with its variant. A user phrase's key is passed shifted up by one. Pairs are stored with the
 * lower language value as the source. Only sound IDs below -1 name recording files. The @Before
 * reuses UserPhrasesTest's storage and player setup, so assertPlays can find the players created
 * here.
 */
package com.jaldeno.phrasebook;

import static com.jaldeno.phrasebook.UserPhrasesTest.assertPlays;
import static com.jaldeno.phrasebook.UserPhrasesTest.field;
import static com.jaldeno.phrasebook.UserPhrasesTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The rules the user phrase editor rests on: stored order, shifted keys, recording files. */
@RunWith(RobolectricTestRunner.class)
public class UserEditRulesTest {

    @Before
    public void host() {
        new UserPhrasesTest().mountStorageAndWatchPlayers();
    }

    @Test
    public void aBuiltInPhraseOpensWithItsVariantUnderAKeyShiftedBelowZero() {
        Main main = AppStart.launchMain().get();
        // Category item 4 is the one whose first phrase is the hotel question checked below.
        shadowOf((GridView) main.findViewById(ViewIds.categoryGrid)).performItemClick(4);
        PhrasesList phrases = (PhrasesList) next(main, PhrasesTabs.class).get().getCurrentActivity();
        ListView lv = (ListView) phrases.findViewById(ViewIds.phrasesList);
        lv.getAdapter().getView(0, null, lv).findViewById(ViewIds.phraseText).performClick();
        // Picks item 1 in the phrase's dialog, which selects variant 1. The record button then
        // opens the editor for that variant.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        phrases.findViewById(ViewIds.recordButton).performClick();
        Intent intent = shadowOf(phrases).peekNextStartedActivity();
        // Built-in row 0 is passed as key -1, below zero, so it can't be mistaken for a stored
        // user key, which is passed as key + 1.
        assertEquals(-1, intent.getIntExtra("key", 0));
        assertEquals(1, intent.getIntExtra("variant", 0));
        UserEdit edit = next(phrases, UserEdit.class).get();
        assertEquals("Where is the hotel?", field(edit, ViewIds.leftPanel).getText().toString());
        assertEquals("Wo ist das Hotel?", field(edit, ViewIds.rightPanel).getText().toString());
        // Its sounds are the built-in ones (ids from 1), not recordings.
        assertTrue(edit.phraseSet.phrases[1].getSoundID() > 0);
        // Built-in sounds can be spoken, so the speak button is visible even though there is no
        // recording.
        assertEquals(View.VISIBLE, edit.findViewById(ViewIds.rightPanel).findViewById(ViewIds.speakButton).getVisibility());
    }

    @Test
    public void pairsAreStoredInAscendingLanguageOrderAndOnlyKeysBelowMinusOneNameRecordings() throws IOException {
        Main main = AppStart.launchMain().get();
        PhraseRecord rec = new PhraseRecord();
        rec.phrases[0] = new Phrase("Yes", -1);
        rec.phrases[1] = new Phrase("Ja", -2);
        rec.langs[0] = AppSettings.instance.langA;
        rec.langs[1] = AppSettings.instance.langB;
        UserDbHelper db = UserDbHelper.getInstance(main);
        db.savePhrase(rec);
        // The row is stored with the lower language value (7) as source, although the record had 9
        // first. The sound IDs move with their phrases: Ja keeps -2 and Yes keeps -1.
        assertEquals("7 Ja -2 9 Yes -1", DatabaseUtils.stringForQuery(db.getReadableDatabase(),
                "SELECT KEY_SRC_LANG||' '||KEY_SRC_PHRASE||' '||KEY_SRC_SND||' '||KEY_TRG_LANG||' '"
                        + "||KEY_TRG_PHRASE||' '||KEY_TRG_SND FROM userdb", null));

        String dir = PhraseFileManager.getExternalDataDir(main);
        // -1 means no recording, and positive IDs are built-in sounds, so neither names a file.
        assertNull(UserDbHelper.recordFile(dir, -1));
        assertNull(UserDbHelper.recordFile(dir, 5));
        File recording = UserDbHelper.recordFile(dir, -2);
        // -2 maps to 2.amr in the data dir; the name is the negated ID.
        assertEquals(new File(dir, "2.amr"), recording);
        Files.write(recording.toPath(), "#!AMR-WB\n".getBytes());
        int key = db.getPhraseKeys()[0];
        UserEdit.launchEdit(main, key);
        // The editor receives the stored key plus one, as opposed to the negative keys used for
        // built-in phrases.
        assertEquals(key + 1, shadowOf(main).peekNextStartedActivity().getIntExtra("key", 0));
        UserEdit edit = next(main, UserEdit.class).get();
        assertEquals("Yes", field(edit, ViewIds.leftPanel).getText().toString());
        // The left side's sound is -1, so with no recording its speak button is hidden. The right
        // side is -2, whose file was just written, and it plays.
        assertEquals(View.GONE, edit.findViewById(ViewIds.leftPanel).findViewById(ViewIds.speakButton).getVisibility());
        assertPlays(recording, () -> edit.findViewById(ViewIds.rightPanel).findViewById(ViewIds.speakButton).performClick());
    }
}
