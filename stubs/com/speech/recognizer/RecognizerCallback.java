// Stand-in for the pen scanner's recogniser library (stubs/): its callback, which a pen service
// listener extends with the recogniser's own events.
package com.speech.recognizer;

import com.cpen.client.CPenListener;

public abstract class RecognizerCallback implements CPenListener {
    public abstract void onStart();

    public abstract void onStop();

    public abstract void onCancel();

    public abstract void onSpeechBegin();

    public abstract void onSpeechEnd();

    public abstract void onStatus(int status);
}
