/** Stand-in for the Fetch download library's Status enum, with the values the app reads or this stand-in sets. */
package com.cymemex.player.fetch.fetch2;

public enum Status {
    QUEUED, DOWNLOADING, PAUSED, COMPLETED, FAILED, ADDED
}
