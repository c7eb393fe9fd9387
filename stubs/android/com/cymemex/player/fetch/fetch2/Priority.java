/** Stand-in for the Fetch download library's Priority enum; higher values start first. */
package com.cymemex.player.fetch.fetch2;

public enum Priority {
    LOW, NORMAL, HIGH
}
