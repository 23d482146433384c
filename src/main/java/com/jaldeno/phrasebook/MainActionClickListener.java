/*
 * Opens search on the main activity when the action control is tapped.
 */
package com.jaldeno.phrasebook;

import android.view.View;

final class MainActionClickListener implements View.OnClickListener {
    final Main main;

    MainActionClickListener(final Main main) {
        this.main = main;
    }

    public final void onClick(final View view) {
        main.openSearch();
    }
}
