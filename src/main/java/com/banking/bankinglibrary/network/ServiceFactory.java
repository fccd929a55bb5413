/*
 * Builds Retrofit MobileCashService clients and caches one per base URL, all sharing the Moshi
 * instance made when the class loads. createService keys a process-wide map on the service class
 * name plus the URL. On a miss it assembles an OkHttp client whose interceptors run in this order:
 * the simulator interceptor when Utils.networkOverride is set, then the caller's interceptors in
 * argument order, then a certificate-transparency interceptor when a boolean resource enables it.
 * On a hit the cached service is returned and the interceptors passed in that call are not used.
 */
package com.banking.bankinglibrary.network;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.collections.CollectionsKt;

import net.MobileCashService;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import app.network.HttpSimInterceptor;

import transparency.TransparencyInterceptor;

import transparencyconfig.InterceptorSettings;

public final class ServiceFactory {
    /**
     * Keys have the form "<service class name>|<url>" and values are the created service proxies;
     * entries are never removed, so each distinct URL keeps its client for the life of the
     * process.
     */
    public static final LinkedHashMap serviceCache = new LinkedHashMap();
    /**
     * Assigned by the static initializer; createService reads it on every cache miss and throws if
     * it is null at that moment.
     */
    public static Moshi moshi;

    /**
     * Combines the reflection-based Kotlin adapter factory with the date adapter, so every service
     * built here parses Kotlin models and dates the same way.
     */
    public static Moshi buildMoshi() {
        Moshi.Builder builder = new Moshi.Builder();
        builder.add(new KotlinJsonAdapterFactory());
        MoshiDateAdapter dateAdapter = new MoshiDateAdapter();
        // Moshi registers the @ToJson and @FromJson methods of the adapter and its superclasses,
        // and rejects an adapter with none or with two methods for the same type.
        builder.add(dateAdapter);
        return builder.build();
    }

    public static MobileCashService createService(String url, Interceptor... interceptors) {
        // For a url X the key becomes "net.MobileCashService|X"; URLs that differ in any
        // character, such as a trailing slash, get separate clients.
        StringBuilder sb = new StringBuilder(MobileCashService.class.getName());
        sb.append("|");
        sb.append(url);
        String cacheKey = sb.toString();
        MobileCashService newInstance;
        if (serviceCache.containsKey(cacheKey)) {
            newInstance = (MobileCashService) serviceCache.get(cacheKey);
        } else {
            Retrofit.Builder builder = new Retrofit.Builder();
            // Retrofit rejects a base URL that does not parse or whose path lacks a trailing
            // slash, so such input throws here before anything is cached.
            builder.baseUrl(url);
            OkHttpClient.Builder okHttpClient = new OkHttpClient().newBuilder();
            // Demo responses are loaded before the simulator interceptor is added, and because it
            // is added first it sees each request before any caller interceptor.
            if (Utils.networkOverride) {
                Utils.loadDemoResponses();
                HttpSimInterceptor httpSimInterceptor = new HttpSimInterceptor();
                okHttpClient.addInterceptor(httpSimInterceptor);
            }
            for (Interceptor interceptor : interceptors) {
                okHttpClient.addInterceptor(interceptor);
            }
            boolean newCertTransparencyEnabled = false;
            // If reading the resource throws, the error is logged and the client is built without
            // the transparency interceptor.
            try {
                if(Utils.getBooleanResource(R.bool.certificate_transparency_enabled)){
                    newCertTransparencyEnabled = true;
                }
            } catch (Exception e) {
                e.getMessage();
                Utils.logError();
            }
            if (newCertTransparencyEnabled) {
                CertificateTransparencyInterceptorConfig configureInterceptor = CertificateTransparencyInterceptorConfig.INSTANCE;
                InterceptorSettings interceptorConfig = new InterceptorSettings();
                // The config object fills in the settings; the host lists are then copied into
                // sets for the interceptor.
                configureInterceptor.invoke(interceptorConfig);
                TransparencyInterceptor certTransparencyInterceptor = new TransparencyInterceptor(CollectionsKt.toSet(interceptorConfig.includeHosts), CollectionsKt.toSet(interceptorConfig.excludeHosts), interceptorConfig.chainCleanerFactory, interceptorConfig.logListSource, interceptorConfig.policy);
                okHttpClient.addInterceptor(certTransparencyInterceptor);
            }
            builder.client(okHttpClient.build());
            Moshi moshiInstance = moshi;
            // Guards against the shared instance having been cleared after class load.
            if (moshiInstance == null) {
                throw new NullPointerException("moshi == null");
            }
            MoshiConverterFactory converterFactory = MoshiConverterFactory.create(moshiInstance);
            builder.addConverterFactory(converterFactory);
            newInstance = builder.build().create(MobileCashService.class);
            Map cacheMap = serviceCache;
            // Keeps a null value out of the cache, where it would otherwise be returned on every
            // later hit.
            Objects.requireNonNull(newInstance);
            cacheMap.put(cacheKey, newInstance);
        }
        return newInstance;
    }

    static {
        moshi = buildMoshi();
    }
}
