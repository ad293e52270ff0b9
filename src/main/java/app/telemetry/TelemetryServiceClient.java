/*
 * Configures a client of the superclass a_2 for the remote telemetry service. The constructor
 * forwards the context, looper, database, both callbacks and the fixed value 270 to the
 * superclass, and keeps the options. Each remaining override returns a constant: a number, the
 * shared feature array, an empty Bundle, the service descriptor, the start action string, and
 * true. Only o does work, turning an IBinder into an IInterface and reusing a matching local
 * object when there is one.
 */
package app.telemetry;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import connection.PseElement;
import data.ElementDatabase;
import features.FeatureCatalog;
import options.ClientOptions;
import support.Feature;

public final class TelemetryServiceClient extends com.google.android.gms.common.internal.a_2 {
    public final ClientOptions options;

    public TelemetryServiceClient(Context context, Looper looper, ElementDatabase client, ClientOptions options, PseElement connectionCallbacks, PseElement connectionFailedListener) {
        super(context, looper, 270, client, connectionCallbacks, connectionFailedListener);
        this.options = options;
    }

    @Override // com.google.android.gms.common.internal.a_2
    public final int n() {
        return 203400000;
    }

    @Override // com.google.android.gms.common.internal.a_2
    public final IInterface o(IBinder iBinder) {
        // Null input yields null. queryLocalInterface returns an object only when one registered
        // under the descriptor lives in this process; a RemoteServiceBinder found that way is
        // reused, while anything else, including null, leads to a new wrapper around the raw
        // binder.
        IInterface remoteServiceBinder;
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.common.internal.service.IClientTelemetryService");
        if (queryLocalInterface instanceof RemoteServiceBinder) {
            remoteServiceBinder = queryLocalInterface;
        } else {
            remoteServiceBinder = new RemoteServiceBinder(iBinder, "com.google.android.gms.common.internal.service.IClientTelemetryService");
        }
        return remoteServiceBinder;
    }

    @Override // com.google.android.gms.common.internal.a_2
    public final Feature[] p() {
        return FeatureCatalog.features;
    }

    @Override // com.google.android.gms.common.internal.a_2
    public final Bundle q() {
        return new Bundle();
    }

    @Override // com.google.android.gms.common.internal.a_2
    public final String r() {
        // Must match the descriptor used in o, since that string selects the local interface and
        // is stored in each wrapper.
        return "com.google.android.gms.common.internal.service.IClientTelemetryService";
    }

    @Override // com.google.android.gms.common.internal.a_2
    public final String s() {
        return "com.google.android.gms.common.telemetry.service.START";
    }

    @Override // com.google.android.gms.common.internal.a_2
    public final boolean t() {
        return true;
    }
}
