/*
 * Marker event posted on EventBus from the recommend load's onComplete callback.
 */
package com.ralbetec.babybus.android.recommend.recommend;

public class RecommendRefreshEvent {
}
