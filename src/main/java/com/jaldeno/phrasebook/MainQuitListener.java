/*
 * Closes the main activity when the dialog's quit button is pressed.
 */
package com.jaldeno.phrasebook;

import android.content.DialogInterface;

final class MainQuitListener implements DialogInterface.OnClickListener {
    final Main main;

    MainQuitListener(final Main main) {
        this.main = main;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        main.finish();
    }
}
