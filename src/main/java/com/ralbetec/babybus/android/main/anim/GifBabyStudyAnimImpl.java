/*
 * Shows a configured GIF once in an overlay ImageView added to the container near the anchor
 * image, hides it when playback ends and arranges the next showing. The play time is found by
 * reaching into Glide's GIF decoder by reflection and summing frame delays; a local CountDownTimer
 * then hides the overlay after that time and keeps the remainder for pause and resume. Repeats go
 * through the shared AnimScheduler: startPlay waits 3 s, and each successful GIF load re-arms it,
 * so after a failed load or a non-GIF result nothing further is scheduled from here.
 */
package com.ralbetec.babybus.android.main.anim;

import android.arch.lifecycle.LifecycleObserver;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.ralbetec.babybus.core.util.DensityUtil;

import java.lang.reflect.Field;

/**
 * description: GIF课程学习动画
 **/

public class GifBabyStudyAnimImpl implements LifecycleObserver, StudyAnim {


    // 申明配置成员变量
    private Context context;
    private String url;
    private ImageView anchorView;
    private ImageView animView;
    private RelativeLayout container;
    private int animType;
    private boolean running = true;//是否允许继续播放
    private CountDownTimer timer;//动画播放时的定时器
    private long remainingMillis = 0;// 定时器剩余时间
    private int totalDuration = 0;//总共时长

    public GifBabyStudyAnimImpl(Context context, String s, ImageView imageView, RelativeLayout container, int animType) {
        this.context = context;
        this.url = s;
        this.anchorView = imageView;
        this.container = container;
        this.animType = animType;
        setupView();
    }

    /**
     * 初始化动画View
     */
    private void setupView() {

        // Warms Glide's cache so the first loadGif can show the picture sooner.
        Glide.with(context).load(url).preload();//预加载

        animView = new ImageView(context);
        double animH = DensityUtil.dpToPx(90);
        double animW = DensityUtil.dpToPx(210);
        animView.setScaleType(ImageView.ScaleType.FIT_XY);
        int[] anchorInts = new int[2];
        // The anchor's screen position is read once, here, so the overlay does not follow later
        // moves of the anchor.
        anchorView.getLocationOnScreen(anchorInts);
        int x = anchorInts[0];
        int y = anchorInts[1];
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) animW, (int) animH);
        // Puts the overlay's right edge 1.618 anchor widths right of the anchor's x: with x = 400,
        // anchor width 200 and animW 420 px, leftMargin is 400 - 420 + 323 = 303.
        params.leftMargin = x - (int) animW + (int) (anchorView.getWidth() * 1.618);
        params.bottomMargin = 0;
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        container.addView(animView, params);
    }

    /**
     * 通过反射获取实例变量，找不到时返回null
     *
     * @param target    要读取的对象
     * @param fieldName 变量名，会沿父类向上查找
     * @return 变量的值
     */
    public static Object readField(Object target, String fieldName) throws Exception {
        // Walks from the target's class up through its superclasses, trying getDeclaredField at
        // each level; the first match is read even if private, and if no class below Object
        // declares the name the result stays null.
        Object result = null;
        if (target == null) {
            return null;
        }
        if (TextUtils.isEmpty(fieldName)) {
            return null;
        }
        Class<?> c = target.getClass();
        while (c != Object.class) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                result = field.get(target);
                break;
            } catch (Exception e) {
                c = c.getSuperclass();
            }
        }
        return result;
    }


    /**
     * 播放动画
     */
    public void loadGif() {
        // Skipped when the url is null or empty or the overlay was never created.
        if (url == null || url.equals("") || animView == null) {
            return;
        }
        animView.setVisibility(View.VISIBLE);
        Glide.with(context).load(url)
                .listener(new RequestListener() {

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                        return handleResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                        // A failed load hides the overlay; no new round is scheduled from this
                        // path.
                        animView.setVisibility(View.GONE);
                        return false;
                    }

                    public boolean handleResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (resource instanceof GifDrawable) {
                            try {
                                //通过反射拿到帧时长数组，然后加起来就是总共时长
                                GifDrawable gifDrawable = (GifDrawable) resource;
                                //动图只需要循环播放一次
                                gifDrawable.setLoopCount(1);
                                Drawable.ConstantState constantState = gifDrawable.getConstantState();
                                if (constantState != null) {
                                    Object frameLoader = readField(constantState, "frameLoader");
                                    int duration = 0;
                                    // If reflection finds no frame loader or decoder, duration
                                    // stays 0, so the hide timer below finishes at once and the
                                    // short-GIF branch is taken.
                                    if (frameLoader != null) {
                                        Object gifDecoder = readField(frameLoader, "gifDecoder");
                                        if (gifDecoder != null && gifDecoder instanceof GifDecoder) {
                                            GifDecoder decoder = (GifDecoder) gifDecoder;
                                            for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
                                                // getDelay gives each frame's delay in ms; for
                                                // example 40 frames of 100 ms add up to 4000.
                                                duration += decoder.getDelay(i);
                                            }
                                        }
                                    }
                                    totalDuration = duration;
                                    // A 1 ms tick keeps remainingMillis close to the true time
                                    // left, so pausePlay and resumePlay can continue the hide
                                    // countdown without a visible jump.
                                    timer = new CountDownTimer(totalDuration, 1) {
                                        @Override
                                        public void onTick(long l) {
                                            remainingMillis = l;
                                        }

                                        @Override
                                        public void onFinish() {
                                            animView.setVisibility(View.GONE);
                                            remainingMillis = 0L;
                                        }
                                    }.start();
                                    // resumeSchedule first counts down the interval stored when
                                    // the scheduler last fired and only keeps the new interval for
                                    // the round after; with an 8000 ms GIF, the first wait after
                                    // startPlay is 6000 ms and later ones are 11000 ms, while
                                    // shorter GIFs keep 6000 ms.
                                    if (totalDuration >= 6000) {
                                        AnimScheduler.resumeSchedule(new AnimScheduler.AnimTask() {
                                            @Override
                                            public void run() {
                                                loadGif();
                                            }
                                        }, totalDuration + 3000);
                                    } else {
                                        AnimScheduler.scheduleLater(new AnimScheduler.AnimTask() {
                                            @Override
                                            public void run() {
                                                loadGif();
                                            }
                                        });
                                    }
                                }

                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                                animView.setVisibility(View.GONE);
                            }
                        } else {//不是gif,隐藏
                            animView.setVisibility(View.GONE);
                        }
                        // Returning false lets Glide go on and set the drawable into animView.
                        return false;
                    }
                })
                .into(animView);
    }

    @Override
    public void startPlay() {
        if (running) {
            AnimScheduler.schedule(new AnimScheduler.AnimTask() {
                @Override
                public void run() {
                    loadGif();
                }
            });
        }
    }

    @Override
    public void resumePlay() {
        if (running) {
            // Continues the hide countdown from the stored remainder; when that is 0, as before
            // any GIF has loaded, it ends at once and hides the overlay.
            timer = new CountDownTimer(remainingMillis, 1) {
                @Override
                public void onTick(long millisUntilFinished) {
                    remainingMillis = millisUntilFinished;
                }

                @Override
                public void onFinish() {
                    animView.setVisibility(View.GONE);
                }
            }.start();
            // totalDuration is still 0 before the first load, so the 6000 ms branch applies then.
            if (totalDuration >= 6000) {
                AnimScheduler.resumeSchedule(new AnimScheduler.AnimTask() {
                    @Override
                    public void run() {
                        loadGif();
                    }
                }, totalDuration + 3000);
            } else {
                AnimScheduler.scheduleLater(new AnimScheduler.AnimTask() {
                    @Override
                    public void run() {
                        loadGif();
                    }
                });
            }
        }
    }

    @Override
    public void stopPlay() {
        // Hides the overlay, clears the shared schedule and clears running, which is never set
        // back, so later starts and resumes do nothing.
        animView.setVisibility(View.GONE);
        AnimScheduler.reset();
        running = false;
    }

    @Override
    public void destoryPlay() {
        // Only the shared schedule is reset; running stays true and the overlay stays in the
        // container.
        AnimScheduler.reset();
    }

    @Override
    public void pausePlay() {
        // Cancels the hide countdown first so remainingMillis keeps the time left, then pauses the
        // shared schedule.
        if (timer != null)
            timer.cancel();
        AnimScheduler.pause();
    }

}
