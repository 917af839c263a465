/*
 * Lazily created singleton that turns DisplayOptions into Glide request options and starts a load
 * into an ImageView. display and displayFull both go through load. load skips null views and
 * destroyed activities, builds the options, forces original size when asked, and picks a GIF or a
 * default request.
 */
package com.ralbetec.babybus.core.image;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ralbetec.babybus.core.image.option.DisplayOptions;

/**
 * 图片加载（Glide实现）
 */
public class ImageLoader {

    /**
     * rounded(true)时的圆角半径（dp）
     */
    private static final int DEFAULT_CORNER_DP = 8;

    /**
     * volatile is needed by the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * 按ImageView大小加载url到imageView
     */
    public void display(ImageView imageView, String url, DisplayOptions options) {
        load(imageView, url, options, false);
    }

    /**
     * 按图片原始大小加载url到imageView
     */
    public void displayFull(ImageView imageView, String url, DisplayOptions options) {
        load(imageView, url, options, true);
    }

    private void load(ImageView imageView, String url, DisplayOptions options, boolean fullSize) {
        if (imageView == null) {
            return;
        }
        Context context = imageView.getContext();
        // 已销毁的Activity不能再发起加载
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        RequestOptions requestOptions = toRequestOptions(context, options);
        if (fullSize) {
            // SIZE_ORIGINAL makes Glide decode at the source's own dimensions instead of the
            // view's size.
            requestOptions = requestOptions.override(Target.SIZE_ORIGINAL);
        }
        RequestManager manager = Glide.with(context);
        // Null options mean a plain non-GIF load with default request options.
        RequestBuilder<?> builder = options != null && options.gif
                ? manager.asGif().load(url)
                : manager.load(url);
        builder.apply(requestOptions).into(imageView);
    }

    private static RequestOptions toRequestOptions(Context context, DisplayOptions options) {
        RequestOptions requestOptions = new RequestOptions();
        if (options == null) {
            return requestOptions;
        }
        if (options.placeholder != 0) {
            requestOptions = requestOptions.placeholder(options.placeholder);
        }
        if (options.error != 0) {
            requestOptions = requestOptions.error(options.error);
        }
        // circleCrop takes precedence: when it is set, rounded and roundCorner are ignored.
        if (options.circleCrop) {
            requestOptions = requestOptions.circleCrop();
        } else if (options.roundCorner > 0 || options.rounded) {
            int radiusDp = options.roundCorner > 0 ? options.roundCorner : DEFAULT_CORNER_DP;
            // Converts dp to pixels with rounding; 8 dp at density 2.75 gives 22.0 + 0.5,
            // truncated to 22 px, and 3 dp at 2.75 gives 8.25 + 0.5 = 8.75, truncated to 8 px.
            int radiusPx = (int) (radiusDp * context.getResources().getDisplayMetrics().density + 0.5f);
            // Math.max keeps the radius at least 1 px, since RoundedCorners requires a positive
            // radius.
            requestOptions = requestOptions.transform(new RoundedCorners(Math.max(1, radiusPx)));
        }
        // Disabling the cache turns off both disk and memory caching and overrides sourceType;
        // otherwise SOURCE keeps only the raw fetched data on disk, and a null sourceType leaves
        // Glide's default strategy.
        if (!options.cacheEnabled) {
            requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true);
        } else if (options.sourceType == DisplayOptions.SourceType.SOURCE) {
            requestOptions = requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
        }
        return requestOptions;
    }
}
