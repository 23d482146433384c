/*
 * Binder callbacks for the pen service. On connect, the service interface is stored in
 * CPenServiceManager, and the listener and language recorded earlier are registered and sent
 * again. On disconnect, the reference is cleared so isConnected reports false.
 */
package com.jaldeno.phrasebook;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class CPenServiceConnection implements ServiceConnection {

	public final void onServiceConnected(ComponentName name, IBinder service) {
		CPenServiceManager.service = com.cpen.service.PenServiceStub.asInterface(service);
		if (CPenServiceManager.pendingListener != null)
			CPenServiceManager.registerListener(CPenServiceManager.pendingListener);
		if (CPenServiceManager.language != null)
			CPenServiceManager.sendLanguage(CPenServiceManager.language);
	}

	public final void onServiceDisconnected(ComponentName name) {
		CPenServiceManager.service = null;
	}

}
