/*
 * Empty subclass of CallbacksBase; it declares no members of its own.
 */
package app.telemetry;

import base.CallbacksBase;

public final class TelemetryCallbacks extends CallbacksBase {
}
