/*
 * Click handler that passes the UserPhrasesList it was built with to UserEdit.launch on every
 * click.
 */
package com.jaldeno.phrasebook;

import android.view.View;

final class AddPhraseClickListener implements View.OnClickListener {

    final UserPhrasesList list;

    AddPhraseClickListener(UserPhrasesList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        UserEdit.launch(this.list);
    }
}
