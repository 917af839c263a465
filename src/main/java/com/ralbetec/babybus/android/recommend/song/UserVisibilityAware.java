/*
 * Lets a fragment report whether it is currently shown to the user.
 */
package com.ralbetec.babybus.android.recommend.song;

public interface UserVisibilityAware {
    boolean isShownToUser();
}
