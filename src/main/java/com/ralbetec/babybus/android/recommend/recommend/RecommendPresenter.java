/*
 * Loads the brief recommend page through RecommendRepository and flattens the response into one
 * list of RecommendBean rows, each tagged with an item type number, which it passes to the view
 * together with recommendIndex and selfMediaBean. buildRecommendList appends sections in a fixed
 * order: announcement, top recommend block, subjects, elite albums, then media recommend (V2 if it
 * has items, else V1). Each album and media header records its list index in seatPositions under a
 * running seat number. Seat recommends are then inserted at those recorded indices, shifted by how
 * many seat rows were already inserted. previousSeatAppKeys carries each seat's shown app into the
 * next load so a random seat can avoid repeating it.
 */
package com.ralbetec.babybus.android.recommend.recommend;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.recommend.R;
import com.ralbetec.babybus.android.recommend.util.RecommendIdValidator;
import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendBannerSet;
import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendBean;
import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendMeta;
import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendServerBean;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.network.ApiObserver;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.CacheController;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.network.cache.mode.CacheMode;
import com.ralbetec.babybus.core.service.apk.AppPackageUtils;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.service.appconfig.annunciate.AnnunciateConfigBean;
import com.ralbetec.babybus.core.service.appconfig.annunciate.AnnunciateManager;
import com.ralbetec.babybus.core.service.util.activity.AppDetailParam;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class RecommendPresenter extends BasePresenter<RecommendContract.RecommendView> implements RecommendContract.Presenter {

    private RecommendRepository repository;
    /**
     * Banner settings for the first type-3 seat, filled in addSeatRecommend; resetState does not
     * clear it, so it keeps its last value when a later load has no type-3 seat.
     */
    private RecommendBannerSet selfMediaBean;
    /**
     * Maps seat number (1, 2, ...) to the list index the album or media header had when it was
     * added.
     */
    private Map<Integer, Integer> seatPositions;
    /**
     * Last seat number handed out; it is pre-incremented, so the first section gets seat 1.
     */
    private int seatCounter;
    /**
     * Seat number to appKey shown in that seat by the previous build, copied from
     * currentSeatAppKeys at the end of addSeatRecommend.
     */
    private Map<Integer, String> previousSeatAppKeys;
    /**
     * Seat number to appKey chosen in the current build; only addSingleProduct writes it, so
     * carousel seats are not recorded.
     */
    private Map<Integer, String> currentSeatAppKeys;
    /**
     * List index reserved for the first type-3 seat, or -1 when the build found none.
     */
    private int recommendIndex;
    /**
     * Static, so it is shared across instances; set to true when either media section is added and
     * never reset to false in this class.
     */
    public static boolean mediaRecommendShown = false;

    public RecommendPresenter() {
        repository = new RecommendRepository();
        seatPositions = new HashMap<>();
        previousSeatAppKeys = new HashMap<>();
        currentSeatAppKeys = new HashMap<>();
    }

    @Override
    public void loadRecommends(final boolean isShowLoading) {
        if (isShowLoading) {
            getView().showLoadingView();
        }
        // Clears the cache entry under the same key that is passed to subscribe below.
        CacheController.getInstance().clearCache("IndexV2/GetBriefRecommendPage/2");
        // Platform type 2 matches the "/2" suffix of the cache key.
        subscribe(repository.fetchBriefRecommend(2), new ApiObserver<RecommendServerBean>() {

            @Override
            public void onSuccess(ApiResponse<RecommendServerBean> result) {
                // Building resets and then refills the presenter's seat state, so recommendIndex
                // and selfMediaBean passed on the next lines come from this response.
                List<RecommendBean> recommendList = buildRecommendList(result);
                if (isShowLoading)
                    getView().showContentView();
                getView().showRecommends(recommendList, recommendIndex, selfMediaBean);
            }

            @Override
            public void onError(NetworkError error) {
                // showErr is called for every error; the full-page empty or error view replaces
                // content only on loads that showed the loading view.
                getView().showErr(error);
                if (isShowLoading) {
                    // Error code "1002" shows the empty view with the no-video drawable; any other
                    // code shows the generic error view.
                    if (error.code.equals("1002"))
                        getView().showEmptyView(R.drawable.common_novideo);
                    else
                        getView().showErrorView();
                }
            }

            @Override
            public void onComplete() {
                // The refresh event is posted from onComplete, separately from the success and
                // error handlers.
                EventBus.getDefault().post(new RecommendRefreshEvent());
            }

        }, CacheMode.FIRSTCACHE, "IndexV2/GetBriefRecommendPage/2", new TypeToken<ApiResponse<RecommendServerBean>>() {}.getType());
    }


    /**
     * 将服务端数据组装为本地列表数据
     *
     * @param result
     * @return
     */
    private List<RecommendBean> buildRecommendList(ApiResponse<RecommendServerBean> result) {
        // Reset first, because indices left in seatPositions by the previous build would point at
        // the wrong rows of the new list.
        resetState();

        List<RecommendBean> recommendList = new ArrayList<>();    //recommendlist本地数据结构整合值
        RecommendServerBean recommendServerBean = result.data;//recommendlist对应服务端json实体

        // The order matters: seatPositions stores list sizes at the moment each header is added,
        // so every section must be appended before addSeatRecommend inserts rows at those indices.
        addAnnunciate(recommendList);
        addRecommendList(recommendList, recommendServerBean.getRecommendList());
        addSubjects(recommendList, recommendServerBean.getSubjectList());
        addEliteLists(recommendList, recommendServerBean.getEliteList());

        //有新版单曲推荐，使用新版，否则使用上个版本
        if (recommendServerBean.getMediaRecommendV2() != null
                && recommendServerBean.getMediaRecommendV2().getList() != null
                && recommendServerBean.getMediaRecommendV2().getList().size() != 0) {
            addMediaRecommendV2(recommendList, recommendServerBean.getMediaRecommendV2());
        } else {
            addMediaRecommend(recommendList, recommendServerBean.getMediaRecommend());
        }

        // Seat rows are inserted last, because every insert shifts all later rows down by one.
        addSeatRecommend(recommendList, recommendServerBean);

        return recommendList;
    }


    /**
     * 重置组装状态
     */
    private void resetState() {
        seatPositions.clear();
        currentSeatAppKeys.clear();
        seatCounter = 0;
        // -1 signals to the view that no type-3 seat is present.
        recommendIndex = -1;
    }


    /**
     * 首页公告条
     * 没有的话不添加
     *
     * @param recommendList
     */
    private void addAnnunciate(List<RecommendBean> recommendList) {
        //增加显示条件，有公告要显示，没有的话不显示
        if (AnnunciateManager.getInstance().shouldShowAnnunciate()) {
            RecommendBean recommendBean = new RecommendBean();
            // Only the first annunciate config entry is shown.
            AnnunciateConfigBean annunciateConfigBean = AppConfigManager.getInstance().getAppConfig().getAnnunciateConfig().get(0);
            recommendBean.setAnnunciateConfigBean(annunciateConfigBean);

            // Item type 8 marks the announcement row.
            recommendBean.setItemType(8);
            recommendList.add(recommendBean);
        }
    }


    /**
     * 组建自媒体推荐位数据集，按推荐位插入到列表中
     *
     * @param recommendList
     * @param recommendServerBean
     */
    private void addSeatRecommend(List<RecommendBean> recommendList, RecommendServerBean recommendServerBean) {
        // A missing or empty seat list leaves the assembled list untouched and previousSeatAppKeys
        // unchanged.
        if (recommendServerBean.getSeatRecommList() == null || recommendServerBean.getSeatRecommList().size() < 1) {
            return;
        }

        // Keys already used by earlier type-1 seats in this build, so the same app is not shown in
        // two seats.
        List<String> unitRecommendAppKeys = new ArrayList<>();

        //移除无效或已安装的应用
        if (recommendServerBean.getImportanceAppList() != null && recommendServerBean.getImportanceAppList().size() > 0) {
            // Keeps only important apps whose key is non-blank and not installed; all others are
            // removed in place from the server bean's list, which type-2 seats later consume.
            Iterator<RecommendServerBean.ProductListBean> importantProductIt = recommendServerBean.getImportanceAppList()
                    .iterator();
            while (importantProductIt.hasNext()) {
                RecommendServerBean.ProductListBean product = importantProductIt.next();
                String appKey = product.getAppKey();
                if (appKey != null && !appKey.trim().isEmpty() && !AppPackageUtils.isInstalled(appKey)) {
                    continue;
                }
                importantProductIt.remove();
            }

            //筛选大于等于4款之后再进行打乱
            if (recommendServerBean.getImportanceAppList().size() >= 4) {
                // The shuffle happens only when at least four remain, the number a type-2 seat
                // needs before it shows anything.
                Collections.shuffle(recommendServerBean.getImportanceAppList());
            }
        }


        // position counts rows this method has already inserted. Example: seat 1's header at 10
        // and seat 2's at 20; one banner inserted at 10 moves seat 2's header to 21, and 20 +
        // position (1) gives 21.
        int position = 0;
        boolean isUnitRecom = false;
        Integer counter;

        //遍历推荐位，按类型加入recommendList中
        for (RecommendServerBean.SeatRecommListBean seatRecommList : recommendServerBean.getSeatRecommList()) {
            // The seat number is looked up among recorded sections; a seat with no matching album
            // or media header is skipped.
            counter = seatPositions.get(seatRecommList.getSeat());

            //没有对应位置的，跳过
            if (counter == null) {
                continue;
            }
            //SeatRec为关闭的，跳过
            if (!RecommendIdValidator.isValid(seatRecommList.getID())) {
                continue;
            }

            switch (seatRecommList.getType()) {
                case 1: {   //原生横幅

                    if (seatRecommList.getProductList() == null || seatRecommList.getProductList().size() <= 0) {
                        break;
                    }

                    //过滤无效、已安装和重复的应用
                    Iterator<RecommendServerBean.ProductListBean> productIt = seatRecommList.getProductList()
                            .iterator();
                    // Removes products with a blank key, installed apps and keys already claimed
                    // by an earlier type-1 seat; this edits the server product list in place.
                    while (productIt.hasNext()) {
                        RecommendServerBean.ProductListBean product = productIt.next();
                        String appKey = product.getAppKey();
                        if (appKey == null || appKey.trim().isEmpty() || AppPackageUtils.isInstalled(appKey)) {
                            productIt.remove();
                            continue;
                        }
                        if (unitRecommendAppKeys.contains(appKey)) {
                            productIt.remove();
                        } else {
                            unitRecommendAppKeys.add(appKey);
                        }
                    }

                    // After filtering: one product gives a single banner without shuffling,
                    // several go by style, and zero adds nothing and leaves position unchanged.
                    if (seatRecommList.getProductList().size() == 1) {
                        addSeatProducts(recommendList, seatRecommList.getProductList(), counter, position, seatRecommList, false);
                        position++;
                    } else if (seatRecommList.getProductList().size() > 1) {
                        if (seatRecommList.getStyle() == 1) {   //随机显示一个
                            // With style 1 and no app recorded for this seat last time, one
                            // product is chosen at random from all of them.
                            if (previousSeatAppKeys.get(seatRecommList.getSeat()) == null) {
                                addSeatProducts(recommendList, seatRecommList.getProductList(), counter, position, seatRecommList, true);
                            } else {
                                // Otherwise the first product matching last time's app is removed
                                // before the random pick, so the seat shows a different app. At
                                // least one product remains, since the size was above one.
                                String previousAppKey = previousSeatAppKeys.get(seatRecommList.getSeat());
                                Iterator<RecommendServerBean.ProductListBean> it = seatRecommList.getProductList().iterator();
                                while (it.hasNext()) {
                                    RecommendServerBean.ProductListBean productListBean = it.next();
                                    if (previousAppKey.equals(productListBean.getAppKey())) {
                                        it.remove();
                                        break;
                                    }
                                }
                                addSeatProducts(recommendList, seatRecommList.getProductList(), counter, position, seatRecommList, true);
                            }
                        } else {
                            // Any other style goes through addSeatProducts, where style 2 becomes
                            // a carousel.
                            addSeatProducts(recommendList, seatRecommList.getProductList(), counter, position, seatRecommList, true);
                        }
                        position++;
                    }
                }
                break;
                case 2: {   //应用专题
                    // Needs at least four remaining important apps; with fewer, this seat adds
                    // nothing and position is unchanged.
                    if (recommendServerBean.getImportanceAppList() != null
                            && recommendServerBean.getImportanceAppList().size() >= 4) {
                        //标题
                        addSeatTitle(recommendList, seatRecommList, counter, position);
                        // The title is inserted at counter + position, so the app rows that follow
                        // land after it and ahead of the section header.
                        position++;

                        //应用项，最多4个
                        Iterator<RecommendServerBean.ProductListBean> productIt = recommendServerBean.getImportanceAppList()
                                .iterator();
                        int index = 0;
                        while (productIt.hasNext()) {
                            // At most four apps per seat. Each is removed from the shared
                            // important list, so a later type-2 seat gets the next apps and again
                            // needs four.
                            if (index == 4) {
                                break;
                            }
                            RecommendServerBean.ProductListBean product = productIt.next();
                            addSelfMediaAppItem(recommendList, seatRecommList, product, counter, position, index);
                            position++;
                            index++;
                            productIt.remove();
                        }
                    }
                }
                break;
                case 3: {   //只记录第一个的位置，交由视图展示
                    if (!isUnitRecom) {
                        // No row is inserted here, so position does not advance; the view places
                        // the banner at this index.
                        recommendIndex = counter + position;
                        selfMediaBean = new RecommendBannerSet();
                        // The banner setters are reused to carry the seat number, seat ID and
                        // isShowClose.
                        selfMediaBean.setPaddingStart(seatRecommList.getSeat());
                        selfMediaBean.setPaddingEnd(seatRecommList.getID());
                        selfMediaBean.setItemHeight(seatRecommList.getIsShowClose());
                        isUnitRecom = true;
                    }
                }
                break;
            }
        }

        // This build's choices become the previous ones for the next load; seats with nothing
        // recorded this time lose their earlier entry.
        previousSeatAppKeys.clear();
        previousSeatAppKeys.putAll(currentSeatAppKeys);
    }

    private void addSelfMediaAppItem(List<RecommendBean> recommendList, RecommendServerBean.SeatRecommListBean seatRecommList,
                                     RecommendServerBean.ProductListBean product, Integer counter, int position, int index) {
        // Builds one app row (item type 11) of a type-2 seat; itemSpacing carries its slot index,
        // 0 to 3.
        RecommendBean recommendBean = new RecommendBean();
        RecommendBannerSet appBannerInfo = new RecommendBannerSet();
        fillSelfMediaFromProduct(appBannerInfo, product, seatRecommList);
        appBannerInfo.setAppOwnAnalysisPage("自媒体-应用专题");
        appBannerInfo.setItemSpacing(index);
        recommendBean.setRecommendSelfMediaBean(appBannerInfo);
        recommendBean.setItemType(11);
        recommendList.add(counter + position, recommendBean);
    }

    /**
     * Builds a type-2 seat's title row from seat fields, stored through the banner's reused
     * setters.
     */
    private void addSeatTitle(List<RecommendBean> recommendList, RecommendServerBean.SeatRecommListBean seatRecommList, Integer counter, int position) {
        RecommendBean recommendBean = new RecommendBean();
        RecommendBannerSet appBannerInfo = new RecommendBannerSet();
        appBannerInfo.setSubTitle(seatRecommList.getTitleImg());
        appBannerInfo.setSourceId(seatRecommList.getTitleImgType());
        appBannerInfo.setPaddingStart(seatRecommList.getSeat());
        appBannerInfo.setPaddingEnd(seatRecommList.getID());
        appBannerInfo.setMoreUrl(seatRecommList.getTitle());
        appBannerInfo.setMoreText(seatRecommList.getTitleBg());
        appBannerInfo.setItemWidth(seatRecommList.getTitleBgImgType());
        appBannerInfo.setItemHeight(seatRecommList.getIsShowClose());
        recommendBean.setRecommendSelfMediaBean(appBannerInfo);
        // An empty title background string gives item type 10; any other value, including null,
        // gives 12.
        if ("".equals(seatRecommList.getTitleBg())) {
            recommendBean.setItemType(10);
        } else {
            recommendBean.setItemType(12);
        }
        recommendList.add(counter + position, recommendBean);
    }


    /**
     * 按样式添加一个推荐位的内容
     * 包括单个横幅和应用轮播
     *  @param products
     * @param counter
     * @param position
     * @param seatRecommList
     * @param needRandom
     */
    private void addSeatProducts(List<RecommendBean> recommendList, List<RecommendServerBean.ProductListBean> products,
                                 Integer counter, int position, RecommendServerBean.SeatRecommListBean seatRecommList, boolean needRandom) {
        // A null product list adds nothing.
        if (products == null) {
            return;
        }

        // Style 1, or a single product of any style, gives one banner; style 2 with several
        // products gives a carousel; any other style adds nothing.
        if (seatRecommList.getStyle() == 1 || products.size() == 1) {
            addSingleProduct(recommendList, products, counter, position, seatRecommList, needRandom);
        } else if (seatRecommList.getStyle() == 2) {
            addAppCarousel(recommendList, products, counter, position, seatRecommList, needRandom);
        }
    }


    /**
     * 组逻辑数据集单应用（自媒体），小横幅
     *  @param products
     * @param counter
     * @param position
     * @param seatRecommList
     * @param needRandom
     */
    private void addSingleProduct(List<RecommendBean> recommendList, List<RecommendServerBean.ProductListBean> products,
                                  Integer counter, int position, RecommendServerBean.SeatRecommListBean seatRecommList, boolean needRandom) {
        // Builds one banner row (item type 9) from the first product and records that product's
        // appKey as this seat's current choice.
        RecommendServerBean.ProductListBean product;
        //单个自媒体内随机
        if (needRandom) {
            // Shuffling is in place, so the first element after it is the random pick.
            Collections.shuffle(products);
        }

        product = products.get(0);
        currentSeatAppKeys.put(seatRecommList.getSeat(), product.getAppKey());

        RecommendBean recommendBean = new RecommendBean();
        RecommendBannerSet appBannerInfo = new RecommendBannerSet();
        AppDetailParam appDetailParam = new AppDetailParam();


        fillSelfMediaFromProduct(appBannerInfo, product, seatRecommList);
        appBannerInfo.setAppOwnAnalysisPage("自媒体-原生横幅");
        appBannerInfo.setUseSystemDownload(true);
        appBannerInfo.setUseTurnToAppDetail(seatRecommList.getIsGotoDetail() == 1);
        appBannerInfo.setItemHeight(seatRecommList.getIsShowClose());
        appDetailParam.setAppKey(appBannerInfo.getAppKey());
        appDetailParam.setOwnAnalysisPage(appBannerInfo.getAppOwnAnalysisPage());
        appDetailParam.setOwnAnalysisPosition4Page(appBannerInfo.getAppOwnAnalysisPosition4Page());
        appDetailParam.setSelfMediaId(seatRecommList.getID());
        appBannerInfo.setAppDetailParam(appDetailParam);
        // paddingTop gets a random value from 0 to 2.
        appBannerInfo.setPaddingTop(new Random().nextInt(3));

        recommendBean.setItemType(9);
        recommendBean.setRecommendSelfMediaBean(appBannerInfo);
        recommendList.add(counter + position, recommendBean);
    }

    /**
     * 组逻辑数据集多应用（自媒体），轮播图
     *  @param products
     * @param counter
     * @param position
     * @param seatRecommList
     * @param needRandom
     */
    private void addAppCarousel(List<RecommendBean> recommendList, List<RecommendServerBean.ProductListBean> products,
                                Integer counter, int position, RecommendServerBean.SeatRecommListBean seatRecommList, boolean needRandom) {
        // Builds one carousel row (item type 13) that holds every product as a RecommendMeta,
        // shuffled first when needRandom is set.
        if (needRandom) {
            Collections.shuffle(products);
        }

        RecommendBean recommendBean = new RecommendBean();
        RecommendBannerSet appBannerInfo = new RecommendBannerSet();
        List<RecommendMeta> recommendMetas = new ArrayList<>();

        for (RecommendServerBean.ProductListBean product : products) {
            RecommendMeta recommendMeta = new RecommendMeta();
            AppDetailParam appDetailParam1 = new AppDetailParam();
            fillAppFromProduct(recommendMeta, product, seatRecommList);
            recommendMeta.setAppOwnAnalysisPage("自媒体-原生横幅");
            recommendMeta.setUseSystemDownload(true);
            recommendMeta.setUseTurnToAppDetail(seatRecommList.getIsGotoDetail() == 1);
            // setSize carries the seat number for each item.
            recommendMeta.setSize(seatRecommList.getSeat());

            appDetailParam1.setAppKey(recommendMeta.getAppKey());
            appDetailParam1.setOwnAnalysisPage(recommendMeta.getAppOwnAnalysisPage());
            appDetailParam1.setOwnAnalysisPosition4Page(recommendMeta.getAppOwnAnalysisPosition4Page());
            appDetailParam1.setSelfMediaId(seatRecommList.getID());
            recommendMeta.setAppDetailParam(appDetailParam1);
            recommendMetas.add(recommendMeta);
        }
        recommendBean.setItemType(13);
        appBannerInfo.setPaddingStart(seatRecommList.getSeat());
        appBannerInfo.setPaddingEnd(seatRecommList.getID());
        appBannerInfo.setItems(recommendMetas);
        appBannerInfo.setItemHeight(seatRecommList.getIsShowClose());
        recommendBean.setRecommendSelfMediaBean(appBannerInfo);
        recommendList.add(counter + position, recommendBean);
    }

    /**
     * 用产品和推荐位信息填充横幅数据
     *
     * @param selfMedia
     * @param product
     * @param seatRecommList
     */
    private void fillSelfMediaFromProduct(RecommendBannerSet selfMedia, RecommendServerBean.ProductListBean product, RecommendServerBean.SeatRecommListBean seatRecommList) {
        // Copies product and seat fields onto RecommendBannerSet. Several setters do not match the
        // field they receive; for example, the product image goes into setTitle and the seat
        // number into setPaddingStart.
        selfMedia.setTitle(product.getImg());
        selfMedia.setDisplayType(product.getImgType());
        selfMedia.setPaddingBottom(product.getIsShowTextFlag());
        selfMedia.setIconUrl(product.getTextFlag());
        selfMedia.setAppKey(product.getAppKey());
        selfMedia.setAppLogo(product.getLogo());
        selfMedia.setAppSize(product.getSize());
        selfMedia.setAppDownloadUrl(product.getTargetUrl());
        selfMedia.setOppoAppKey(product.getOppoAppKey());
        selfMedia.setAppName(product.getAppName());
        selfMedia.setDownloadCheck(seatRecommList.getHasComfirmDialog() == 1);
        // The seat number, as a string, is the analysis position.
        selfMedia.setAppOwnAnalysisPosition4Page(seatRecommList.getSeat() + "");
        selfMedia.setPage("自媒体");
        selfMedia.setPaddingStart(seatRecommList.getSeat());
        selfMedia.setPaddingEnd(seatRecommList.getID());
    }

    /**
     * 用产品和推荐位信息填充轮播项数据
     *
     * @param recommendMeta
     * @param product
     * @param seatRecommList
     */
    private void fillAppFromProduct(RecommendMeta recommendMeta, RecommendServerBean.ProductListBean product, RecommendServerBean.SeatRecommListBean seatRecommList) {
        // Same copy for carousel items, with its own setter mapping, for example the image into
        // setText; each item also gets a random rank from 0 to 2.
        recommendMeta.setCount(product.getIsShowTextFlag());
        recommendMeta.setNote(product.getTextFlag());
        recommendMeta.setText(product.getImg());
        recommendMeta.setAppKey(product.getAppKey());
        recommendMeta.setAppLogo(product.getLogo());
        recommendMeta.setAppSize(product.getSize());
        recommendMeta.setAppDownloadUrl(product.getTargetUrl());
        recommendMeta.setOppoAppKey(product.getOppoAppKey());
        recommendMeta.setAppName(product.getAppName());
        recommendMeta.setDownloadCheck(seatRecommList.getHasComfirmDialog() == 1);
        recommendMeta.setAppOwnAnalysisPosition4Page(seatRecommList.getSeat() + "");
        recommendMeta.setPage("自媒体");
        Random random = new Random();
        recommendMeta.setRank(random.nextInt(3));
    }


    /**
     * 添加顶部推荐位，数量不足时补充空位
     *
     * @param recommendList
     * @param recommendListEntities
     */
    private void addRecommendList(List<RecommendBean> recommendList, List<RecommendServerBean.RecommendListEntity> recommendListEntities) {
        // Wraps all top recommends into one row of item type 0, each entry as item type 1 with
        // extra numbered from 1.
        List<RecommendBean> recommendBeanList = new ArrayList<>();
        int count = 0;//计数作用类似Position

        for (RecommendServerBean.RecommendListEntity recommendListEntity : recommendListEntities) {
            RecommendBean bean = new RecommendBean();

            //按照本地数据结构组装
            bean.setImg(recommendListEntity.getImg());
            bean.setTopicID(recommendListEntity.getTopicID());
            bean.setImgType(recommendListEntity.getImgType());
            bean.setName(" ");
            bean.setSerialInfo(recommendListEntity.getSerialInfo());
            bean.setFlag(recommendListEntity.getFlag());
            bean.setItemType(1);

            count++;
            bean.setExtra("推荐位" + count);

            recommendBeanList.add(bean);
        }
        // Padding applies only for zero or one entries, filling up to three: 0 gives three
        // placeholders (type 2), 1 gives two. Two entries get no padding, so that block has two.
        if (count <= 1) { //推荐位不足时补充空位，凑满3个
            for (int i = 0; i < 3 - count; i++) {
                RecommendBean recommendBean1 = new RecommendBean();
                recommendBean1.setItemType(2);
                recommendBeanList.add(recommendBean1);
            }
        }

        //所有推荐位整体作为一项
        RecommendBean recommendBean = new RecommendBean();
        recommendBean.setItemType(0);
        recommendBean.setRecommendBeanList(recommendBeanList);
        recommendList.add(recommendBean);
    }



    /**
     * 添加场景
     *
     * @param recommendList
     * @param subjectListEntities
     */
    private void addSubjects(List<RecommendBean> recommendList, List<RecommendServerBean.SubjectListEntity> subjectListEntities) {
        // A null subject list adds nothing; each subject becomes its own type 3 row with index and
        // extra numbered from 1.
        if (subjectListEntities != null) {
            int count = 0;
            for (RecommendServerBean.SubjectListEntity subjectListEntity : subjectListEntities) {
                RecommendBean bean = new RecommendBean();

                bean.setName(subjectListEntity.getName());
                bean.setImg(subjectListEntity.getImg());
                bean.setTopicID(subjectListEntity.getTopicID());
                bean.setImgType(subjectListEntity.getImgType());
                count++;
                bean.setExtra("场景" + count);
                bean.setIndex(count);
                bean.setItemType(3);
                recommendList.add(bean);
            }
        }
    }



    /**
     * 添加精选专辑，每组记录标题所在位置
     *
     * @param recommendList
     * @param eliteListEntities
     */
    private void addEliteLists(List<RecommendBean> recommendList, List<RecommendServerBean.EliteListEntity> eliteListEntities) {
        // Each album with items adds a type 4 header and type 5 item rows. An album whose list is
        // null or empty adds no rows and takes no seat number.
        if (eliteListEntities != null) {

            for (RecommendServerBean.EliteListEntity eliteListEntity : eliteListEntities) {
                RecommendBean bean = new RecommendBean();
                bean.setImg(eliteListEntity.getImg());
                bean.setImgType(eliteListEntity.getImgType());

                bean.setHasMore(eliteListEntity.getHasMore());
                bean.setColumnID(eliteListEntity.getColumnID());

                bean.setName(eliteListEntity.getName());
                String name = bean.getName();
                bean.setExtra(name + "更多");
                bean.setItemType(4);

                //记得空判断下
                List<RecommendServerBean.EliteListEntity.ListEntity> list = eliteListEntity
                        .getList();
                if (list != null && list.size() > 0) {

                    addDivider(recommendList);
                    // The index is recorded before the header is added, so it is the header's own
                    // index. Example: list size 7 gives seatPositions entry 1 -> 7.
                    seatPositions.put(++seatCounter, recommendList.size());
                    recommendList.add(bean);

                    int count = 0;
                    for (RecommendServerBean.EliteListEntity.ListEntity entity : list) {
                        RecommendBean bean1 = new RecommendBean();
                        bean1.setID(entity.getID());
                        bean1.setName(entity.getName());
                        bean1.setImg(entity.getImg());
                        bean1.setImgType(entity.getImgType());
                        bean1.setDesc(entity.getDesc());
                        bean1.setType(entity.getType());
                        bean1.setNo(entity.getNo());
                        count++;
                        // Item extras are the album name plus a 1-based number within that album.
                        bean1.setExtra(name + count);
                        bean1.setSerialInfo(entity.getSerialInfo());
                        bean1.setFlag(entity.getFlag());
                        bean1.setItemType(5);
                        recommendList.add(bean1);
                    }
                }
            }
        }
    }


    /**
     * 添加旧版单曲推荐，并带上视频下载状态
     *
     * @param recommendList
     * @param mediaRecommendEntity
     */

    private void addMediaRecommend(List<RecommendBean> recommendList, RecommendServerBean.MediaRecommend mediaRecommendEntity) {
        // The V1 header (item type 99) takes the next seat number, so seat numbers continue after
        // the albums.
        if (mediaRecommendEntity != null) {
            mediaRecommendShown = true;
            RecommendBean bean = new RecommendBean();
            bean.setImg(mediaRecommendEntity.getImg());
            bean.setImgType(mediaRecommendEntity.getImgType());
            bean.setTopicID(mediaRecommendEntity.getTopicID());
            bean.setItemType(99);
            addDivider(recommendList);
            seatPositions.put(++seatCounter, recommendList.size());
            recommendList.add(bean);


            // Each V1 entry becomes a type 6 row carrying the section's topicID.
            List<RecommendServerBean.MListEntity> mListEntities = mediaRecommendEntity.getList();

            // Maps each video download's source ID to its state so each row can show download
            // progress.
            Map<String, DownloadState> stateMap = new HashMap<>(64);
            List<DownloadInfo> downloadInfos = DownloadManager.getInstance().getDownloadInfos(DownloadInfo.DownloadType.VIDEO);
            for (DownloadInfo downloadInfo : downloadInfos) {
                stateMap.put(downloadInfo.getSourceId(), downloadInfo.getState());
            }

            int count = 0;
            for (RecommendServerBean.MListEntity mListEntity : mListEntities) {
                count ++;
                RecommendBean recordbean = new RecommendBean();
                recordbean.setID(mListEntity.getID());
                recordbean.setName(mListEntity.getName());
                recordbean.setImg(mListEntity.getImg());

                recordbean.setTopicID(mediaRecommendEntity.getTopicID());


                recordbean.setMediaType(mListEntity.getMediaType());
                recordbean.setUrl(mListEntity.getUrl());
                recordbean.setNo(mListEntity.getNo());
                // Looks up by the item ID as a string; items with no video download get a null
                // state.
                recordbean.setState(stateMap.get(String.valueOf(mListEntity.getID())));

                recordbean.setExtra("单曲推荐V1_"+ count);
                recordbean.setItemType(6);

                recommendList.add(recordbean);
            }
        }
    }


    /**
     * The V2 header is recorded like V1. Its rows are item type 7, take their own topicID and
     * album name, and carry no download state.
     */
    private void addMediaRecommendV2(List<RecommendBean> recommendList, RecommendServerBean.MediaRecommendV2Bean mediaRecommendV2Entity) {
        if (mediaRecommendV2Entity != null) {
            mediaRecommendShown = true;
            RecommendBean bean = new RecommendBean();
            bean.setImg(mediaRecommendV2Entity.getImg());
            bean.setImgType(mediaRecommendV2Entity.getImgType());
            bean.setItemType(99);
            addDivider(recommendList);
            seatPositions.put(++seatCounter, recommendList.size());
            recommendList.add(bean);

            List<RecommendServerBean.MediaRecommendV2ListBean> list_v2_Entity = mediaRecommendV2Entity.getList();

            int count = 0;
            for (RecommendServerBean.MediaRecommendV2ListBean mListEntity : list_v2_Entity) {
                count ++;
                RecommendBean recordbean = new RecommendBean();
                recordbean.setID(mListEntity.getMediaID());
                recordbean.setName(mListEntity.getName());
                recordbean.setImg(mListEntity.getImg());
                recordbean.setTopicID(mListEntity.getTopicID());
                recordbean.setMediaType(mListEntity.getMediaType());
                recordbean.setNo(mListEntity.getNo());
                recordbean.setExtra("单曲推荐V2_"+ count);
                recordbean.setAlbumName(mListEntity.getTopicName());
                recordbean.setItemType(7);

                recommendList.add(recordbean);
            }
        }
    }


    /**
     * 分割项，目前不添加任何内容
     *
     * @param recommendList
     */
    private void addDivider(List<RecommendBean> recommendList) {
    }
}
