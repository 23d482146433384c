package com.jaldeno.phrasebook;

import android.content.DialogInterface;
import android.widget.EditText;

final class FeedbackEmailListener implements DialogInterface.OnClickListener {
    final Main main;
    final EditText emailField;

    FeedbackEmailListener(final Main main, final EditText emailField) {
        this.main = main;
        this.emailField = emailField;
    }

    /**
     * Reports the typed address, then stores "dontshowagain" = true in the "email" preferences.
     * The report runs on its own thread: Android refuses network I/O on the main thread, where
     * dialog clicks arrive.
     */
    public final void onClick(final DialogInterface dialog, final int which) {
        final String email = emailField.getEditableText().toString();
        new Thread(new Runnable() {
            public final void run() {
                Main.reportEmail(email);
            }
        }).start();
        main.getSharedPreferences("email", 0).edit().putBoolean("dontshowagain", true).commit();
    }
}
