/*
 * Key handler for the unlicensed dialog: it consumes the search key by returning true for it, and
 * returns false for all other keys so they are handled normally.
 */
package com.jaldeno.phrasebook;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class UnlicensedKeyListener implements DialogInterface.OnKeyListener {
    final UnlicensedDialogRunnable dialogRunnable;

    UnlicensedKeyListener(final UnlicensedDialogRunnable dialogRunnable) {
        this.dialogRunnable = dialogRunnable;
    }

    public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent keyEvent) {
        return KeyEvent.KEYCODE_SEARCH == keyCode;
    }
}
