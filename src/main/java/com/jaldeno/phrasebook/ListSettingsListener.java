/*
 * Click handler that starts the Settings activity. The UserPhrasesList it holds is both the
 * Intent's context and the caller.
 */
package com.jaldeno.phrasebook;

import android.content.Intent;
import android.view.View;

final class ListSettingsListener implements View.OnClickListener {

    final UserPhrasesList list;

    ListSettingsListener(UserPhrasesList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        list.startActivity(new Intent(this.list, Settings.class));
    }
}
