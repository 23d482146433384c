/*
 * Click handler for a phrase's sound. When SoundPlayer reports that the sound set for this side
 * (target or source) is loaded, it plays the phrase's sound id on that side. Otherwise it opens
 * the Settings activity.
 */
package com.jaldeno.phrasebook;

import android.content.Intent;
import android.view.View;

final class SoundButtonListener implements View.OnClickListener {

    final UserEdit editor;
    final boolean target;
    final Phrase phrase;

    SoundButtonListener(UserEdit editor, boolean target, Phrase phrase) {
        this.editor = editor;
        this.target = target;
        this.phrase = phrase;
    }

    @Override
    public final void onClick(View view) {
        if (SoundPlayer.isLoaded(this.target)) {
            SoundPlayer.playSound(this.phrase.getSoundID(), this.target);
        } else {
            editor.startActivity(new Intent(editor, Settings.class));
        }
    }
}
