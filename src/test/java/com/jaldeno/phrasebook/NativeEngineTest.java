/*
 * Tests the native engine through PBJNIInterface on the bundled data. Before each test the engine
 * is initialized from the app's assets and APK path, and English to Russian is opened. Some tests
 * then switch pairs or change speaker and romanization settings, and the later assertions in the
 * same test depend on those changes.
 */
package com.jaldeno.phrasebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules of the native phrasebook engine that the screens rest on, on the shipped data. */
@RunWith(RobolectricTestRunner.class)
public class NativeEngineTest {

    @Before
    public void openEnglishRussian() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(PBJNIInterface.initialize(app.getAssets(), PhraseFileManager.getApkPath(app), ""));
        assertTrue(PBJNIInterface.openByParams(eLang.LANG_ENGLISH.value, eLang.LANG_RUSSIAN.value));
    }

    /**
     * Writes each entry as category/topic/phrase/variant, separated by spaces, so an entry 12, 0,
     * 0, -1 becomes "12/0/0/-1".
     */
    private static String hits(SearchEntry[] entries) {
        StringBuilder sb = new StringBuilder();
        for (SearchEntry e : entries)
            sb.append(e.mCategory).append('/').append(e.mTopic).append('/').append(e.mPhrase)
                    .append('/').append(e.mVariant).append(' ');
        return sb.toString().trim();
    }

    @Test
    public void serialTopicsBecomeTheUsefulWordsOfTheirTopic() {
        // Category 7 has a single topic, whose usefulWordsIndex of 1 yields 5 phrases.
        PhraseSearchEntry[] food = PBJNIInterface.getTopics(7);
        assertEquals(1, food.length);
        assertEquals("Restaurant", food[0].name);
        assertEquals(1, food[0].usefulWordsIndex);
        assertEquals(5, PBJNIInterface.getPhrases(7, food[0].usefulWordsIndex, false).length);
        PhraseSearchEntry[] greetings = PBJNIInterface.getTopics(0);
        assertEquals(2, greetings.length);
        // The second Greetings topic has usefulWordsIndex -1 and sourceIndex 1.
        assertEquals(-1, greetings[1].usefulWordsIndex);
        assertEquals(1, greetings[1].sourceIndex);
    }

    @Test
    public void findFoldsCaseStripsPunctuationAndMatchesVariants() {
        // Case and punctuation are ignored: "WHERE-is the!" hits three variants of 4/0/0 and
        // 12/0/0 with variant -1, while unknown text gives an empty array.
        assertEquals("4/0/0/0 4/0/0/1 4/0/0/2 12/0/0/-1", hits(PBJNIInterface.find("WHERE-is the!")));
        assertEquals("0/0/1/-1", hits(PBJNIInterface.find("good MORNING")));
        assertEquals(0, PBJNIInterface.find("xyzzy").length);
        // After reopening as Russian to English, search runs on Russian text, and upper-case
        // Cyrillic folds too.
        assertTrue(PBJNIInterface.openByParams(eLang.LANG_RUSSIAN.value, eLang.LANG_ENGLISH.value));
        assertEquals("0/0/0/-1", hits(PBJNIInterface.find("ЗДРАВСТВУЙТЕ")));
    }

    @Test
    public void genderedFormsAndRomanizationFollowTheSettings() {
        assertTrue(PBJNIInterface.canSetSpeaker());
        assertTrue(PBJNIInterface.canSetInterlocutor());
        assertTrue(PBJNIInterface.isRomanization());
        // Before setSpeaker the speaker form is "Рад", and after switching to female it becomes
        // "Рада".
        assertEquals("Рад познакомиться.", PBJNIInterface.getPhrase(0, 1, 1, true).toString());
        PBJNIInterface.setSpeaker(PBJNIInterface.GENDER_FEMALE);
        PBJNIInterface.setInterlocutor(PBJNIInterface.GENDER_FEMALE);
        assertEquals("Рада познакомиться.", PBJNIInterface.getPhrase(0, 1, 1, true).toString());
        assertEquals("Вы замужем?", PBJNIInterface.getPhrase(14, 0, 2, true).toString());
        AppSettings.instance.showRomanization = true;
        // getPhrase reads showRomanization at call time and appends the romanized text in
        // parentheses.
        assertEquals("Вы замужем? (Vy zamuzhem?)", PBJNIInterface.getPhrase(14, 0, 2, true).toString());
        // The false call returns the English side, which has nothing appended even with
        // romanization on.
        assertEquals("Nice to meet you.", PBJNIInterface.getPhrase(0, 1, 1, false).toString());

        // English to German offers no speaker choice and no romanization.
        assertTrue(PBJNIInterface.openByParams(eLang.LANG_ENGLISH.value, eLang.LANG_GERMAN.value));
        assertFalse(PBJNIInterface.canSetSpeaker());
        assertFalse(PBJNIInterface.isRomanization());
    }

    @Test
    public void aMissingLanguageIsNotOpenedAndThePairStays() {
        // A pair with missing data returns false, and English to Russian stays open, as the
        // Russian and English names of category 0 show.
        assertFalse(PBJNIInterface.openByParams(eLang.LANG_ENGLISH.value, eLang.LANG_THAI.value));
        assertEquals("Приветствия", PBJNIInterface.getCategoriesTarget()[0]);
        assertEquals("Greetings", PBJNIInterface.getCategory(0));
    }
}
