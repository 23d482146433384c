/*
 * Tests the prompts Main can raise besides the phrase screens: the timed popup, the email prompt
 * behind category 11, the rate dialog, the key prompt, the licence check and the pen scanner in
 * SearchView. Static helpers write the "preferences" and "apprater" files directly and idle the
 * main looper so that posted dialogs appear. They also count every dialog shown during a test, to
 * prove that a prompt did not come back. The email test needs sendOnConnect first so that a
 * request is sent when the app's connection connects. The licence test runs the checker thread
 * itself and then idles the looper that the answer is delivered on.
 */
package com.jaldeno.phrasebook;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.GridView;

import com.cpen.service.PenServiceStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/** Popup, unlock prompt, rate dialog, key check, licence check, pen scanner. */
@RunWith(RobolectricTestRunner.class)
public class PromptsTest {
    /**
     * One day in milliseconds.
     */
    static final long DAY = 86400000L;
    static final String STORE_PAGE = "market://details?id=com.jaldeno.phrasebook";

    /**
     * Opens one of the app's preference files in private mode (0).
     */
    static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
    }

    /** The dialog shown last, once the main thread ran what was posted to it. */
    static AlertDialog shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Clicks a dialog button and idles the looper, so that what the click posts, such as a
     * follow-up dialog, has run.
     */
    static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts every dialog shown since the test began, including dismissed ones.
     */
    static int dialogs() {
        return ShadowDialog.getShownDialogs().size();
    }

    /**
     * Stores the popup's next show date, launches Main and returns the activity it started, or
     * null when no popup was due.
     */
    static Intent popupAfterLaunchWith(long nextShowDate) {
        prefs("preferences").edit().putLong(Popup.NEXT_SHOW_DATE, nextShowDate).commit();
        return shadowOf(AppStart.launchMain().get()).getNextStartedActivity();
    }

    static long daysToNextShow() {
        long next = prefs("preferences").getLong(Popup.NEXT_SHOW_DATE, -1);
        // Rounds to whole days, so a date set 45 days ahead a few milliseconds earlier still reads
        // 45. A stored 0 marks the popup as turned off and is passed through unchanged.
        return next == 0 ? 0 : Math.round((next - System.currentTimeMillis()) / (double) DAY);
    }

    /**
     * The host's gap: Android's HttpURLConnection sends its request on connect(), the JDK's only
     * when the response is read. Here connect() reads the status, through the JDK's own handler.
     */
    static void sendOnConnect() throws IOException {
        // This URL is created before the factory is installed, so it carries the JDK's default
        // http handler. Building each request URL against it reuses that handler instead of
        // calling the factory again.
        URL jdk = new URL("http://localhost/");
        // Installs a factory for the whole process. Returning null for other protocols leaves them
        // on their default handlers.
        URL.setURLStreamHandlerFactory(protocol -> !"http".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                HttpURLConnection http = (HttpURLConnection) new URL(jdk, url.toString()).openConnection();
                return new URLConnection(url) {
                    @Override
                    public void connect() throws IOException {
                        // Reading the response code makes the JDK connection send the request and
                        // wait for the answer.
                        http.getResponseCode();
                    }
                };
            }
        });
    }

    /** Main's licence check as onResume starts it (MARKET); the looper its checker answers on. */
    static ShadowLooper checkLicence(Main main) throws InterruptedException {
        // Runs the licence check on its own thread and waits for it to end. Its answer is posted
        // to the handler held in main.resources, whose looper is returned for the caller to idle.
        Thread check = new Thread(new LicenseCheckRunnable(main));
        check.start();
        check.join();
        return shadowOf(ReflectionHelpers.<Handler>getField(main.resources, "handler").getLooper());
    }

    /**
     * Each call counts as one launch for the rate dialog.
     */
    static void launches(Main main, int count) {
        for (int i = 0; i < count; i++)
            AppRater.showRateDialogIfNeeded(main);
    }

    @Test
    public void popupAfterItsDateYesOpensTheSiteAndTurnsThePopupOff() {
        // A date one day in the past makes the popup due.
        Intent intent = popupAfterLaunchWith(System.currentTimeMillis() - DAY);
        assertEquals(Popup.class.getName(), intent.getComponent().getClassName());
        Popup popup = Robolectric.buildActivity(Popup.class, intent).setup().get();

        popup.findViewById(ViewIds.popupYesButton).performClick();

        // Yes opens the site and stores 0 as the next date, which turns the popup off.
        assertEquals("http://www.vendor.example", shadowOf(popup).getNextStartedActivity().getDataString());
        assertEquals(0, daysToNextShow());
        assertTrue(popup.isFinishing());
    }

    @Test
    public void popupDateStates() {
        // With no stored date (-1) no popup shows and the next date is set 45 days ahead. A stored
        // 0 keeps the popup off, and a future date is not yet due.
        assertNull(popupAfterLaunchWith(-1));
        assertEquals(45, daysToNextShow());
        assertNull(popupAfterLaunchWith(0));
        assertEquals(0, daysToNextShow());
        assertNull(popupAfterLaunchWith(System.currentTimeMillis() + DAY));

        Popup popup = Robolectric.buildActivity(Popup.class,
                popupAfterLaunchWith(System.currentTimeMillis() - DAY)).setup().get();
        // Cancel only closes the popup and moves the next date 45 days ahead.
        popup.findViewById(ViewIds.popupCancelButton).performClick();

        assertTrue(popup.isFinishing());
        assertNull(shadowOf(popup).getNextStartedActivity());
        assertEquals(45, daysToNextShow());
    }

    @Test
    public void category11AsksForAnEmailOnceAndSendsItToTheVendor() throws Exception {
        sendOnConnect();
        Main main = AppStart.launchMain().get();
        GridView grid = (GridView) main.findViewById(ViewIds.categoryGrid);

        grid.performItemClick(null, 11, 11);
        // Cancel on the email prompt starts nothing.
        click(shown(), BUTTON_NEGATIVE);
        assertNull(shadowOf(main).getNextStartedActivity());

        grid.performItemClick(null, 11, 11);
        AlertDialog ask = shown();
        ((EditText) shadowOf(ask).getView()).setText("me@mail.example");
        click(ask, BUTTON_POSITIVE);
        // The request is sent off the main thread, so the test polls for up to five seconds (100
        // waits of 50 ms) until the server records it. The address arrives URL-encoded in the
        // query.
        for (int i = 0; i < 100 && StandInServer.vendorRequests.isEmpty(); i++)
            Thread.sleep(50);
        assertEquals("[/android-emails/?email=me%40mail.example]", StandInServer.vendorRequests.toString());

        // Once an address has been sent, category 11 opens like any other, with no third dialog.
        grid.performItemClick(null, 11, 11);
        assertEquals(PhrasesTabs.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, dialogs());
    }

    @Test
    public void rateDialogOnTheThirdLaunchRateNowOpensTheStorePageAndStopsAsking() {
        Main main = AppStart.launchMain().get();
        launches(main, 3);
        click(shown(), BUTTON_POSITIVE);

        assertEquals(STORE_PAGE, shadowOf(main).getNextStartedActivity().getDataString());
        launches(main, 3);
        assertEquals(1, dialogs());
    }

    @Test
    public void launchCounting() {
        Main main = AppStart.launchMain().get();
        launches(main, 2);
        assertEquals(2, prefs("apprater").getLong("launch_count", 0));
        assertNull(shown());

        launches(main, 1);
        AlertDialog rate = shown();
        assertEquals(0, prefs("apprater").getLong("launch_count", -1));
        click(rate, BUTTON_NEGATIVE);
        assertFalse(rate.isShowing());
        assertNull(shadowOf(main).getNextStartedActivity());

        launches(main, 3);
        assertEquals(2, dialogs());
    }

    @Test
    public void keyIsRefusedRetryAsksAgainExitFinishesMain() {
        Main main = AppStart.launchMain().get();
        KeyEvent search = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH);

        main.showKeyDialog();
        for (int attempt = 0; attempt < 2; attempt++) {
            AlertDialog key = shown();
            assertEquals("Enter your key", shadowOf(key).getTitle().toString());
            assertTrue(key.dispatchKeyEvent(search));
            ((EditText) shadowOf(key).getView()).setText("ABCD-1234-EFGH");
            click(key, BUTTON_POSITIVE);
            AlertDialog wrong = shown();
            assertEquals("Wrong key", shadowOf(wrong).getTitle().toString());
            assertTrue(wrong.dispatchKeyEvent(search));
            click(wrong, attempt == 0 ? BUTTON_NEGATIVE : BUTTON_POSITIVE);
        }

        assertTrue(main.isFinishing());
        assertEquals(4, dialogs());
        assertFalse(prefs("preferences").getBoolean("val", false));
    }

    @Test
    public void keyDialogShownOncePerActivity() {
        Main main = AppStart.launchMain().get();
        main.showKeyDialog();
        main.showKeyDialog();
        assertEquals(1, dialogs());

        AppStart.launchMain().get().showKeyDialog();
        assertEquals(2, dialogs());
    }

    @Test
    public void licenceCheckIsRefusedAndBuyOpensTheStorePage() throws Exception {
        Main main = AppStart.launchMain().get();
        // Idling the returned looper delivers the checker's answer, which here is a refusal.
        checkLicence(main).idle();

        AlertDialog refused = shown();
        assertEquals("Application not licensed", shadowOf(refused).getTitle().toString());
        click(refused, BUTTON_POSITIVE);

        assertEquals(STORE_PAGE, shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void penTextReachesTheSearchFieldAndIsSearched() {
        Main main = AppStart.launchMain().get();
        ActivityController<SearchView> screen = Robolectric.buildActivity(SearchView.class,
                new Intent(main, SearchView.class)).setup();
        SearchView view = screen.get();

        // Without the pen service installed, openCPen offers the store, and OK opens the URI from
        // CPenServiceManager.
        SearchView.openCPen(view);
        click(shown(), BUTTON_POSITIVE);
        assertEquals(CPenServiceManager.marketUri, shadowOf(view).getNextStartedActivity().getData());

        // Registering the package and binding the stub to the service's component lets openCPen
        // connect. The looper is idled so that the connection is delivered.
        shadowOf(view.getPackageManager()).addPackage("com.ctech.cpenservice");
        PenServiceStub pen = new PenServiceStub();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.ctech.cpenservice", "com.ctech.cpenservice.CPenDroidService"), pen);
        SearchView.openCPen(view);
        shadowOf(Looper.getMainLooper()).idle();
        // The first scanned candidate goes into the search field and is searched, giving one hit:
        // category 0, topic 0, phrase 1. The four values are compared as one string so that a
        // failure shows them all.
        pen.scan("Good morning.", "Good mourning.");
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Good morning.", ((EditText) view.findViewById(ViewIds.searchEdit)).getText().toString());
        SearchEntry found = view.entries[0];
        assertEquals("1 0 0 1", view.entries.length + " " + found.mCategory + " " + found.mTopic + " " + found.mPhrase);

        // A configuration change to landscape must set the pen's languages again, to the English
        // CPen code only.
        Configuration turned = new Configuration(view.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        screen.configurationChange(turned);
        assertArrayEquals(new String[] {"" + eLang.LANG_ENGLISH.CPen}, pen.languages);
    }
}
