/*
 * Shows a popup whose two buttons have fully transparent images, and pushes a stored next-show
 * time 45 days ahead each time it is created. The time is kept as epoch milliseconds under
 * NEXT_SHOW_DATE in a private preferences file. onCreate sets the layout, saves the date and then
 * wires the buttons, which must exist in the layout before findViewById can return them. Static
 * helpers take the activity as an argument: one resets the stored date to zero and one opens a web
 * page.
 */
package com.jaldeno.phrasebook;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;

import java.util.Calendar;

public class Popup extends Activity {
    // 45 days from now
    public static long computeNextShowDate() {
        Calendar cal = Calendar.getInstance();
        // Adding to DAY_OF_MONTH carries over into the month and year, so the result is always 45
        // whole days later in the default time zone, in epoch milliseconds.
        cal.add(Calendar.DAY_OF_MONTH, 45);
        return cal.getTime().getTime();
    }

    static final String NEXT_SHOW_DATE = "NEXT_SHOW_DATE";
    static final String PREFERENCES_NAME = "preferences";

    final void saveNextShowDate(final long value) {
        SharedPreferences prefs = getSharedPreferences(PREFERENCES_NAME,
                MODE_PRIVATE);
        // commit() writes synchronously, so the value is on disk before the call returns.
        prefs.edit().putLong(NEXT_SHOW_DATE, value).commit();
    }

    static void resetNextShowDate(final Popup popup) {
        // Zero is the epoch start, which lies before any current time.
        popup.saveNextShowDate(0L);
    }

    /**
     * Looks up each button by id and skips any the current layout lacks, so a layout without one
     * of them does not throw.
     */
    private void setupButtons() {
        ImageButton yesButton = (ImageButton) findViewById(ViewIds.popupYesButton);
        if (null != yesButton) {
            // Alpha 0 hides the button image, but the button still receives clicks.
            yesButton.setAlpha(0);
            yesButton.setOnClickListener(new PopupOkClickListener(this));
        }

        ImageButton cancelButton = (ImageButton) findViewById(ViewIds.popupCancelButton);
        if (null != cancelButton) {
            cancelButton.setAlpha(0);
            cancelButton.setOnClickListener(new PopupCancelClickListener(this));
        }
    }

    static void openWebsite(final Popup popup) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.vendor.example"));
        // If no installed app can handle the view intent, the exception is dropped and the popup
        // stays as it is.
        try {
            popup.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // nothing can open the link
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Buttons are wired again after a configuration change so the listeners and alpha are
        // applied to the views the activity now shows.
        setupButtons();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        setContentView(LayoutIds.popup);

        // The date is saved before the user presses anything, so merely opening the popup delays
        // the next showing by 45 days.
        saveNextShowDate(computeNextShowDate());

        setupButtons();
    }
}
