/*
 * Opens the phrases screen for a tapped category at topic 0 and records the visit in history.
 * Position 11 opens only when the main activity reports it unlocked; every other position opens
 * directly.
 */
package com.jaldeno.phrasebook;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class MainCategoryClickListener implements AdapterView.OnItemClickListener {
    final Main main;

    MainCategoryClickListener(final Main main) {
        this.main = main;
    }

    public final void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        if(11 != position || main.checkUnlocked()) {
            AppSettings.instance.category = position;
            AppSettings.instance.topic = 0;
            HistoryStack.pushHistory(AppSettings.instance.category, AppSettings.instance.topic);
            main.startActivity(new Intent(main, PhrasesTabs.class));
        }
    }
}
