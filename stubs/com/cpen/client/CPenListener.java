// Stand-in for the pen scanner client library (stubs/): a listener of the pen service.
package com.cpen.client;

import com.cpen.service.PenServiceListener;

public interface CPenListener extends PenServiceListener {
}
