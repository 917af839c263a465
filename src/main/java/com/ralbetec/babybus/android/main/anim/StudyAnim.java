/*
 * Playback controls shared by the flip and GIF study animations.
 */
package com.ralbetec.babybus.android.main.anim;

/**
 * 课程学习中的动画抽象
 */
public interface StudyAnim {

    void startPlay();

    void stopPlay();

    void destoryPlay();

    void pausePlay();

    void resumePlay();
}
