/** Stand-in for the Fetch download library's callback type (com.tonyodev.fetch2core.Func). */
package com.cymemex.player.fetch.fetch2;

public interface Func<R> {
    void call(R result);
}
