/*
 * Marks the current phrase as learned and jumps to the first unlearned one. Once the topic is
 * done, the same tap clears all learned marks and starts over. Progress is saved before the view
 * is redrawn in both cases.
 */
package com.jaldeno.phrasebook;

import android.view.View;

import java.util.Vector;

final class LearnRefToggleListener implements View.OnClickListener {
    final PhrasesLearnRef learnRef;

    LearnRefToggleListener(final PhrasesLearnRef learnRef) {
        this.learnRef = learnRef;
    }

    public final void onClick(final View view) {
        final Vector indexes = learnRef.getLearnedIndexes();

        if (!learnRef.topicDone) {
            indexes.add(learnRef.currentIndex);
            learnRef.currentIndex = learnRef.findFirstUnlearned();
        } else {
            indexes.clear();
            learnRef.currentIndex = learnRef.findFirstUnlearned();
        }

        PhrasesLearnRef.saveProgress(learnRef);
        learnRef.updateView();
    }
}
