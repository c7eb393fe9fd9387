/** Stand-in for the Fetch download library's NetworkType enum. Only ALL is used, so no network check is made. */
package com.cymemex.player.fetch.fetch2;

public enum NetworkType {
    ALL
}
