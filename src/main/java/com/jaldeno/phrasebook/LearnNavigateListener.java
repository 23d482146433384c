package com.jaldeno.phrasebook;

import android.view.View;

final class LearnNavigateListener implements View.OnClickListener {
    final PhrasesLearn learn;

    LearnNavigateListener(final PhrasesLearn learn) {
        this.learn = learn;
    }

    /**
     * Moves on only if the topic isn't done; otherwise moves to the next topic.
     */
    public final void onClick(final View view) {
        if (!PhrasesLearn.isTopicDone(learn)) {
            learn.moveToNextUnlearned();
        } else {
            learn.nextTopic();
        }

        learn.updateView();
    }
}
