/*
 * Lets an owner release a registration made earlier, such as an event-bus subscription.
 */
package com.ralbetec.babybus.core.service.apk;

public interface Unregisterable {
    void unregister();
}
