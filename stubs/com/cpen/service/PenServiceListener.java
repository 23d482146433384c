// Stand-in for the pen scanner service's interface (stubs/): what the service sends to a listener.
package com.cpen.service;

public interface PenServiceListener {
    /** Scanned text: alternatives joined by separator. */
    void onResult(String text, String separator);

    void onRecognitionFinished();
}
