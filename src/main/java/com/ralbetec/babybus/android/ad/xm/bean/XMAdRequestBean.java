/*
 * Holds the request body for an XM ad: a request id plus nested app, slot, device and network
 * objects, each filled through setters. Only setters exist, so the values are read back solely
 * when the object is turned into JSON; the field names, including slotwidth, slotheight and
 * cellular_id, are the keys a field-based serializer emits, so renaming a field changes the
 * request. Unset String fields stay null and unset numbers stay 0.
 */
package com.ralbetec.babybus.android.ad.xm.bean;

/**
 * XM广告请求参数（JSON）
 */
public class XMAdRequestBean {
    /**
     * Kept as a plain String; nothing in this class generates or checks it.
     */
    private String requestId;
    private AppBean app;
    private SlotBean slot;
    private DeviceBean device;
    private NetworkBean network;

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setApp(AppBean app) {
        this.app = app;
    }

    public void setSlot(SlotBean slot) {
        this.slot = slot;
    }

    public void setDevice(DeviceBean device) {
        this.device = device;
    }

    public void setNetwork(NetworkBean network) {
        this.network = network;
    }

    /**
     * Identifies the requesting app; all four values are plain strings with no format checks here.
     */
    public static class AppBean {
        private String appId;
        private String appPackage;
        private String appVersion;
        private String appName;

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public void setAppPackage(String appPackage) {
            this.appPackage = appPackage;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }
    }

    /**
     * Describes the ad slot; width and height are ints and stay 0 when their setters are never
     * called.
     */
    public static class SlotBean {
        private String slotId;
        private int slotwidth;
        private int slotheight;

        public void setSlotId(String slotId) {
            this.slotId = slotId;
        }

        public void setSlotwidth(int slotwidth) {
            this.slotwidth = slotwidth;
        }

        public void setSlotheight(int slotheight) {
            this.slotheight = slotheight;
        }
    }

    /**
     * No setter validates its value and this class requires no field, so any value the caller
     * cannot obtain simply stays unset.
     */
    public static class DeviceBean {
        private String idfa;
        private String imei;
        private String mac;
        private String androidId;
        private String model;
        private String vendor;
        private int screenWidth;
        private int screenHeight;
        /**
         * osType, deviceType, ppi and screenOrientation are int codes that this class never
         * interprets or range-checks.
         */
        private int osType;
        private String osVersion;
        private int deviceType;
        private String ua;
        private int ppi;
        private int screenOrientation;
        private String brand;
        private String imsi;

        public void setIdfa(String idfa) {
            this.idfa = idfa;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public void setAndroidId(String androidId) {
            this.androidId = androidId;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setVendor(String vendor) {
            this.vendor = vendor;
        }

        public void setScreenWidth(int screenWidth) {
            this.screenWidth = screenWidth;
        }

        public void setScreenHeight(int screenHeight) {
            this.screenHeight = screenHeight;
        }

        public void setOsType(int osType) {
            this.osType = osType;
        }

        public void setOsVersion(String osVersion) {
            this.osVersion = osVersion;
        }

        public void setDeviceType(int deviceType) {
            this.deviceType = deviceType;
        }

        public void setUa(String ua) {
            this.ua = ua;
        }

        public void setPpi(int ppi) {
            this.ppi = ppi;
        }

        public void setScreenOrientation(int screenOrientation) {
            this.screenOrientation = screenOrientation;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public void setImsi(String imsi) {
            this.imsi = imsi;
        }
    }

    /**
     * Describes the connection; lat and lon are doubles that stay 0.0 if never set, which looks
     * the same as a real 0,0 position.
     */
    public static class NetworkBean {
        private String ip;
        private int connectionType;
        private int operatorType;
        private String cellular_id;
        private double lat;
        private double lon;

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setConnectionType(int connectionType) {
            this.connectionType = connectionType;
        }

        public void setOperatorType(int operatorType) {
            this.operatorType = operatorType;
        }

        public void setCellular_id(String cellular_id) {
            this.cellular_id = cellular_id;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }
    }
}
