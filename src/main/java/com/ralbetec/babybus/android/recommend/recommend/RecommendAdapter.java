/*
 * Adapts a list of recommendation beans to a multi-type RecyclerView list, choosing a layout and a
 * binding branch in bindItem from each bean's integer item type. Both constructors register the
 * type-to-layout table and seed a cache of per-item video download states, which setNewData
 * rebuilds for each new list. Video rows (type 6) and app rows (type 11) attach a long-lived
 * listener to the row view as its tag, and every listener is kept in apkListeners. A
 * DownloadStateListener receives EventBus download events, updates that cache and calls
 * notifyItemChanged, so the row is rebound from the cache. Callers need to invoke release() when
 * the adapter is finished with, to unregister those listeners and stop the banner scroll timer.
 */
package com.ralbetec.babybus.android.recommend.recommend;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ralbetec.babybus.android.download.DownloadEvent;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.recommend.R;
import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendBean;
import com.ralbetec.babybus.android.recommend.recommend.scrollbanner.AutoScrollTimer;
import com.ralbetec.babybus.android.recommend.recommend.scrollbanner.ScrollBannerView;
import com.ralbetec.babybus.android.recommend.song.UserVisibilityAware;
import com.ralbetec.babybus.base.util.ScaledImageUtil;
import com.ralbetec.babybus.core.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.babybus.core.adapter.BaseViewHolder;
import com.ralbetec.babybus.core.image.ImageLoader;
import com.ralbetec.babybus.core.image.option.DisplayOptions;
import com.ralbetec.babybus.core.service.apk.AppDownloadView;
import com.ralbetec.babybus.core.service.apk.Unregisterable;
import com.ralbetec.babybus.core.service.setting.AudioFlagSetting;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:推荐页适配器
 */

public class RecommendAdapter extends BaseMultiItemQuickAdapter {


    /**
     * Loader options built once in the constructor and shared by every bind; the "Source" variants
     * add SOURCE type and circle crop and are used with displayFull when an item marks its image
     * as type 2.
     */
    private DisplayOptions albumOptions, recommendTitleOptions, eliteAlbumOptions, eliteAlbumRoundedOptions, bannerOptions, bannerSourceOptions, appTopicTitleOptions, appTopicTitleBgOptions, appTopicTitleSourceOptions, appTopicTitleBgSourceOptions, appLogoOptions, emptyOptions;

    /**
     * Listener of the most recently bound type-6 row; each row keeps its own instance in its view
     * tag, so this field changes on every such bind.
     */
    private DownloadStateListener mediaItemListener;//播放列表点播Item监听

    /**
     * Cache of download state per item, keyed by the item ID as a string; the value is the
     * DownloadState value or -1 when there is no state, and it is compared against fresh states to
     * detect changes.
     */
    private Map<String, Integer> downloadStates = new HashMap<>();//视频下载列表

    /**
     * Every listener created during binding, kept so release() can unregister each of them.
     */
    private List<Unregisterable> apkListeners = new ArrayList<>();//所有下载监听
    /**
     * Glide options used only for the type-9 native banner, which is loaded through Glide directly
     * rather than ImageLoader.
     */
    private RequestOptions nativeBannerOptions;
    /**
     * App download holder of the most recently bound type-11 row; each row keeps its own holder in
     * its view tag.
     */
    private AppDownloadHolder appHolder;
    /**
     * Source of the "shown to user" check that gates the download-finished toast; stays null with
     * the one-argument constructor.
     */
    private UserVisibilityAware musicPlayer;
    /**
     * Last title reported by a scroll banner's TitleListener, exposed through getSelectedTitle().
     */
    private String selectedTitle;


    /**
     * The list is cast to RecommendBean elements, so every element has to be a RecommendBean;
     * states are seeded before any binding so refreshDownloadState and the listener can read a
     * cached value for each ID.
     */
    public RecommendAdapter(List data) {
        super(data);

        downloadStates.clear();
        for (RecommendBean bean : (List<RecommendBean>) data) {
            DownloadState state = bean.getState();
            // A bean with no state is stored as -1, which updateDownloadIcon maps to the default
            // download icon.
            downloadStates.put("" + bean.getID(), state == null ? -1 : state.value());
        }
        albumOptions = new DisplayOptions.Builder()
                .placeholder(R.drawable.replaceable_drawable_album_default)
                .error(R.drawable.replaceable_drawable_album_default)
                .build();
        recommendTitleOptions = new DisplayOptions.Builder()
                .placeholder(R.drawable.replaceable_drawable_recommend_title_default)
                .error(R.drawable.replaceable_drawable_recommend_title_default)
                .build();
        eliteAlbumOptions = new DisplayOptions.Builder()
                .placeholder(R.drawable.replaceable_drawable_elite_album_default)
                .error(R.drawable.replaceable_drawable_elite_album_default)
                .rounded(true)
                .build();
        eliteAlbumRoundedOptions = new DisplayOptions.Builder()
                .placeholder(R.drawable.replaceable_drawable_elite_album_default)
                .error(R.drawable.replaceable_drawable_elite_album_default)
                .rounded(true)
                .circleCrop(true)
                .build();
        bannerOptions = new DisplayOptions.Builder()
                .placeholder(R.drawable.replaceable_drawable_banner_default)
                .error(R.drawable.replaceable_drawable_banner_default)
                .roundCorner(1)
                .build();
        bannerSourceOptions = new DisplayOptions.Builder()
                .placeholder(R.drawable.replaceable_drawable_banner_default)
                .error(R.drawable.replaceable_drawable_banner_default)
                .source(DisplayOptions.SourceType.SOURCE)
                .roundCorner(1)
                .circleCrop(true)
                .build();
        nativeBannerOptions = new RequestOptions()
                .placeholder(R.drawable.recommend_item_native_banner_default)
                .error(R.drawable.recommend_item_native_banner_default);
        appTopicTitleOptions = new DisplayOptions.Builder()
                .placeholder(R.drawable.recommend_item_app_topic_title_default)
                .error(R.drawable.recommend_item_app_topic_title_default)
                .build();
        appTopicTitleBgOptions = new DisplayOptions.Builder()
                .placeholder(R.drawable.recommend_item_app_topic_title_bg_default)
                .error(R.drawable.recommend_item_app_topic_title_bg_default)
                .build();
        appTopicTitleSourceOptions = new DisplayOptions.Builder()
                .placeholder(R.drawable.recommend_item_app_topic_title_default)
                .error(R.drawable.recommend_item_app_topic_title_default)
                .source(DisplayOptions.SourceType.SOURCE)
                .circleCrop(true)
                .build();
        appTopicTitleBgSourceOptions = new DisplayOptions.Builder()
                .placeholder(R.drawable.recommend_item_app_topic_title_bg_default)
                .error(R.drawable.recommend_item_app_topic_title_bg_default)
                .source(DisplayOptions.SourceType.SOURCE)
                .circleCrop(true)
                .build();
        appLogoOptions = new DisplayOptions.Builder()
                .placeholder(R.drawable.common_app_logo_default)
                .error(R.drawable.common_app_logo_default)
                .build();
        emptyOptions = new DisplayOptions.Builder()
                .build();

        //添加viewType对应的layoutId
        addItemType(3, R.layout.recommend_item_album_img_txt);
        // Each code returned by a bean's getItemType selects one layout here; the same codes
        // choose the branch in bindItem, so adding a type needs both a layout entry and a branch.
        addItemType(4, R.layout.recommend_layout_multi_item_title);
        addItemType(99, R.layout.recommend_layout_multi_item_title2);
        addItemType(5, R.layout.recommend_item_album_img_desc_txt);
        addItemType(6, R.layout.recommend_item_media_recommend);
        addItemType(7, R.layout.recommend_item_media_recommend_random);
        addItemType(100, R.layout.recommend_item_ad_small_image);
        addItemType(101, R.layout.recommend_item_ad_big_image);
        addItemType(8, R.layout.recommend_item_notice);
        addItemType(0, R.layout.recommend_item_banner);
        addItemType(9, R.layout.recommend_item_native_banner);
        addItemType(13, R.layout.recommend_item_scroll_banner);
        addItemType(10, R.layout.recommend_item_app_topic_title);
        addItemType(12, R.layout.recommend_item_app_topic_title_2);
        addItemType(11, R.layout.recommend_item_app_topic_app);
        addItemType(14, R.layout.recommend_item_image);
        addItemType(15, R.layout.recommend_item_divider_line);

    }

    /**
     * Adds the visibility-aware player used by isMusicPlaying; without it the download-finished
     * toast is never shown.
     */
    public RecommendAdapter(List<RecommendBean> data, UserVisibilityAware musicPlayer) {
        this(data);
        this.musicPlayer = musicPlayer;
    }

    @Override
    public void setNewData(@Nullable List data) {
        // The base list is replaced first, then the state cache is cleared and rebuilt from the
        // new beans; a null list leaves the old cache in place.
        super.setNewData(data);
        if (data != null) {
            downloadStates.clear();
            for (RecommendBean bean : (List<RecommendBean>) data) {
                DownloadState state = bean.getState();
                downloadStates.put("" + bean.getID(), state == null ? -1 : state.value());
            }

        }
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Every item is handed on as a RecommendBean, so the data list must hold only that type.
        bindItem(holder, (RecommendBean) item);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        // Recycling is routed through recycleHolder, which calls the base implementation.
        recycleHolder((BaseViewHolder) holder);
    }

    /**
     * Binds one row by item type; clickable child views are registered with addOnClickListener so
     * the base adapter's child-click handling receives them, and types with no matching branch
     * bind nothing.
     */
    protected void bindItem(final BaseViewHolder helper, final RecommendBean item) {
        if (item.getItemType() == 3) {
            ImageLoader.getInstance()
                    .display(helper.findView(R.id.recommend_iv_album_icon), item.getImg(), albumOptions);
            helper.setText(R.id.recommend_tv_album_name, item.getName());
            helper.addOnClickListener(R.id.recommend_album_item);
        } else if (item.getItemType() == 4 || item.getItemType() == 99) {
            //更多
            ImageLoader.getInstance().display(helper.findView(R.id.recommend_iv_album_icon), item.getImg(), recommendTitleOptions);


            TextView tvMore = (TextView) helper.findView(R.id.recommend_tv_album_more);
            // The "more" link shows only when hasMore is exactly 1; any other value hides it.
            tvMore.setVisibility(item.getHasMore() == 1 ? View.VISIBLE : View.GONE);
            helper.addOnClickListener(R.id.recommend_tv_album_more);
        } else if (item.getItemType() == 5) {
            //根据类型，显示不同图标
            if (2 == item.getImgType()) {
                // Image type 2 uses the circle-cropped rounded options, any other image type the
                // plain rounded ones.
                ImageLoader.getInstance().display(helper.findView(R.id.recommend_iv_album_icon), item.getImg(), eliteAlbumRoundedOptions);
            } else {
                ImageLoader.getInstance().display(helper.findView(R.id.recommend_iv_album_icon), item.getImg(), eliteAlbumOptions);
            }
            String albumName = item.getName();
            helper.setText(R.id.recommend_tv_album_name, albumName);
            // The serial info label is hidden when the text is null or empty.
            if (TextUtils.isEmpty(item.getSerialInfo())) {
                helper.setVisible(R.id.recommend_tv_album_no, false);
            } else {
                helper.setVisible(R.id.recommend_tv_album_no, true);
                helper.setText(R.id.recommend_tv_album_no, item.getSerialInfo());
            }

            String flag = "";
            // Flag 1 maps to the "new" marker and flag 2 to the "hot" marker; any other flag
            // leaves the empty string, which hides the tag below.
            switch (item.getFlag()) {
                case 1:
                    flag = "新";
                    break;
                case 2:
                    flag = "热";
                    break;
            }
            if (flag.equals("热")) {
                helper.setVisible(R.id.recommend_iv_tag, true);
                // The tag drawable is set at a fixed 44 by 34 size through ScaledImageUtil.
                ScaledImageUtil.setImage((ImageView) helper.findView(R.id.recommend_iv_tag), R.drawable.recommend_hot, 44, 34);
            } else if (flag.equals("新")) {
                helper.setVisible(R.id.recommend_iv_tag, true);
                ScaledImageUtil.setImage((ImageView) helper.findView(R.id.recommend_iv_tag), R.drawable.recommend_new, 44, 34);
            } else {
                helper.setVisible(R.id.recommend_iv_tag, false);
            }

            helper.addOnClickListener(R.id.recommend_elite_album_item);
        } else if (item.getItemType() == 6) {

            // RecyclerView reuses a row view only for the same view type, so a tag found here is
            // the listener created for an earlier type-6 bind of this view and is reused instead
            // of registering another with EventBus.
            if (helper.itemView.getTag() == null) {
                mediaItemListener = new DownloadStateListener();
                apkListeners.add(mediaItemListener);
                helper.itemView.setTag(mediaItemListener);
            } else {
                mediaItemListener = (DownloadStateListener) helper.itemView.getTag();
            }
            // Points the listener at this row's current position and bean, so later download
            // events update and refresh the row now shown by this view.
            mediaItemListener.update(helper.getAdapterPosition(), item);

            ImageLoader.getInstance().display(helper.findView(R.id.recommend_iv_album_icon), item.getImg(), eliteAlbumOptions);

            helper.setText(R.id.recommend_tv_video_name, item.getName());

            // Reads the live state from DownloadManager into the cache before the icon is chosen,
            // so the icon reflects downloads that changed while the row was off screen.
            refreshDownloadState(item);
            updateDownloadIcon(helper.findView(R.id.recommend_ic_download), downloadStates.get("" + item.getID()));

            helper.addOnClickListener(R.id.recommend_media_recommend_item);
            // The download icon is clickable separately from the row.
            helper.addOnClickListener(R.id.recommend_ic_download);
        } else if (item.getItemType() == 7) {
            ImageLoader.getInstance().display(helper.findView(R.id.recommend_iv_album_icon), item.getImg(), eliteAlbumOptions);

            helper.setText(R.id.recommend_tv_video_name, item.getName());
            helper.setText(R.id.recommend_tv_album_name, item.getAlbumName());

            helper.addOnClickListener(R.id.recommend_media_recommend_item_random);

        } else if (item.getItemType() == 100) {
            final RelativeLayout rlAd = helper.findView(R.id.recommend_rl_ad);
            // The small ad container stays hidden until the image has loaded and its height has
            // been set, so no blank box is shown.
            rlAd.setVisibility(View.INVISIBLE);
            final ImageView ivAd = helper.findView(R.id.recommend_iv_ad);
            Glide.with(mContext).load(item.getAdBean().getImg()).listener(new RequestListener() {
                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    // Glide delivers the resource as a Drawable for this load, which the cast
                    // relies on.
                    return applyImageHeight((Drawable) resource, model, target, dataSource, isFirstResource);
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    // Returning false lets Glide go on to its normal failure handling for the
                    // target; the container stays invisible after a failed load.
                    return false;
                }

                public boolean applyImageHeight(final Drawable drawable, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    ViewGroup.LayoutParams layoutParams = ivAd.getLayoutParams();
                    // Scales the image to the view's inner width while keeping its aspect ratio:
                    // for a 720 px wide view with 10 px side padding and a 350 by 200 image, (720
                    // - 20) / 350 = 2, times 200 gives 400, plus top and bottom padding.
                    layoutParams.height = Math.round((((float) ivAd.getWidth() - (float) ivAd.getPaddingLeft() - (float) ivAd.getPaddingRight()) / (float) (drawable.getIntrinsicWidth())) * (float) (drawable.getIntrinsicHeight()))
                            + ivAd.getPaddingTop() + ivAd.getPaddingBottom();
                    ivAd.setLayoutParams(layoutParams);
                    rlAd.setVisibility(View.VISIBLE);
                    // Returning false lets Glide still set the drawable on the ImageView after the
                    // height is changed.
                    return false;
                }
            }).into(ivAd);

            helper.setText(R.id.recommend_tv_ad_title, TextUtils.isEmpty(item.getAdBean().getTitle()) ? "" : item.getAdBean().getTitle());
            helper.setText(R.id.recommend_tv_ad_desc, TextUtils.isEmpty(item.getAdBean().getDesc()) ? "" : item.getAdBean().getDesc());
            helper.addOnClickListener(R.id.recommend_rl_ad);
        } else if (item.getItemType() == 101) {
            // Unlike the small ad, the big ad container is not hidden before loading; the listener
            // only sets it visible once the image is ready.
            final RelativeLayout rlAd = helper.findView(R.id.recommend_rl_ad);
            final ImageView ivAd = helper.findView(R.id.recommend_iv_ad);
            Glide.with(mContext).load(item.getAdBean().getImg()).listener(new RequestListener() {
                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    return applyImageHeight((Drawable) resource, model, target, dataSource, isFirstResource);
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    return false;
                }

                public boolean applyImageHeight(final Drawable drawable, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    ViewGroup.LayoutParams layoutParams = ivAd.getLayoutParams();
                    // Same aspect-ratio height rule as the small ad: inner width divided by the
                    // image's intrinsic width, times its intrinsic height, plus vertical padding.
                    layoutParams.height = Math.round((((float) ivAd.getWidth() - (float) ivAd.getPaddingLeft() - (float) ivAd.getPaddingRight()) / (float) (drawable.getIntrinsicWidth())) * (float) (drawable.getIntrinsicHeight()))
                            + ivAd.getPaddingTop() + ivAd.getPaddingBottom();
                    ivAd.setLayoutParams(layoutParams);
                    rlAd.setVisibility(View.VISIBLE);
                    return false;
                }
            }).into(ivAd);
            helper.addOnClickListener(R.id.recommend_rl_ad);


            // The close button shows only when the self-media bean exists and its item height is
            // 1.
            if (item.getRecommendSelfMediaBean() != null && item.getRecommendSelfMediaBean().getItemHeight() == 1) {
                helper.findView(R.id.recommend_iv_ad_close).setVisibility(View.VISIBLE);
            } else {
                helper.findView(R.id.recommend_iv_ad_close).setVisibility(View.GONE);
            }
            helper.addOnClickListener(R.id.recommend_iv_ad_close);

        } else if (item.getItemType() == 8) {
            // A notice row with no annunciate config binds no text and no click listener.
            if (item.getAnnunciateConfigBean() != null) {
                helper.setText(R.id.recommend_tv_notice, item.getAnnunciateConfigBean().getAnnunciateTitle());
                helper.addOnClickListener(R.id.recommend_rl_notice);
            }
        } else if (item.getItemType() == 0) {
            // The banner holds up to three sub-items in fixed slots; the list index picks the
            // slot, so skipped entries still use up a slot position.
            List<RecommendBean> items = item.getRecommendBeanList();
            for (int i = 0; i < items.size(); i++) {
                RecommendBean bean = items.get(i);
                // Only sub-items of type 1 are bound; others leave their slot untouched.
                if (bean.getItemType() != 1) continue;

                ImageView img = null;
                TextView txtNum = null;
                TextView txtTag = null;
                ImageView imgTag = null;
                switch (i) {
                    case 0:
                        img = helper.findView(R.id.recommend_iv_banner_img1);
                        txtNum = helper.findView(R.id.recommend_tv_banner_no1);
                        txtTag = helper.findView(R.id.recommend_tv_tag1);
                        imgTag = helper.findView(R.id.recommend_iv_tag1);
                        helper.addOnClickListener(R.id.recommend_iv_banner_img1);
                        break;
                    case 1:
                        img = helper.findView(R.id.recommend_iv_banner_img2);
                        txtNum = helper.findView(R.id.recommend_tv_banner_no2);
                        txtTag = helper.findView(R.id.recommend_tv_tag2);
                        imgTag = helper.findView(R.id.recommend_iv_tag2);
                        helper.addOnClickListener(R.id.recommend_iv_banner_img2);
                        break;
                    case 2:
                        img = helper.findView(R.id.recommend_iv_banner_img3);
                        txtNum = helper.findView(R.id.recommend_tv_banner_no3);
                        imgTag = helper.findView(R.id.recommend_iv_tag3);
                        helper.addOnClickListener(R.id.recommend_iv_banner_img3);
                        break;
                    // An index of 3 or more returns from bindItem altogether, ending the banner
                    // bind.
                    default:
                        return;
                }


                // The serial number label is hidden when the serial info is null or empty.
                if (TextUtils.isEmpty(bean.getSerialInfo())) {
                    txtNum.setVisibility(View.GONE);
                } else {
                    txtNum.setVisibility(View.VISIBLE);
                    txtNum.setText(bean.getSerialInfo());
                }

                //根据类型，显示不同图标
                if (2 == bean.getImgType()) {
                    // Image type 2 loads through displayFull with the circle-cropped source
                    // options; other types use the rounded-corner options.
                    ImageLoader.getInstance().displayFull(img, bean.getImg(), bannerSourceOptions);
                } else {
                    ImageLoader.getInstance().display(img, bean.getImg(), bannerOptions);
                }

                String flag = "";
                // Same flag mapping as the album rows: 1 shows the "new" marker, 2 the "hot"
                // marker, anything else hides the tag.
                switch (bean.getFlag()) {
                    case 1:
                        flag = "新";
                        break;
                    case 2:
                        flag = "热";
                        break;
                }
                if (flag.equals("热")) {
                    imgTag.setVisibility(View.VISIBLE);
                    ScaledImageUtil.setImage(imgTag, R.drawable.recommend_hot, 44, 34);
                } else if (flag.equals("新")) {
                    imgTag.setVisibility(View.VISIBLE);
                    ScaledImageUtil.setImage(imgTag, R.drawable.recommend_new, 44, 34);
                } else {
                    imgTag.setVisibility(View.GONE);
                }
            }
        } else if (item.getItemType() == 9) {
            if (item.getRecommendSelfMediaBean() != null) {
                // The banner image URL is read from the self-media bean's title field and loaded
                // with the native banner placeholder and error drawable.
                Glide.with(mContext).load(item.getRecommendSelfMediaBean().getTitle()).apply(nativeBannerOptions).into((ImageView) helper.findView(R.id.recommend_iv_native_banner));
                helper.addOnClickListener(R.id.recommend_iv_native_banner);

                // Item height 1 shows the close button; the click listener is registered either
                // way.
                if (item.getRecommendSelfMediaBean().getItemHeight() == 1) {
                    helper.findView(R.id.recommend_iv_native_banner_close).setVisibility(View.VISIBLE);
                } else {
                    helper.findView(R.id.recommend_iv_native_banner_close).setVisibility(View.GONE);
                }
                helper.addOnClickListener(R.id.recommend_iv_native_banner_close);

                TextView tvTag = helper.findView(R.id.recommend_tv_item_native_banner);
                // The tag label shows only when the bean's paddingBottom is 1; its text comes from
                // iconUrl, and paddingTop 0 or 1 picks one of two backgrounds while other values
                // keep the current one.
                if (item.getRecommendSelfMediaBean().getPaddingBottom() == 1) {
                    tvTag.setVisibility(View.VISIBLE);
                    tvTag.setText(item.getRecommendSelfMediaBean().getIconUrl());
                    switch (item.getRecommendSelfMediaBean().getPaddingTop()) {
                        case 0:
                            tvTag.setBackground(mContext.getResources().getDrawable(R.drawable.recommend_item_native_scroll_tag_2));
                            break;
                        case 1:
                            tvTag.setBackground(mContext.getResources().getDrawable(R.drawable.recommend_item_native_scroll_tag_3));
                            break;
                    }
                } else {
                    tvTag.setVisibility(View.GONE);
                }
            }
        } else if (item.getItemType() == 13) {
            // Binds only when there is at least one scroll banner entry; with a null or empty list
            // the row keeps whatever it showed before.
            if (item.getRecommendSelfMediaBean() != null && item.getRecommendSelfMediaBean().getItems() != null && item.getRecommendSelfMediaBean().getItems().size() != 0) {
                ((ScrollBannerView) helper.findView(R.id.recommend_bsv_scroll_banner)).setData(item.getRecommendSelfMediaBean().getItems(), new ScrollBannerView.TitleListener() {

                    @Override
                    public void onTitleSelected(String title) {
                        // Each title the banner reports replaces the stored one, so
                        // getSelectedTitle returns the latest.
                        selectedTitle = title;
                    }

                });
                if (item.getRecommendSelfMediaBean().getItemHeight() == 1) {
                    helper.findView(R.id.recommend_iv_scroll_banner_close).setVisibility(View.VISIBLE);
                } else {
                    helper.findView(R.id.recommend_iv_scroll_banner_close).setVisibility(View.GONE);
                }
                helper.addOnClickListener(R.id.recommend_iv_scroll_banner_close);
            }
        } else if (item.getItemType() == 10) {
            if (item.getRecommendSelfMediaBean() != null) {
                // Source id 2 loads the topic image with displayFull and the circle-cropped source
                // options; the image URL comes from the bean's subTitle.
                if (item.getRecommendSelfMediaBean().getSourceId() == 2) {
                    ImageLoader.getInstance().displayFull(helper.findView(R.id.recommend_iv_app_topic), item.getRecommendSelfMediaBean().getSubTitle(), appTopicTitleSourceOptions);
                } else {
                    ImageLoader.getInstance().display(helper.findView(R.id.recommend_iv_app_topic), item.getRecommendSelfMediaBean().getSubTitle(), appTopicTitleOptions);
                }
                if (item.getRecommendSelfMediaBean().getItemHeight() == 1) {
                    helper.findView(R.id.recommend_iv_app_topic_close).setVisibility(View.VISIBLE);
                } else {
                    helper.findView(R.id.recommend_iv_app_topic_close).setVisibility(View.GONE);
                }
                helper.addOnClickListener(R.id.recommend_iv_app_topic_close);
            }
        } else if (item.getItemType() == 12) {
            if (item.getRecommendSelfMediaBean() != null) {
                // The title text comes from moreUrl and the background image URL from moreText;
                // source id 2 again switches to displayFull with source options.
                helper.setText(R.id.recommend_tv_app_topic_title, item.getRecommendSelfMediaBean().getMoreUrl());
                if (item.getRecommendSelfMediaBean().getSourceId() == 2) {
                    ImageLoader.getInstance().displayFull(helper.findView(R.id.recommend_iv_app_topic_bg), item.getRecommendSelfMediaBean().getMoreText(), appTopicTitleBgSourceOptions);
                } else {
                    ImageLoader.getInstance().display(helper.findView(R.id.recommend_iv_app_topic_bg), item.getRecommendSelfMediaBean().getMoreText(), appTopicTitleBgOptions);
                }
                if (item.getRecommendSelfMediaBean().getItemHeight() == 1) {
                    helper.findView(R.id.recommend_iv_app_topic_2_close).setVisibility(View.VISIBLE);
                } else {
                    helper.findView(R.id.recommend_iv_app_topic_2_close).setVisibility(View.GONE);
                }
                helper.addOnClickListener(R.id.recommend_iv_app_topic_2_close);
            }
        } else if (item.getItemType() == 11) {
            if (item.getRecommendSelfMediaBean() != null) {
                // Same tag reuse as video rows: one AppDownloadHolder per row view, created with
                // isAutoInit false and then rebound to this bean by update.
                if (helper.itemView.getTag() == null) {
                    appHolder = new AppDownloadHolder(helper.itemView, mContext, false);
                    apkListeners.add(appHolder);
                    helper.itemView.setTag(appHolder);
                } else {
                    appHolder = (AppDownloadHolder) helper.itemView.getTag();
                }
                // Refreshes the holder with this row's bean before the logo and name are set.
                appHolder.update(item.getRecommendSelfMediaBean());
                ImageLoader.getInstance().display(helper.findView(R.id.recommend_iv_app_logo), item.getRecommendSelfMediaBean().getAppLogo(), appLogoOptions);
                helper.setText(R.id.recommend_tv_app_name, item.getRecommendSelfMediaBean().getAppName());
                helper.addOnClickListener(R.id.recommend_app_ll_root);
                helper.addOnClickListener(R.id.recommend_btn_app_uninstall);

                RelativeLayout rlContent = helper.findView(R.id.recommend_app_ll_content);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlContent.getLayoutParams();
                // itemSpacing modulo 4 gives the column in a four-wide grid: 0 and 3 are outer
                // columns with a 14 dp margin and their own edge backgrounds on the content, 1 and
                // 2 are inner columns with a 2 dp margin and the shared background on the root; a
                // spacing of 5 gives 1, an inner-left column.
                if (item.getRecommendSelfMediaBean().getItemSpacing() % 4 == 0) {
                    layoutParams.leftMargin = DensityUtil.dpToPx(14);
                    layoutParams.rightMargin = 0;
                    rlContent.setLayoutParams(layoutParams);
                    ((helper.findView(R.id.recommend_app_ll_root))).setBackground(ContextCompat.getDrawable(mContext, R.color.replaceable_color_main_bg));
                    rlContent.setBackground(ContextCompat.getDrawable(mContext, R.drawable.recommend_item_app_topic_app_left_bg));
                } else if (item.getRecommendSelfMediaBean().getItemSpacing() % 4 == 1) {
                    layoutParams.leftMargin = DensityUtil.dpToPx(2);
                    layoutParams.rightMargin = 0;
                    rlContent.setLayoutParams(layoutParams);
                    rlContent.setBackground(null);
                    ((helper.findView(R.id.recommend_app_ll_root))).setBackground(ContextCompat.getDrawable(mContext, R.drawable.recommend_item_app_topic_app_bg));
                } else if (item.getRecommendSelfMediaBean().getItemSpacing() % 4 == 2) {
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = DensityUtil.dpToPx(2);
                    rlContent.setLayoutParams(layoutParams);
                    rlContent.setBackground(null);
                    ((helper.findView(R.id.recommend_app_ll_root))).setBackground(ContextCompat.getDrawable(mContext, R.drawable.recommend_item_app_topic_app_bg));
                } else if (item.getRecommendSelfMediaBean().getItemSpacing() % 4 == 3) {
                    layoutParams.leftMargin = 0;
                    layoutParams.rightMargin = DensityUtil.dpToPx(14);
                    rlContent.setLayoutParams(layoutParams);
                    ((helper.findView(R.id.recommend_app_ll_root))).setBackground(ContextCompat.getDrawable(mContext, R.color.replaceable_color_main_bg));
                    rlContent.setBackground(ContextCompat.getDrawable(mContext, R.drawable.recommend_item_app_topic_app_right_bg));
                }
            }
        } else if (item.getItemType() == 14) {
            final ImageView imageView = helper.findView(R.id.recommend_item_iv);
            Glide.with(mContext).load(item.getImg()).listener(new RequestListener() {
                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    return applyImageHeight((Drawable) resource, model, target, dataSource, isFirstResource);
                }

                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                    return false;
                }

                public boolean applyImageHeight(final Drawable drawable, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                    // Same aspect-ratio height rule as the ads, with no container to reveal
                    // afterwards.
                    layoutParams.height = Math.round((((float) imageView.getWidth() - (float) imageView.getPaddingLeft() - (float) imageView.getPaddingRight()) / (float) (drawable.getIntrinsicWidth())) * (float) (drawable.getIntrinsicHeight()))
                            + imageView.getPaddingTop() + imageView.getPaddingBottom();
                    imageView.setLayoutParams(layoutParams);
                    return false;
                }
            }).into(imageView);

            helper.addOnClickListener(R.id.recommend_item_rl);

        }
    }

    /**
     * Looks up the live download by the item ID as a string; with no record the state is -1, and
     * only when it differs from the cache are the cache and the bean's state (null for -1)
     * updated.
     */
    private void refreshDownloadState(RecommendBean bean) {
        DownloadInfo info = DownloadManager.getInstance().getInfo("" + bean.getID());
        int state = info == null ? -1 : info.getState().value();
        if (downloadStates.get("" + bean.getID()) != state) {//如果状态改变
            downloadStates.put("" + bean.getID(), state);
            bean.setState(state == -1 ? null : info.getState());
        }
    }


    /**
     * Returns null until a scroll banner has reported a title.
     */
    public String getSelectedTitle() {
        return selectedTitle;
    }

    private boolean isMusicPlaying() {
        // True only when a player was supplied and it reports itself shown to the user.
        return musicPlayer != null && musicPlayer.isShownToUser();
    }

    /**
     * 根据状态更新下载图标
     */
    private void updateDownloadIcon(ImageView imageView, int state) {
        // A layout without the download icon view is ignored.
        if (imageView == null) return;
        switch (state) {
            // States 0, 1 and 2 share the animated downloading drawable; 4 and 5 get fixed 39 by
            // 39 icons, and every other value, including -1, falls back to the default download
            // icon.
            case 0:
            case 1:
            case 2:
                imageView.setImageResource(R.drawable.replaceable_drawable_recommend_downloading_ani);
                break;
            case 4:
                ScaledImageUtil.setImage(imageView, R.drawable.replaceable_drawable_recommend_downloading, 39, 39);
                break;
            case 5:
                ScaledImageUtil.setImage(imageView, R.drawable.replaceable_drawable_recommend_downloaded, 39, 39);
                break;
            default:
                ScaledImageUtil.setImage(imageView, R.drawable.replaceable_drawable_recommend_download_default, 39, 39);
                break;
        }
    }


    //下载状态监听
    public class DownloadStateListener implements Unregisterable {
        private int position;
        private RecommendBean bean;

        public DownloadStateListener() {
            // Registers in the constructor, so each new instance receives events until release()
            // reaches it through apkListeners.
            EventBus.getDefault().register(this);
        }

        /**
         * Rebinds the listener to whatever row and bean its view is now showing; events arriving
         * before the first update are dropped because bean is null.
         */
        public void update(int pos, RecommendBean bean) {
            this.position = pos;
            this.bean = bean;
        }

        /**
         * Events are delivered on the main thread, which is needed because this method touches
         * adapter data and calls notifyItemChanged.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(DownloadEvent event) {
            // Ignores events with no download info, downloads that are not videos, and downloads
            // whose source id is not this bean's ID as a string.
            if (bean == null || event.downloadInfo == null) return;
            if (event.downloadInfo.getType() != DownloadInfo.DownloadType.VIDEO)
                return;
            if (!event.downloadInfo.getSourceId().equals("" + bean.getID())) return;

            DownloadState state = event.downloadInfo.getState();
            // The bean gets the new state before the cache check, so it always holds the latest
            // event state even when the refresh is skipped.
            bean.setState(state);

            int preState = downloadStates.get("" + bean.getID());
            int currentState = event.downloadInfo.getState().value();

            // States 0, 1 and 2 are treated as one in-progress group; a move between two of them,
            // such as 1 to 2, returns early without a redraw.
            boolean isMissState = preState == 0
                    | preState == 1
                    | preState == 2;
            boolean isMissLast = currentState == 0
                    | currentState == 1
                    | currentState == 2;


            if (isMissState & isMissLast) {//排除中间状态
                return;
            }

            //下载状态改变
            if (preState != currentState || event.isStateChanged()) {
                downloadStates.put("" + bean.getID(), currentState);
                notifyItemChanged(position);

                // On reaching state 5 a single finish toast is shown, only if the audio flag is
                // not yet set and the player is shown to the user; setting the flag stops later
                // completions from showing it again.
                if (currentState == 5) {//下载成功
                    if (!AudioFlagSetting.getInstance().isFlagSet() && isMusicPlaying()) {
                        AudioFlagSetting.getInstance().setFlagSet(true);
                        ToastUtil.show(mContext, mContext.getString(R.string.recommend_video_download_finish));
                    }
                }
            }


        }

        @Override
        public void unregister() {
            // Stops EventBus delivery to this instance; release() calls it for each listener.
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Binds the shared app download view logic to the app row layout, naming the uninstall button
     * as its download button.
     */
    class AppDownloadHolder extends AppDownloadView {

        public AppDownloadHolder(View view, Context context, boolean isAutoInit) {
            super(view, context, isAutoInit);
        }

        @Override
        public int getAppDownloadViewId() {
            return R.id.recommend_btn_app_uninstall;
        }

        @Override
        public int getDownloadInfoTextViewId() {
            return 0;
        }
    }

    /**
     * Unregisters every listener created during binding and stops the banner scroll timer through
     * its static stopTimer call.
     */
    public void release() {
        for (Unregisterable listener : apkListeners) {
            listener.unregister();
        }
        AutoScrollTimer.stopTimer();
    }

    /**
     * Runs the base adapter's recycling for a holder; onViewRecycled forwards here.
     */
    public void recycleHolder(@NonNull BaseViewHolder holder) {
        super.onViewRecycled(holder);
    }


}
