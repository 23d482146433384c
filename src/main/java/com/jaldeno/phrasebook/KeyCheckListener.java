/*
 * Handles the confirm button of the key dialog. It clears the activity's dialog reference, then
 * has the native interface check the typed key, and either records acceptance or shows the
 * wrong-key dialog.
 */
package com.jaldeno.phrasebook;

import android.content.DialogInterface;
import android.widget.EditText;

final class KeyCheckListener implements DialogInterface.OnClickListener {
    final Main main;
    final EditText keyField;

    KeyCheckListener(final Main main, final EditText keyField) {
        this.main = main;
        this.keyField = keyField;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        main.dialog = null;

        if (PBJNIInterface.checkKey(keyField.getEditableText().toString())) {
            Main.saveKeyAccepted(main);
        } else {
            Main.showWrongKeyDialog(main);
        }
    }
}
