/*
 * Static holder for the binding to an external pen service. bindService requests an auto-created
 * binding, and CPenServiceConnection fills service once it connects. registerListener remembers
 * its listener even while unbound, so the connection can register it later. sendLanguage does
 * nothing while unbound; a language it has already sent is sent again after a reconnect.
 */
package com.jaldeno.phrasebook;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.RemoteException;

public final class CPenServiceManager {

	static com.cpen.service.PenService service = null;
	
	static com.cpen.service.PenServiceListener pendingListener = null;
	static eLang language = null;
	
	private static ServiceConnection connection = new CPenServiceConnection();
	
	/**
	 * Market URI pointing at the pen service's package.
	 */
	public static final Uri marketUri = 
		Uri.parse("market://details?id=com.ctech.cpenservice");
	
	public static void bindService(Context context) {
		context.bindService(new Intent("com.ctech.cpenservice.ICPenDroidService").setPackage("com.ctech.cpenservice"), 
			connection, Context.BIND_AUTO_CREATE);
	}
	
	public static void registerListener(com.cpen.service.PenServiceListener listener) {
		pendingListener = listener;
		if (service != null)
			try {
				service.registerListener(pendingListener);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
	}
	
	public static void sendLanguage(eLang language) {
		if ((service != null) && (language != null))
			try {
				// The language is recorded only here, once a service is present, so a language
				// sent while unbound is never replayed.
				CPenServiceManager.language = language;
				// The language's CPen value is turned into a String by concatenation, and sent as
				// a one-element array.
				service.setLanguages(new String[] { CPenServiceManager.language.CPen + "" });
			} catch (Exception e) {
				e.printStackTrace();
			}
	}
	
	public static boolean isConnected() {
		return service != null;
	}
	
	/**
	 * Unregisters the remembered listener if bound, then forgets it, so a later reconnect
	 * registers no listener.
	 */
	public static void unbindService() {
		if (service != null)
			try {
				service.unregisterListener(pendingListener);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		pendingListener = null;
	}
	
}
