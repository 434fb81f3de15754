// Stand-in for the Google Mobile Ads native ad loader builder, under the renamed name the app calls.
// No ad is ever served: the listener is kept and never called.
package c.b.b.b.h.a;

import android.os.RemoteException;

public class y12 {

    m3 listener;

    public void a(m3 listener) throws RemoteException {
        this.listener = listener;
    }

    public y12 y0() throws RemoteException {
        return this;
    }
}
