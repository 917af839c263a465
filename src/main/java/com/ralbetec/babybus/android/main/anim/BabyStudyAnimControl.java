/*
 * Chooses a StudyAnim implementation once, in the constructor, from the column config's animation
 * type and forwards each StudyAnim call to it; with no delegate every call does nothing. As a
 * lifecycle observer it pauses on ON_PAUSE, resumes on ON_RESUME and destroys on ON_DESTROY, while
 * startPlay and stopPlay are left to the owner.
 */
package com.ralbetec.babybus.android.main.anim;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralbetec.babybus.core.service.appconfig.column.AnimationPicBean;
import com.ralbetec.babybus.core.service.appconfig.column.ColumnConfigManager;

import java.util.List;

/**
 * description: App的动画播放控制类
 **/
public class BabyStudyAnimControl implements LifecycleObserver, StudyAnim {

    /* 需要处理的具体动画 */
    private StudyAnim delegate;

    /* 上下文 */
    private Context context;

    /* 动画所依附的图片 */
    private ImageView imageView;

    /* 播放动画的容器 */
    private RelativeLayout container;

    /* 为0时不创建动画 */
    private int animType;

    public BabyStudyAnimControl(Context context, ImageView imageView, RelativeLayout container, int animType) {
        this.context = context;
        this.imageView = imageView;
        this.container = container;
        this.animType = animType;
        initDelegate();
    }

    /* -------------- private ------------ */

    /**
     * 初始化动画代理类
     */
    private void initDelegate() {
        // Builds nothing when the config has no animation pictures, either view is null, or
        // animType is 0.
        if (!ColumnConfigManager.getInstance().hasAnimationPics() || imageView == null || container == null || animType == 0) {
            return;
        }
        List<AnimationPicBean> animationPicBeans = ColumnConfigManager.getInstance().getAnimationPicList();
        // Only the first configured picture is used; picUrl stays empty when the list is null.
        String picUrl = "";
        if (animationPicBeans != null) {
            picUrl = animationPicBeans.get(0).getPicUrl();
        }
        // Type 1 flips imageView itself between pictures, type 2 adds a GIF overlay to container,
        // and any other value leaves delegate null.
        switch (ColumnConfigManager.getInstance().getAnimationType()) {
            case 1:// 翻图
                delegate = new FlipStudyAnimImpl(imageView, picUrl);
                break;
            case 2:// 播放gif
                delegate = new GifBabyStudyAnimImpl(context, picUrl, imageView, container, animType);
                break;
            default:
                break;
        }
    }

    /* -------------- public ------------- */

    @Override
    public void startPlay() {
        if (delegate != null) {
            delegate.startPlay();
        }
    }

    /**
     * Resuming continues the countdown left when the delegate was paused rather than starting
     * again from the start delay.
     */
    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void resumePlay() {
        if (delegate != null) {
            delegate.resumePlay();
        }
    }

    @Override
    public void stopPlay() {
        if (delegate != null) {
            delegate.stopPlay();
        }
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destoryPlay() {
        if (delegate != null) {
            delegate.destoryPlay();
        }
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void pausePlay() {
        if (delegate != null) {
            delegate.pausePlay();
        }
    }

}
