/*
 * Clears the main activity's dialog reference and closes the activity when this dialog button is
 * pressed.
 */
package com.jaldeno.phrasebook;

import android.content.DialogInterface;

final class MainDismissListener implements DialogInterface.OnClickListener {
    final Main main;

    MainDismissListener(final Main main) {
        this.main = main;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        main.dialog = null;
        main.finish();
    }
}
