/*
 * Custom view that draws a blurred, darkened copy of another view behind itself. Each onDraw
 * renders the target into a downscaled bitmap, blurs it with RenderScript's intrinsic blur,
 * optionally keeps only a bottom band, then draws it scaled back up and covers it with an overlay
 * color. prepareBuffers creates or rebuilds the bitmaps, canvas and allocations when the target
 * size or downsample factor changes, and blur reuses them. setBlurTarget must be called before
 * anything is drawn, and the RenderScript context lives until the view is detached.
 */
package com.ralbetec.babybus.android.videoplay.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.View;

import com.ralbetec.babybus.android.videoplay.R;
import com.ralbetec.babybus.core.util.DensityUtil;

/**
 * 描述: 设置背景样式，外部需要先设置距离外部view的高度，外部在设置setBlurTarget之前，需要先设置setBackgroundColor
 */
public class BlurringView extends View {
    private RenderScript renderScript;
    private ScriptIntrinsicBlur blurScript;

    /**
     * Downscaled result drawn by onDraw; after a crop it is replaced by a shorter copy holding
     * only the bottom rows.
     */
    private Bitmap blurredBitmap;
    private Bitmap inputBitmap;
    private Canvas inputCanvas;
    private Allocation inputAllocation;
    private Allocation outputAllocation;

    private int lastHeight;
    private int lastWidth;
    /**
     * Set when downsampleFactor changes so prepareBuffers rebuilds even if the target size is
     * unchanged.
     */
    private boolean dirty;
    private int downsampleFactor;//数值越大，模糊的越严重
    private int overlayColor;
    /**
     * Height in dp of the bottom band to keep, or -1 for the whole target; onDraw converts it to
     * downscaled rows.
     */
    private int cropHeight;

    public BlurringView(Context context) {
        this(context, null);
    }

    public BlurringView(Context context, AttributeSet attrs) {
        super(context, attrs);

        getResources();

        int defaultOverlayColor = Color.parseColor("#CC000000");

        //解析传入属性
        initRenderScript(context);
        // initRenderScript above must run before these setters, because setBlurRadius calls into
        // blurScript. Defaults are radius 11, factor 6 and black at alpha CC, about 80% opaque.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.video_PxBlurringView);
        setBlurRadius(a.getInt(R.styleable.video_PxBlurringView_video_blurRadius, 11));
        setDownsampleFactor(a.getInt(R.styleable.video_PxBlurringView_video_downsampleFactor, 6));
        setOverlayColor(a.getColor(R.styleable.video_PxBlurringView_video_overlayColor, defaultOverlayColor));

        a.recycle();
    }

    private View blurTarget;

    /**
     * @param target     要模糊的view
     * @param cropHeight 设置要模糊的高度，如果设置为-1默认整体被模糊 ,target的宽高，由外部在最外层设置
     */
    public void setBlurTarget(View target, int cropHeight) {
        blurTarget = target;
        this.cropHeight = cropHeight;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (blurTarget == null) {
            return;
        }
        // If a buffer cannot be allocated, the blur is skipped but the overlay color below still
        // fills the view.
        if (prepareBuffers()) {
            // The reused input bitmap is first filled with the target's solid background color, or
            // cleared to transparent, so no pixels from the previous frame remain under the new
            // drawing.
            if (blurTarget.getBackground() != null && blurTarget.getBackground() instanceof ColorDrawable) {
                inputBitmap.eraseColor(((ColorDrawable) blurTarget.getBackground()).getColor());
            } else {
                inputBitmap.eraseColor(Color.TRANSPARENT);
            }

            blurTarget.draw(inputCanvas);

            //blur第二步
            if (cropHeight != -1) {//需要处理
                // cropHeight is in dp, so it is turned into pixels and then into downscaled rows,
                // e.g. 60 dp at density 3 gives 180 px, / 6 = 30 rows kept.
                blur(DensityUtil.dp2px(getContext(), cropHeight) / downsampleFactor);
            }else{
                blur(cropHeight);
            }
            canvas.save();
            //blurTarget是要模糊的view  this是模糊展示的view
            canvas.translate(blurTarget.getX() - getX(), blurTarget.getY() - getY());
            canvas.scale(downsampleFactor, downsampleFactor);

            canvas.drawBitmap(blurredBitmap, 0, 0, null);
            canvas.restore();
        }
        canvas.drawColor(overlayColor);

    }

    /**
     * The platform blur accepts radii greater than 0 and up to 25.
     */
    public void setBlurRadius(int radius) {
        blurScript.setRadius(radius);
    }

    /**
     * The factor is used as a divisor, so zero and negatives are rejected; only a real change
     * marks the buffers dirty.
     */
    public void setDownsampleFactor(int factor) {
        if (factor <= 0) {
            throw new IllegalArgumentException("Downsample factor must be greater than 0.");
        }

        if (downsampleFactor != factor) {
            downsampleFactor = factor;
            dirty = true;
        }
    }

    public void setOverlayColor(int color) {
        overlayColor = color;
    }


    //blur第一步
    private void initRenderScript(Context context) {
        renderScript = RenderScript.create(context);
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
    }

    /**
     * Returns false only when a bitmap allocation returns null; otherwise the buffers match the
     * current target size and factor.
     */
    protected boolean prepareBuffers() {
        int width = blurTarget.getWidth();
        int height = blurTarget.getHeight();

        if(inputCanvas == null || dirty || lastWidth != width || lastHeight != height) {
            dirty = false;

            lastWidth = width;
            lastHeight = height;

            // Example: a 1000×600 target with factor 6 gives 166×100, then 168×104 after the
            // rounding below; an exact multiple of 4 still gains 4 and a zero size becomes 4, so
            // the bitmaps are never empty.
            int scaledWidth = width / downsampleFactor;
            int scaledHeight = height / downsampleFactor;

            // 向上取整为4的倍数
            scaledWidth = scaledWidth - scaledWidth % 4 + 4;
            scaledHeight = scaledHeight - scaledHeight % 4 + 4;

            // Bitmaps are reallocated only when the rounded size differs, but the canvas and
            // allocations below are rebuilt on every pass through this branch, since they depend
            // on the factor and on the current inputBitmap.
            if (blurredBitmap == null
                    || blurredBitmap.getWidth() != scaledWidth
                    || blurredBitmap.getHeight() != scaledHeight) {

                inputBitmap = Bitmap.createBitmap(
                        scaledWidth,
                        scaledHeight,
                        Bitmap.Config.ARGB_8888);

                if (inputBitmap == null) {
                    return false;
                }

                blurredBitmap = Bitmap.createBitmap(
                        scaledWidth,
                        scaledHeight,
                        Bitmap.Config.ARGB_8888);

                if (blurredBitmap == null) {
                    return false;
                }
            }

            inputCanvas = new Canvas(inputBitmap);
            inputCanvas.scale(1f / downsampleFactor, 1f / downsampleFactor);

            inputAllocation = Allocation.createFromBitmap(renderScript, inputBitmap,
                    Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            // The output allocation has the input's type, so forEach can write the whole blurred
            // image into it.
            outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
        }
        return true;
    }

    /**
     * 截取Bitmap底部指定高度的部分
     *
     * @param bitmap     源图片的bitmap
     * @param cropHeight 截取的高度
     * @return 截取后的bitmap
     */
    private Bitmap cropBitmap(Bitmap bitmap, int cropHeight) {
        // Keeps the bottom cropHeight rows at full width and recycles the source if a new bitmap
        // was made. cropHeight must be above 0 and no more than the bitmap height, or createBitmap
        // throws and blur's catch absorbs it.
        Bitmap cropBitmap = null;
        if (bitmap != null) {
            int x = 0;
            int y = bitmap.getHeight() - cropHeight;
            int width = bitmap.getWidth();

            cropBitmap = Bitmap.createBitmap(bitmap, x, y, width, cropHeight, null, false);
            if (bitmap != null && !bitmap.equals(cropBitmap)
                    && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return cropBitmap;
    }


    //blur第二步
    protected void blur(int cropHeight) {
        // Copies the input into its allocation, blurs into outputAllocation, then copies the
        // result into blurredBitmap.
        try {
            inputAllocation.copyFrom(inputBitmap);
            blurScript.setInput(inputAllocation);
            blurScript.forEach(outputAllocation);
            // A previous crop leaves blurredBitmap shorter than inputBitmap, so it is reallocated
            // at full size because copyTo needs matching dimensions.
            if (blurredBitmap.getWidth() != inputBitmap.getWidth()
                    || blurredBitmap.getHeight() != inputBitmap.getHeight()) {
                blurredBitmap = Bitmap.createBitmap(
                        inputBitmap.getWidth(),
                        inputBitmap.getHeight(),
                        Bitmap.Config.ARGB_8888);
            }
            outputAllocation.copyTo(blurredBitmap);

            // With -1 the whole blurred bitmap is kept.
            if (cropHeight != -1) {
                //只保留blurredBitmap底部cropHeight高度的部分
                blurredBitmap = cropBitmap(blurredBitmap, cropHeight);
            }

        } catch (Exception e) {
            // Failures are only logged, so onDraw still draws whatever blurredBitmap currently
            // holds.
            e.printStackTrace();
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Releases the RenderScript context created in the constructor.
        if (renderScript != null) {
            renderScript.destroy();
        }
    }

}
