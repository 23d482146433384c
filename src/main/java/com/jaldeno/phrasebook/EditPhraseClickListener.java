package com.jaldeno.phrasebook;

import android.view.View;

final class EditPhraseClickListener implements View.OnClickListener {

    final UserPhrasesList list;

    EditPhraseClickListener(UserPhrasesList list) {
        this.list = list;
    }

    @Override
    public final void onClick(View view) {
        // Maps the selected position to its userdb key through phraseKeys.
        UserEdit.launchEdit(this.list, this.list.phraseKeys[this.list.selectedPosition]);
    }
}
