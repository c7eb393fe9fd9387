package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

/** A failed GMS status as an exception (ApiException). */
public final class i5 extends ApiException {
    public i5(Status status) {
        super(status);
    }
}
