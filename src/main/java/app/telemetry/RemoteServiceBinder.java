/*
 * Wraps an IBinder together with its interface descriptor string so it can be handed out as an
 * IInterface; asBinder returns the wrapped binder.
 */
package app.telemetry;

import android.os.IBinder;
import android.os.IInterface;

public final class RemoteServiceBinder implements IInterface {
    public final IBinder binder;
    public final String descriptor;

    public RemoteServiceBinder(IBinder binder, String descriptor) {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    @Override // android.os.IInterface
    public final IBinder asBinder() {
        return this.binder;
    }
}
