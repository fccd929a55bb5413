package com.banking.bankinglibrary.network;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import com.squareup.moshi.AdapterMethodsFactory;
import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.d_2;
import com.squareup.moshi.e_2;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import kotlin.collections.c_2;

import api.ApiService;

import converter.JsonConverterFactory;

import httpclient.HttpClient;
import httpclient.Interceptor;

import app.network.HttpSimInterceptor;

import json.FromJson;
import json.JsonWriter;
import json.ToJson;

import jsonadapters.DefaultJsonAdapters;

import jsonutil.JsonUtil;

import rest.RestClient;

import transparency.TransparencyInterceptor;

import transparencyconfig.InterceptorSettings;

public final class ServiceFactory {
    /**
     * Keys have the form "<ApiService class name>|<url>". The map is not synchronized.
     */
    public static final LinkedHashMap serviceCache = new LinkedHashMap();
    public static Moshi moshi;

    public static Moshi buildMoshi() {
        Moshi.Builder builder = new Moshi.Builder();
        builder.add(new DefaultJsonAdapters());
        MoshiDateAdapter dateAdapter = new MoshiDateAdapter();
        List toJson = new ArrayList();
        List fromJson = new ArrayList();
        // Stops before Object, so annotated methods inherited from superclasses are registered
        // too.
        for (Class c = dateAdapter.getClass(); c != Object.class; c = (Class) c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                Type returnType;
                Type[] parameterTypes;
                Annotation[][] annotations;
                if (method.isAnnotationPresent(ToJson.class)) {
                    // Lets non-public adapter methods be invoked.
                    method.setAccessible(true);
                    Type returnType2 = method.getGenericReturnType();
                    Type[] parameterTypes2 = method.getGenericParameterTypes();
                    Annotation[][] annotations2 = method.getParameterAnnotations();
                    AdapterMethodsFactory.AdapterMethod toJsonAdapter;
                    // Delegating form: a JsonWriter, the value, then zero or more JsonAdapter
                    // parameters, with a void return. For toJson(JsonWriter, Date) the length is
                    // 2, so the loop never runs and the method qualifies.
                    if (parameterTypes2.length >= 2 && parameterTypes2[0] == JsonWriter.class && returnType2 == Void.TYPE) {
                        boolean delegateParams = true;
                        int p = 2;
                        int count = parameterTypes2.length;
                        while (p < count) {
                            Type param = parameterTypes2[p];
                            if (!(param instanceof ParameterizedType) || ((ParameterizedType) param).getRawType() != JsonAdapter.class) {
                                delegateParams = false;
                                break;
                            }
                            p++;
                        }
                        if (delegateParams) {
                            // Qualifiers are read from the value parameter at index 1.
                            Set qualifierAnnotations = JsonUtil.jsonAnnotations(annotations2[1]);
                            toJsonAdapter = new com.squareup.moshi.b_2(parameterTypes2[1], qualifierAnnotations, dateAdapter, method, parameterTypes2.length);
                            returnType = returnType2;
                            parameterTypes = parameterTypes2;
                            annotations = annotations2;
                        } else {
                            returnType = returnType2;
                            parameterTypes = parameterTypes2;
                            annotations = annotations2;
                            toJsonAdapter = null;
                        }
                    } else {
                        returnType = returnType2;
                        parameterTypes = parameterTypes2;
                        annotations = annotations2;
                        toJsonAdapter = null;
                    }
                    if (toJsonAdapter == null) {
                        // Fallback form converts a single value T into R.
                        if (parameterTypes.length == 1 && returnType != Void.TYPE) {
                            Set annotations3 = JsonUtil.NO_ANNOTATIONS;
                            Set qualifierAnnotations2 = JsonUtil.jsonAnnotations(method.getAnnotations());
                            Set qualifierAnnotations3 = JsonUtil.jsonAnnotations(annotations[0]);
                            boolean isNullable = JsonUtil.hasNullable(annotations[0]);
                            toJsonAdapter = new com.squareup.moshi.c_2(parameterTypes[0], qualifierAnnotations3, dateAdapter, method, parameterTypes.length, isNullable, parameterTypes, returnType, qualifierAnnotations3, qualifierAnnotations2);
                        } else {
                            throw new IllegalArgumentException(("Unexpected signature for " + method + ".\n@ToJson method signatures may have one of the following structures:\n    <any access modifier> void toJson(JsonWriter writer, T value) throws <any>;\n    <any access modifier> void toJson(JsonWriter writer, T value, JsonAdapter<any> delegate, <any more delegates>) throws <any>;\n    <any access modifier> R toJson(T value) throws <any>;\n"));
                        }
                    }
                    AdapterMethodsFactory.AdapterMethod prepared = toJsonAdapter;
                    // A second method with the same type and qualifiers fails fast rather than
                    // shadowing the first.
                    AdapterMethodsFactory.AdapterMethod conflicting = AdapterMethodsFactory.get(toJson, prepared.type, prepared.annotations);
                    if (conflicting != null) {
                        throw new IllegalArgumentException("Conflicting @ToJson methods:\n    " + conflicting.method + "\n    " + prepared.method);
                    }
                    toJson.add(prepared);
                }
                if (method.isAnnotationPresent(FromJson.class)) {
                    method.setAccessible(true);
                    returnType = method.getGenericReturnType();
                    Set annotations3 = JsonUtil.NO_ANNOTATIONS;
                    Set qualifierAnnotations2 = JsonUtil.jsonAnnotations(method.getAnnotations());
                    parameterTypes = method.getGenericParameterTypes();
                    annotations = method.getParameterAnnotations();
                    AdapterMethodsFactory.AdapterMethod fromJsonAdapter;
                    // Reader form: the first parameter is a JsonReader, the return is non-void,
                    // and every further parameter is a JsonAdapter.
                    if (parameterTypes.length >= 1 && parameterTypes[0] == JsonReader.class && returnType != Void.TYPE) {
                        boolean delegateParams2 = true;
                        int p2 = 1;
                        int count2 = parameterTypes.length;
                        while (p2 < count2) {
                            Type param2 = parameterTypes[p2];
                            if (!(param2 instanceof ParameterizedType) || ((ParameterizedType) param2).getRawType() != JsonAdapter.class) {
                                delegateParams2 = false;
                                break;
                            }
                            p2++;
                        }
                        if (delegateParams2) {
                            // Here qualifiers come from the method itself, because the produced
                            // type is the return type.
                            fromJsonAdapter = new d_2(returnType, qualifierAnnotations2, dateAdapter, method, parameterTypes.length);
                        } else {
                            fromJsonAdapter = null;
                        }
                    } else {
                        fromJsonAdapter = null;
                    }
                    if (fromJsonAdapter == null) {
                        // Fallback form converts a single value T into the returned R.
                        if (parameterTypes.length == 1 && returnType != Void.TYPE) {
                            Set qualifierAnnotations3 = JsonUtil.jsonAnnotations(annotations[0]);
                            boolean isNullable = JsonUtil.hasNullable(annotations[0]);
                            fromJsonAdapter = new e_2(returnType, qualifierAnnotations2, dateAdapter, method, parameterTypes.length, isNullable, parameterTypes, returnType, qualifierAnnotations3, qualifierAnnotations2);
                        } else {
                            throw new IllegalArgumentException(("Unexpected signature for " + method + ".\n@FromJson method signatures may have one of the following structures:\n    <any access modifier> R fromJson(JsonReader jsonReader) throws <any>;\n    <any access modifier> R fromJson(JsonReader jsonReader, JsonAdapter<any> delegate, <any more delegates>) throws <any>;\n    <any access modifier> R fromJson(T value) throws <any>;\n"));
                        }
                    }
                    AdapterMethodsFactory.AdapterMethod prepared2 = fromJsonAdapter;
                    AdapterMethodsFactory.AdapterMethod conflicting2 = AdapterMethodsFactory.get(fromJson, prepared2.type, prepared2.annotations);
                    if (conflicting2 != null) {
                        throw new IllegalArgumentException("Conflicting @FromJson methods:\n    " + conflicting2.method + "\n    " + prepared2.method);
                    }
                    fromJson.add(prepared2);
                }
            }
        }
        // Both lists empty means nothing was annotated, which is rejected below.
        if (!toJson.isEmpty() || !fromJson.isEmpty()) {
            builder.add(new AdapterMethodsFactory(toJson, fromJson));
            return new Moshi(builder);
        }
        throw new IllegalArgumentException("Expected at least one @ToJson or @FromJson method on ".concat(MoshiDateAdapter.class.getName()));
    }

    /**
     * Returns one ApiService per base URL. The interceptors are applied only when a URL is first
     * seen. A later call with the same URL returns the cached instance, whatever interceptors it
     * passes.
     */
    public static Object createService(String url, Interceptor[] interceptors) {
        StringBuilder sb = new StringBuilder(ApiService.class.getName());
        sb.append("|");
        sb.append(url);
        String cacheKey = sb.toString();
        Object newInstance;
        if (serviceCache.containsKey(cacheKey)) {
            newInstance = serviceCache.get(cacheKey);
        } else {
            RestClient.Builder builder = new RestClient.Builder();
            builder.baseUrl(url);
            HttpClient.Builder okHttpClient = new HttpClient().newBuilder();
            // The simulation interceptor is added before the caller's interceptors.
            if (Utils.networkOverride) {
                Utils.loadDemoResponses();
                HttpSimInterceptor httpSimInterceptor = new HttpSimInterceptor();
                okHttpClient.addInterceptor(httpSimInterceptor);
            }
            for (Interceptor interceptor : interceptors) {
                okHttpClient.addInterceptor(interceptor);
            }
            // If the resource lookup throws, the error is logged and the interceptor is left out.
            boolean newCertTransparencyEnabled = false;
            try {
                if(Utils.getBooleanResource(R.bool.certificate_transparency_enabled)){
                    newCertTransparencyEnabled = true;
                }
            } catch (Exception e) {
                e.getMessage();
                Utils.logError();
            }
            if (newCertTransparencyEnabled) {
                CertificateTransparencyHelper$Companion$createOkHttpClientCertificateTransparencyInterceptor$1 configureInterceptor = CertificateTransparencyHelper$Companion$createOkHttpClientCertificateTransparencyInterceptor$1.INSTANCE;
                InterceptorSettings interceptorConfig = new InterceptorSettings();
                configureInterceptor.invoke(interceptorConfig);
                TransparencyInterceptor certTransparencyInterceptor = new TransparencyInterceptor(c_2.d1(interceptorConfig.includeHosts), c_2.d1(interceptorConfig.excludeHosts), interceptorConfig.chainCleanerFactory, interceptorConfig.logListSource, interceptorConfig.policy);
                okHttpClient.addInterceptor(certTransparencyInterceptor);
            }
            builder.client = new HttpClient(okHttpClient);
            Moshi moshiInstance = moshi;
            // moshi is public and mutable, so a null value is rejected before it reaches the
            // converter.
            if (moshiInstance == null) {
                throw new NullPointerException("moshi == null");
            }
            JsonConverterFactory converterFactory = new JsonConverterFactory(moshiInstance);
            builder.converterFactories.add(converterFactory);
            newInstance = builder.build().create(ApiService.class);
            Map cacheMap = serviceCache;
            // A null service throws here instead of being cached.
            Objects.requireNonNull(newInstance);
            cacheMap.put(cacheKey, newInstance);
        }
        return newInstance;
    }

    static {
        // Any exception from buildMoshi fails class initialization, so the first use of this class
        // throws ExceptionInInitializerError.
        moshi = buildMoshi();
    }
}
