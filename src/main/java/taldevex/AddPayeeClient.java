/*
 * Sends an add-payee request as an XML POST and turns every outcome into an event for the
 * ErrorReporter. AddPayeeTask serializes a PayeeTag off the main thread and sends it through
 * VolleyRequest to payeeConfig, or to BillPayEndpoint.payeeUrl when that is null. The shared
 * AddPayeeCallback first decodes the body in parseResponse, gunzipping it if needed and blanking
 * it when the response id header differs from the one sent. onResponse then parses the body and
 * delivers a ParsedPayee. Failures go to onErrorResponse, which maps them to PayeeTagResult,
 * NetworkErrorResult, ServerErrorResult or MerchantSearchTimeoutEvent.
 */
package taldevex;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.android.volley.VolleyError;
import com.di.mobilesdk.bp.addpayee.dataobjs.AddPayeeResponse;
import com.di.mobilesdk.bp.addpayee.dataobjs.BillPayEndpoint;
import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorTag;
import com.di.mobilesdk.bp.addpayee.dataobjs.ErrorType;
import com.di.mobilesdk.bp.addpayee.dataobjs.PayeeTag;
import com.di.mobilesdk.bp.addpayee.exception.CrossTalkException;
import com.di.mobilesdk.bp.addpayee.exception.ParserException;
import com.di.mobilesdk.network.HttpMethod;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import reporting.ErrorReporter;

import com.android.volley.NetworkResponse;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.stream.Format;

import qa.HttpRequest;
import qa.VolleyRequest;
import qa.ResponseListener;

import results.MerchantSearchResultEvent;
import results.MerchantSearchTimeoutEvent;
import results.NetworkErrorResult;
import results.ParsedPayee;
import results.PayeeTagResult;
import results.ServerErrorResult;

import app.bridge.util.AppUtils;

public final class AddPayeeClient {
  private static final String API_NODE_TAG = "PAYEE_OPERATIONS";
  /**
   * One listener serves every request this client sends, and it reads headers and context from the
   * enclosing instance.
   */
  public final AddPayeeCallback callback = new AddPayeeCallback();
  public Map<String, String> headers;
  /**
   * Endpoint override; while null, requests go to BillPayEndpoint.payeeUrl.
   */
  public BillPayEndpoint payeeConfig;
  public Context context;
  public ErrorReporter resultSink;
  /**
   * Every result and error event passes through here, so resultSink must be set first, as the
   * constructor does.
   */
  public static void deliver(AddPayeeClient client, MerchantSearchResultEvent event) {
    client.resultSink.report(event);
  }

  /**
   * requestHeaders go out with every request and must hold the id header that parseResponse
   * compares against each response.
   */
  public AddPayeeClient(FragmentActivity activity, ErrorReporter reporter, HashMap requestHeaders)
  {
    super();
    resultSink = reporter;
    context = activity;
    headers = requestHeaders;
    payeeConfig = null;


  }

  /**
   * doInBackground only builds and queues the request, so it always returns null; the outcome
   * arrives later through callback.
   */
  public final class AddPayeeTask  extends AsyncTask<Void, Integer, Void> {
    public PayeeTag payeeTag;

    public AddPayeeTask(PayeeTag tag) {
      payeeTag = tag;
    }

    @Override
    public final Void doInBackground(Void... voids) {
      try {
        String tag = AddPayeeClient.this.xmlPayeeTag(payeeTag);
        BillPayEndpoint endpoint = AddPayeeClient.this.payeeConfig;
        AddPayeeClient.this.sendPayeeRequest(endpoint == null ? BillPayEndpoint.payeeUrl : endpoint, tag);
      } catch (ParserException e) {
        // A serialization failure is reported under ADD_PAYEE_RESPONSE, and no request is sent.
        AddPayeeClient.deliver(AddPayeeClient.this, new MerchantSearchTimeoutEvent(ErrorType.ADD_PAYEE_RESPONSE, e));
      }

      return null;
    }
  }
  private String xmlPayeeTag(PayeeTag tag) throws ParserException {
    String xml;
    try {
      // The Format prolog makes the serialized body begin with an XML declaration naming UTF-8.
      Serializer serializer = new Persister(new Format("<?xml version='1.0' encoding= 'UTF-8' standalone='yes' ?>"));
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      serializer.write(tag, out);
      // Decoding as UTF-8 matches the declared encoding and the request content type.
      xml = out.toString("utf-8");
    } catch (Exception e) {
      throw new ParserException(e);
    }
    return xml;
  }


  private void sendPayeeRequest(BillPayEndpoint payeeUrl, String xml) throws ParserException {
    final HttpRequest request = new HttpRequest(payeeUrl.url,HttpMethod.GET);
    // The request is created with GET and then switched, so it is actually sent as POST with the
    // XML body.
    request.method = HttpMethod.POST;
    VolleyRequest payeeRequest =  new VolleyRequest(request, AppUtils.getRequestQueue(context));

    payeeRequest.tag = API_NODE_TAG;
    payeeRequest.contentType = "application/xml; charset=UTF-8";

    payeeRequest.headers = this.headers;
    payeeRequest.body = xml;
    // With a 10-second timeout and retryCount 0, a slow server produces one error callback and the
    // payee is never resent.
    payeeRequest.timeoutMs = 10000;
    payeeRequest.retryCount = 0;

    payeeRequest.send(this.callback);
  }


  final class AddPayeeCallback implements ResponseListener {

  @Override
  public final void onResponse(Object o ) {
        // o is the String that parseResponse built.
        String response = (String) o;
        // An empty body is reported as an error. This includes the "" that parseNetworkResponse
        // returns after a header mismatch or a read failure.
        if(TextUtils.isEmpty(response)) {
          onErrorResponse(new VolleyError("Empty add payee response"));
          return;
        }
        try {
          Serializer  serializer = new Persister();
          AddPayeeResponse  payeeList;
          try {
            payeeList = serializer.read(AddPayeeResponse.class, response);
          } catch (Exception e) {
            throw new ParserException(e);
          }

          // Only the payee inside the parsed response is passed on.
          final ParsedPayee result = new ParsedPayee(payeeList.getPayee());

          AddPayeeClient.deliver(AddPayeeClient.this, result);

        } catch (ParserException e) {
          AddPayeeClient.deliver(AddPayeeClient.this, new MerchantSearchTimeoutEvent(ErrorType.ADD_PAYEE_RESPONSE, e));
        }

      }

      /**
       * Processes the error from network response.
       *
       * @param err the error object eith network response.
       */
      @Override
      public final void onErrorResponse(VolleyError err) {
        try {
          NetworkResponse response = err.networkResponse;

          // Only 400 and 500 bodies are read as ErrorTag XML; other statuses and a missing
          // response fall through to the cause check.
          if ((response != null) && ((response.statusCode == 500) || (response.statusCode == 400)) ) {

            Context context =  AddPayeeClient.this.context;
            // The error body is decoded with the platform default charset and is not gunzipped.
            String payeeError = new String(response.data);
            ErrorTag payeeTag;
            try {
              payeeTag = new Persister().read(ErrorTag.class, payeeError);
            } catch (Exception e) {
              throw new ParserException(e);
            }
            AddPayeeClient.deliver(AddPayeeClient.this, new PayeeTagResult(payeeTag));
            return;
          }

          Throwable throwable = err.getCause();
          if ((throwable instanceof CrossTalkException)) {
            AddPayeeClient.deliver(AddPayeeClient.this, new NetworkErrorResult(ErrorType.ADD_PAYEE_RESPONSE, err));
            return;
          }

          AddPayeeClient.deliver(AddPayeeClient.this, new ServerErrorResult(ErrorType.ADD_PAYEE_RESPONSE, err));

        } catch (ParserException e) {
          // An error body that is not valid ErrorTag XML is reported under ADD_PAYEE_ERROR, unlike
          // parse failures on the success path.
          AddPayeeClient.deliver(AddPayeeClient.this, new MerchantSearchTimeoutEvent(ErrorType.ADD_PAYEE_ERROR, e));
        }
      }

      @Override
      public final Object parseResponse(NetworkResponse response) {

        GZIPInputStream objectInputStream = null;
        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        String finalResponse = "";
        try {

          String intuitTidResponse = response.headers.get("intuit_tid");
          String intuitTid = headers.get("intuit_tid");

          // A missing or different id header in the response raises CrossTalkException, which the
          // catch turns into an empty body.
          if(!intuitTid.equals(intuitTidResponse)) throw new CrossTalkException();
          String encoding = response.headers.get("Content-Encoding");

          // The substring test ignores case, so "GZIP" and "x-gzip" also select decompression.
          boolean isGzip = (encoding != null && encoding.toLowerCase().contains("gzip"));

          if (isGzip) {
            objectInputStream = new GZIPInputStream(new ByteArrayInputStream(response.data));
            inputStreamReader = new InputStreamReader(objectInputStream);
          } else {
            inputStreamReader = new InputStreamReader(new ByteArrayInputStream(response.data));
          }

          bufferedReader = new BufferedReader(inputStreamReader);

          String line = "";
          // readLine drops line breaks, so "<a>\n<b/></a>" is joined as "<a><b/></a>".
          while((line = bufferedReader.readLine()) != null){
            finalResponse += line;
          }
          inputStreamReader.close();
          bufferedReader.close();
          if(isGzip) objectInputStream.close();
        } catch (IOException | CrossTalkException e) {
          finalResponse = "";
        } finally {
          // This covers paths that threw before the explicit close; closing a GZIPInputStream a
          // second time has no effect.
          if (objectInputStream != null) {
            try {
              objectInputStream.close();
            } catch (IOException ignored) {
            }
          }
        }
        return  finalResponse;
      }
    }
}
