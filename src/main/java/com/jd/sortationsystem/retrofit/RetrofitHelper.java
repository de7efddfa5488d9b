/*
 * Builds one Retrofit instance per helper, with Gson conversion and an OkHttp client that adds
 * CookiesInterceptor and uses timeouts in seconds. Builder collects settings with defaults and
 * hands them to the constructor. getRetrofit creates the client and Retrofit on its first call and
 * returns the same object afterwards. When HTTPS_FLAG is set, the client gets an SSL socket
 * factory from createSSLSocketFactory2. That method caches the platform's default X509TrustManager
 * in a field, because OkHttp's sslSocketFactory call takes both the factory and that manager.
 */
package com.jd.sortationsystem.retrofit;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitHelper {

    /**
     * Created on the first getRetrofit call and reused after that, so settings and Context apply
     * only once.
     */
    private Retrofit mRetrofit;
    private OkHttpClient mOkHttpClient = null;
    private final String BASE_URL;
    private final int CONNECT_TIME_OUT;
    private final int READ_TIME_OUT;
    private final int CATCH_SPACE;
    private final String CACHE_PATHNAME;
    private final boolean HTTPS_FLAG;
    private final int CERT_RES;
    private final String CERT_PASSWORD;

    /**
     * Only stores values; Builder is the intended source of the defaults.
     */
    public RetrofitHelper(String BASE_URL, int CONNECT_TIME_OUT, int readTimeOut, int maxCatchSpace, String cachePathName, boolean httpsFlag, int CERT_RES, String CERT_PASSWORD) {
        this.BASE_URL = BASE_URL;
        this.CONNECT_TIME_OUT = CONNECT_TIME_OUT;
        this.READ_TIME_OUT = readTimeOut;
        this.CATCH_SPACE = maxCatchSpace;
        this.CACHE_PATHNAME = cachePathName;
        this.HTTPS_FLAG = httpsFlag;
        this.CERT_RES = CERT_RES;
        this.CERT_PASSWORD = CERT_PASSWORD;
    }

    /**
     * The Context is only used on the first call, to build CookiesInterceptor; later calls ignore
     * it.
     */
    protected Retrofit getRetrofit(Context contexts) {
        if (mRetrofit == null) {
            if (HTTPS_FLAG) {
                SSLSocketFactory sslSocketFactory = null;
                try {
                    // createSSLSocketFactory2 also fills trustManager, which the builder below
                    // passes to OkHttp alongside the factory.
                    sslSocketFactory = createSSLSocketFactory2();
                } catch (Exception e) {
                }
                if (sslSocketFactory != null) {
                    mOkHttpClient = new OkHttpClient.Builder()
                            .addNetworkInterceptor(new CookiesInterceptor(contexts))
                            .connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
                            .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                            .sslSocketFactory(sslSocketFactory, trustManager)
                            .build();
                }
            } else {
                mOkHttpClient = new OkHttpClient.Builder()
                        .addNetworkInterceptor(new CookiesInterceptor(contexts))
                        .connectTimeout(CONNECT_TIME_OUT, TimeUnit.SECONDS)
                        .readTimeout(READ_TIME_OUT, TimeUnit.SECONDS)
                        .build();
            }
            mRetrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL + "/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(mOkHttpClient)
                    .build();
        }
        return mRetrofit;
    }

    /**
     * 用于创建https请求,目前暂时不用,有需求是可以根据需求修改证书类型
     *
     * @param context
     * @param certRes
     * @param password
     * @return
     * @throws IOException
     * @throws KeyManagementException
     * @throws KeyStoreException
     * @throws NoSuchAlgorithmException
     * @throws CertificateException
     */
    private SSLSocketFactory createSSLSocketFactory(Context context, int certRes, String password) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, CertificateException {
        InputStream cerInputStream = context.getResources().openRawResource(certRes);
        // BKS is the Bouncy Castle keystore format that Android supports. The password both
        // unlocks the keystore and checks its integrity.
        KeyStore keyStore = KeyStore.getInstance("BKS");
        keyStore.load(cerInputStream, password.toCharArray());
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keyStore);
        SSLContext sslContext = SSLContext.getInstance("TLS");
        // The key managers are null, so no client certificate is offered. The server is trusted
        // only if its chain leads to a certificate in this keystore.
        sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
        return sslContext.getSocketFactory();
    }


    public static final class Builder {
        private String BASE_URL = "";
        private int CONNECT_TIME_OUT = 30;
        private int READ_TIME_OUT = 30;
        /**
         * 20 * 1024 * 1024 = 20,971,520 bytes, that is 20 MiB.
         */
        private int CATCH_SPACE = 20 * 1024 * 1024;
        private String CACHE_PATHNAME = "HttpCache";
        private boolean HTTPS_FLAG = false;
        private int CERT_RES = -1;
        private String CERT_PASSWORD = "";

        public Builder() {

        }

        public Builder setBASE_URL(String url) {
            this.BASE_URL = url;
            return this;
        }

        public Builder setCONNECT_TIME_OUT(int connect_time_out) {
            this.CONNECT_TIME_OUT = connect_time_out;
            return this;
        }

        public Builder setREAD_TIME_OUT(int read_time_out) {
            this.READ_TIME_OUT = read_time_out;
            return this;
        }

        public Builder setCATCH_SPACE(int catch_space) {
            this.CATCH_SPACE = catch_space;
            return this;
        }

        public Builder setCACHE_PATHNAME(String cache_pathName) {
            this.CACHE_PATHNAME = cache_pathName;
            return this;
        }

        public Builder setHTTPS_FLAG(boolean https_flag) {
            this.HTTPS_FLAG = https_flag;
            return this;
        }

        public Builder setCERT_PASSWORD(String cert_password){
            this.CERT_PASSWORD = cert_password;
            return this;
        }

        public Builder setCERT_RES(int cert_res){
            this.CERT_RES = cert_res;
            return this;
        }

        /**
         * The current values are copied into a new instance, so the builder can be changed and
         * reused without affecting earlier helpers.
         */
        public RetrofitHelper build() {
            return new RetrofitHelper(BASE_URL, CONNECT_TIME_OUT, READ_TIME_OUT, CATCH_SPACE, CACHE_PATHNAME, HTTPS_FLAG, CERT_RES, CERT_PASSWORD);
        }
    }

    /**
     * Set lazily by createSSLSocketFactory2 and kept for the life of the helper.
     */
    private X509TrustManager trustManager;

    /**
     * 使用系统默认的证书校验为okhttp创建SSLSocketFactory
     */
    private SSLSocketFactory createSSLSocketFactory2() throws KeyManagementException, NoSuchAlgorithmException, KeyStoreException {
        // The platform trust store is looked up only once; later calls reuse the cached manager.
        if (trustManager == null) {
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default trusted CA certificates.
            trustManagerFactory.init((KeyStore) null);
            // The first X509TrustManager is taken, since OkHttp needs exactly one X509 manager.
            for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                    break;
                }
            }
            // Returns null when the platform offers no X509 manager. getRetrofit checks for null
            // before building the HTTPS client.
            if (trustManager == null) {
                return null;
            }
        }
        // The context is initialized with only the cached trust manager and no key managers.
        // Certificate checks therefore follow the system defaults.
        SSLContext sslContext = SSLContext.getInstance("SSL");
        sslContext.init(null, new TrustManager[]{trustManager}, new SecureRandom());
        return sslContext.getSocketFactory();
    }
}
