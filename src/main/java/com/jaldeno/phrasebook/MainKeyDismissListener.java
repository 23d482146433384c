/*
 * Dialog key handler that consumes the search key, returning true only for it, so every other key
 * is handled normally.
 */
package com.jaldeno.phrasebook;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class MainKeyDismissListener implements DialogInterface.OnKeyListener {
    final Main main;

    MainKeyDismissListener(final Main main) {
        this.main = main;
    }

    public final boolean onKey(final DialogInterface dialog, final int keyCode, final KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
