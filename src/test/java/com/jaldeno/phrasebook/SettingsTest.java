/*
 * Tests the Settings screen: the two flag buttons that choose the language pair, the rows shown
 * for the current pair, the options that write AppSettings, and reset. Each test launches Main,
 * taps its settings button and builds Settings from the intent that tap started. The second test
 * also checks which language files PhraseFileManager finds in the "phrbook" folder and how
 * Settings shows a side B language it lists no file for.
 */
package com.jaldeno.phrasebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/** Settings, opened from Main's settings button. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Taps Main's settings button and builds Settings from the started intent. A controller is
     * returned so the caller can drive the activity's lifecycle.
     */
    static ActivityController<Settings> open(Main main) {
        main.findViewById(ViewIds.settingsButton).performClick();
        return Robolectric.buildActivity(Settings.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    /**
     * Visibility of one view on the Settings screen.
     */
    private static int shown(Settings s, int id) {
        return s.findViewById(id).getVisibility();
    }

    @Test
    public void flagsChangeThePairAndItsOptionsGenderClearsHistoryResetKeepsThePair() {
        Main main = AppStart.launchMain().get();
        // Opening category 3 puts one entry in the history, which the speaker change below clears.
        shadowOf((GridView) main.findViewById(ViewIds.categoryGrid)).performItemClick(3);
        Settings s = open(main).get();
        Button a = (Button) s.findViewById(ViewIds.flagButtonA), b = (Button) s.findViewById(ViewIds.flagButtonB);
        assertEquals("English", a.getText().toString());
        // The flag icon is a bitmap 16 pixels wide, drawn on the left of the button.
        assertEquals(16, ((BitmapDrawable) a.getCompoundDrawables()[0]).getBitmap().getWidth());
        assertEquals(View.GONE, shown(s, ViewIds.romanizationCheck));
        assertEquals(View.GONE, shown(s, ViewIds.speakerSpinner));
        assertEquals(View.VISIBLE, shown(s, ViewIds.repeatSpinner));

        // Flag B lists two choices. Picking Russian stores it under "mLangB" and shows the
        // romanization and interlocutor options.
        b.performClick();
        ListView choices = ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getListView();
        assertEquals(2, choices.getCount());
        assertEquals("Russian", choices.getItemAtPosition(1).toString());
        shadowOf(choices).performItemClick(1);
        assertEquals(eLang.LANG_RUSSIAN.value, s.getSharedPreferences("preferences", 0).getInt("mLangB", 0));
        assertEquals("Russian", b.getText().toString());
        assertEquals(View.VISIBLE, shown(s, ViewIds.romanizationCheck));
        assertEquals(View.VISIBLE, shown(s, ViewIds.interlocutorSpinner));

        assertEquals(1, HistoryStack.getHistory().size());
        ((Spinner) s.findViewById(ViewIds.speakerSpinner)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, AppSettings.instance.speaker);
        assertEquals(0, HistoryStack.getHistory().size());
        s.findViewById(ViewIds.translationCheck).performClick();
        assertTrue(AppSettings.instance.showTranslation);

        // Reset restores speaker 0 and turns translations off, but keeps the chosen pair.
        s.findViewById(ViewIds.resetButton).performClick();
        assertEquals(0, AppSettings.instance.speaker);
        assertEquals(false, AppSettings.instance.showTranslation);
        assertEquals(eLang.LANG_RUSSIAN.value, AppSettings.instance.langB);
        assertEquals("v1.0", ((TextView) s.findViewById(ViewIds.versionText)).getText().toString());
        assertEquals("Jaldeno Phrasebook © Jaldeno. All rights reserved.",
                ((TextView) s.findViewById(ViewIds.aboutText)).getText().toString());
    }

    @Test
    public void languagesAreListedFromTheirFilesAndOneNoLongerListedShowsNoSoundRow() throws Exception {
        Main main = AppStart.launchMain().get();
        File dir = new File(main.getFilesDir(), "phrbook");
        // A missing folder gives no ids. File names are read as numbers, so "09.pb2" gives 9.
        assertEquals(0, PhraseFileManager.listAudioIds(main.getAssets(), dir.getPath()).size());
        dir.mkdirs();
        new File(dir, "09.pb2").createNewFile();
        new File(dir, "123.pb2").createNewFile();
        assertEquals(new HashSet<>(Arrays.asList(9, 123)),
                new HashSet<>(PhraseFileManager.listAudioIds(main.getAssets(), dir.getPath())));

        // With French on side B, its flag button shows no label and its sound row is hidden, while
        // side A's row stays visible.
        AppSettings.instance.langB = eLang.LANG_FRENCH.value;
        Settings s = open(main).get();
        assertEquals("", ((Button) s.findViewById(ViewIds.flagButtonB)).getText().toString());
        assertEquals(View.GONE, shown(s, ViewIds.soundRowB));
        assertEquals(View.VISIBLE, shown(s, ViewIds.soundRowA));
    }
}
