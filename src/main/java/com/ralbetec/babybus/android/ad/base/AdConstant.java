/*
 * Shared constants for the ad module: relative request paths for the place-config and statistics
 * calls, plus integer and string codes grouped into nested holder classes by meaning. Nothing here
 * has behavior; other code compares stored or received values against these codes, so changing a
 * value changes how data already received or stored is read.
 */
package com.ralbetec.babybus.android.ad.base;

public class AdConstant {

    /**
     * 获取广告位--请求路径
     * /ad/GetPlace
     */
    public static final String AD_CONFIG_PLACE = "ad/GetPlace";

    /**
     * 获取所有广告位--请求路径
     * /Ad/GetPlaceAll
     */
    public static final String AD_CONFIG_ALL = "Ad/GetPlaceAll";

    /**
     * 上传广告播放量--请求路径
     * /Ad/Stat
     */
    public static final String AD_COUNT = "Ad/Stat";


    /**
     * 广告位类型
     */
    public static final class PLACE {
        /**
         * Place-type codes run from 1 to 4 and do not line up with STYLE: SPLASH is 1 here but 3
         * there, and INTERSTITIAL is 3 here but 4 there, so never compare a place type with a
         * style code.
         */
        public static final int SPLASH = 1;
        public static final int BANNER = 2;
        public static final int INTERSTITIAL = 3;
        public static final int NATIVE = 4;
    }

    /**
     * 广告来源
     */
    public static final class PLATFORM {
        /**
         * OTHER is 0 and NETWORK is -1, while the named sources start at 1000 with OWN; the
         * numbering jumps from 1006 to 1008, so don't assume every value in the range exists.
         */
        public static final int OTHER = 0;      // 其他
        public static final int NETWORK = -1;   // 网络
        public static final int OWN = 1000;     // 自己
        public static final int GDT = 1001;     // 广点通
        public static final int BAIDU = 1002;   // 百度
        public static final int MADHOUSE = 1003;// madhouse
        public static final int TT = 1004;      // 头条
        public static final int XM = 1005;
        public static final int PEAR = 1006;    // pear
        public static final int ZX = 1008;      // 远形
    }

    /**
     * 第三方广告样式
     */
    public static final class STYLE {
        public static final int NATIVE = 1;
        public static final int BANNER = 2;
        public static final int SPLASH = 3;
        public static final int INTERSTITIAL = 4;
        public static final int NATIVE_EXPRESS = 5;// 腾讯独有的
    }

    /**
     * 第三方广告尺寸
     */
    public static final class SIZE {
        public static final int SMALL_IMAGE = 500;
        public static final int BIG_IMAGE = 501;
    }

    /**
     * 第三方广告类型
     */
    public static final class TYPE {
        public static final int INNER_WEB_VIEW = 0; // 打开内部WebView
        public static final int OUTER_WEB_VIEW = 1; // 打开外部WebView
        public static final int APK = 2; // 下载APK
        public static final int SHOW = 3; // 仅仅展示
        public static final int NULL = 4;//trackclick
    }

    /**
     * 各种时间间隔
     */
    public static final class DURATION {
        public static final long TAIL = 250L;   // 开屏结尾停留
        public static final long BANNER = 2500L;// banner刷新间隔
    }

    /**
     * 关闭功能类型
     */
    public static final class CLOSE_ACTION {
        public static final String ACCOUNT = "Vip";    // account 获取激活码
    }

    /**
     * TEXT appends an s to the number, so String.format(TEXT, 5) gives "5s" while SKIP_TEXT gives
     * just "5"; both need an integer argument for %d.
     */
    public static final String TEXT = "%ds";        // 跳过倒计时显示格式
    public static final String SKIP_TEXT = "%d";    // 跳过文字显示模式
    /**
     * These are code numbers from 101 to 106, not ARGB color ints.
     */
    public static final class COLOR {
        // 灰色
        public static final int GREY = 101;
        // 红色
        public static final int RED = 102;
        // 紫色
        public static final int VIOLET = 103;
        // 蓝色
        public static final int BLUE = 104;
        // 绿色
        public static final int GREEN = 105;
        // 黄色
        public static final int YELLOW = 106;
    }

    /**
     * Lower-case event labels; ACCOUNT here is "account", which differs from CLOSE_ACTION.ACCOUNT
     * ("Vip"), so the two are not interchangeable.
     */
    public static final class ANALYSE {
        public static final String TEST = "test";           // 测试
        public static final String LOAD = "load";           // 加载过程
        public static final String DOWNLOAD = "download";   // 点击过程（下载）
        public static final String ACCOUNT = "account";     // 用户取消
        public static final String SKIP = "skip";           // 用户跳过
        public static final String FAILED = "failed";           // 失败
        public static final String FAILED_CLICK = "failed_click";           // 点击失败
        public static final String FAILED_SHOW = "failed_show";           // 展示失败
        public static final String FAILED_REQUEST = "failed_request";           // 请求失败
        public static final String CLOSE = "close";           // 关闭
    }
}
