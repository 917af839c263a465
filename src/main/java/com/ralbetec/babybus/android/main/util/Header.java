/*
 * Holds the request header values as a write-only bean: only setters exist, so the object is read
 * only by being serialized to JSON. The capitalised field names are what Gson writes as keys by
 * default, so renaming a field changes the key the server receives. Numeric fields left unset
 * serialize as 0, while unset string fields are omitted under Gson's default settings.
 */
package com.ralbetec.babybus.android.main.util;

/**
 * 请求头信息，由 HeaderBuilder 填充后转成JSON并加密
 */
public class Header {

    private long AccountID;
    private String AccountIDSignature;
    private String AppLang;
    private String BSSID;
    private String CHCode;
    private int CHID;
    private int DataType;
    private String DeviceLang;
    private String DeviceModel;
    private int DeviceType;
    private String IDFA;
    private String IDFV;
    private String IMEI;
    private String JbFlag;
    private String LoginCode;
    private String LoginSignature;
    private long LoginStamp;
    private String Mac;
    private int Net;
    private int OSType;
    private String OSVer;
    private String OpenID;
    private int PlatForm;
    private int ProductID;
    private int ProjectID;
    /**
     * RTime is text rather than a number, so it is written as a quoted JSON string.
     */
    private String RTime;
    private String Screen;
    private String Serial;
    private String SessionID;
    private String SimIDFA;
    /**
     * Token is a string and TokenType an int, so an unset Token is left out of the JSON while
     * TokenType still appears as 0.
     */
    private String Token;
    /**
     * This and the other int fields have no unset state: 0 is written when no setter ran.
     */
    private int TokenType;
    private int VerCode;
    private String VerID;

    public void setAccountID(long accountID) {
        this.AccountID = accountID;
    }

    public void setAccountIDSignature(String accountIDSignature) {
        this.AccountIDSignature = accountIDSignature;
    }

    public void setAppLang(String appLang) {
        this.AppLang = appLang;
    }

    /**
     * Setters such as this one take a lowercased parameter name, but the JSON key stays BSSID, the
     * field's spelling.
     */
    public void setBSSID(String bSSID) {
        this.BSSID = bSSID;
    }

    public void setCHCode(String cHCode) {
        this.CHCode = cHCode;
    }

    public void setCHID(int cHID) {
        this.CHID = cHID;
    }

    public void setDataType(int dataType) {
        this.DataType = dataType;
    }

    public void setDeviceLang(String deviceLang) {
        this.DeviceLang = deviceLang;
    }

    public void setDeviceModel(String deviceModel) {
        this.DeviceModel = deviceModel;
    }

    public void setDeviceType(int deviceType) {
        this.DeviceType = deviceType;
    }

    public void setIDFA(String iDFA) {
        this.IDFA = iDFA;
    }

    public void setIDFV(String iDFV) {
        this.IDFV = iDFV;
    }

    public void setIMEI(String iMEI) {
        this.IMEI = iMEI;
    }

    public void setJbFlag(String jbFlag) {
        this.JbFlag = jbFlag;
    }

    public void setLoginCode(String loginCode) {
        this.LoginCode = loginCode;
    }

    public void setLoginSignature(String loginSignature) {
        this.LoginSignature = loginSignature;
    }

    public void setLoginStamp(long loginStamp) {
        this.LoginStamp = loginStamp;
    }

    public void setMac(String mac) {
        this.Mac = mac;
    }

    public void setNet(int net) {
        this.Net = net;
    }

    public void setOSType(int oSType) {
        this.OSType = oSType;
    }

    public void setOSVer(String oSVer) {
        this.OSVer = oSVer;
    }

    public void setOpenID(String openID) {
        this.OpenID = openID;
    }

    public void setPlatForm(int platForm) {
        this.PlatForm = platForm;
    }

    public void setProductID(int productID) {
        this.ProductID = productID;
    }

    public void setProjectID(int projectID) {
        this.ProjectID = projectID;
    }

    public void setRTime(String rTime) {
        this.RTime = rTime;
    }

    public void setScreen(String screen) {
        this.Screen = screen;
    }

    public void setSerial(String serial) {
        this.Serial = serial;
    }

    public void setSessionID(String sessionID) {
        this.SessionID = sessionID;
    }

    public void setSimIDFA(String simIDFA) {
        this.SimIDFA = simIDFA;
    }

    public void setToken(String token) {
        this.Token = token;
    }

    public void setTokenType(int tokenType) {
        this.TokenType = tokenType;
    }

    public void setVerCode(int verCode) {
        this.VerCode = verCode;
    }

    public void setVerID(String verID) {
        this.VerID = verID;
    }
}
