// Stand-in for the PCDN SDK (com.edge.pcdn.PcdnManager): there is no local PCDN agent in this build, so an address is not rewritten and the caller fetches from the given URL directly.
package com.edge.pcdn;

public final class PcdnManager {

    private PcdnManager() {
    }

    /** The address to fetch {@code url} through; with no PCDN agent, the URL itself. */
    public static String PCDNAddress(String type, String url) {
        return url;
    }
}
