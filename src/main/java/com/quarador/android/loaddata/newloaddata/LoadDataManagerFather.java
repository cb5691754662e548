/*
 * Holds the request settings shared by subclasses and keeps each one in a private
 * SharedPreferences file so it survives restarts. The constructor loads every stored value,
 * falling back to the same defaults the field initializers use. Each setter updates the field and
 * then writes the value back, but only when a Context exists; without one, settings live only in
 * memory for the life of the object. The class also declares the completion and upload-progress
 * callback interfaces and the result enum, builds an X509TrustManager from a certificate stream,
 * and reads a response body as text.
 */
package com.quarador.android.loaddata.newloaddata;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;

import com.quarador.LEAP.Base.IO.JSONSerializer;
import com.quarador.LEAP.Base.Objects.EntityBean;
import com.quarador.android.loaddata.cookie.CookiesManager;
import com.quarador.android.util.PreferenceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public abstract class LoadDataManagerFather
{

    public static final String LoginOutIntentAction = "com.quarador.loginout";                 // 帐号被挤或被销毁的广播发送Action
    public static final String SessionUnavailIntentAction = "com.quarador.loginForCookId";     // session超时的广播发送Action

    public static final String PageNameKey = "packageName";

    /**
     * Name of the preferences file that holds every persisted setting; the *_KEY_NAME, *_NAME and
     * *_KEY constants below are keys inside that one file.
     */
    public static final String SP_NAME = "LoadDataManagerFatherName";
    public static final String PARAMBEAN_KEY_NAME = "paramBeanKeyName";
    public static final String LOGININFO_KEY_NAME = "loginInfoBeanKeyName";
    public static final String REQUEST_TYPE_KEY_NAME = "requestTypeKeyName";
    public static final String SHOW_NOTICE_KEY_NAME = "showNetNoticeKeyName";
    public static final String CACHE_DIC_KEY = "cacheDicKeyName";
    public static final String CONFIG_CACHE_MOBILE_TIMEOUT_KEY_NAME = "mobileTimeOutKeyName";
    public static final String CONFIG_CACHE_WIFI_TIMEOUT_KEY_NAME = "wifiTimeOutKeyName";
    public static final String IP_KEY_NAME = "ipKeyName";
    public static final String APPVERSION_KEY_NAME = "appVersionKeyName";
    public static final String SERVICENAME_KEY_NAME = "serviceNameKeyName";
    public static final String LOGINOUT_KEY_NAME = "loginOutKeyName";
    public static final String SESSION_TIMEOUT_KEY_NAME = "sessionTimeOutKeyName";
    public static final String DataKey = "data";
    public static final String CONNECT_TIME_OUT_NAME ="conTimeOut";
    public static final String SO_TIME_OUT_NAME ="soTimeOut";
    public static final String CER_NAME_KEY = "cerNameKey";
    /**
     * 请求方式
     */
    public int requestType = 2;
    /**
     * 当没有网络的时候是否弹出提示
     */
    public boolean showNetNotice = false;

    public int count = 0;

    /**
     * 缓存路径
     */
    public String cacheDic = null;

    /**
     * 手机端网络访问延时
     */
    public int mobileTimeOut = 30000;

    /**
     * WiFi端网络访问延时
     */
    public int wifiTimeOut = 18000;

    /**
     * -1 is both the initial value and the default when nothing is stored, so an unset timeout
     * stays -1 after a reload.
     */
    public int connectTimeOut = -1;

    public int soTimeOut = -1;

    /**
     * Null when built through the no-arg constructor; the constructor's loading step and every
     * persisting setter check it before touching preferences.
     */
    public Context context;
    /**
     * 保存已经发起的请求
     */
    public HashMap<String, HttpRunnableFather> httpRunnableHashMap;

    public Handler handler = null;

    public CookiesManager cookiesManager;

    public String appVersion;
    /**
     * Preference key under which restateKey is stored; the field restateKey below holds the value,
     * which defaults to "restate" both here and on load.
     */
    private static final String RESTATEKEY = "restateKey";
    public String restateKey = "restate";
    public String cookID;

    public EntityBean loginInfoBean;

    public String loginAgainClassFullPath=null;
    /**
     * Instance field used as a preference key, unlike the static constants, so the constructor
     * reads it before any subclass could change it.
     */
    public String loginAgainClassFullPathKey = "loginAgainClassFullPathKey";
    /**
     * Both arrays are stored as one comma-joined string and split back on load, so an element that
     * itself contains a comma comes back as several elements.
     */
    public String[] loginOutArray;
    public String[] sessionTimeOutArray;
    public String cerName; //证书名称

    public LoadDataManagerFather(Context context){
        this.context = context;
        // new Handler() binds to the Looper of the constructing thread, so the manager must be
        // created on a thread that has one; subclasses post their listener callbacks through it.
        handler = new Handler();
        httpRunnableHashMap = new HashMap<String, HttpRunnableFather>();
        cookiesManager = new CookiesManager(context);
        if(context!=null) {
            String loginInfoBeanJsonStr = PreferenceUtils.getPrefString(SP_NAME, Context.MODE_PRIVATE, context, LOGININFO_KEY_NAME, null);
            if (loginInfoBeanJsonStr != null) {
                // Rebuilds the login bean from the JSON string written by setLoginInfoBean.
                this.loginInfoBean = (EntityBean) JSONSerializer.getInstance().DeSerialize(loginInfoBeanJsonStr, EntityBean.class);
            }
            appVersion = PreferenceUtils.getPrefString(SP_NAME, Context.MODE_PRIVATE, context, APPVERSION_KEY_NAME, null);
            restateKey = PreferenceUtils.getPrefString(SP_NAME, Context.MODE_PRIVATE, context, RESTATEKEY, "restate");
            loginAgainClassFullPath = PreferenceUtils.getPrefString(SP_NAME, Context.MODE_PRIVATE, context, loginAgainClassFullPathKey, null);
            requestType = PreferenceUtils.getPrefInt(SP_NAME, Context.MODE_PRIVATE, context, REQUEST_TYPE_KEY_NAME, 2);
            showNetNotice = PreferenceUtils.getPrefBoolean(SP_NAME, Context.MODE_PRIVATE, context, SHOW_NOTICE_KEY_NAME, false);
            // The default cache directory is the external storage root plus the package name, for
            // example "<external root>/com.example.app", used only when no directory was saved.
            cacheDic = PreferenceUtils.getPrefString(SP_NAME, Context.MODE_PRIVATE, context, CACHE_DIC_KEY, Environment.getExternalStorageDirectory().getPath() + "/" + context.getPackageName());
            // 30*1000 and 18*1000 match the field initializers (30000 and 18000), so the values
            // are the same with or without a context.
            mobileTimeOut = PreferenceUtils.getPrefInt(SP_NAME, Context.MODE_PRIVATE, context, CONFIG_CACHE_MOBILE_TIMEOUT_KEY_NAME, 30*1000);
            wifiTimeOut = PreferenceUtils.getPrefInt(SP_NAME, Context.MODE_PRIVATE, context, CONFIG_CACHE_WIFI_TIMEOUT_KEY_NAME, 18*1000);
            connectTimeOut = PreferenceUtils.getPrefInt(SP_NAME,Context.MODE_PRIVATE,context,CONNECT_TIME_OUT_NAME,-1);
            soTimeOut = PreferenceUtils.getPrefInt(SP_NAME,Context.MODE_PRIVATE,context,SO_TIME_OUT_NAME,-1);
            cerName = PreferenceUtils.getPrefString(SP_NAME,Context.MODE_PRIVATE,context,CER_NAME_KEY,null);
            String loginOutStr = PreferenceUtils.getPrefString(SP_NAME,Context.MODE_PRIVATE,context,LOGINOUT_KEY_NAME,null);
            if(loginOutStr!=null) {
                // String.split keeps a lone empty element, so a stored "" (what the setter writes
                // for a null or empty array) reloads as a one-element array holding "".
                loginOutArray = loginOutStr.split(",");
            }
            String sessionTimeOutStr = PreferenceUtils.getPrefString(SP_NAME,Context.MODE_PRIVATE,context,SESSION_TIMEOUT_KEY_NAME,null);
            if(sessionTimeOutStr!=null){
                sessionTimeOutArray = sessionTimeOutStr.split(",");
            }
        }
    }

    public LoadDataManagerFather(){
        this(null);
    }

    /**
     * The subclass opens this name from the app assets as a certificate file whenever it is
     * non-null and non-empty, and otherwise uses the default TLS setup.
     */
    public void setCerName(String cerName){
        this.cerName = cerName;
        if(context!=null) {
            PreferenceUtils.setPrefString(SP_NAME,Context.MODE_PRIVATE,context,CER_NAME_KEY,this.cerName);
        }
    }

    public void setLoginAgainClassFullPath(String loginAgainClassFullPath){
        this.loginAgainClassFullPath = loginAgainClassFullPath;
        if(context!=null) {
            PreferenceUtils.setPrefString(SP_NAME,Context.MODE_PRIVATE,context,loginAgainClassFullPathKey,loginAgainClassFullPath);
        }
    }

    public void setRestateKey(String restateKey){
        this.restateKey = restateKey;
        if(context!=null) {
            PreferenceUtils.setPrefString(SP_NAME,Context.MODE_PRIVATE,context,RESTATEKEY,this.restateKey);
        }
    }

    /**
     * Joins the elements with commas, with none after the last: {"a","b"} is stored as "a,b". A
     * null or empty array stores "" while the field keeps the null or empty array itself.
     */
    public void setLoginOutArray(String[] loginOutArray){
        this.loginOutArray = loginOutArray;
        StringBuffer loginOutStr = new StringBuffer();
        if(loginOutArray!=null&&loginOutArray.length>0) {
            for(int i=0;i<loginOutArray.length;i++){
                loginOutStr.append(loginOutArray[i]);
                if(i!=loginOutArray.length-1) {
                    loginOutStr.append(",");
                }
            }
        }
        if(context!=null) {
            PreferenceUtils.setPrefString(SP_NAME,Context.MODE_PRIVATE,context,LOGINOUT_KEY_NAME,loginOutStr.toString());
        }
    }

    /**
     * Same joining rule as setLoginOutArray: {"x","y","z"} is stored as "x,y,z", and a null or
     * empty array stores "".
     */
    public void setSessionTimeOutArray(String[] sessionTimeOutArray){
        this.sessionTimeOutArray = sessionTimeOutArray;
        StringBuffer sessionTimeOutStr = new StringBuffer();
        if(sessionTimeOutArray!=null&&sessionTimeOutArray.length>0){
            for(int i=0;i<sessionTimeOutArray.length;i++){
                sessionTimeOutStr.append(sessionTimeOutArray[i]);
                if(i!=sessionTimeOutArray.length-1){
                    sessionTimeOutStr.append(",");
                }
            }
        }
        if(context!=null) {
            PreferenceUtils.setPrefString(SP_NAME,Context.MODE_PRIVATE,context,SESSION_TIMEOUT_KEY_NAME,sessionTimeOutStr.toString());
        }
    }

    /**
     * 保存app版本
     * @param appVersion
     */
    public void setAppVersion(String appVersion){
        this.appVersion = appVersion;
        if(context!=null) {
            PreferenceUtils.setPrefString(SP_NAME,Context.MODE_PRIVATE,context,APPVERSION_KEY_NAME,this.appVersion);
        }
    }

    /**
     * 获取当前版本号
     * @return
     */
    public String getAppVersion(){
        return appVersion;
    }

    /**
     * 保存登录的之后的用户session信息
     * @param loginInfoBean
     */
    public void setLoginInfoBean(EntityBean loginInfoBean){
        this.loginInfoBean = loginInfoBean;
        if(context!=null){
            // Stored as JSON text so the constructor can rebuild it with the same serializer on
            // the next start.
            String loginInfoBeanJsonStr = JSONSerializer.getInstance().Serialize(loginInfoBean);
            PreferenceUtils.setPrefString(SP_NAME,Context.MODE_PRIVATE, context, LOGININFO_KEY_NAME, loginInfoBeanJsonStr);
        }
    }

    /**
     * 获取当前用户的sesson信息
     *
     * @return
     */
    public EntityBean getLoginInfoBean() {
        return this.loginInfoBean;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
        if(context!=null) {
            PreferenceUtils.setPrefInt(SP_NAME, Context.MODE_PRIVATE, context, REQUEST_TYPE_KEY_NAME, this.requestType);
        }
    }

    public int getRequestType() {
        return requestType;
    }

    public void setShowNetNotice(boolean showNetNotice) {
        this.showNetNotice = showNetNotice;
        if(context!=null) {
            PreferenceUtils.setPrefBoolean(SP_NAME, Context.MODE_PRIVATE, context, SHOW_NOTICE_KEY_NAME, this.showNetNotice);
        }
    }

    public void setCacheDic(String cacheDic) {
        this.cacheDic = cacheDic;
        if(context!=null) {
            PreferenceUtils.setPrefString(SP_NAME, Context.MODE_PRIVATE, context, CACHE_DIC_KEY, this.cacheDic);
        }
    }

    public String getCacheDic() {
        return cacheDic;
    }

    /**
     * 设置手机网络访问超时时间
     *
     * @param mobileTimeOut
     */
    public void setMobileTimeOut(int mobileTimeOut) {
        this.mobileTimeOut = mobileTimeOut;
        if(context!=null) {
            PreferenceUtils.setPrefInt(SP_NAME, Context.MODE_PRIVATE, context, CONFIG_CACHE_MOBILE_TIMEOUT_KEY_NAME, this.mobileTimeOut);
        }
    }

    public int getMobileTimeOut() {
        return this.mobileTimeOut;
    }

    /**
     * 设置WiFi网络访问超时时间
     *
     * @param wifiTimeOut
     */
    public void setWifiTimeOut(int wifiTimeOut) {
        this.wifiTimeOut = wifiTimeOut;
        if(context!=null){
            PreferenceUtils.setPrefInt(SP_NAME, Context.MODE_PRIVATE, context, CONFIG_CACHE_WIFI_TIMEOUT_KEY_NAME,this.wifiTimeOut);
        }
    }

    public int getWifiTimeOut() {
        return this.wifiTimeOut;
    }

    /**
     * 设置连接超时
     * @param connectTimeOut
     */
    public void setConnectTimeOut(int connectTimeOut){
        this.connectTimeOut = connectTimeOut;
        if(context!=null) {
            PreferenceUtils.setPrefInt(SP_NAME,Context.MODE_PRIVATE,context,CONNECT_TIME_OUT_NAME,this.connectTimeOut);
        }
    }

    /**
     * 设置数据读取超时
     * @param soTimeOut
     */
    public void setSoTimeOut(int soTimeOut){
        this.soTimeOut = soTimeOut;
        if(context!=null) {
            PreferenceUtils.setPrefInt(SP_NAME,Context.MODE_PRIVATE,context,SO_TIME_OUT_NAME,this.soTimeOut);
        }
    }

    /**
     * Receives the sum and current counts that the upload request body reports as the file is
     * written out.
     */
    public interface OnuploadFileLishtener {
        void onUpload(long sum, long current);
    }

    /**
     * In the subclass, every request ends with onFinished, called after exactly one of onSuccess
     * or onError, including the early exits for no network or an unbuildable request.
     */
    public interface OnRequestCompleteListener {
        void onSuccess(String requestKey, String serviceName, Object result);
        void onError(String requestKey, String serviceName, ResultType resultType);
        void onFinished(String requestKey, String serviceName);
    }

    /**
     * In the subclass, NoNetWorks is reported when the device is offline or the certificate-based
     * TLS setup fails, and Failure for every other error.
     */
    public enum ResultType {
        NoNetWorks,LoginOut,Success,Failure
    }

    /**
     * Parses every certificate in the stream, stores each in a new in-memory KeyStore, and returns
     * the single X509TrustManager that the default TrustManagerFactory builds from it. A stream
     * with no certificates throws IllegalArgumentException, and a factory that yields anything
     * other than exactly one X509TrustManager throws IllegalStateException.
     */
    public X509TrustManager trustManagerForCertificates(InputStream in) throws GeneralSecurityException {
        CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
        Collection<? extends Certificate> certificates = certificateFactory.generateCertificates(in);
        if (certificates.isEmpty()) {
            throw new IllegalArgumentException("expected non-empty set of trusted certificates");
        }
        char[] password = "password".toCharArray();
        KeyStore keyStore = newEmptyKeyStore(password);
        int index = 0;
        for (Certificate certificate : certificates) {
            // Aliases are the certificate's position, so three certificates go in as "0", "1" and
            // "2"; unique aliases keep one entry from replacing another.
            String certificateAlias = Integer.toString(index++);
            keyStore.setCertificateEntry(certificateAlias, certificate);
        }
        // 使用默认的证书密码创建一个 KeyManagerFactory的实例
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keyStore, password);
        // 使用默认的算法及密钥库创建一个 TrustManagerFactory 的实例
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        if (trustManagers.length != 1 || !(trustManagers[0] instanceof X509TrustManager)) {
            throw new IllegalStateException("Unexpected default trust managers:" + Arrays.toString(trustManagers));
        }
        return (X509TrustManager) trustManagers[0];
    }

    /**
     * Loading a KeyStore with a null stream creates an empty one. An IOException is not expected
     * on that path, so it is rethrown as an AssertionError instead of being declared.
     */
    private KeyStore newEmptyKeyStore(char[] password) throws GeneralSecurityException {
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            InputStream in = null;
            keyStore.load(in, password);
            return keyStore;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    class TrustAllHostnameVerifier implements HostnameVerifier {
        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }

    class TrustAllManager implements X509TrustManager {
        @Override
        public void checkClientTrusted(
                X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(
                X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    /**
     * The reply's body as text, or null when reading it fails part-way: OkHttp tells no one when
     * onResponse throws, so the callers then report the failure themselves.
     */
    public static String readBody(okhttp3.Response response) {
        try {
            // string() reads the whole body into memory and closes it, so it can be called once
            // per response.
            return response.body().string();
        } catch (IOException e) {
            return null;
        }
    }
}
