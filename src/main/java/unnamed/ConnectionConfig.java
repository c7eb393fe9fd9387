/*
 * Value key around an Intent. Equality and hash use Intent.filterEquals and filterHashCode. So
 * intents that match on action, data, type, component and categories count as equal, while their
 * extras are ignored.
 */
package unnamed;

import android.content.Intent;

/** The service a ConnectionRecord binds to; records are shared per equal config. */
public final class ConnectionConfig {
    public final Intent intent;

    public ConnectionConfig(Intent intent) {
        this.intent = intent;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ConnectionConfig && intent.filterEquals(((ConnectionConfig) o).intent);
    }

    @Override
    public int hashCode() {
        return intent.filterHashCode();
    }

    @Override
    public String toString() {
        return intent.toString();
    }
}
