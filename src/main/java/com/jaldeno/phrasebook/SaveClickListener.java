package com.jaldeno.phrasebook;

import android.view.View;

final class SaveClickListener implements View.OnClickListener {

    final UserEdit editor;

    SaveClickListener(UserEdit editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        // Saves and closes only when UserEdit.validateBoth returns true. Otherwise the editor stays
        // open.
        if (UserEdit.validateBoth(editor)) {
            UserDbHelper.getInstance(editor).savePhrase(editor.phraseSet);
            editor.finish();
        }
    }
}
