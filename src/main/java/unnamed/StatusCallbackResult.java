/*
 * Forwards a Status, together with the stored Boolean flag and completion source, to
 * StatusCallbacks.setResult when the callback fires.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public final class StatusCallbackResult extends StatusCallback {
    public final Object flag;
    public final CompletionSource completionSource;

    public StatusCallbackResult(Boolean flag, CompletionSource completionSource) {
        this.flag = flag;
        this.completionSource = completionSource;
    }

    @Override
    public final void onResult(Status status) {
        StatusCallbacks.setResult(status, this.flag, this.completionSource);
    }
}
