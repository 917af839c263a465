/*
 * Keeps the exit recommendation data in a preferences file and decides whether, and what, to show
 * when the user exits. A single lazily created instance owns the in-memory bean, which cacheBean
 * fills or getRecommBean parses back from the stored JSON. showDialog checks that bean and a
 * 24-hour no-remind window, picks an uninstalled product and shows ExitRecommDialog under a fixed
 * tag. The static prefs helper is created in the constructor, so getInstance must run before
 * recordNoRemind or canShowRemind.
 */
package com.ralbetec.babybus.android.main.exitrecomm;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendServerBean;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.service.apk.AppPackageUtils;
import com.ralbetec.babybus.core.util.JsonUtil;
import com.ralbetec.babybus.core.util.PrefsHelper;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ExitRecommManager {

    private RecommendServerBean.ExitRecommBean recommBean;
    /**
     * volatile pairs with the double-checked lock in getInstance so that another thread never sees
     * a partly built instance.
     */
    private static volatile ExitRecommManager instance;
    /**
     * Static so the static no-remind methods can reach it; it stays null until the constructor
     * first runs.
     */
    private static PrefsHelper cache;

    private ExitRecommManager() {
        if (cache == null) {
            cache = new PrefsHelper(AppContext.getContext(), "exitRecomm");
        }
    }

    public static ExitRecommManager getInstance() {
        if (instance == null) {
            synchronized (ExitRecommManager.class) {
                if (instance == null) {
                    instance = new ExitRecommManager();
                }
            }
        }
        return instance;
    }

    public void clearBean() {
        // Clears both the stored JSON and the in-memory copy, so the next getRecommBean call
        // parses the stored value again.
        cache.putString("appExitRecomm", "");
        recommBean = null;
    }

    public static void recordNoRemind() {
        cache.putLong("noRemindTime",System.currentTimeMillis());
    }

    public static boolean canShowRemind() {
        long noRemindTime = cache.getLong("noRemindTime", 0L);
        long time = System.currentTimeMillis();
        // Counts whole hours since the last no-remind, truncated by integer division: 23 h 59 min
        // gives 23 and blocks, while 24 h gives 24 and allows. With nothing stored, the default 0
        // makes the gap huge; a clock set back before the stored time gives a negative count and
        // blocks.
        if ((time - noRemindTime)/(1000 * 60 * 60) >= 24) {
            return true;
        }
        return false;
    }

    // 缓存产品信息
    public void cacheBean(RecommendServerBean.ExitRecommBean data) {
        if (data != null) {
            String dataJson = JsonUtil.toJson(data);
            cache.putString("appExitRecomm", dataJson);
            // Reads the just-written JSON back so the in-memory bean matches what a later start
            // would parse; null data leaves both untouched.
            recommBean = JsonUtil.fromJson(cache.getString("appExitRecomm", null), RecommendServerBean.ExitRecommBean.class);
        }
    }

    // 获取缓存的产品列表
    public RecommendServerBean.ExitRecommBean getRecommBean() throws NullPointerException {
        // Lazy load: the prefs are parsed only while no bean is held in memory.
        if (recommBean == null) {
            recommBean = JsonUtil.fromJson(cache.getString("appExitRecomm", null), RecommendServerBean.ExitRecommBean.class);
        }

        return recommBean;
    }

    // 取消展示dialog
    public void dismissDialog(FragmentManager fm) {
        FragmentTransaction ft = fm.beginTransaction();
        // Finds only a dialog added under the same tag that showDialog uses.
        ExitRecommDialog exitRecommDialog = (ExitRecommDialog) fm.findFragmentByTag("exitRecommDialog");
        if (exitRecommDialog != null) {
            ft.remove(exitRecommDialog);
            exitRecommDialog.dismiss();
        }
    }

    // 展示dialog，返回是否展示
    public boolean showDialog(FragmentManager fm) {
        // Needs both a cached bean and an expired no-remind window before any product is picked.
        if (getInstance().getRecommBean() != null && canShowRemind()) {
            RecommendServerBean.ProductListBean product = pickProduct();
            if (product != null) {
                FragmentTransaction ft = fm.beginTransaction();
                ExitRecommDialog exitRecommDialog = (ExitRecommDialog) fm.findFragmentByTag("exitRecommDialog");
                // Removes any earlier dialog under the tag so that only one exit prompt is
                // attached.
                if (exitRecommDialog != null) {
                    ft.remove(exitRecommDialog);
                    exitRecommDialog.dismiss();
                }
                exitRecommDialog = new ExitRecommDialog();
                exitRecommDialog.setTitle(getInstance().getRecommBean().getTitle());
                exitRecommDialog.setProduct(product);
                exitRecommDialog.setConfirmDialog(getInstance().getRecommBean().getHasComfirmDialog());
                exitRecommDialog.setGotoDetail(getInstance().getRecommBean().getIsGotoDetail());
                exitRecommDialog.setSelfMediaId(getInstance().getRecommBean().getHasComfirmDialog());
                exitRecommDialog.setClosable(getInstance().getRecommBean().getIsShowClose());
                // DialogFragment.show adds the fragment to ft and commits the transaction.
                exitRecommDialog.show(ft, "exitRecommDialog");
                return true;
            }
        }
        return false;
    }

    // 从列表选取产品，客户端判断安装过滤，如果未安装过直接展示，如果都不符合，则不展示
    public RecommendServerBean.ProductListBean pickProduct() throws NullPointerException {
        RecommendServerBean.ProductListBean product = null;
        if (getInstance().getRecommBean() == null) {
            return product;
        }
        List<RecommendServerBean.ProductListBean> products = getInstance().getRecommBean().getProductList();
        if (products != null && products.size() > 0) {
            Iterator<RecommendServerBean.ProductListBean> iterator = products.iterator();
            while (iterator.hasNext()) {
                RecommendServerBean.ProductListBean productListBean = iterator.next();
                String appKey = productListBean.getAppKey();
                // Iterator.remove drops installed apps from the list returned by getProductList
                // while walking it; removing from the list directly inside the loop would throw
                // ConcurrentModificationException.
                if (AppPackageUtils.isInstalled(appKey)) {
                    iterator.remove();
                }
            }
            if (products.size() >= 1) {
                // Shuffling and then taking the first entry gives each remaining product an equal
                // chance; with three uninstalled apps, each is picked about a third of the time.
                Collections.shuffle(products);
                return products.get(0);
            }
        }
        // Returns null when there is no bean, no list, or every listed app is installed.
        return product;
    }

    public void preloadImages() {
        if (getInstance().getRecommBean() == null) {
            return;
        }
        List<RecommendServerBean.ProductListBean> products = getInstance().getRecommBean().getProductList();
        if (products != null && products.size() > 0) {
            for (RecommendServerBean.ProductListBean product: products) {
                // Loads each product image into Glide's cache without a target view.
                Glide.with(AppContext.getContext()).load(product.getImg()).preload();
            }
        }
    }
}
