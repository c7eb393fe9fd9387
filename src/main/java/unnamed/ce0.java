package unnamed;

import android.content.Context;

/** Package-manager wrapper of the GMS library copy in AppUtils2.getPackageSha1: holds the context. */
public final class ce0 {
    public final Context a;

    private ce0(Context context) {
        this.a = context;
    }

    public static ce0 a(Context context) {
        return new ce0(context);
    }
}
