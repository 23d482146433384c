/*
 * Shows the unlicensed dialog with buy and quit buttons. The back key and outside touches can't
 * cancel it, and its key listener swallows search.
 */
package com.jaldeno.phrasebook;

import android.app.AlertDialog;

final class UnlicensedDialogRunnable implements Runnable {
    final Main main;

    UnlicensedDialogRunnable(final Main main) {
        this.main = main;
    }

    public final void run() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(main);
        alert.setTitle(R.string.unlicensed_dialog_title);
        alert.setMessage(R.string.unlicensed_dialog_body);
        alert.setPositiveButton(R.string.buy_button, new UnlicensedBuyListener(this));
        alert.setNegativeButton(R.string.quit_button, new UnlicensedQuitListener(this));
        alert.setOnKeyListener(new UnlicensedKeyListener(this));
        alert.setCancelable(false);
        alert.create();
        alert.show();
    }
}
