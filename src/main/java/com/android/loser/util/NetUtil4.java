/*
 * Sends HTTP requests through xUtils and turns JSON replies into ICallback calls; it also offers
 * network-state checks and reads the preferred APN. GET and POST requests read the cached login
 * token, add it as a header, and use an SSL socket factory that trusts only the bundled
 * certificate. Replies go to NoLRequesCallBack, or to LRequesCallBack for uploads, and both map a
 * "state" or "code" field to success or failure. A state of 2 clears the stored login and opens
 * LoginActivity instead of calling back. That redirect uses the static mContext, which is set only
 * when a network-check method is called with a non-null context.
 */
package com.android.loser.util;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.loser.LoserApp;
import com.android.loser.activity.LoginActivity;
import com.sydefen.framework.LBaseApplication;
import com.sydefen.framework.util.LogUtil;
import com.sydefen.framework.util.ToastUtil;

import java.io.File;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class NetUtil4 {

    /**
     * Application context saved by the network-check methods; the reply handlers later use it to
     * start LoginActivity.
     */
    private static Context mContext;
    /**
     * Holds the context built by the latest getSSLContext call; each request builds it again.
     */
    private static SSLContext sslContext;

    /**
     * onSuccess gets the raw JSON text. onFailed gets the reply's state or code, or -1 when the
     * request failed or the reply could not be read.
     */
    public interface ICallback {
        void onSuccess(String result);
        void onFailed(int code, String msg);
    }

    /**
     * These are set once when the class loads, so the loser.server property must already be set by
     * then to take effect.
     */
    public static final String API = server("https://www.chinabond.com.cn/");
    public static final String API2 = server("https://yield.chinabond.com.cn/cbweb-mn/");
    public static final String HOST = server("https://www.chinabond.com.cn");
    public static final boolean isPost = true;
    public static final int TIMEOUT = 10000;
    /**
     * Static and shared by every sender; each sender except the upload one reloads it from the
     * cache first.
     */
    public static String token;

    /**
     * The JVM property loser.server ("https://127.0.0.1:PORT"), when set, replaces the scheme and
     * host of each address above; the path is kept.
     */
    private static String server(String url) {
        String s = System.getProperty("loser.server");
        return s == null ? url : s + url.replaceFirst("^https://[^/]+", "");
    }

    /**
     * Both sendRequest overloads are plain aliases for POST; the one-argument form posts under
     * API.
     */
    public static void sendRequest(String son, Map<String, String> params, ICallback callback) {
        sendPostRequest(son, params, callback);
    }
    public static void sendRequest(String father,String son, Map<String, String> params, ICallback callback) {
        sendPostRequest(father,son, params, callback);
    }

    public static void sendMbRequest(String zqjc, Map<String, String> params, ICallback callback) {
        // The value is joined into the path unencoded; for example, zqjc "abc" gives API +
        // "jsp/mb/kbcontent.jsp?zqjc=abc".
        String son = "jsp/mb/kbcontent.jsp?zqjc=" + zqjc;
        sendPostRequest(son, params, callback);
    }

    public static void sendQueryZqForPhoneRequest(String sid, Map<String, String> params, ICallback callback) {
        // With sid "02" the path ends in "SID=02", so sendPostRequest switches the base to HOST +
        // "/".
        String son = "QueryZqForPhone?SID=" + sid;
        sendPostRequest(son, params, callback);
    }

    public static void sendD2sRequest(String son, Map<String, String> params, ICallback callback) {
        // Sent as a GET under API, so a son of "x?y=1" requests API + "d2s/x?y=1".
        String newSon = "d2s/" + son;
        sendGetRequest(newSon, params, callback);
    }

    public static void sendGetRequest(String son, Map<String, String> params, ICallback callback) {
        sendGetRequest(API, son, params, callback);
    }

    public static void sendGetRequest(String father, String son, Map<String, String> params,
            final ICallback callback) {
        // A missing token becomes an empty string, so the header is always sent.
        token = LoserApp.aCache.getAsString("token") == null ? ""
                : LoserApp.aCache.getAsString("token");
        String url = father + son;
        StringBuilder stringBuilder = new StringBuilder(url);
        // Each pair is appended as "&key=value" and no "?" is added, so son must already open the
        // query; son "a?x=1" with {k=v} gives father + "a?x=1&k=v". Order follows the map's
        // iteration order.
        if (params != null && !params.isEmpty()) {
            Set<Map.Entry<String, String>> entrys = params.entrySet();
            for (Map.Entry<String, String> entry : entrys) {
                String key = entry.getKey();
                String value = entry.getValue();
                stringBuilder.append("&");
                stringBuilder.append(key);
                stringBuilder.append("=");
                stringBuilder.append(value);
            }
        }
        url = stringBuilder.toString();
        // This drops one trailing "&", which only happens when son itself ends with "&", e.g.
        // "a?x=1&" with no params becomes "a?x=1".
        if (url.endsWith("&")) {
            url = url.substring(0, url.length() - 1);
        }
        // 初始化参数
        RequestParams requestParams = new RequestParams(url);
        requestParams.setConnectTimeout(0);
        // 1000 * 60 ms, so a cached reply may be reused for one minute.
        requestParams.setCacheMaxAge(1000 * 60);
        requestParams.addHeader("chid", "ccdc001");
        requestParams.addHeader("token", token);

        // A new SSLContext is built from the bundled certificate on every request; sslContext is
        // overwritten each time.
        requestParams.setSslSocketFactory(getSSLContext(LoserApp.getInstance()).getSocketFactory());
        // NoLRequesCallBack reads the reply body and chooses which ICallback method to call.
        x.http().request(HttpMethod.GET, requestParams, new LRequesCallBack.NoLRequesCallBack(callback));
    }

    /**
     * Loads the X.509 certificate from the app assets and builds a TLS context whose trust
     * managers accept that certificate. Any exception is printed and null is returned.
     */
    private static SSLContext getSSLContext(LBaseApplication baseApplication) {

        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");

            AssetManager am = LoserApp.getContext().getAssets();
            InputStream caInput = am.open("chinabond.com.cn.crt");

            Certificate ca;
            try {
                ca = cf.generateCertificate(caInput);

            } finally {
                caInput.close();
            }

            // Create a KeyStore containing our trusted CAs
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with nulls creates an empty store, which must be done before an entry can be
            // added.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("trust", ca);

            String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
            // The trust managers made here accept only chains ending at the single "trust" entry.
            tmf.init(keyStore);

            // Create an SSLContext that trusts the bundled certificate
            sslContext = SSLContext.getInstance("TLS");
            TrustManager[] unusedTrustManagers = new TrustManager[]{new MyX509TrustManager()};
            // No key managers are given, so no client certificate is offered.
            sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());

            return sslContext;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void sendPostRequest(String son, Map<String, String> params, ICallback callback) {
        sendPostRequest(NetUtil4.API, son, params, callback);
    }

    public static void sendPostRequest(String father, String son, Map<String, String> params, ICallback callback) {
        // Replaces whatever base was passed, for example API2, so every "SID=02" path goes to the
        // host root.
        if (son.endsWith("SID=02")) {
            father = HOST + "/";
        }
        String url = father + son;
        token = LoserApp.aCache.getAsString("token") == null ? ""
                : LoserApp.aCache.getAsString("token");
        // 初始化参数
        RequestParams requestParams = new RequestParams(url);
        // 添加参数
        if (params != null && !params.isEmpty()) {
            Set<Map.Entry<String, String>> entrys = params.entrySet();
            for (Map.Entry<String, String> entry : entrys) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Parameters go into the URL query string, not into a form body, even for POST.
                requestParams.addQueryStringParameter(key, value);
            }
        }
        requestParams.setConnectTimeout(0);
        requestParams.setSslSocketFactory(getSSLContext(LoserApp.getInstance()).getSocketFactory());
        requestParams.setCacheMaxAge(1000 * 60);
        requestParams.addHeader("token", token);
        requestParams.addHeader("chid", "ccdc001");

        // 开始请求数据
        x.http().request(HttpMethod.POST, requestParams, new LRequesCallBack.NoLRequesCallBack(callback));
    }

    /**
     * Posts to API + son with the parameters in the query string and each file as a body part.
     * Replies are handled by LRequesCallBack.
     */
    public static void sendPostUpRequest(String son, Map<String, String> params, Map<String, File> file,
            ICallback callback) {
        // 初始化参数
        RequestParams requestParams = new RequestParams(API + son);
        token = LoserApp.aCache.getAsString("token") == null ? ""
                : LoserApp.aCache.getAsString("token");
        // 添加参数
        if (params != null && !params.isEmpty()) {
            Set<Map.Entry<String, String>> entrys = params.entrySet();
            for (Map.Entry<String, String> entry : entrys) {
                String key = entry.getKey();
                String value = entry.getValue();
                requestParams.addQueryStringParameter(key, value);
            }
        }
        if (file != null && !file.isEmpty()) {
            Set<Map.Entry<String, File>> entrys = file.entrySet();
            for (Map.Entry<String, File> entry : entrys) {
                String key = entry.getKey();
                File value = entry.getValue();
                requestParams.addBodyParameter(key, value);
            }
        }
        requestParams.setCacheMaxAge(1000 * 60);
        requestParams.setConnectTimeout(0);
        // Request text is encoded as GB18030 rather than the library default.
        requestParams.setCharset("GB18030");
        // Only the token header is added here; the other senders also send "chid".
        requestParams.addHeader("token", token);
        // 开始请求数据
        x.http().request(HttpMethod.POST, requestParams, new LRequesCallBack(callback));
    }

    /**
     * onCache, onSuccess (through onCache) and onError forward to ICallback. sendPostUpRequest is
     * the only caller.
     */
    private static class LRequesCallBack implements Callback.CacheCallback<String> {

        /**
         * Receives every result; a null callback would throw on first use.
         */
        private ICallback callback;

        public LRequesCallBack(ICallback callback) {
            this.callback = callback;
        }

        @Override
        public boolean onCache(String result) {
            // 数据缓存回调
            try {
                // "state" is checked before "code", so a reply carrying both is judged by state
                // alone.
                JSONObject resultJSONObject = JSON.parseObject(result);
                String errorMsg = resultJSONObject.getString("errorMsg");
                if (resultJSONObject.containsKey("state")) {
                    // If "state" is present but holds null, unboxing throws and the catch below
                    // reports -1.
                    int state = resultJSONObject.getInteger("state");
                    if (state == 0) {
                        callback.onSuccess(result);
                    } else if (state == 2 || errorMsg != null && errorMsg.contains("\u60a8\u7684token\u4e0d\u5408\u6cd5")) {
                        AppSetting.getInstance().setLogin(false, null);
                        LoserApp.aCache.put("token", "");
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        // NEW_TASK is needed because mContext is an application context, not an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    } else {
                        callback.onFailed(state, resultJSONObject.getString("errorMsg"));
                    }
                } else if (resultJSONObject.containsKey("code")) {
                    int code = resultJSONObject.getInteger("code");
                    // Only 20000 counts as success for code-style replies; any other code is
                    // passed to onFailed with errorMsg.
                    if (code == 20000) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailed(code, resultJSONObject.getString("errorMsg"));
                    }
                } else {
                    // A reply with neither key is passed back whole as the message.
                    callback.onFailed(-1, result);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any JSON parse error or callback exception ends here as -1 with a fixed message.
                callback.onFailed(-1, "数据不存在");
            }

            // In xUtils, false means the cached value is not treated as final.
            return false;
        }

        @Override
        public void onSuccess(String result) {
            // Network replies use the same parsing as cached ones.
            onCache(result);
        }

        /**
         * Every transport error becomes -1 with the same fixed message used for unreadable
         * replies; the throwable is not passed on.
         */
        @Override
        public void onError(Throwable throwable, boolean isOnCallback) {
            // 网络请求发生异常
            callback.onFailed(-1, "数据不存在");
        }

        @Override
        public void onCancelled(Callback.CancelledException e) {
            // 网络请求被取消
        }

        @Override
        public void onFinished() {
            // 网络请求,成功、取消、或异常后,都会被回调
        }

        /**
         * Matches LRequesCallBack's rules, but also logs the body, shows a toast on forced logout,
         * accepts one state-1 message as success, and treats an empty body as failure.
         */
        private static class NoLRequesCallBack implements Callback.CommonCallback<String> {
            private ICallback callback;

            public NoLRequesCallBack(ICallback callback) {
                this.callback = callback;
            }

            @Override
            public void onSuccess(String result) {
                LogUtils.d(result);
                // A null or empty body skips parsing and goes straight to onFailed(-1).
                if (result != null && result.length() != 0) {
                    try {
                        JSONObject resultJSONObject = JSON.parseObject(result);
                        String errorMsg = resultJSONObject.getString("errorMsg");
                        if (resultJSONObject.containsKey("state")) {
                            int state = resultJSONObject.getInteger("state");
                            if (state == 0) {
                                callback.onSuccess(result);
                            } else if (state == 2 || errorMsg != null && errorMsg.contains("\u60a8\u7684token\u4e0d\u5408\u6cd5")) {
                                AppSetting.getInstance().setLogin(false, null);
                                LoserApp.aCache.put("token", "");
                                Intent intent = new Intent(mContext, LoginActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                                mContext.startActivity(intent);
                                // The toast is shown after the login screen starts, and the
                                // ICallback is still not called.
                                ToastUtil.showLongToast("您的登录已超时，请重新登录");
                            } else if (state == 1 && "没有查到曲线信息".equals(errorMsg)) {
                                callback.onSuccess(result);
                            } else {
                                callback.onFailed(state, resultJSONObject.getString("errorMsg"));
                            }
                        } else if (resultJSONObject.containsKey("code")) {
                            int code = resultJSONObject.getInteger("code");
                            if (code == 20000) {
                                callback.onSuccess(result);
                            } else {
                                callback.onFailed(code, resultJSONObject.getString("errorMsg"));
                            }
                        } else {
                            callback.onFailed(-1, result);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtil.debug("reslutErr:" + e.getMessage());
                        callback.onFailed(-1, "数据不存在");
                    }
                } else {
                    callback.onFailed(-1, "数据不存在");
                }

            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // 网络请求发生异常
                LogUtil.debug("reslutErr:" + throwable.getMessage());
                // The error is only logged; callers get -1 and the fixed message.
                callback.onFailed(-1, "数据不存在");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                // 网络请求被取消
            }

            @Override
            public void onFinished() {
                // 网络请求,成功、取消、或异常后,都会被回调
            }
        }

    }

    /**
     * 判断网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        // Each check with a non-null context also refreshes mContext, which the reply handlers
        // depend on.
        if (context != null) {
            mContext = context.getApplicationContext();
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                // With no active network, getActiveNetworkInfo gives null and the method returns
                // false.
                return mNetworkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * 判断Wifi是否打开
     */
    public static boolean isWifiConnected(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Reports only the Wi-Fi network's own state, whether or not it is the active network.
            NetworkInfo mWiFiNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (mWiFiNetworkInfo != null) {
                return mWiFiNetworkInfo.isConnected();
            }
        }
        return false;
    }

    public static boolean isNetworkConnected() {

        // Before any context has been saved this returns true, so callers go ahead and request.
        if (mContext == null) {
            return true;
        }

        return isNetworkConnected(mContext);

    }

    /**
     * 判断MOBILE网络是否可用
     */
    public static boolean isMobileConnected(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // Same pattern as the Wi-Fi check, for the mobile network type.
            NetworkInfo mMobileNetworkInfo = mConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mMobileNetworkInfo != null) {
                return mMobileNetworkInfo.isConnected();
            }
        }
        return false;
    }

    /**
     * 获取当前网络连接的类型信息
     */
    public static int getConnectedType(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            // Returns a ConnectivityManager TYPE_ constant, or -1 when there is no context, no
            // active network, or the network is not available.
            if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
                return mNetworkInfo.getType();
            }
        }
        return -1;
    }

    /**
     * The telephony provider's preferred-APN row; getApn reads its name and apn columns.
     */
    public static final Uri APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * Plain holder filled by getApn; name and apn are "N/A" when no row is found.
     */
    public static class ApnWrapper {

        public String name;

        public String apn;

        public String proxy;

        public int port;

    }

    public static ApnWrapper getApn(Context context) {
        ApnWrapper apn = new ApnWrapper();

        Cursor cr = null;

        try {
            // The column order here fixes the indexes used below: 0 is name and 1 is apn.
            cr = context.getContentResolver().query(APN_URI, new String[]{"name", "apn", "proxy", "port"}, null, null,
                    null);

            if (cr != null) {
                // On an empty cursor moveToFirst leaves it after the last row, which the next
                // check catches.
                cr.moveToFirst();

                if (cr.isAfterLast()) {
                    apn.name = "N/A";
                    apn.apn = "N/A";
                } else {
                    // Null columns become "" and other values are trimmed, so " cmnet " is stored
                    // as "cmnet".
                    apn.name = cr.getString(0) == null ? "" : cr.getString(0).trim();
                    apn.apn = cr.getString(1) == null ? "" : cr.getString(1).trim();
                }
            } else {
                apn.name = "N/A";
                apn.apn = "N/A";
            }

            apn.proxy = Proxy.getDefaultHost();
            // An empty or null proxy host is stored as "", never null.
            apn.proxy = !TextUtils.isEmpty(apn.proxy) ? apn.proxy : "";

            apn.port = Proxy.getDefaultPort();
            // Proxy.getDefaultPort gives -1 when no proxy is set, so this becomes 80.
            apn.port = apn.port > 0 ? apn.port : 80;
        } catch (Exception e) {
            // Any fields set before the exception keep their values; the rest stay null or 0.
            e.printStackTrace();
        } finally {
            // Runs on both success and failure, so the cursor is released either way.
            closeCursor(cr);
        }

        return apn;
    }

    /**
     * Close errors are swallowed so that closing in a finally block never throws.
     */
    private static void closeCursor(Cursor cursor) {
        try {
            if (cursor != null)
                cursor.close();
        } catch (Exception e) {
        }
    }
}
