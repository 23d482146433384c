/*
 * Quit button of the unlicensed dialog: finishes the main activity, reached through the runnable
 * that built the dialog.
 */
package com.jaldeno.phrasebook;

import android.content.DialogInterface;

final class UnlicensedQuitListener implements DialogInterface.OnClickListener {
    final UnlicensedDialogRunnable dialogRunnable;

    UnlicensedQuitListener(final UnlicensedDialogRunnable dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        dialogRunnable.main.finish();
    }
}
