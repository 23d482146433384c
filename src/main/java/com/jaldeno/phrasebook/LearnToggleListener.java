/*
 * Toggle for the learning screen: adds the current index to the learned set and moves on. When the
 * topic is done it instead clears the set, resets the index and moves to the next unlearned
 * phrase. Progress is saved, then the view refreshed.
 */
package com.jaldeno.phrasebook;

import android.view.View;

import java.util.Vector;

final class LearnToggleListener implements View.OnClickListener {
    final PhrasesLearn learn;

    LearnToggleListener(final PhrasesLearn learn) {
        this.learn = learn;
    }

    public final void onClick(final View view) {
        final Vector indexes = learn.getLearnedIndexes();

        if (!PhrasesLearn.isTopicDone(learn)) {
            indexes.add(learn.currentIndex);
            learn.moveToNextUnlearned();
        } else {
            indexes.clear();
            PhrasesLearn.resetIndex(learn);
            learn.moveToNextUnlearned();
        }

        PhrasesLearn.saveProgress(learn);
        learn.updateView();
    }
}
