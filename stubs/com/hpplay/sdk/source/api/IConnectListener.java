// Stand-in for the Hpplay cast SDK (com.hpplay.sdk.source.api.IConnectListener): told when a cast device connects or disconnects (the stand-in receiver, api.LocalCastReceiver, reports its own).
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public interface IConnectListener {

    void onConnect(LelinkServiceInfo info, int extra);

    void onDisconnect(LelinkServiceInfo info, int what, int extra);
}
