/*
 * Opens the Settings screen from the main activity when the settings control is tapped.
 */
package com.jaldeno.phrasebook;

import android.content.Intent;
import android.view.View;

final class MainSettingsClickListener implements View.OnClickListener {
    final Main main;

    MainSettingsClickListener(final Main main) {
        this.main = main;
    }

    public final void onClick(final View view) {
        main.startActivity(new Intent(main, Settings.class));
    }
}
