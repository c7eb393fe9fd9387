/** Stand-in for the Fetch download library's Error enum, with the values this stand-in reports. */
package com.cymemex.player.fetch.fetch2;

/**
 * Fetch's Error enum has many more values.
 */
public enum Error {
    REQUEST_WITH_FILE_PATH_ALREADY_EXIST
}
