/*
 * Flips the given ImageView between a default study picture and a configured picture on a
 * repeating schedule: a 500 ms squash downward, an image swap, then a 500 ms rise back. Both
 * drawables load asynchronously through Glide, and playFlip does nothing until both are set.
 * Timing comes from the shared AnimScheduler: startPlay waits 3 s, and each finished flip calls
 * resumePlay, which counts down the 5 s interval stored before the task ran, so a flip begins
 * about 6 s after the previous one began. stopPlay ends the loop for good.
 */
package com.ralbetec.babybus.android.main.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralbetec.babybus.android.main.R;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.service.appconfig.column.ColumnConfigBean;

/**
 * description: 图片翻转学习动画
 */
public class FlipStudyAnimImpl implements StudyAnim {

    private String picUrl;// 翻转的图的url

    private Drawable placeholderDrawable;

    private Drawable picDrawable;

    private ImageView imageView;

    private AnimatorSet flipAnimSet;

    /**
     * Cleared only by stopPlay and never set back, so after a stop neither startPlay nor
     * resumePlay schedules anything.
     */
    private boolean running = true;//是否允许继续播放

    private boolean showingPic = true;// 下一次翻转是否显示配置的图片(非默认图片)

    /*---------------------------- public ------------------------------*/
    public FlipStudyAnimImpl(ImageView imageView, String picUrl) {
        this.imageView = imageView;
        this.picUrl = picUrl;
        loadDrawables();
        setupFlip();
    }

    /*---------------------------- private ------------------------------*/
    /**
     * 请求需要展示的图片url
     */
    private void loadDrawables() {

        // The bundled drawable is shown until the BabyStudy column icon finishes loading, and
        // stays if the config lookup fails.
        placeholderDrawable = AppContext.getContext().getResources().getDrawable(R.drawable.replaceable_drawable_study);//默认图片

        try {
            // Any exception while reading the app config is swallowed, leaving the bundled
            // placeholder in place.
            for (ColumnConfigBean appConfig : AppConfigManager.getInstance().getAppConfig().getColumnConfig()) {
                if ("BabyStudy".equals(appConfig.getColumnActionCode())) {
                    Glide.with(AppContext.getContext()).load(appConfig.getColumIcon()).into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            placeholderDrawable = resource;
                        }
                    });
                }
            }

        } catch (Exception e) {

        }

        Glide.with(AppContext.getContext()).load(picUrl).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                picDrawable = resource;
            }
        });

    }

    /**
     * 同设置翻转动画动画
     */
    private void setupFlip() {
        final ObjectAnimator shrink = createShrinkAnim(imageView);
        final ObjectAnimator rise = createRiseAnim(imageView);
        flipAnimSet = new AnimatorSet();
        // Shrink runs first, then rise, for 1000 ms per flip.
        flipAnimSet.playSequentially(shrink, rise);
        flipAnimSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Restarting the scheduler from here is what makes flips repeat, since
                // AnimScheduler never re-arms itself.
                FlipStudyAnimImpl.this.resumePlay();
            }
        });
        shrink.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The swap happens once scaleY has reached 0, so the change is hidden; the first
                // flip shows picDrawable, the second the placeholder, and so on.
                if (showingPic) {
                    imageView.setImageDrawable(picDrawable);
                } else {
                    imageView.setImageDrawable(placeholderDrawable);
                }
                showingPic = !showingPic;
            }
        });
    }

    /**
     * 开启翻转动画
     */
    public void playFlip() {
        // If either drawable is still loading, no flip runs, and since the next round is armed
        // only by the flip's end listener, the loop waits for another resumePlay or startPlay.
        if (placeholderDrawable == null || picDrawable == null) {
            return;
        }
        if (flipAnimSet.isRunning()) {
            flipAnimSet.end();
        }
        flipAnimSet.start();
    }

    /* ------------------- 重写方法 -------------------- */

    @Override
    public void startPlay() {
        if (running) {
            AnimScheduler.scheduleWithDelay(new AnimScheduler.AnimTask() {
                @Override
                public void run() {
                    playFlip();
                }
            }, 3000L, 5000L);
        }
    }

    @Override
    public void resumePlay() {
        if (running) {
            AnimScheduler.resumeSchedule(new AnimScheduler.AnimTask() {
                @Override
                public void run() {
                    playFlip();
                }
            }, 5000L);
        }
    }

    @Override
    public void stopPlay() {
        // Ends any flip in progress, shows the placeholder again, and clears both the shared
        // schedule and running.
        flipAnimSet.end();
        imageView.setImageDrawable(placeholderDrawable);
        AnimScheduler.reset();
        running = false;
    }

    @Override
    public void destoryPlay() {
        // Unlike stopPlay, running stays true and the current image is kept.
        flipAnimSet.end();
        AnimScheduler.reset();
    }

    @Override
    public void pausePlay() {
        AnimScheduler.pause();
    }

    /* ------------------- 动画的构造 --------------- */

    /**
     * 压扁并下移动画
     */
    private ObjectAnimator createShrinkAnim(View view) {
        // scaleY goes from 1 to 0 while translationY goes from 0 to 50 px, so the picture squashes
        // toward its lower edge.
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofKeyframe(View.SCALE_Y, Keyframe.ofFloat(0, 1), Keyframe.ofFloat(1, 0)),
                PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y,
                        Keyframe.ofFloat(0, 0), Keyframe.ofFloat(1, 50))
        ).setDuration(500);
    }

    /**
     * 上移还原动画
     */
    private ObjectAnimator createRiseAnim(View view) {
        // scaleY is held at 1, so the picture returns to full height at once and then slides up
        // the 50 px.
        return ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofKeyframe(
                        View.TRANSLATION_Y, Keyframe.ofFloat(0, 50), Keyframe.ofFloat(1, 0)
                ),
                PropertyValuesHolder.ofKeyframe(
                        View.SCALE_Y, Keyframe.ofFloat(0, 1), Keyframe.ofFloat(1, 1))
        ).setDuration(500);
    }
}
