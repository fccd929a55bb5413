/*
 * Searches merchants by name prefix and caches result lists per query, so a narrower query can be
 * answered locally. MerchantSearchTask lowercases the query and records it as currentKey. It then
 * either finds merchants cached for the query or for its longest cached prefix, filtered by the
 * full query, or posts an XML MerchantQuery to the server. Server replies go through
 * MerchantSearchCallback, which decodes the body, checks the id header, parses and caches
 * merchants under currentKey and calls publishResults; cache hits publish from onPostExecute.
 * searchText and currentKey are shared between task and callback, and searchText marks a search
 * still waiting for its response.
 */
package taldevex;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.di.mobilesdk.bp.addpayee.dataobjs.BillPayEndpoint;
import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorType;
import com.di.mobilesdk.bp.addpayee.dataobjs.MerchantListResponse;
import com.di.mobilesdk.bp.addpayee.dataobjs.MerchantTag;
import com.di.mobilesdk.bp.addpayee.exception.CrossTalkException;
import com.di.mobilesdk.bp.addpayee.exception.ParserException;
import com.di.mobilesdk.network.HttpMethod;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import reporting.ErrorReporter;

import com.android.volley.NetworkResponse;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import qa.HttpRequest;
import qa.VolleyRequest;
import qa.ResponseListener;

import results.EmptyResult;
import results.MerchantListResult;
import results.MerchantSearchResultEvent;
import results.MerchantSearchTimeoutEvent;
import results.NetworkErrorResult;
import results.ServerErrorResult;

import app.bridge.util.AppUtils;

public final class MerchantSearchClient {
   /**
    * Static, so the latest event is shared by all instances, and each new client resets it to
    * EmptyResult.
    */
   public static MerchantSearchResultEvent lastResult;
   public final Context context;
   /**
    * Text of the search in progress; empty means none is pending, and it is cleared after
    * publishing or on error.
    */
   public String searchText;
   /**
    * Cache key of the latest query; each MerchantSearchTask sets it, and publishResults replaces
    * it with searchText.
    */
   public String currentKey;
   /**
    * Maps up to 5 lowercased queries to their merchant lists and evicts the least recently used.
    */
   public androidx.collection.LruCache<String, ArrayList<MerchantTag>> cache;
   public final MerchantSearchCallback searchCallback = new MerchantSearchCallback();
   public Map<String, String> headers;
   /**
    * Maximum merchants published; 0 or less means no limit.
    */
   public int maxResults = 0;
   public BillPayEndpoint payeeConfig;
   // CONNECTION RELATED FIELDS
   private static final String API_SERVER_CONTACT_FILTER_TAG = "SERVER_CONTACT_FILTER";
   public final ErrorReporter resultSink;

   public MerchantSearchClient(FragmentActivity activity, ErrorReporter reporter) {
     this.context = activity;
     this.resultSink = reporter;

     this.cache = new androidx.collection.LruCache<>(5);
     this.payeeConfig = null;
     this.lastResult = new EmptyResult();
   }

   /**
    * Reads the list cached under currentKey, so that key must be cached before this runs. Only
    * names starting with searchText are kept; for example, "Acme", "Ace Hardware" and "Best" with
    * searchText "ac" give the first two, and maxResults 1 leaves only "Acme".
    */
   public static void publishResults( final MerchantSearchClient searchClient) {

     ArrayList<MerchantTag> items = searchClient.cache.get(searchClient.currentKey);
     String searchText = searchClient.searchText;
     // Filter Here using searchText
     ArrayList<MerchantTag> result = new ArrayList<>(items);
     for (MerchantTag item: items) {
       if (!item.getName().toLowerCase().startsWith(searchText)) {
         result.remove(item);
       }
     }
     searchClient.currentKey = searchClient.searchText;
     if (searchClient.maxResults > 0 && result.size() > searchClient.maxResults) {
       // Clearing the subList view removes the tail from result in place.
       result.subList(searchClient.maxResults, result.size()).clear();
     }
     MerchantListResult resultEvent = new MerchantListResult();
     resultEvent.query = searchClient.currentKey;
     resultEvent.merchants = result;
     searchClient.lastResult = resultEvent;
     searchClient.resultSink.report(resultEvent);
     // With searchText empty, the next task is treated as a new search.
     searchClient.searchText = "";

   }

   private final class MerchantSearchCallback implements ResponseListener {

     @Override
     public final void onResponse(Object response)
     {
       String body = (String) response;
       if (!TextUtils.isEmpty(body)) {
         // XML that cannot be parsed yields an empty list, which is still cached and published.
         ArrayList<MerchantTag> merchants = MerchantSearchClient.this.parseMerchantList(body);
         String key = MerchantSearchClient.this.currentKey;
         // currentKey is null only before any task has run; the list is then published without
         // being cached.
         if (key != null) {
           MerchantSearchClient.this.cache.put(key, merchants);
         }
         MerchantSearchClient.publishResults( MerchantSearchClient.this);
       } else {
         onErrorResponse(new VolleyError("Empty merchant search response"));
       }
     }

     @Override
     public final void onErrorResponse(VolleyError error) {
       MerchantSearchResultEvent event;

       NetworkResponse response = error.networkResponse;
       // Clearing searchText lets the next task start a fresh search instead of waiting for this
       // failed one.
       MerchantSearchClient.this.searchText = "";

       // Only status 500 maps to MerchantSearchTimeoutEvent, and its body is not read.
       if ((response != null) && (response.statusCode == 500)) {

         event = new MerchantSearchTimeoutEvent(ErrorType.MERCHANT_SEARCH_RESPONSE, error);
         MerchantSearchClient.lastResult = event;
         MerchantSearchClient.this.resultSink.report(event);
         return;
       }
       Throwable throwable = error.getCause();
       if ((throwable instanceof CrossTalkException)) {

         event = new NetworkErrorResult(ErrorType.MERCHANT_SEARCH_RESPONSE, error);
         MerchantSearchClient.lastResult = event;
         MerchantSearchClient.this.resultSink.report(event);
         return;
       }
       event = new ServerErrorResult(ErrorType.MERCHANT_SEARCH_RESPONSE, error);
       MerchantSearchClient.lastResult = event;
       MerchantSearchClient.this.resultSink.report(event);
     }

     @Override
     public final Object parseResponse(NetworkResponse response) {

       GZIPInputStream gzipStream = null;
       InputStreamReader inputStreamReader = null;
       BufferedReader bufferedReader = null;

       String finalResponse = "";
       try
       {
         String intuitTidResponse = response.headers.get("intuit_tid");

         // On a mismatch the body becomes "", which onResponse reports as an error.
         if (!MerchantSearchClient.this.headers.get("intuit_tid").equals(intuitTidResponse)) {
           throw new CrossTalkException();
         }
         String encoding = response.headers.get("Content-Encoding");

         // The substring test ignores case, so "GZIP" also selects decompression.
         boolean isGzip = (encoding != null && encoding.toLowerCase().contains("gzip"));

         if (isGzip) {
           gzipStream = new GZIPInputStream(new ByteArrayInputStream(response.data));
           inputStreamReader = new InputStreamReader(gzipStream);
         } else {
           inputStreamReader = new InputStreamReader(new ByteArrayInputStream(response.data));
         }

         bufferedReader = new BufferedReader(inputStreamReader);
         String body = "";
         String line;
         // Line breaks are dropped while joining lines, which does not change how the XML is
         // parsed.
         while ((line = bufferedReader.readLine()) != null) {
           body = body + line;
         }

         inputStreamReader.close();
         bufferedReader.close();
         if (isGzip) {
           gzipStream.close();
         }
         // A successful read returns here, so finalResponse ("") is returned only after an
         // IOException or an id mismatch.
         return body;
       } catch (IOException | CrossTalkException e) {

       } finally {
         if (gzipStream != null) {
           try {
             gzipStream.close();
           } catch (IOException ignored) {
           }
         }
       }
       return finalResponse;
     }
   }


   public final class MerchantSearchTask extends AsyncTask<Void, Integer, Boolean> {
      public String query;
      public boolean hadResults;

      public MerchantSearchTask(String query) {
        // Lowercasing makes cache keys and prefix filters case-insensitive. currentKey is set
        // here, on the thread that creates the task, before doInBackground runs.
        this.query = query.toLowerCase();
        MerchantSearchClient.this.currentKey = this.query;
      }

      @Override
      public final Boolean doInBackground(Void... voids) {

        // CHECK LAST SEARCH
        if (TextUtils.isEmpty(searchText)) {
          searchText = query;
        }else if (query.startsWith(searchText)) {
          // we are editing the previous query just wait for results
          searchText = query;
          return false;
        }else {
          searchText = query;
          // NEW SEARCH
        }

        // FIND CACHED MERCHANTS
        ArrayList<MerchantTag> merchants = MerchantSearchClient.this.cache.get(query);
        if (merchants == null) {
          // SEARCH FOR SUB STRING
          int searchLength = searchText.length();
          // Tries prefixes from longest down to one character; for "acme" it looks up "acm", "ac"
          // and "a" and stops at the first hit.
          while (--searchLength > 0 && merchants == null) {
            String searchSubstring = query.substring(0, searchLength).toLowerCase();
            merchants = MerchantSearchClient.this.cache.get(searchSubstring);
            if(merchants != null) {
              // Filter Results
              ArrayList<MerchantTag> result = new ArrayList<>(merchants);
              for (MerchantTag item: merchants) {
                // A list found under a shorter prefix is narrowed to names that start with the
                // full query.
                if (!item.getName().toLowerCase().startsWith(query)) {
                  result.remove(item);
                }
              }
              merchants = result;

            }
          }
        }


        // PERFORM SEARCH
        if (merchants == null) {
          BillPayEndpoint endpoint = payeeConfig;
          // Falls back to BillPayEndpoint.merchantUrl while payeeConfig is null.
          String url = (endpoint == null ? BillPayEndpoint.merchantUrl : endpoint).url;

          HttpRequest request = new HttpRequest(url, HttpMethod.GET);
          request.method = HttpMethod.POST;
          String replacedText = query;
          // Each entry of AppUtils.separators found in the query is replaced by its XML 1.0
          // escaped form before the query goes into the request XML.
          ArrayList<String> keys = new ArrayList<String>(Arrays.asList(AppUtils.separators));
          for (String escape : keys) {
            if (replacedText.contains(escape)) {
              org.apache.commons.lang3.text.translate.CharSequenceTranslator translator = org.apache.commons.lang3.StringEscapeUtils.ESCAPE_XML10;
              String transformed;
              if (escape == null) {
                transformed = null;
              } else {
                // Characters the translator does not consume are copied as they are, keeping surrogate pairs together
                try {
                  StringWriter writer = new StringWriter(escape.length() * 2);
                  int length = escape.length();
                  int index = 0;
                  while (index < length) {
                    // translate returns the number of code points it consumed; 0 means this
                    // character is copied unchanged.
                    int consumed = translator.translate(escape, index, writer);
                    if (consumed == 0) {
                      char current = escape.charAt(index);
                      writer.write(current);
                      index++;
                      if (Character.isHighSurrogate(current) && index < length) {
                        char next = escape.charAt(index);
                        if (Character.isLowSurrogate(next)) {
                          writer.write(next);
                          index++;
                        }
                      }
                      continue;
                    }
                    for (int point = 0; point < consumed; point++) {
                      // consumed counts code points, so the index advances by one char per code
                      // point, or two for a surrogate pair.
                      index += Character.charCount(Character.codePointAt(escape, index));
                    }
                  }
                  transformed = writer.toString();
                } catch (IOException e) {
                  throw new RuntimeException(e);
                }
              }
              // replaceAll treats escape as a regular expression and transformed as a replacement
              // string.
              replacedText = replacedText.replaceAll(escape, transformed);
            }

          }

          // The escaped query becomes the merchantName filter of the request body.
          String xml = String.format("<MerchantQuery xmlns=\"http://www.payments.example/payment/cdm/v1\"><filter><merchantName>%s</merchantName></filter></MerchantQuery>" , replacedText);

          VolleyRequest payeeRequest =  new VolleyRequest(request, AppUtils.getRequestQueue(context));
          payeeRequest.tag = API_SERVER_CONTACT_FILTER_TAG;
          payeeRequest.contentType = "application/xml; charset=UTF-8";
          payeeRequest.headers = MerchantSearchClient.this.headers;
          payeeRequest.body = xml;
          payeeRequest.timeoutMs = 10000;
          payeeRequest.retryCount = 0;

          payeeRequest.send(MerchantSearchClient.this.searchCallback);

          // Publishing waits for searchCallback, which caches and publishes the server response.
          hadResults = false;
        } else {
          // The filtered prefix hit is stored under currentKey, where publishResults reads it.
          MerchantSearchClient.this.cache.put(MerchantSearchClient.this.currentKey, merchants);
          hadResults = true;
        }


        // Reached for both network searches and cache hits; only the waiting case above returns
        // false.
        return true;
      }

      @Override
      public final void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // onPostExecute runs on the main thread and publishes only cache hits.
        if (hadResults) MerchantSearchClient.publishResults(MerchantSearchClient.this);
      }
    }

  /**
   * A parse failure yields an empty list; getMerchants must return an ArrayList for the cast to
   * succeed.
   */
  private ArrayList<MerchantTag> parseMerchantList(final String response) {
    ArrayList<MerchantTag> merchants;
    try {
      Serializer serializer = new Persister();
      MerchantListResponse payeeList;
      try {
        payeeList = serializer.read(MerchantListResponse.class, response);
      } catch (Exception e1) {
        throw new ParserException(e1);
      }
      merchants = (ArrayList<MerchantTag>) payeeList.getMerchants();
    } catch (ParserException e) {
      merchants = new ArrayList<MerchantTag>();
    }

    return merchants;
  }

}
