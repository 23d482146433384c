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
     */
    public final void onClick(final DialogInterface dialog, final int which) {
        Main.reportEmail(emailField.getEditableText().toString());
        main.getSharedPreferences("email", 0).edit().putBoolean("dontshowagain", true).commit();
    }
}
