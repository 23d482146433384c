package com.jaldeno.phrasebook;

import android.view.MotionEvent;
import android.view.View;

final class PhraseTouchListener implements View.OnTouchListener {
    final PhraseLabel label;
    final Phrase phrase;
    final boolean showTranslation;
    final boolean showTranscription;
    final boolean showExample;

    PhraseTouchListener(final PhraseLabel label, final Phrase phrase, final boolean showTranslation, final boolean showTranscription, final boolean showExample) {
        this.label = label;
        this.phrase = phrase;
        this.showTranslation = showTranslation;
        this.showTranscription = showTranscription;
        this.showExample = showExample;
    }

    /**
     * Runs on every touch event, moves included, using the flags fixed at construction. Returns
     * false so the view still handles the touch, including clicks.
     */
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        label.showText(phrase, showTranslation, showTranscription, showExample);
        return false;
    }
}
