// Stand-in for the Hpplay cast SDK (com.hpplay.sdk.source.browse.api.LelinkServiceInfo): one cast device found on the LAN (name, IP, uid); the stand-in receiver (api.LocalCastReceiver) makes the one a search finds.
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {

    private final String name;
    private final String ip;
    private final String uid;

    public LelinkServiceInfo(String name, String ip, String uid) {
        this.name = name;
        this.ip = ip;
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public String getIp() {
        return ip;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String toString() {
        return "LelinkServiceInfo{name=" + name + ", ip=" + ip + ", uid=" + uid + "}";
    }
}
