// Stand-in for the pen scanner service (stubs/): the binder a connection gets. The pen itself is a
// device; scan() is what it sends when a line of text was scanned.
package com.cpen.service;

import android.os.Binder;
import android.os.IBinder;

public class PenServiceStub extends Binder implements PenService {
    public static final String SEPARATOR = ";";

    PenServiceListener listener;
    public String[] languages;

    public static PenService asInterface(IBinder binder) {
        return (PenService) binder;
    }

    public void registerListener(PenServiceListener listener) {
        this.listener = listener;
    }

    public void unregisterListener(PenServiceListener listener) {
        if (this.listener == listener)
            this.listener = null;
    }

    public void setLanguages(String[] codepages) {
        languages = codepages;
    }

    public void scan(String... alternatives) {
        if (listener != null) {
            listener.onResult(String.join(SEPARATOR, alternatives), SEPARATOR);
            listener.onRecognitionFinished();
        }
    }
}
