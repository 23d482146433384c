/*
 * Checks how UserDbHelper stores user phrase pairs and returns them for the current language pair.
 * A pair saved in one direction is returned in whatever direction AppSettings currently has, so
 * swapping the languages flips its sides. Pairs in other languages are not returned.
 */
package com.jaldeno.phrasebook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** User phrases kept in "userdb" as UserEdit saves them and UserPhrasesList reads them. */
@RunWith(RobolectricTestRunner.class)
public class UserDbHelperTest {

    private static PhraseRecord record(String a, String b) {
        // Builds a pair in the current direction. -2 and -3 are recording sound IDs, so the pair
        // looks like one made in the editor.
        PhraseRecord rec = new PhraseRecord();
        rec.phrases[0] = new Phrase(a, -2);
        rec.phrases[1] = new Phrase(b, -3);
        rec.langs[0] = AppSettings.instance.langA;
        rec.langs[1] = AppSettings.instance.langB;
        return rec;
    }

    @Test
    public void pairsOfTheCurrentLanguagesComeBackInItsOrientation() {
        AppSettings.instance.langA = eLang.LANG_RUSSIAN.value;
        AppSettings.instance.langB = eLang.LANG_ENGLISH.value;
        UserDbHelper db = UserDbHelper.getInstance(RuntimeEnvironment.getApplication());
        db.savePhrase(record("Привет", "Hello"));
        db.savePhrase(record("Пока", "Bye"));

        // Returns the keys of pairs matching the current languages. Two saves give two keys.
        int[] keys = db.getPhraseKeys();
        assertEquals(2, keys.length);
        PhraseRecord first = db.getPhrase(keys[0]);
        assertEquals("Привет", first.phrases[0].toString());
        assertEquals("Hello", first.phrases[1].toString());
        assertEquals(-3, first.phrases[1].getSoundID());
        // langs follows the current orientation: Russian (25) on the source side, English (9) on
        // the target side.
        assertArrayEquals(new int[] {25, 9}, first.langs);

        AppSettings.instance.swapLanguages();
        // After the swap, the same key comes back with English on the source side. The stored row
        // is not rewritten; only the reading side changes.
        assertEquals("Hello", db.getPhrase(keys[0]).phrases[0].toString());

        db.deletePhrase(keys[0]);
        assertArrayEquals(new int[] {keys[1]}, db.getPhraseKeys());
        AppSettings.instance.langB = eLang.LANG_GERMAN.value;
        // No stored pair uses German, so the result is null rather than an empty array. The same
        // holds once every pair is deleted.
        assertEquals(null, db.getPhraseKeys());
    }
}
