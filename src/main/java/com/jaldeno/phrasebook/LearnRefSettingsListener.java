/*
 * Opens the Settings screen over the reference learning screen when its settings control is
 * tapped.
 */
package com.jaldeno.phrasebook;

import android.content.Intent;
import android.view.View;

final class LearnRefSettingsListener implements View.OnClickListener {
    final PhrasesLearnRef learnRef;

    LearnRefSettingsListener(final PhrasesLearnRef learnRef) {
        this.learnRef = learnRef;
    }

    public final void onClick(final View view) {
        learnRef.startActivity(new Intent(learnRef, Settings.class));
    }
}
