/*
 * Click handler that plays one side's recorded temp file from the editor: tempFiles[1] when target
 * is true, tempFiles[0] otherwise.
 */
package com.jaldeno.phrasebook;

import android.view.View;

final class PhraseSpeakListener implements View.OnClickListener {

    final UserEdit editor;
    final boolean target;

    PhraseSpeakListener(UserEdit editor, boolean target) {
        this.editor = editor;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        SoundPlayer.playFile(editor.tempFiles[this.target ? 1 : 0].toString());
    }
}
