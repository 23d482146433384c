/*
 * On any touch of a phrase view, asks the label to show the phrase text with the stored
 * destination, force and right-to-left options. Returning false leaves the event unconsumed, so
 * click handling and other listeners still receive it.
 */
package com.jaldeno.phrasebook;

import android.view.MotionEvent;
import android.view.View;

final class PhraseTouchListener implements View.OnTouchListener {
    final PhraseLabel label;
    final Phrase phrase;
    final boolean isDestination;
    final boolean force;
    final boolean killRtl;

    PhraseTouchListener(final PhraseLabel label, final Phrase phrase, final boolean isDestination, final boolean force, final boolean killRtl) {
        this.label = label;
        this.phrase = phrase;
        this.isDestination = isDestination;
        this.force = force;
        this.killRtl = killRtl;
    }

    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        label.showText(phrase, isDestination, force, killRtl);
        return false;
    }
}
