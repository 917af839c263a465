/*
 * Central helpers for the ad module. A type, platform and style triple is mapped to a manager
 * class name, which is then loaded by reflection and built with its no-argument constructor. View
 * and click events for an ad are counted in a local table keyed by five ids, inserted at one or
 * raised by one, and each counted click sends the whole table to the server, which clears it once
 * a reply arrives. Place configuration is fetched for a comma-separated list of places and
 * replaces the stored rows for those places. The remaining methods give screen sizes and convert
 * dp to px.
 */
package com.ralbetec.babybus.android.ad.util;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import com.ralbetec.babybus.android.ad.base.BbAd;
import com.ralbetec.babybus.android.ad.bean.AdConfigBean;
import com.ralbetec.babybus.android.ad.bean.AdFillBean;
import com.ralbetec.babybus.android.ad.bean.AdInfoBean;
import com.ralbetec.babybus.android.ad.bean.AdPlaceBean;
import com.ralbetec.babybus.android.ad.bean.AdPlaceConfigBean;
import com.ralbetec.babybus.android.ad.bean.AdVisitInfoBean;
import com.ralbetec.babybus.android.ad.db.AdDatabaseHelper;
import com.ralbetec.babybus.android.ad.manager.AdManagerInterface;
import com.ralbetec.babybus.android.ad.mvp.AdRepository;
import com.ralbetec.babybus.android.ad.util.exception.ExceptionUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 普通方法工具类
 */
public class CommonUtil {
    /**
     * 根据广告类型 广告所属公司 广告样式获取对应的广告管理接口
     *
     * @param adType        广告类型（开屏、Banner、插屏、信息流）
     * @param platformId    广告所属公司Id
     * @param adStyleMethod 广告样式方法
     * @return 返回对应的广告管理接口
     */
    public static AdManagerInterface getAdManagerInterface(int adType, int platformId, int adStyleMethod) {
        // Null comes back whenever the class cannot be found or created, including the empty name
        // given for an unmapped triple, so each caller must check the result.
        AdManagerInterface adManagerInterface = null;
        String adManagerClassName = getAdManagerClassName(adType, platformId, adStyleMethod);
        try {
            // The named class needs a public no-argument constructor and must implement
            // AdManagerInterface; a fresh instance is built on every call.
            adManagerInterface = (AdManagerInterface) Class.forName(adManagerClassName).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Logged under BbAd with the platform id and an underscore in front of the message.
        if (adManagerInterface == null) {
            AdLog.e("BbAd", platformId + "_获取广告管理接口失败");
        }
        return adManagerInterface;
    }

    /**
     * 根据广告类型 广告所属公司 广告样式获取对应的广告管理接口的类名
     *
     * @param adType        广告类型（开屏、Banner、插屏、信息流）
     * @param platformId    广告所属公司Id
     * @param adStyleMethod 广告样式方法
     * @return 返回对应的类名
     */
    public static String getAdManagerClassName(int adType, int platformId, int adStyleMethod) {
        // An empty string means no manager exists for the triple. Example: type 1, platform 1001,
        // style 3 gives GdtSplashManager, while type 1, platform 1001, style 2 gives an empty
        // string.
        String className = "";
        // The outer switch is the ad type, then the platform id, then the style method; every
        // inner default leaves the name empty.
        switch (adType) {
            //开屏
            case 1:
                switch (platformId) {
                    case 1000:
                        switch (adStyleMethod) {
                            case 1:
                                className = "com.ralbetec.babybus.android.ad.own.OwnSplashManager";
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1001:
                        switch (adStyleMethod) {
                            case 3:
                                className = "com.ralbetec.babybus.android.ad.gdt.GdtSplashManager";
                                break;
                            case 1:
                                className = "com.ralbetec.babybus.android.ad.gdt.GdtNativeSplashManager";
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1002:
                        switch (adStyleMethod) {
                            case 3:
                                className = "com.ralbetec.babybus.android.ad.baidu.BaiduSplashManager";
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1003:
                    // 1003 and 1008 fall through to the same api manager, here for splash and
                    // below for banner.
                    case 1008:
                        switch (adStyleMethod) {
                            case 3:
                                className = "com.ralbetec.babybus.android.ad.api.ApiSplashManager";
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1004:
                        switch (adStyleMethod) {
                            case 3:
                                className = "com.ralbetec.babybus.android.ad.tt.TTSplashManager";
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                break;
            //Banner
            case 2:
                // Banner has no entry for platform 1000, so that platform gets an empty name here.
                switch (platformId) {
                    case 1001:
                        switch (adStyleMethod) {
                            case 2:
                                className = "com.ralbetec.babybus.android.ad.gdt.GdtBannerManager";
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1002:
                        switch (adStyleMethod) {
                            case 2:
                                className = "com.ralbetec.babybus.android.ad.baidu.BaiduBannerManager";
                                break;
                            case 1:
                                className = "com.ralbetec.babybus.android.ad.baidu.BaiduNativeBannerManager";
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1003:
                    case 1008:
                        switch (adStyleMethod) {
                            case 2:
                                className = "com.ralbetec.babybus.android.ad.api.ApiBannerManager";
                                break;
                            default:
                                break;
                        }
                        break;
                    //注意TT的广告形式有两个
                    case 1004:
                        switch (adStyleMethod) {
                            case 2:
                                className = "com.ralbetec.babybus.android.ad.tt.TTBannerManager";
                                break;
                            case 1:
                                className = "com.ralbetec.babybus.android.ad.tt.TTNativeBannerManager";
                                break;
                            default:
                                break;
                        }
                        break;
                    //小米有banner广告
                    case 1005:
                        switch (adStyleMethod) {
                            case 1:
                                className = "com.ralbetec.babybus.android.ad.xm.XMBannerManager";
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                break;
            //插屏
            case 3:
                // Interstitial covers only platforms 1001, 1002 and 1005, and 1001 is the only one
                // with style 5.
                switch (platformId) {
                    case 1001:
                        switch (adStyleMethod) {
                            case 5:
                                className = "com.ralbetec.babybus.android.ad.gdt.GdtNativeExpressInterstitialManager";
                                break;
                            case 1:
                                className = "com.ralbetec.babybus.android.ad.gdt.GdtNativeInterstitialManager";
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1002:
                        switch (adStyleMethod) {
                            case 1:
                                className = "com.ralbetec.babybus.android.ad.baidu.BaiduNativeInterstitialManager";
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1005:
                        switch (adStyleMethod) {
                            case 1:
                                className = "com.ralbetec.babybus.android.ad.xm.XMInterstitialManager";
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                break;
            //信息流
            case 4:
                // Feed ads use style 1 for each platform listed: 1000, 1001, 1002 and 1004.
                switch (platformId) {
                    case 1000:
                        switch (adStyleMethod) {
                            case 1:
                                className = "com.ralbetec.babybus.android.ad.own.OwnNativeManager";
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1001:
                        switch (adStyleMethod) {
                            case 1:
                                className = "com.ralbetec.babybus.android.ad.gdt.GdtNativeManager";
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1002:
                        switch (adStyleMethod) {
                            case 1:
                                className = "com.ralbetec.babybus.android.ad.baidu.BaiduNativeManager";
                                break;
                            default:
                                break;
                        }
                        break;
                    case 1004:
                        switch (adStyleMethod) {
                            case 1:
                                className = "com.ralbetec.babybus.android.ad.tt.TTFeedNativeManager";
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
        return className;
    }

    /**
     * 上报广告显示数量
     *
     * @param context
     * @param adInfoBean
     */
    public static void postAdViewCount(Context context, AdInfoBean adInfoBean) {
        long currentTimeMillis = System.currentTimeMillis();
        // A start date of 0 always counts; otherwise now must be at or after the start and
        // strictly before the end, e.g. start 1000 and end 2000 count at 1000 and 1999 but not at
        // 2000. A nonzero start with an end of 0 never counts.
        if (0 == adInfoBean.getStartDate() || (currentTimeMillis >= adInfoBean.getStartDate() && currentTimeMillis < adInfoBean.getEndDate())) {
            //时间没设置或者某个时间段有效，都统计
            AdVisitInfoBean adVisitInfoBean = queryAdVisitInfoBean(context, adInfoBean);
            // No row for the five ids means one is created with this view counted once; an
            // existing row gets its view count raised by one. This method stores views but does
            // not upload them.
            if (adVisitInfoBean == null) {
                insertAdVisitInfoBean(context, adInfoBean, "view");
            } else {
                updateAdVisitInfoBean(context, adInfoBean, "view", adVisitInfoBean);
            }
        }
    }

    /**
     * 上报广告点击数量
     *
     * @param context
     * @param adInfoBean
     */
    public static void postAdClickCount(Context context, AdInfoBean adInfoBean) {
        long currentTimeMillis = System.currentTimeMillis();
        if (0 == adInfoBean.getStartDate() || (currentTimeMillis >= adInfoBean.getStartDate() && currentTimeMillis < adInfoBean.getEndDate())) {
            //时间没设置或者某个时间段有效，都统计
            AdVisitInfoBean adVisitInfoBean = queryAdVisitInfoBean(context, adInfoBean);
            if (adVisitInfoBean == null) {
                insertAdVisitInfoBean(context, adInfoBean, "click");
            } else {
                updateAdVisitInfoBean(context, adInfoBean, "click", adVisitInfoBean);
            }
            // Each counted click uploads the whole table, so stored views go out with it; a click
            // outside the date window uploads nothing.
            postAdCount(context);
        }
    }

    /**
     * 查询上报缓存表中对应广告id的数据
     *
     * @param context
     * @param adInfoBean
     * @return
     */
    public static AdVisitInfoBean queryAdVisitInfoBean(Context context, AdInfoBean adInfoBean) {
        // Returns null when no row matches or the read fails, and that null is what makes the
        // callers insert instead of update.
        Cursor cursor = null;
        AdVisitInfoBean adVisitInfoBean = null;
        // The argument order must match the placeholders: fill, place, ad, materiel, then fill
        // company id.
        String[] args = new String[]{
                String.valueOf(adInfoBean.getAdFillID()),
                String.valueOf(adInfoBean.getPlaceID()),
                String.valueOf(adInfoBean.getAdid()),
                String.valueOf(adInfoBean.getMaterielID()),
                String.valueOf(adInfoBean.getFillCompanyID())
        };
        try {
            // Each id is compared as text with like; plain numbers hold no wildcards, so they
            // match only the same value.
            cursor = AdDatabaseHelper.getInstance(context).query(AdVisitInfoBean.class, "adFillID like ? and placeID like ? and adID like ? and materielID like ? and fillCompanyID like ?"
                    , args);
            // moveToLast means that when several rows share the five ids, the counts of the last
            // row returned are used.
            if (cursor != null && cursor.moveToLast()) {
                adVisitInfoBean = new AdVisitInfoBean();
                adVisitInfoBean.setAdFillID(cursor.getInt(cursor.getColumnIndex("adFillID")));
                adVisitInfoBean.setPlaceID(cursor.getInt(cursor.getColumnIndex("placeID")));
                adVisitInfoBean.setAdID(cursor.getInt(cursor.getColumnIndex("adID")));
                adVisitInfoBean.setMaterielID(cursor.getInt(cursor.getColumnIndex("materielID")));
                adVisitInfoBean.setViewCount(cursor.getInt(cursor.getColumnIndex("viewCount")));
                adVisitInfoBean.setClickCount(cursor.getInt(cursor.getColumnIndex("clickCount")));
                adVisitInfoBean.setFillCompanyID(cursor.getInt(cursor.getColumnIndex("fillCompanyID")));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return adVisitInfoBean;
    }

    /**
     * 新增上报缓存表中对应广告id的数据
     *
     * @param context
     * @param adInfoBean
     * @param countType
     */
    public static void insertAdVisitInfoBean(Context context, AdInfoBean adInfoBean, String countType) {
        // A new row starts at one for the counted event and zero for the other; any countType
        // other than view counts as a click.
        ContentValues values = new ContentValues();
        values.put("adFillID", adInfoBean.getAdFillID());
        values.put("placeID", adInfoBean.getPlaceID());
        values.put("adID", adInfoBean.getAdid());
        values.put("materielID", adInfoBean.getMaterielID());
        if ("view".equals(countType)) {
            values.put("viewCount", 1);
            values.put("clickCount", 0);
        } else {
            values.put("viewCount", 0);
            values.put("clickCount", 1);
        }
        values.put("fillCompanyID", adInfoBean.getFillCompanyID());
        AdDatabaseHelper.getInstance(context).insert(AdVisitInfoBean.class, values);
    }

    /**
     * 更新上报缓存表中对应广告id的数据
     *
     * @param context
     * @param adInfoBean
     * @param countType
     * @param adVisitInfoBean
     */
    public static void updateAdVisitInfoBean(Context context, AdInfoBean adInfoBean, String countType, AdVisitInfoBean adVisitInfoBean) {
        // Only the counted column is written, e.g. a stored view count of 4 becomes 5 while the
        // click count is left alone. The new value comes from the row read earlier, so the caller
        // must pass the bean returned by queryAdVisitInfoBean for the same ad.
        ContentValues values = new ContentValues();
        if ("view".equals(countType)) {
            values.put("viewCount", adVisitInfoBean.getViewCount() + 1);
        } else {
            values.put("clickCount", adVisitInfoBean.getClickCount() + 1);
        }
        String[] args = new String[]{
                String.valueOf(adInfoBean.getAdFillID()),
                String.valueOf(adInfoBean.getPlaceID()),
                String.valueOf(adInfoBean.getAdid()),
                String.valueOf(adInfoBean.getMaterielID()),
                String.valueOf(adInfoBean.getFillCompanyID())
        };
        // This uses the same five-id filter as the query, so every row with those ids receives the
        // new value.
        AdDatabaseHelper.getInstance(context).update(AdVisitInfoBean.class, values, "adFillID like ? and placeID like ? and adID like ? and materielID like ? and fillCompanyID like ?", args);
    }

    /**
     * Subscription of the upload in progress; while it is set and not disposed, postAdCount starts
     * no second request.
     */
    private static Disposable postAdCountDisposable;

    /**
     * 上报所有广告点击量相关
     *
     * @param context
     */
    public static void postAdCount(Context context) {
        // Takes a snapshot of every cached counter row before any network work starts.
        Cursor cursor = null;
        List<AdVisitInfoBean> adVisitStatisticsBeanList = new ArrayList<>();
        AdDatabaseHelper adDatabaseHelper = AdDatabaseHelper.getInstance(context);
        try {
            cursor = adDatabaseHelper.query(AdVisitInfoBean.class, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AdVisitInfoBean adVisitInfoBean = new AdVisitInfoBean();
                    adVisitInfoBean.setAdFillID(cursor.getInt(cursor.getColumnIndex("adFillID")));
                    adVisitInfoBean.setPlaceID(cursor.getInt(cursor.getColumnIndex("placeID")));
                    adVisitInfoBean.setAdID(cursor.getInt(cursor.getColumnIndex("adID")));
                    adVisitInfoBean.setMaterielID(cursor.getInt(cursor.getColumnIndex("materielID")));
                    adVisitInfoBean.setViewCount(cursor.getInt(cursor.getColumnIndex("viewCount")));
                    adVisitInfoBean.setClickCount(cursor.getInt(cursor.getColumnIndex("clickCount")));
                    adVisitInfoBean.setFillCompanyID(cursor.getInt(cursor.getColumnIndex("fillCompanyID")));
                    adVisitStatisticsBeanList.add(adVisitInfoBean);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        /**
         * 网络请求总表中广告数量相关
         */
        if (!adVisitStatisticsBeanList.isEmpty()) {
            // Nothing is sent when the table is empty; otherwise a request starts only if no
            // upload is in progress.
            if (postAdCountDisposable == null || postAdCountDisposable.isDisposed()) {
                AdRepository adRepository = new AdRepository();
                // Subscription, request and callbacks all run on the io scheduler, so the table
                // delete in onNext stays off the main thread.
                adRepository.postAdStat(adVisitStatisticsBeanList)
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .subscribe(new Observer<AdConfigBean>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                AdLog.e("BbAd", "postAdCount_onSubscribe: ");
                                // Stored as soon as the subscription exists, so a call arriving
                                // meanwhile sees an upload in flight and skips.
                                postAdCountDisposable = d;
                            }

                            @Override
                            public void onNext(AdConfigBean adConfigBean) {
                                // A reply means the server took the batch, so the whole cache
                                // table is emptied; on error nothing is deleted and the same
                                // counts go out with the next upload.
                                AdLog.e("BbAd", "postAdCount_onNext: ");
                                //删除缓存表中所有数据
                                adDatabaseHelper.delete(AdVisitInfoBean.class, null, null);
                            }

                            @Override
                            public void onError(Throwable e) {
                                AdLog.e("BbAd", "postAdCount_onError: " + e.getMessage());
                                e.printStackTrace();
                                // The field is set back to null so the guard in postAdCount lets
                                // the next call start a new request.
                                if (postAdCountDisposable != null && !postAdCountDisposable.isDisposed()) {
                                    postAdCountDisposable.isDisposed();
                                    postAdCountDisposable = null;
                                }
                            }

                            @Override
                            public void onComplete() {
                                AdLog.e("BbAd", "postAdCount_onComplete: ");
                                // Set back to null on completion as on error, reopening the guard
                                // for the next upload.
                                if (postAdCountDisposable != null && !postAdCountDisposable.isDisposed()) {
                                    postAdCountDisposable.isDisposed();
                                    postAdCountDisposable = null;
                                }
                            }
                        });
            }
        }
    }

    /**
     * Subscription of the config request in progress, used like postAdCountDisposable to drop
     * calls while one is running.
     */
    private static Disposable getAdConfigByPlaceIdsDisposable;

    /**
     * 获取广告配置表，更新相应广告表 根据广告id
     */
    public static void getAdConfigByPlaceIds(final Context context, final String placeIds) {
        // A call made while a request is still running is dropped, even if it asks for other
        // places.
        if (getAdConfigByPlaceIdsDisposable == null || getAdConfigByPlaceIdsDisposable.isDisposed()) {
            //获取广告配置信息
            AdRepository adRepository = new AdRepository();
            // map sits before observeOn, so it runs on the io scheduler given by subscribeOn and
            // every database write happens off the main thread; only the Boolean result is
            // delivered on the main thread.
            adRepository.getPlace(placeIds)
                    .map(new Function<AdConfigBean<AdPlaceConfigBean>, Boolean>() {
                        @Override
                        public Boolean apply(AdConfigBean<AdPlaceConfigBean> adPlaceConfigBeanAdConfigBean) {
                            AdLog.e("BbAd", "getAdConfigByPlaceIds2_apply");
                            AdDatabaseHelper adDatabaseHelper = AdDatabaseHelper.getInstance(context);
                            //清空所请求广告位的配置相关信息
                            // Only the requested places are removed from the three config tables,
                            // before the payload is checked; other places stay stored.
                            for (String placeId : placeIds.split(",")) {
                                // Input such as "12, 15" splits into "12" and " 15", trimmed to
                                // "15", giving one delete per table for each place.
                                String[] whereArgs = {placeId.trim()};
                                adDatabaseHelper.delete(AdPlaceBean.class, "placeID = ?", whereArgs);
                                adDatabaseHelper.delete(AdFillBean.class, "placeID = ?", whereArgs);
                                adDatabaseHelper.delete(AdInfoBean.class, "placeID = ?", whereArgs);
                            }
                            // The result is true only when data is present and holds at least one
                            // place; null data or an empty list returns false after the deletes
                            // above.
                            AdPlaceConfigBean adPlaceConfigBean = adPlaceConfigBeanAdConfigBean.getData();
                            if (adPlaceConfigBean != null) {
                                // The ip from the reply is set on the default builder before the
                                // places are saved.
                                BbAd.Builder.getDefault().setIp(adPlaceConfigBean.getIp());
                                List<AdPlaceBean> adPlaceBeanList = adPlaceConfigBean.getAdPlaceData();
                                if (adPlaceBeanList != null && !adPlaceBeanList.isEmpty()) {
                                    AdDataUtil.insertAdPlaceBeanList(context, adPlaceBeanList);
                                    return true;
                                }
                            }
                            return false;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Boolean>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            AdLog.e("BbAd", "getAdConfigByPlaceIds2_onSubscribe");
                            getAdConfigByPlaceIdsDisposable = d;
                        }

                        @Override
                        public void onNext(Boolean isSuccess) {
                            AdLog.e("BbAd", "getAdConfigByPlaceIds2_onNext: " + isSuccess);
                            String tag = "AdTest";
                            // A false result is only logged under the AdTest tag; nothing is
                            // retried.
                            if (!isSuccess) {
                                AdLog.i(tag, "获取所有广告信息失败: 获取信息异常（包括无信息）");
                                AdLog.i(tag, "------------------------------------------------------------");
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            AdLog.e("BbAd", "getAdConfigByPlaceIds2_onError");
                            e.printStackTrace();
                            // The error text is built with the given prefix and logged under
                            // AdTest next to the failure line.
                            String message = ExceptionUtil.getExceptionMessage(e, "getAdConfigByPlaceIds_onError: ");
                            String tag = "AdTest";
                            AdLog.i(tag, "获取所有广告信息失败: ");
                            AdLog.i(tag, message);
                            AdLog.i(tag, "------------------------------------------------------------");
                            // Set back to null so a later call can start a new request; an
                            // exception thrown inside map also arrives here.
                            if (getAdConfigByPlaceIdsDisposable != null && !getAdConfigByPlaceIdsDisposable.isDisposed()) {
                                getAdConfigByPlaceIdsDisposable.isDisposed();
                                getAdConfigByPlaceIdsDisposable = null;
                            }
                        }

                        @Override
                        public void onComplete() {
                            AdLog.e("BbAd", "getAdConfigByPlaceIds2_onComplete");
                            // Set back to null on completion too, reopening the guard for the next
                            // call.
                            if (getAdConfigByPlaceIdsDisposable != null && !getAdConfigByPlaceIdsDisposable.isDisposed()) {
                                getAdConfigByPlaceIdsDisposable.isDisposed();
                                getAdConfigByPlaceIdsDisposable = null;
                            }
                        }
                    });
        }
    }

    /**
     * 获取当前屏幕宽度
     *
     * @return
     */
    public static int getCurrentScreenWidth(Context context) {
        // The width is given as in portrait: in landscape the metrics' height is returned, e.g.
        // landscape metrics of 1920 by 1080 give 1080.
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        if (isOrientationLandscape(context)) {
            return displayMetrics.heightPixels;
        }
        return displayMetrics.widthPixels;
    }

    /**
     * 获取当前屏幕高度
     *
     * @return
     */
    public static int getCurrentScreenHeight(Context context) {
        // Mirror of the width method: in landscape the metrics' width is returned, e.g. 1920 by
        // 1080 landscape gives 1920.
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        if (isOrientationLandscape(context)) {
            return displayMetrics.widthPixels;
        }
        return displayMetrics.heightPixels;
    }

    /**
     * 获取DisplayMetrics对象
     *
     * @return
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        Resources resources;
        // A null context falls back to the system resources, but the two screen-size methods above
        // still need a non-null context because the orientation check reads it.
        if (context == null) {
            resources = Resources.getSystem();
        } else {
            resources = context.getResources();
        }
        return resources.getDisplayMetrics();
    }

    /*
     * 是否横屏
     * */
    public static boolean isOrientationLandscape(Context context) {
        // Only an exact landscape value counts, so portrait and undefined orientations both return
        // false.
        return context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * dp转px
     *
     * @param dpValue
     * @return
     */
    public static int dp2px(int dpValue) {
        // Uses the system display metrics, not an app context, and truncates: at density 3.0, 16
        // dp gives 48 px; at 1.5, 15 dp gives 22.5 and returns 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue,
                Resources.getSystem().getDisplayMetrics());
    }
}
