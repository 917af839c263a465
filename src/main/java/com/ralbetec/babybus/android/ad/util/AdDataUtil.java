/*
 * Persists a three-level tree of ad placements, their fills and each fill's ad entries into
 * AdDatabaseHelper tables, and reads it back into beans. Writing runs top-down:
 * insertAdPlaceBeanList first lets AdFillRecordUtil prune a place's display records, then stores
 * the place row, its fill rows and each fill's info rows. Reading follows the same path:
 * queryAdPlaceBean takes the first matching place row and attaches the fills from queryAdFillBean,
 * each carrying its own info rows. The remaining helpers turn a placement's fillConfig JSON into
 * splash, banner or interstitial settings, pick a weighted random banner background, and copy
 * account display fields onto an AdParamBean.
 */
package com.ralbetec.babybus.android.ad.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.android.ad.R;
import com.ralbetec.babybus.android.ad.db.AdDatabaseHelper;
import com.ralbetec.babybus.android.ad.bean.AdFillBannerBean;
import com.ralbetec.babybus.android.ad.bean.AdFillBannerBgBean;
import com.ralbetec.babybus.android.ad.bean.AdFillBean;
import com.ralbetec.babybus.android.ad.bean.AdFillInterstitialBean;
import com.ralbetec.babybus.android.ad.bean.AdFillSplashBean;
import com.ralbetec.babybus.android.ad.bean.AdInfoBean;
import com.ralbetec.babybus.android.ad.bean.AdParamBean;
import com.ralbetec.babybus.android.ad.bean.AdPlaceBean;

import java.util.ArrayList;
import java.util.List;

public class AdDataUtil {

    /**
     * 插入数据到数据库
     */
    public static void insertAdPlaceBeanList(Context context, List<AdPlaceBean> list) {
        // For each place, the record check runs with the incoming fillUpdateMd5 before any new row
        // is written, so that place's display records are pruned against today's date and the new
        // md5 first. A null list throws NullPointerException here; an empty list does nothing.
        for (AdPlaceBean adPlaceBean : list) {
            //先检测是否删除旧的展示记录
            AdFillRecordUtil.checkAdFillRecordBean(context, adPlaceBean.getPlaceID(), adPlaceBean.getFillUpdateMd5());
            insertAdPlaceBean(context, adPlaceBean);
        }
    }

    /**
     * 插入AdPlaceBean数据，并查看内部是否有AdFill数据，有则插入
     */
    private static void insertAdPlaceBean(Context context, AdPlaceBean adPlaceBean) {
        //插入数据
        ContentValues adPlaceValues = new ContentValues();
        adPlaceValues.put("placeID", adPlaceBean.getPlaceID());
        adPlaceValues.put("productID", adPlaceBean.getProductID());
        adPlaceValues.put("placeType", adPlaceBean.getPlaceType());
        adPlaceValues.put("fillConfig", adPlaceBean.getFillConfig());
        adPlaceValues.put("fillUpdateMd5", adPlaceBean.getFillUpdateMd5());

        // Only the five scalar columns are stored for the place; the nested fill list is written
        // separately below.
        AdDatabaseHelper.getInstance(context).insert(AdPlaceBean.class, adPlaceValues);

        //查看内部是否有AdFill数据
        List<AdFillBean> adFillList = adPlaceBean.getAdFillInfo();
        // A null or empty fill list stores the place row alone.
        if (adFillList != null && !adFillList.isEmpty()) {
            // placeType, fillConfig and fillUpdateMd5 are passed down from the place because each
            // fill row stores the parent's values, not the fill bean's own, so queryAdFillBean
            // later returns the place's config on every fill.
            insertAdFillBean(context, adPlaceBean.getPlaceType(), adPlaceBean.getFillConfig(), adPlaceBean.getFillUpdateMd5(), adFillList);
        }
    }

    /**
     * 插入AdFillBean数据，并查看内部是否有AdInfo数据，有则插入
     *
     * @param context 上下文
     * @param adFillList AdFillBean列表
     */
    private static void insertAdFillBean(Context context,int placeType, String fillConfig, String fillUpdateMd5, List<AdFillBean> adFillList) {
        // Fills are processed in list order, and each fill row is written before its info rows.
        for (AdFillBean adFillBean : adFillList) {
            //插入数据
            ContentValues adFillValues = new ContentValues();
            adFillValues.put("placeType", placeType);
            adFillValues.put("adFillID", adFillBean.getAdFillID());
            adFillValues.put("placeID", adFillBean.getPlaceID());
            adFillValues.put("fillCompanyID", adFillBean.getFillCompanyID());
            adFillValues.put("fillConfigID", adFillBean.getFillConfigID());
            adFillValues.put("fillStyle", adFillBean.getFillStyle());
            adFillValues.put("fillKey", adFillBean.getFillKey());
            adFillValues.put("fillPlaceID", adFillBean.getFillPlaceID());
            adFillValues.put("fillPackage", adFillBean.getFillPackage());
            adFillValues.put("fillProvideType", adFillBean.getFillProvideType());
            adFillValues.put("fillSize", adFillBean.getFillSize());
            adFillValues.put("fillConfig", fillConfig);
            adFillValues.put("fillAdType", adFillBean.getFillAdType());
            adFillValues.put("fillWeightValue", adFillBean.getFillWeightValue());
            adFillValues.put("fillNet", adFillBean.getFillNet());
            adFillValues.put("fillUpdateMd5", fillUpdateMd5);
            adFillValues.put("fillLevel", adFillBean.getFillLevel());
            adFillValues.put("isRepairCount", adFillBean.getIsRepairCount());
            adFillValues.put("fillViewDistinct", adFillBean.getFillViewDistinct());
            adFillValues.put("fillClickDistinct", adFillBean.getFillClickDistinct());
            adFillValues.put("closeIsShow", adFillBean.getCloseIsShow());

            AdDatabaseHelper.getInstance(context).insert(AdFillBean.class, adFillValues);

            //查看内部是否有AdInfo数据
            List<AdInfoBean> adInfoList = adFillBean.getAdInfo();
            if (adInfoList != null && !adInfoList.isEmpty()) {
                // Info rows keep their own placeID and adFillID fields as sent; the reader filters
                // on exactly these to regroup them under this fill.
                insertAdInfoBean(context, adInfoList);
            }
        }
    }

    /**
     * 插入AdInfoBean数据
     *
     * @param context 上下文
     * @param adInfoList AdInfoBean列表
     */
    private static void insertAdInfoBean(Context context, List<AdInfoBean> adInfoList) {
        for (AdInfoBean adInfoBean : adInfoList) {
            //插入数据
            ContentValues adInfoValues = new ContentValues();
            adInfoValues.put("adid", adInfoBean.getAdid());
            adInfoValues.put("placeID", adInfoBean.getPlaceID());
            adInfoValues.put("adFillID", adInfoBean.getAdFillID());
            adInfoValues.put("showType", adInfoBean.getShowType());
            adInfoValues.put("adConfig", adInfoBean.getAdConfig());
            adInfoValues.put("startDate", adInfoBean.getStartDate());
            adInfoValues.put("endDate", adInfoBean.getEndDate());
            adInfoValues.put("showSecond", adInfoBean.getShowSecond());
            adInfoValues.put("invokType", adInfoBean.getInvokType());
            adInfoValues.put("viewUrl", adInfoBean.getViewUrl());
            adInfoValues.put("clickUrl", adInfoBean.getClickUrl());

            AdDatabaseHelper.getInstance(context).insert(AdInfoBean.class, adInfoValues);
        }
    }

    /**
     * 根据placeID找到对应的AdPlaceBean
     */
    public static AdPlaceBean queryAdPlaceBean(Context context, int PlaceId) {
        Cursor cursor = null;
        AdPlaceBean adPlaceBean = null;

        // LIKE with the number as text and no wildcard works as a case-insensitive text match, so
        // place 12 matches only a stored 12, not 120.
        String whereClause = "placeID like ?";
        String[] whereArgs = {String.valueOf(PlaceId)};
        try {
            cursor = AdDatabaseHelper.getInstance(context).query(AdPlaceBean.class, whereClause, whereArgs);
            // Only the first matching row is read; any later rows with the same placeID are
            // ignored.
            if(cursor != null && cursor.moveToFirst()) {
                adPlaceBean = new AdPlaceBean();
                adPlaceBean.setPlaceID(cursor.getInt(cursor.getColumnIndex("placeID")));
                adPlaceBean.setProductID(cursor.getInt(cursor.getColumnIndex("productID")));
                adPlaceBean.setPlaceType(cursor.getInt(cursor.getColumnIndex("placeType")));
                adPlaceBean.setFillConfig(cursor.getString(cursor.getColumnIndex("fillConfig")));
                adPlaceBean.setFillUpdateMd5(cursor.getString(cursor.getColumnIndex("fillUpdateMd5")));
            }
        } catch (Exception e) {
            // A failure while reading leaves adPlaceBean null, or set but partly filled; the error
            // is only printed.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Fills are loaded after the place cursor is closed, so only one cursor is open at this
        // level.
        if (adPlaceBean != null) {
            List<AdFillBean> adFillList = queryAdFillBean(context, adPlaceBean.getPlaceID());
            adPlaceBean.setAdFillInfo(adFillList);
        }

        return adPlaceBean;
    }

    /**
     * 根据placeID找到对应的AdFillBeanList
     */
    public static List<AdFillBean> queryAdFillBean(Context context, int placeID) {
        Cursor cursor = null;
        // The returned list is never null: no rows or a failed query give an empty list, and an
        // exception mid-loop keeps the fills already added.
        List<AdFillBean> adFillList = new ArrayList<>();

        String whereClause = "placeID like ?";
        String[] whereArgs = {String.valueOf(placeID)};
        try {
            cursor = AdDatabaseHelper.getInstance(context).query(AdFillBean.class, whereClause, whereArgs);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AdFillBean bean = new AdFillBean();
                    bean.setPlaceType(cursor.getInt(cursor.getColumnIndex("placeType")));
                    bean.setAdFillID(cursor.getInt(cursor.getColumnIndex("adFillID")));
                    bean.setPlaceID(cursor.getInt(cursor.getColumnIndex("placeID")));
                    bean.setFillCompanyID(cursor.getInt(cursor.getColumnIndex("fillCompanyID")));
                    bean.setFillConfigID(cursor.getInt(cursor.getColumnIndex("fillConfigID")));
                    bean.setFillStyle(cursor.getInt(cursor.getColumnIndex("fillStyle")));
                    bean.setFillKey(cursor.getString(cursor.getColumnIndex("fillKey")));
                    bean.setFillPlaceID(cursor.getString(cursor.getColumnIndex("fillPlaceID")));
                    bean.setFillPackage(cursor.getString(cursor.getColumnIndex("fillPackage")));
                    bean.setFillProvideType(cursor.getInt(cursor.getColumnIndex("fillProvideType")));
                    bean.setFillSize(cursor.getString(cursor.getColumnIndex("fillSize")));
                    bean.setFillConfig(cursor.getString(cursor.getColumnIndex("fillConfig")));
                    bean.setFillAdType(cursor.getInt(cursor.getColumnIndex("fillAdType")));
                    bean.setFillWeightValue(cursor.getInt(cursor.getColumnIndex("fillWeightValue")));
                    bean.setFillNet(cursor.getString(cursor.getColumnIndex("fillNet")));
                    bean.setFillUpdateMd5(cursor.getString(cursor.getColumnIndex("fillUpdateMd5")));
                    bean.setFillLevel(cursor.getInt(cursor.getColumnIndex("fillLevel")));
                    bean.setIsRepairCount(cursor.getInt(cursor.getColumnIndex("isRepairCount")));
                    bean.setFillViewDistinct(cursor.getInt(cursor.getColumnIndex("fillViewDistinct")));
                    bean.setFillClickDistinct(cursor.getInt(cursor.getColumnIndex("fillClickDistinct")));
                    bean.setCloseIsShow(cursor.getInt(cursor.getColumnIndex("closeIsShow")));

                    // Info rows are looked up by placeID and kept only when their adFillID matches
                    // this fill. This opens a second cursor while the fill cursor is still open.
                    List<AdInfoBean> adInfoList = new ArrayList<>();
                    // For a place with three fills, the info table is queried three times, and
                    // each query reads every info row of the place.
                    for (AdInfoBean info : queryAdInfoBean(context, bean.getPlaceID())) {
                        if (info.getAdFillID() == bean.getAdFillID()) {
                            adInfoList.add(info);
                        }
                    }
                    bean.setAdInfo(adInfoList);

                    adFillList.add(bean);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return adFillList;
    }

    /**
     * 根据placeID找到对应的AdInfoBean
     */
    private static List<AdInfoBean> queryAdInfoBean(Context context, int placeID) {
        Cursor cursor = null;
        // As in queryAdFillBean, no rows or a failed query give an empty list rather than null.
        List<AdInfoBean> adInfoList = new ArrayList<>();

        String whereClause = "placeID like ?";
        String[] whereArgs = {String.valueOf(placeID)};
        try {
            cursor = AdDatabaseHelper.getInstance(context).query(AdInfoBean.class, whereClause, whereArgs);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    AdInfoBean bean = new AdInfoBean();
                    bean.setAdFillID(cursor.getInt(cursor.getColumnIndex("adFillID")));
                    bean.setAdid(cursor.getInt(cursor.getColumnIndex("adid")));
                    bean.setPlaceID(cursor.getInt(cursor.getColumnIndex("placeID")));
                    bean.setAdConfig(cursor.getString(cursor.getColumnIndex("adConfig")));
                    bean.setStartDate(cursor.getLong(cursor.getColumnIndex("startDate")));
                    bean.setEndDate(cursor.getLong(cursor.getColumnIndex("endDate")));
                    bean.setShowType(cursor.getInt(cursor.getColumnIndex("showType")));
                    bean.setShowSecond(cursor.getInt(cursor.getColumnIndex("showSecond")));
                    bean.setInvokType(cursor.getInt(cursor.getColumnIndex("invokType")));
                    bean.setViewUrl(cursor.getString(cursor.getColumnIndex("viewUrl")));
                    bean.setClickUrl(cursor.getString(cursor.getColumnIndex("clickUrl")));

                    adInfoList.add(bean);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return adInfoList;
    }

    /**
     * 根据FillConfig获得AdFillSplashBean
     */
    public static AdFillSplashBean getSplashFillConfig(String fillConfig) {
        // Gson returns null for null input; malformed JSON throws JsonSyntaxException, which this
        // method does not catch.
        AdFillSplashBean itemFillSplash = new Gson().fromJson(fillConfig, new TypeToken<AdFillSplashBean>() {
        }.getType());
        // A splash config whose showTime is zero or less is treated as absent, so callers get null
        // both for a missing config and for a zero-duration one.
        if (itemFillSplash != null && itemFillSplash.getShowTime() <= 0) {
            itemFillSplash = null;
        }
        return itemFillSplash;
    }

    /**
     * 根据FillConfig获得AdFillBannerBean
     */
    public static AdFillBannerBean getBannerFillConfig(String fillConfig) {
        AdFillBannerBean itemFillBanner = new Gson().fromJson(fillConfig, new TypeToken<AdFillBannerBean>() {
        }.getType());
        if (itemFillBanner != null) {
            // A showTime of zero or less disables the banner, and null is returned.
            if (itemFillBanner.getShowTime() <= 0) {
                itemFillBanner = null;
            } else {
                // When showTime is positive but intervalTime is not, showTime becomes
                // Integer.MAX_VALUE. For example, showTime 30 with intervalTime 0 returns showTime
                // 2147483647, while showTime 30 with intervalTime 10 is left as parsed.
                if (itemFillBanner.getIntervalTime() <= 0) {
                    itemFillBanner.setShowTime(Integer.MAX_VALUE);
                }
            }
        }
        return itemFillBanner;
    }

    /**
     * 设置背景
     */
    public static void setBannerBackgroundResource(Context context, AdParamBean bannerParam, List<AdFillBannerBgBean> itemFillBannerBg) {
        AdFillBannerBgBean bgBean = null;
        // These defaults apply when no background is picked or when its bgid matches none of the
        // switch cases: the grey.json palette and the first title color.
        String json_name = "grey.json";
        int textColor = R.color.ad_banner_tv_title;
        if (itemFillBannerBg != null && !itemFillBannerBg.isEmpty()) {
            // Weighted pick: each entry owns a span of [0, sum) as wide as its weight. With
            // weights 2, 3 and 5 the sum is 10, and a draw of 4 skips the first span 0–1 and lands
            // in the second span 2–4.
            int sum = 0;
            for (AdFillBannerBgBean bean : itemFillBannerBg) {
                sum += bean.getWeight();
            }
            // Math.random() is below 1, so random stays in 0..sum-1 when sum is positive. If every
            // weight is 0, sum and random are both 0, no span satisfies random < currentWeight +
            // 0, and the grey default stays.
            int random = (int) (sum * Math.random());
            int currentWeight = 0;
            for (AdFillBannerBgBean bean : itemFillBannerBg) {
                if (random >= currentWeight && random < currentWeight + bean.getWeight()) {
                    bgBean = bean;
                    break;
                }
                currentWeight += bean.getWeight();
            }
        }
        if (bgBean != null) {
            // bgid 102 to 106 each pick their own palette file and switch the text to the second
            // title color; any other id keeps the defaults.
            switch (bgBean.getBgid()) {
                case 102:
                    json_name = "red.json";
                    textColor = R.color.ad_banner_tv_title2;
                    break;
                case 103:
                    json_name = "violet.json";
                    textColor = R.color.ad_banner_tv_title2;
                    break;
                case 104:
                    json_name = "blue.json";
                    textColor = R.color.ad_banner_tv_title2;
                    break;
                case 105:
                    json_name = "green.json";
                    textColor = R.color.ad_banner_tv_title2;
                    break;
                case 106:
                    json_name = "yellow.json";
                    textColor = R.color.ad_banner_tv_title2;
                    break;
                default:
                    break;
            }
        }
        // The chosen palette file is a JSON array of drawable names, and one name is drawn
        // uniformly at random.
        String fileConfig = FileUtil.getJson(context, json_name);
        List<String> fileColor = new Gson().fromJson(fileConfig, new TypeToken<List<String>>() {
        }.getType());
        int random = (int) (Math.random() * fileColor.size());
        String backgroundColor = fileColor.get(random);
        // getIdentifier looks the name up among this package's drawables and returns 0 when none
        // exists; the id is stored as a string.
        bannerParam.setBackgroundResource(String.valueOf(context.getResources().getIdentifier(backgroundColor, "drawable", context.getPackageName())));
        // textColor holds a color resource id, not a resolved color value.
        bannerParam.setTextColor(textColor);
    }

    /**
     * 是否显示Vip信息
     */
    public static void setAccount(AdParamBean bannerParam, AdFillBannerBean bean) {
        String AccountAction = bean.getClosedAction();
        // Only the "Vip" action is handled: for it, an empty closedImg switches the account
        // display off rather than showing no image. Any other or empty action, or isShowAccount
        // being false, leaves bannerParam unchanged.
        if (bannerParam.isShowAccount() && !TextUtils.isEmpty(AccountAction)) {
            switch (AccountAction) {
                case "Vip":
                    String account = bean.getClosedImg();
                    if (!TextUtils.isEmpty(account)) {
                        bannerParam.setAccountImage(account);
                    }else{
                        bannerParam.setShowAccount(false);
                    }
                    break;
            }
        }
    }

    /**
     * 是否显示Vip信息
     */
    public static void setAccount(AdParamBean interstitialParam, AdFillInterstitialBean bean) {
        String AccountAction = bean.getShowAction();
        // Same rule as the banner overload, except that the action and content come from
        // showAction and showText, and they set account text rather than an image.
        if (interstitialParam.isShowAccount() && !TextUtils.isEmpty(AccountAction)) {
            switch (AccountAction) {
                case "Vip":
                    String account = bean.getShowText();
                    if (!TextUtils.isEmpty(account)) {
                        interstitialParam.setAccountText(account);
                    }else{
                        interstitialParam.setShowAccount(false);
                    }
                    break;
            }
        }
    }

    /**
     * 根据FillConfig获得AdFillInterstitialBean
     */
    public static AdFillInterstitialBean getInterstitialFillConfig(String fillConfig) {
        AdFillInterstitialBean itemFillInterstitial = new Gson().fromJson(fillConfig, new TypeToken<AdFillInterstitialBean>() {
        }.getType());
        // A picShowTime of zero or less is treated as no interstitial, and null is returned.
        if (itemFillInterstitial != null && itemFillInterstitial.getPicShowTime() <= 0) {
            itemFillInterstitial = null;
        }
        return itemFillInterstitial;
    }

    /**
     * 获得借屏间隔
     */
    public static int getSplashIntervalTime(Context context, int placeID) {
        // Returns 0 when the place is missing or its fillConfig parses to null. Unlike
        // getSplashFillConfig, no showTime check is made before arouseTime is read.
        int intervalTime = 0;
        // This also loads every fill and info row of the place, although only fillConfig is used
        // here.
        AdPlaceBean bean = queryAdPlaceBean(context, placeID);
        if(bean != null){
            AdFillSplashBean splashBean = new Gson().fromJson(bean.getFillConfig(), new TypeToken<AdFillSplashBean>() {
            }.getType());
            if(splashBean != null){
                intervalTime = splashBean.getArouseTime();
            }
        }
        return intervalTime;
    }
}
