/*
 * Shows the key entry dialog again when this dialog button is pressed, so the key can be retyped.
 */
package com.jaldeno.phrasebook;

import android.content.DialogInterface;

final class MainReloadListener implements DialogInterface.OnClickListener {
    final Main main;

    MainReloadListener(final Main main) {
        this.main = main;
    }

    public final void onClick(final DialogInterface dialog, final int which) {
        main.showKeyDialog();
    }
}
