/*
 * Keeps the phrases list selection in step with keyboard navigation. For arrow, space and page
 * keys, it clears the selection on key down and selects the list's highlighted row on key up.
 */
package com.jaldeno.phrasebook;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class PhrasesListKeyListener implements View.OnKeyListener {
    final PhrasesList phrasesList;
    final ListView listView;

    PhrasesListKeyListener(final PhrasesList phrasesList, final ListView listView) {
        this.phrasesList = phrasesList;
        this.listView = listView;
    }

    public final boolean onKey(final View view, int keyCode, final KeyEvent keyEvent) {
        int position;
        // Any other key maps to -1, which equals AdapterView.INVALID_POSITION, so it is ignored; a
        // navigation key with no highlighted row is ignored the same way.
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_SPACE:
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_PAGE_DOWN:
                position = listView.getSelectedItemPosition();
                break;
            default:
                position = -1;
        }

        if (position != AdapterView.INVALID_POSITION) {
            switch (keyEvent.getAction()) {
                case KeyEvent.ACTION_DOWN:
                    PhrasesList.clearSelection(phrasesList);
                    break;
                case KeyEvent.ACTION_UP:
                    phrasesList.selectPosition(position);
                    break;
            }
        }

        // Returns false, so the list still handles the key and moves its highlight itself.
        return false;
    }
}
