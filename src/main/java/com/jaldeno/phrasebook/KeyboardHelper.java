/*
 * Passes an Alt meta state to a text view and its input method. sendMetaFlags first resets the
 * meta state held in the view's spannable text. When flag 0x200 is set and a system property marks
 * the keyboard bilingual, it also sends an Alt-left press and release to the focused view. For any
 * TextView it then sends a private command to the input method carrying ALT as 1 or 0.
 */
package com.jaldeno.phrasebook;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import java.lang.reflect.Method;

public final class KeyboardHelper {
    /**
     * Cached raw property value; null means it has not been read yet.
     */
    private static String bilingualProperty = null;
    private static boolean bilingual = false;

    private Activity activity;
    private View view;

    public KeyboardHelper(final Activity activity, final View view) {
        this.activity = activity;

        this.view = view;
    }

    /**
     * Reads the property through reflection on SystemProperties.get and caches the result; only
     * "1" counts as bilingual, so the default "unknown" does not. If the lookup throws, nothing is
     * cached, the answer is false, and the lookup is tried again on the next call.
     */
    private static boolean isBilingual() {
        if (bilingualProperty == null) {
            try {
                final Class<?> cl = Class.forName("android.os.SystemProperties");
                final Method method = cl.getMethod("get", new Class[] { String.class, String.class });

                bilingual = (bilingualProperty = (String)method.invoke(cl, new Object[] { "ro.product.keyboard.bilingual", "unknown" })).equals("1");
            } catch (Exception ex) {
            }
        }

        return bilingual;
    }

    public final void sendMetaFlags(final int metaFlags) {
        if (view instanceof TextView) {
            final KeyEvent langDown = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_LEFT);
            final KeyEvent langUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ALT_LEFT);
            final CharSequence text = ((TextView) view).getText();

            if (text instanceof Spannable) {
                // Clears any held modifier state before the requested one is applied.
                MetaKeyKeyListener.resetMetaState((Spannable) text);

                if ((metaFlags & 0x200) != 0 && isBilingual()) {
                    view.requestFocus();
                    view.onKeyDown(KeyEvent.KEYCODE_ALT_LEFT, langDown);
                    view.onKeyUp(KeyEvent.KEYCODE_ALT_LEFT, langUp);
                }
            }

            final InputMethodManager manager = (InputMethodManager)this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            final Bundle data = new Bundle();
            // Example: flags 0x201 send ALT=1, flags 0x001 send ALT=0.
            data.putLong("ALT", ((metaFlags & 0x200) != 0 ? 1 : 0));
            manager.sendAppPrivateCommand(view, this.toString(), data);
        }
    }
}
