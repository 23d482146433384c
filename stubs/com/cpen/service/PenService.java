// Stand-in for the pen scanner service's interface (stubs/).
package com.cpen.service;

import android.os.RemoteException;

public interface PenService {
    void registerListener(PenServiceListener listener) throws RemoteException;

    void unregisterListener(PenServiceListener listener) throws RemoteException;

    void setLanguages(String[] codepages) throws RemoteException;
}
