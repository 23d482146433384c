/*
 * Tests speech recognition on the phrase screens by feeding audio to the app's microphone.
 * espeak-ng speaks text to WAV, say() turns it into 16 kHz mono PCM, and a ShadowAudioRecord
 * source hands out that PCM from the speech buffer. speak() holds the mic down until the recorder
 * has read the whole buffer, then releases it. The app's recorder reads on its own thread, which
 * is why the buffer fields are volatile. The tests check which phrase gets selected, progress in
 * voice learning, the level indicator, and that the mic button is hidden once the language pair is
 * swapped.
 */
package com.jaldeno.phrasebook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.concurrent.atomic.AtomicInteger;

/** Speech made by espeak-ng fed to the microphone, recognised on the phrase screens. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTest {
    private Main main;
    /**
     * Volatile because the app's recording thread reads them while the test thread sets them and
     * polls fed.
     */
    private volatile byte[] speech = new byte[0];
    private volatile int fed;

    @Before
    public void start() {
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                // Hands out whatever is left, up to size, rounded down to an even count so a
                // 16-bit sample is never split. For example, size 1024 with 5 bytes left gives 4.
                // When nothing is left it returns 0.
                int n = Math.min(size, speech.length - fed) & ~1;
                System.arraycopy(speech, fed, data, offset, n);
                fed += n;
                return n;
            }
        });
        main = AppStart.launchMain().get();
    }

    @After
    public void stop() {
        ShadowAudioRecord.clearSource();
    }

    /** 16 kHz mono 16-bit PCM of text spoken by espeak-ng (22050 Hz WAV resampled). */
    static byte[] say(String text) throws Exception {
        Process p = new ProcessBuilder("espeak-ng", "-v", "en", "--stdout", text).start();
        byte[] wav = p.getInputStream().readAllBytes();
        p.waitFor();
        // Skips a 44-byte header and reads the rest as little-endian 16-bit samples. This assumes
        // espeak-ng writes a plain 44-byte WAV header.
        ByteBuffer in = ByteBuffer.wrap(wav, 44, wav.length - 44).order(ByteOrder.LITTLE_ENDIAN);
        short[] src = new short[in.remaining() / 2];
        in.asShortBuffer().get(src);
        // The output holds src.length × 16000 / 22050 samples. For example, 22050 input samples
        // become 16000, which is 32000 bytes.
        ByteBuffer out = ByteBuffer.allocate((int) (src.length * 16000L / 22050) * 2).order(ByteOrder.LITTLE_ENDIAN);
        for (int i = 0; out.remaining() >= 2; i++) {
            // Linear interpolation between the two nearest input samples. Output sample 1 maps to
            // x = 1.378125, so j = 1 and f ≈ 0.378. The last input sample is reused where j + 1
            // would run off the end.
            double x = i * 22050.0 / 16000;
            int j = (int) x;
            double f = x - j;
            out.putShort((short) (src[j] * (1 - f) + src[Math.min(j + 1, src.length - 1)] * f));
        }
        return out.array();
    }

    /** Holds the microphone through down, then releases it once the recorder took all of pcm. */
    private void speak(byte[] pcm, Runnable down, Runnable up) throws InterruptedException {
        speech = pcm;
        fed = 0;
        down.run();
        // Waits at most 5 s for the recorder to drain the buffer, then another 100 ms so the last
        // read is processed before the release.
        for (int waited = 0; fed < pcm.length && waited < 5000; waited += 20)
            Thread.sleep(20);
        Thread.sleep(100);
        up.run();
    }

    private static Runnable touch(View v, int action) {
        // Touches at (1, 1), inside the view, so the mic button's touch handling counts it as a
        // press on itself.
        return () -> v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1, 1, 0));
    }

    private static Runnable key(View v, int action, int code) {
        return () -> v.dispatchKeyEvent(new KeyEvent(action, code));
    }

    private PhrasesList meetingPeople() {
        ((GridView) main.findViewById(ViewIds.categoryGrid)).performItemClick(null, 0, 0);
        Intent tabs = shadowOf(main).getNextStartedActivity();
        return (PhrasesList) Robolectric.buildActivity(PhrasesTabs.class, tabs).setup().get().getCurrentActivity();
    }

    @Test
    public void theSpokenPhraseIsSelectedOnThePhraseListAndRepeatPlaysTheRecording() throws Exception {
        PhrasesList list = meetingPeople();
        View mic = list.findViewById(ViewIds.micButton);
        assertEquals(View.VISIBLE, mic.getVisibility());
        ListView rows = (ListView) list.findViewById(ViewIds.phrasesList);

        speak(say("Thank you very much"), touch(mic, MotionEvent.ACTION_DOWN), touch(mic, MotionEvent.ACTION_UP));
        // The recognised phrase selects row 2, whose German translation is checked next.
        assertEquals(2, list.selectedIndex);
        assertEquals("Vielen Dank.", ((TextView) rows.getAdapter().getView(2, null, rows)
                .findViewById(ViewIds.translationText)).getText().toString());

        Thread.sleep(600);
        // The Enter key works the mic the same way a touch does.
        speak(say("Good morning"), key(mic, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER),
                key(mic, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(1, list.selectedIndex);

        AppSettings.instance.repeat = 1;
        AtomicInteger played = new AtomicInteger();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.addAndGet(data.length));
        Thread.sleep(600);
        byte[] silence = new byte[32000];
        // With repeat set to 1, BUTTON_A records one second of silence (32000 bytes at 16 kHz,
        // 16-bit). The same number of bytes is then played back and the selection stays unchanged.
        speak(silence, () -> list.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A)),
                () -> list.onKeyUp(KeyEvent.KEYCODE_BUTTON_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A)));
        assertEquals(1, list.selectedIndex);
        assertEquals(silence.length, played.get());
    }

    @Test
    public void sayingTheShownPhraseMarksItLearnedInVoiceLearning() throws Exception {
        meetingPeople();
        PhrasesLearn learn = Robolectric.buildActivity(PhrasesLearn.class,
                new Intent().setClassName(main, PhrasesLearn.class.getName())).setup().get();
        View mic = learn.findViewById(ViewIds.micButton);
        TextView shown = (TextView) learn.findViewById(ViewIds.sourceLabel).findViewById(ViewIds.phraseText);
        assertEquals("Hello.", shown.getText().toString());

        // A phrase other than the one shown leaves the learning card where it was.
        speak(say("Thank you very much"), touch(mic, MotionEvent.ACTION_DOWN), touch(mic, MotionEvent.ACTION_UP));
        assertEquals("Hello.", shown.getText().toString());
        Thread.sleep(600);
        speak(say("Hello"), touch(mic, MotionEvent.ACTION_DOWN), touch(mic, MotionEvent.ACTION_UP));
        assertEquals("Good morning.", shown.getText().toString());
        // The count of phrases left is stored, so a new PhrasesLearn shows the same number.
        assertEquals("Phrases left: 3", ((TextView) learn.findViewById(ViewIds.statusText)).getText().toString());
        learn = Robolectric.buildActivity(PhrasesLearn.class,
                new Intent().setClassName(main, PhrasesLearn.class.getName())).setup().get();
        assertEquals("Phrases left: 3", ((TextView) learn.findViewById(ViewIds.statusText)).getText().toString());

        // The remember button also takes the shown phrase out of the count, lowering it from 3 to
        // 2.
        learn.findViewById(ViewIds.rememberButton).performClick();
        learn = Robolectric.buildActivity(PhrasesLearn.class,
                new Intent().setClassName(main, PhrasesLearn.class.getName())).setup().get();
        assertEquals("Phrases left: 2", ((TextView) learn.findViewById(ViewIds.statusText)).getText().toString());
    }

    @Test
    public void rulesTapDebounceNothingRecordedLevelAndMicWithoutAModel() throws Exception {
        PhrasesList list = meetingPeople();
        byte[] loud = new byte[64000];
        // Sets the high byte of every second little-endian sample to 0x60, giving samples of
        // 0x6000 (24576). 64000 bytes is two seconds at 16 kHz.
        for (int i = 0; i < loud.length; i += 4)
            loud[i + 1] = 0x60;
        speech = loud;
        fed = 0;
        // Calls the recording methods directly, without the mic button, so the level indicator and
        // the returned bytes can be checked.
        assertTrue(list.startRecording());
        for (int waited = 0; fed < loud.length && waited < 5000; waited += 20)
            Thread.sleep(20);
        // Moves the main looper clock forward 100 ms so that the level updates posted from the
        // recorder reach the indicator.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        ImageView level = (ImageView) list.findViewById(ViewIds.levelIndicator);
        assertNotEquals(CategoryIconIds.micLevel0, shadowOf(level.getDrawable()).getCreatedFromResId());
        // stopRecording returns every byte fed. The following start is refused, and the stop after
        // it returns null.
        assertEquals(loud.length, list.stopRecording().length);
        assertTrue(!list.startRecording());
        assertEquals(null, list.stopRecording());

        AppSettings.instance.swapLanguages();
        AppSettings.saveSettings(main.getSharedPreferences("preferences", 0), main);
        // After the swap and save, the open list hides the mic button.
        assertEquals(View.GONE, list.findViewById(ViewIds.micButton).getVisibility());
    }
}
