/*
 * Tests sound-set handling on the Robolectric host: downloading a set from Settings, deleting it,
 * choosing where to store it, and playing phrase sounds. A download starts from Settings' button
 * A. The target picked in the dialog becomes the "path" extra of a DownloadProgress screen. That
 * screen's task is polled until it clears, and the files it leaves are then checked. Playback
 * tests install the stub set straight into the data dir and count the PCM bytes written to
 * AudioTrack. Recordings are checked through ShadowMediaPlayer.
 */
package com.jaldeno.phrasebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;

/** Sound sets: download and delete from Settings, playback of phrase sounds and recordings. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HostShadows.PcmAudioTrack.class)
public class SoundSetsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * External data dir with a trailing slash, so file names can be appended directly and the
     * string can be compared with the intent's "path" extra.
     */
    private final String sd = PhraseFileManager.getExternalDataDir(app) + "/";

    private static void idle() {
        // Runs every task already posted to the main looper, such as dialog callbacks and progress
        // updates, without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AlertDialog dialog() {
        // Whichever dialog was shown last, so each check applies to the screen's most recent
        // prompt.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    private static String message() {
        return shadowOf(dialog()).getMessage().toString();
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The English set put in place as a finished download leaves it. */
    private static void installEnglish(String dir) throws Exception {
        // Creates the directory first, because Files.copy fails if the parent is missing. Without
        // REPLACE_EXISTING it also fails if 09.snd is already there.
        new File(dir).mkdirs();
        Files.copy(new File("stubs/sounds/09.snd").toPath(), new File(dir, "09.snd").toPath());
    }

    /** Settings' download button A and the target chosen; the intent of the screen it opens. */
    private static Intent download(Settings s, int target) {
        s.findViewById(ViewIds.downloadButtonA).performClick();
        shadowOf(dialog().getListView()).performItemClick(target);
        // Null when the chosen target is refused and no screen is started, as the storage checks
        // below expect.
        return shadowOf(s).getNextStartedActivity();
    }

    private static DownloadProgress progress(Intent intent) {
        return Robolectric.buildActivity(DownloadProgress.class, intent).setup().get();
    }

    private static DownloadProgress startAndWait(DownloadProgress p) throws InterruptedException {
        p.findViewById(ViewIds.downloadStartButton).performClick();
        // Polls for at most 1000 × 10 ms, about 10 s, until downloadTask is cleared. Idling on
        // each pass lets the progress and completion callbacks posted to the main looper run.
        for (int i = 0; i < 1000 && p.downloadTask != null; i++) {
            Thread.sleep(10);
            idle();
        }
        return p;
    }

    @Test
    public void downloadFromTheServerShowsProgressAndTheRowThenShowsSizeAndPlace() throws Exception {
        ActivityController<Settings> settings = SettingsTest.open(AppStart.launchMain().get());
        Settings s = settings.get();
        // Item 0 of the target dialog is the SD card, so the set lands under sd.
        DownloadProgress p = startAndWait(progress(download(s, 0)));
        assertEquals(100, ((ProgressBar) p.findViewById(ViewIds.downloadProgressBar)).getProgress());
        assertEquals("Download finished", message());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(p.isFinishing());
        // The downloaded file has exactly the size the server reports, the same 83318 that the
        // entry's asize gives in the failure test.
        assertEquals(83318, new File(sd, "09.snd").length());

        // Pausing and resuming makes Settings re-read what is installed. Only then does the row
        // hide its download button and show the size and location.
        settings.pause().resume();
        assertEquals(View.GONE, s.findViewById(ViewIds.downloadButtonA).getVisibility());
        assertEquals("Size: 0Mb Location: SD card", text(s, ViewIds.soundSizeA));
    }

    @Test
    public void longPressDeletesTheInstalledSet() throws Exception {
        // Putting the set in the app's files dir is what makes the row report phone memory rather
        // than SD card.
        installEnglish(app.getFilesDir() + "/");
        Settings s = SettingsTest.open(AppStart.launchMain().get()).get();
        assertEquals("Size: 0Mb Location: Phone memory", text(s, ViewIds.soundSizeA));
        // Long-clicking the row is the only way shown to start a delete, and it asks for
        // confirmation first.
        s.findViewById(ViewIds.soundRowA).performLongClick();
        assertEquals("Delete this sound set?", message());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Moves the clock forward 500 ms so that work the delete posts with a delay has run before
        // the file and the button are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(new File(app.getFilesDir(), "09.snd").exists());
        assertEquals(View.VISIBLE, s.findViewById(ViewIds.downloadButtonA).getVisibility());
    }

    @Test
    public void theTargetIsSdCardOrPhoneMemoryWithRoomForTheSet() {
        Settings s = SettingsTest.open(AppStart.launchMain().get()).get();
        // Item 1 targets phone memory, which is the files dir with a trailing slash. Each
        // download() call reopens the dialog, so both targets can be tried in one Settings.
        assertEquals(app.getFilesDir() + "/", download(s, 1).getStringExtra("path"));
        assertEquals(sd, download(s, 0).getStringExtra("path"));

        // With external storage removed, picking the SD card starts nothing and the read-only
        // message is shown instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertNull(download(s, 0));
        assertEquals("The SD card is read-only", message());

        // The shadow StatFs now reports 100 blocks with 20 free and 20 available. That is too
        // little room for the set, so phone memory is refused as well, while the SD card is still
        // unmounted.
        ShadowStatFs.registerStats(app.getFilesDir(), 100, 20, 20);
        assertNull(download(s, 1));
        assertEquals("Not enough free space: 0 Mb needed.", message());
    }

    @Test
    public void aFailedDownloadRemovesTheFilesOfTheSet() throws Exception {
        DownloadProgress p = progress(download(SettingsTest.open(AppStart.launchMain().get()).get(), 0));
        // Swaps in an entry that lists two audio files with their sizes. The first file exists on
        // the server and the second does not, so the task fetches one file and then fails.
        p.downloadItem = new LanguageEntry(DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream("<a id='9' audio='09.snd;none.snd' asize='83318;5'/>"
                        .getBytes())).getDocumentElement());
        startAndWait(p);
        assertEquals("Download failed", message());
        assertEquals("java.io.FileNotFoundException: http://downloads.example/none.snd",
                text(p, ViewIds.downloadStatusText));
        assertTrue(p.findViewById(ViewIds.downloadStartButton).isEnabled());
        // The file that was already fetched is removed, so a failed download never leaves a
        // partial set looking installed.
        assertFalse(new File(sd, "09.snd").exists());
    }

    @Test
    public void aPhraseSoundButtonPlaysItsDecodedSoundOrOpensSettingsWithoutTheSet() throws Exception {
        installEnglish(sd);
        Main main = AppStart.launchMain().get();
        // Opens the first category, then builds the PhrasesTabs screen from the intent that Main
        // started.
        shadowOf((GridView) main.findViewById(ViewIds.categoryGrid)).performItemClick(0);
        PhrasesTabs tabs = Robolectric.buildActivity(PhrasesTabs.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        PhrasesList list = (PhrasesList) tabs.getCurrentActivity();
        ListView rows = (ListView) list.findViewById(ViewIds.phrasesList);
        View row = rows.getAdapter().getView(0, null, rows);
        AtomicInteger bytes = new AtomicInteger();
        // Counts every byte the app writes to any AudioTrack, so playback can be measured without
        // a device.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> bytes.addAndGet(data.length));

        row.findViewById(ViewIds.sourcePlayButton).performClick();
        // The source button plays the decoded sound: 2 × 11520 bytes, where 11520 is the length
        // genAMR gives for entry 1 in the last test.
        assertEquals(2 * 11520, bytes.get());
        row.findViewById(ViewIds.targetPlayButton).performClick();
        // The count is unchanged, so the target side played nothing. With only the English set
        // installed, the target button opens Settings instead.
        assertEquals(2 * 11520, bytes.get());
        assertEquals(Settings.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRecordedUserPhrasePlaysThroughMediaPlayer() throws Exception {
        Main main = AppStart.launchMain().get();
        PhraseRecord rec = new PhraseRecord();
        // Sound IDs -2 and -3 refer to recordings, stored as 2.amr and 3.amr in the data dir (see
        // UserEditRulesTest).
        rec.phrases[0] = new Phrase("Hi", -2);
        rec.phrases[1] = new Phrase("Hallo", -3);
        rec.langs[0] = AppSettings.instance.langA;
        rec.langs[1] = AppSettings.instance.langB;
        UserDbHelper.getInstance(app).savePhrase(rec);
        File recording = new File(sd, "2.amr");
        // Writes an AMR-WB header only. The shadow player never decodes it, but the file has to
        // exist for the app to hand it over.
        Files.write(recording.toPath(), "#!AMR-WB\n".getBytes());
        DataSource source = DataSource.toDataSource(recording.getPath());
        // Registers a 1000 ms length for the source, so the shadow player can prepare and start
        // it.
        ShadowMediaPlayer.addMediaInfo(source, new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        // Catches each new player's shadow, so the test can inspect the one the app created.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);

        main.findViewById(ViewIds.userPhrasesButton).performClick();
        UserPhrasesList users = Robolectric.buildActivity(UserPhrasesList.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView rows = (ListView) users.findViewById(ViewIds.phraseList);
        rows.getAdapter().getView(0, null, rows).findViewById(ViewIds.sourcePlayButton).performClick();
        assertEquals(source, player[0].getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());

        // The other side's recording can't be read; the player is left without a file, and a
        // device refuses stop() then. The next recording still plays.
        player[0].setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // Makes setting 3.amr as the data source throw IOException, which stands in for a
        // recording that can't be read.
        ShadowMediaPlayer.addException(DataSource.toDataSource(sd + "3.amr"), new IOException("unreadable"));
        View row = rows.getAdapter().getView(0, null, rows);
        row.findViewById(ViewIds.targetPlayButton).performClick();
        row.findViewById(ViewIds.sourcePlayButton).performClick();
        // After the failed target, the source recording still reaches STARTED. Because of ASSERT,
        // an invalid-state call on the player in between would have failed the test.
        assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
    }

    @Test
    public void aShortOrMissingTrackIsNoSetAndAKnownSoundDecodesToItsLength() throws Exception {
        AppStart.launchMain();
        // Right after launch the set is not reported as loaded.
        assertFalse(SoundPlayer.isLoaded(false));
        IndexedDataFile track = new IndexedDataFile();
        // open returns false for a path with no file, rather than throwing.
        assertFalse(track.open(sd + "09.snd", 0));
        Files.write(new File(sd, "09.snd").toPath(), new byte[100]);
        // A 100-byte 09.snd is not accepted as a complete set for language 9, so a short file
        // never counts as installed.
        assertFalse(PhraseFileManager.audioFilesComplete(sd, LanguageConfig.getInstance(app.getAssets()).getLanguage(9)));

        // The stub file opens at offset 0. Entry 1 holds 648 bytes, and genAMR decodes it to
        // 11520, the length the playback test relies on.
        assertTrue(track.open("stubs/sounds/09.snd", 0));
        byte[] hello = track.readEntry(1);
        assertEquals(648, hello.length);
        assertEquals(11520, PBJNIInterface.genAMR(hello).length);
        // An index past the file's entries gives null rather than throwing.
        assertNull(track.readEntry(81));
        track.close();
    }
}
