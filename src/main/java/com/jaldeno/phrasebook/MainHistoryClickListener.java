/*
 * Opens the history screen from the main activity when the history control is tapped.
 */
package com.jaldeno.phrasebook;

import android.content.Intent;
import android.view.View;

final class MainHistoryClickListener implements View.OnClickListener {
    final Main main;

    MainHistoryClickListener(final Main main) {
        this.main = main;
    }

    public final void onClick(final View view) {
        main.startActivity(new Intent(main, HistoryView.class));
    }
}
