/*
 * Opens the list of user phrases from the main activity when that control is tapped.
 */
package com.jaldeno.phrasebook;

import android.content.Intent;
import android.view.View;

final class MainUserPhrasesClickListener implements View.OnClickListener {
    final Main main;

    MainUserPhrasesClickListener(final Main main) {
        this.main = main;
    }

    public final void onClick(final View view) {
        main.startActivity(new Intent(main, UserPhrasesList.class));
    }
}
