/*
 * Next button of the reference learning screen: while the topic isn't done it jumps to the next
 * unlearned phrase, otherwise it advances to the next topic; the view is redrawn either way.
 */
package com.jaldeno.phrasebook;

import android.view.View;

final class LearnRefNextListener implements View.OnClickListener {
    final PhrasesLearnRef learnRef;

    LearnRefNextListener(final PhrasesLearnRef learnRef) {
        this.learnRef = learnRef;
    }

    public final void onClick(final View view) {
        if (!learnRef.topicDone) {
            learnRef.currentIndex = PhrasesLearnRef.findNextUnlearned(learnRef);
        } else {
            PhrasesLearnRef.nextTopic(learnRef);
        }

        learnRef.updateView();
    }
}
