/*
 * Tests the licence timeout path with a licensing service that never answers. The shadow only
 * keeps the listener it was given. The test then advances the checker's looper to just under and
 * then exactly 10 seconds, and expects the refusal dialog at that boundary. Finally it delivers a
 * late LICENSED answer and expects no new dialog.
 */
package com.jaldeno.phrasebook;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.google.android.vending.licensing.ILicenseResultListener;
import com.google.android.vending.licensing.LicensingService;
import com.google.android.vending.licensing.ServerManagedPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

/** The licence check when the licensing service does not answer (a sandbox setting: own class). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LicenceTimeoutTest.SilentLicensingService.class)
public class LicenceTimeoutTest {

    /** The licensing service stand-in kept from answering: it only keeps who asked. */
    @Implements(value = LicensingService.class, isInAndroidSdk = false)
    public static class SilentLicensingService {
        /**
         * Static, so the test can reach the listener after Main has started the check on its own.
         */
        static ILicenseResultListener asked;

        @Implementation
        protected static void checkLicense(int nonce, String packageName, ILicenseResultListener listener) {
            asked = listener;
        }
    }

    @Test
    public void noAnswerIn10SecondsIsRefusedAndALateAnswerIgnored() throws Exception {
        Main main = AppStart.launchMain().get();
        ShadowLooper checker = PromptsTest.checkLicence(main);

        // At 9999 ms the limit has not been reached, so no dialog may show yet.
        checker.idleFor(Duration.ofMillis(9999));
        assertNull(PromptsTest.shown());
        // One more millisecond reaches 10 seconds, and the refusal dialog must now be showing.
        checker.idleFor(Duration.ofMillis(1));
        AlertDialog refused = PromptsTest.shown();

        // The late answer goes to the captured listener after the timeout. The same dialog must
        // stay on screen, and only one dialog may ever have been shown.
        SilentLicensingService.asked.onResponse(ServerManagedPolicy.LICENSED, "", "");
        checker.idle();
        assertSame(refused, PromptsTest.shown());
        assertEquals(1, PromptsTest.dialogs());

        // The negative button of the refusal dialog must finish Main.
        PromptsTest.click(refused, BUTTON_NEGATIVE);
        assertTrue(main.isFinishing());
    }
}
