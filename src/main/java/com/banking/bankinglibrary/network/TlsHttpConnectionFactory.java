/*
 * Opens URL connections that, for HTTPS outside the "prod" httpsim environment, use a TLS 1.2
 * socket factory built around CustomTrustManager and the given pins. The socket factory is built
 * once in the constructor and reused for every connection. When a boolean resource enables it,
 * openConnection also wraps the connection's hostname verifier in a certificate-transparency check
 * before setting the socket factory.
 */
package com.banking.bankinglibrary.network;

import android.text.TextUtils;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import kotlin.collections.CollectionsKt;

import http.ConnectionStack;

import security.CustomTrustManager;

import transparency.TransparencyHostnameVerifier;

import transparencyconfig.HostnameVerifierSettings;

public final class TlsHttpConnectionFactory extends ConnectionStack {
   /**
    * Null when the TLS setup in the constructor threw. openConnection still hands it to
    * setSSLSocketFactory, which for HttpsURLConnection throws IllegalArgumentException on null.
    */
   public SSLSocketFactory sslSocketFactory;
   public TlsHttpConnectionFactory(String[] pin) {
      SSLSocketFactory factory = null;
      try {
         // The pins go only to CustomTrustManager, which is the sole trust manager, so server
         // certificate checks depend entirely on it.
         TrustManager[] trustManagers = {new CustomTrustManager(pin)};
         KeyManagerFactory keyFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
         // No key store or password is passed; the resulting key managers are what the context
         // offers for client authentication.
         keyFactory.init(null, null);
         // The context is requested by the exact protocol name "TLSv1.2", so connections made with
         // this factory use that version.
         SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
         sslContext.init(keyFactory.getKeyManagers(), trustManagers, new SecureRandom());
         factory = sslContext.getSocketFactory();
      }
      catch (Exception exception1) {
         // the socket factory stays null when the TLS setup fails
      }
      this.sslSocketFactory = factory;
   }

   @Override
   public final HttpURLConnection openConnection(URL url) throws IOException {
      HttpURLConnection connection = super.openConnection(url);
      // The literal is never empty, so the branch runs exactly when the environment resource
      // differs from "prod", including when it is null.
      if (TextUtils.isEmpty("prod") || !"prod".equals(Utils.getStringResource(R.string.environment_httpsim))) {
         // The cast assumes an HTTPS URL; a plain http URL reaching this branch throws
         // ClassCastException.
         HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
         boolean certificateTransparencyEnabled = false;
         try {
            if(Utils.getBooleanResource(R.bool.certificate_transparency_enabled)){
               certificateTransparencyEnabled = true;
            }
         } catch (Exception e) {
            e.getMessage();
            Utils.logError();
         }
         if (certificateTransparencyEnabled) {
            // The current verifier is kept as the delegate, so the transparency check runs on top
            // of normal hostname matching instead of replacing it.
            HostnameVerifier hostnameVerifier = httpsConnection.getHostnameVerifier();
            CertificateTransparencyVerifierConfig configureVerifier = CertificateTransparencyVerifierConfig.INSTANCE;
            HostnameVerifierSettings verifierConfig = new HostnameVerifierSettings(hostnameVerifier);
            configureVerifier.invoke(verifierConfig);
            HostnameVerifier transparencyVerifier = new TransparencyHostnameVerifier(hostnameVerifier, CollectionsKt.toSet(verifierConfig.includeHosts), CollectionsKt.toSet(verifierConfig.excludeHosts), verifierConfig.chainCleanerFactory, verifierConfig.logListSource, verifierConfig.policy);
            httpsConnection.setHostnameVerifier(transparencyVerifier);
         }
         // Applied whether or not the transparency verifier was installed.
         httpsConnection.setSSLSocketFactory(TlsHttpConnectionFactory.this.sslSocketFactory);
      }
      return connection;
   }
}
