/*
 * Click handler that closes the UserEdit it was built with by calling its finish method, and does
 * nothing else.
 */
package com.jaldeno.phrasebook;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {

    final UserEdit editor;

    CancelClickListener(UserEdit editor) {
        this.editor = editor;
    }

    @Override
    public final void onClick(View view) {
        editor.finish();
    }
}
