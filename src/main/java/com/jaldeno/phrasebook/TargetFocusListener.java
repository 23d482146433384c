/*
 * Reacts when the target text field gains focus. It requests focus on the stored EditText again,
 * then sends keyboard meta flags through a new KeyboardHelper. The flag is 512 when the target
 * language code (phraseSet.langs[1]) is Russian, Bulgarian or Ukrainian, and 0 otherwise. Losing
 * focus does nothing.
 */
package com.jaldeno.phrasebook;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

final class TargetFocusListener implements View.OnFocusChangeListener {

    final UserEdit editor;
    final EditText input;
    final Activity activity;

    TargetFocusListener(UserEdit editor, EditText input, Activity activity) {
        this.editor = editor;
        this.input = input;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            this.input.requestFocus();
            KeyboardHelper kbhelper = new KeyboardHelper(this.activity, this.input);
            if ((editor.phraseSet.langs[1] == eLang.LANG_RUSSIAN.value)
                    || (editor.phraseSet.langs[1] == eLang.LANG_BULGARIAN.value)
                    || (editor.phraseSet.langs[1] == eLang.LANG_UKRAINIAN.value)
                    ) {
                kbhelper.sendMetaFlags(512);
            } else {
                kbhelper.sendMetaFlags(0);
            }
        }
    }
}
