/*
 * Abstract base for downloading images: subclasses supply the completion callbacks and fetchImage,
 * and the shared machinery builds, sends and checks requests. Each new instance registers itself
 * in SessionManager's downloadListeners and creates or starts one static Volley queue shared by
 * all instances. A DownloadTask, tracked by URL in activeTasks, builds an HTTP request from its
 * PRImageRequest and sends it through the queue with its ResponseCallback. That callback accepts
 * only responses whose transaction id header matches the request, passes a successful body to the
 * response handler and fetchImage, and reports through onDownloaded, onFinished and onError.
 * Results can be held in recentCache, which spills its least recently used entries into the static
 * soft-reference sharedCache.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.datacontainer.BaseDataContainer;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.PRImageContainer;
import com.banking.bankinglibrary.model.request.BaseRequestCreator;
import com.banking.bankinglibrary.model.request.PRImageRequest;
import com.banking.bankinglibrary.utils.AppConstants;
import com.banking.bankinglibrary.utils.OrderedHashMap;
import com.banking.bankinglibrary.utils.Utils;
import com.di.mobilesdk.network.HttpMethod;

import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import k4.DownloadCompleteListener;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;

import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.Volley;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

import qa.HttpRequest;
import qa.VolleyRequest;
import qa.ResponseListener;

import q4.HttpResponse;

import session.SessionManager;

import app.net.response.ResponseHandler;

public abstract class BaseDownloader
{

	/**
	 * Static, so it is shared by every downloader; soft references let the garbage collector
	 * reclaim these entries under memory pressure.
	 */
	public static final ConcurrentHashMap<String, SoftReference<BaseDataContainer>> sharedCache = new ConcurrentHashMap<String, SoftReference<BaseDataContainer>>(20);

	/**
	 * Tasks keyed by URL; whenever the map is iterated, its lock must be held, as cancelAll does.
	 */
	public final Map<String, AsyncTask<String, Void, BaseDataContainer>> activeTasks = Collections
			.synchronizedMap(new OrderedHashMap<String, AsyncTask<String, Void, BaseDataContainer>>()
			{
				private static final long serialVersionUID = 8277011695106392596L;

				@Override
				public void evict(final Object key)
				{
					// When OrderedHashMap evicts a key, its task is cancelled with interruption
					// before the entry is removed; the key is assumed to be present.
					final AsyncTask<String, Void, BaseDataContainer> task = get(key);
					task.cancel(true);
					remove(key);
				}
			});

	/**
	 * The third constructor argument selects access order, so each get moves an entry to the end
	 * and the eldest entry is the one used least recently.
	 */
	public final Map<String, BaseDataContainer> recentCache = new LinkedHashMap<String, BaseDataContainer>(20, 0.75f, true)
	{

		private static final long serialVersionUID = -7190622541619388252L;

		// Entries pushed out of the recent cache are kept as soft references in the shared cache
		@Override
		public final boolean removeEldestEntry(final java.util.Map.Entry<String, BaseDataContainer> eldest)
		{
			// Example: putting a 41st entry makes size() 41, so the eldest entry moves to
			// sharedCache and is dropped here, leaving 40.
			if (size() > 40)
			{
				sharedCache.put(eldest.getKey(), new SoftReference<BaseDataContainer>(eldest.getValue()));
				return true;
			}

			return false;
		}
	};

	/**
	 * Created lazily and shared by all instances; both the constructor and prepare create it if it
	 * is absent.
	 */
	public static RequestQueue requestQueue;

	public DownloadCompleteListener listener;

	public abstract void onDownloaded(String url);

	public abstract void onFinished();

	public abstract void onError();

	public abstract PRImageContainer fetchImage(String url, ResponseHandler responseHandler);

	public BaseDownloader()
	{
		final SessionManager manager = SessionManager.getInstance();
		final ArrayList listeners = manager.downloadListeners;
		// A null list is skipped, and the contains check keeps one instance from being registered
		// twice.
		if (listeners != null && !listeners.contains(this))
		{
			manager.downloadListeners.add(this);
		}
		final Context context = Utils.context;
		if (requestQueue == null)
		{
			// Passing a null stack lets Volley pick its default HTTP stack.
			requestQueue = Volley.newRequestQueue(context, (BaseHttpStack) null);
		}
		requestQueue.start();
	}

	/**
	 * Makes sure the shared request queue exists and is running before a new user of the
	 * downloader loads images.
	 */
	public final void prepare()
	{
		if (requestQueue == null)
		{
			requestQueue = Volley.newRequestQueue(Utils.context, (BaseHttpStack) null);
		}
		requestQueue.start();
	}

	public final void clearCaches()
	{
		// sharedCache is static, so this also drops entries spilled there by other instances.
		recentCache.clear();
		sharedCache.clear();
	}

	public final synchronized void cancelAll()
	{
		synchronized (activeTasks)
		{
			// The loop holds the map's lock, so no task can be added or removed while every task
			// is cancelled and the map is then cleared.
			for (String url : activeTasks.keySet())
			{
				Utils.logError();
				activeTasks.get(url).cancel(true);
			}
			activeTasks.clear();

		}
	}

	/**
	 * The execute() parameters are unused; the URL, method, headers and body all come from the
	 * request creator.
	 */
	public final class DownloadTask extends AsyncTask<String, Void, BaseDataContainer>
	{

		public String url;
		public BaseRequestCreator requestCreator;
		public Map<String, String> requestHeaders;
		public final ResponseCallback callback = new ResponseCallback();

		public DownloadTask(final PRImageRequest requestCreator, final String url)
		{
			this.url = url;
			this.requestCreator = requestCreator;
		}

		@Override
		protected BaseDataContainer doInBackground(final String... params)
		{
			final ErrorDataContainer errorObj = new ErrorDataContainer();

			try
			{
				// GET is the default; method types 1 to 4 map to POST, GET, DELETE and PUT, and
				// any other value keeps GET.
				final HttpRequest req = new HttpRequest(requestCreator.getURL(), HttpMethod.GET);
				switch (requestCreator.getMethodType())
				{
				case 1:
					req.method = HttpMethod.POST;
					break;
				case 2:
					req.method = HttpMethod.GET;
					break;
				case 3:
					req.method = HttpMethod.DELETE;
					break;
				case 4:
					req.method = HttpMethod.PUT;
					break;
				}

				// This header map is kept in a field because parseResponse later reads the
				// transaction id from it, so it must be set before send.
				requestHeaders = requestCreator.getRequestHeaders();
				requestHeaders.put(Utils.getStringResource(R.string.user_agent), Utils.buildUserAgent(AppConstants.AppType.MOBILE));

				final VolleyRequest networkRequest = new VolleyRequest(req, requestQueue);
				networkRequest.tag = BaseDownloader.class.getSimpleName();
				// Thirty-second timeout, no retries and no response caching for image requests.
				networkRequest.timeoutMs = 30000;
				networkRequest.body = requestCreator.getRequestBody();
				networkRequest.contentType = "application/xml; charset=UTF-8";
				networkRequest.headers = requestHeaders;
				networkRequest.retryCount = 0;
				networkRequest.shouldCache = false;
				networkRequest.send(callback);

			}
			catch (final UnknownHostException e)
			{
				// Both catch blocks drop the task from activeTasks and then call onFinished and
				// onError; they differ only in the error message.
				errorObj.setErrorMessage(Utils.getStringResource(R.string.AlertMessage_NetworkError));
				synchronized (activeTasks)
				{
					activeTasks.remove(url);
				}
				onFinished();
				onError();
			}
			catch (final Exception e)
			{
				errorObj.setErrorMessage(Utils.getStringResource(R.string.Network_Error));
				synchronized (activeTasks)
				{
					activeTasks.remove(url);
				}
				onFinished();
				onError();
			}
			// The task's own result is always null; outcomes are reported only through the
			// callbacks.
			return null;
		}

		private final class ResponseCallback implements ResponseListener
		{
			@Override
			public final Object parseResponse(final NetworkResponse netWrap)
			{
				final ErrorDataContainer errorObj = new ErrorDataContainer();
				if (!(isCancelled()))
				{
					// Example: if the request sent id "a1" and the response carries "a1",
					// processing continues; a missing, empty or different response id returns null
					// at once.
					final String reqTransactionId = requestHeaders.get(Utils.getStringResource(R.string.intuit_tid));
					final String respTransactionId = netWrap.headers.get(Utils.getStringResource(R.string.intuit_tid));
					final boolean validResponse = !TextUtils.isEmpty(reqTransactionId) && !TextUtils.isEmpty(respTransactionId)
							&& reqTransactionId.equals(respTransactionId) ? true : false;

					// Responses whose transaction id does not match the request are ignored
					if (!validResponse)
					{
						return null;
					}
					final ResponseHandler responseHandler = requestCreator.getResponseHandler(null);
					// A zero-length body is treated the same as no body.
					final byte[] data = netWrap.data == null || netWrap.data.length <= 0 ? null : netWrap.data;
					final int responseCode = netWrap.statusCode;

					final HttpResponse httpResponse = new HttpResponse(requestCreator.getMethodType(), responseCode, null, netWrap.headers, data);
					try
					{
						Utils.logError();

						// Only 200, 201 and 204 count as success; a 204 normally has no body and
						// so takes the Unable_to_download branch.
						final boolean success = HttpURLConnection.HTTP_OK == responseCode || HttpURLConnection.HTTP_CREATED == responseCode
								|| HttpURLConnection.HTTP_NO_CONTENT == responseCode;
						if (success)
						{
							if (data != null)
							{
								responseHandler.handleResponse(httpResponse);
								fetchImage(url, responseHandler);
								// The only non-null return; the failure paths and a cancelled task
								// all reach the final return null.
								return netWrap.toString();
							}
							else
							{
								errorObj.setErrorMessage(Utils.getStringResource(R.string.Unable_to_download));
								onFinished();
							}
						}
						else
						{
							// Non-success statuses parse the error body; if that parse throws, the
							// catch below still calls onFinished.
							parseErrorResponse(DownloadTask.this, httpResponse);
							onFinished();
						}
					}
					catch (final Exception e)
					{
						errorObj.setErrorMessage(Utils.getStringResource(R.string.Unable_to_download));
						onFinished();
					}
				}
				return null;
			}

			@Override
			public final void onResponse(final Object response)
			{
				// Runs only if the task is not cancelled and a listener is set; a null or empty
				// string calls onError, and onFinished is not called on this path.
				final String data = (String) response;
				if (!(isCancelled()) && listener != null)
				{
					synchronized (activeTasks)
					{
						activeTasks.remove(url);
					}
					if (!TextUtils.isEmpty(data))
						onDownloaded(url);
					else
						onError();
				}
			}

			@Override
			public final void onErrorResponse(final VolleyError volleyError)
			{
				final ErrorDataContainer errorObj = new ErrorDataContainer();
				errorObj.setErrorMessage(Utils.getStringResource(R.string.Network_Error));

				// If the task was cancelled or no listener is set, nothing is reported and the URL
				// stays in activeTasks.
				if (!(isCancelled()) && listener != null)
				{
					synchronized (activeTasks)
					{
						activeTasks.remove(url);
					}
					onFinished();
					onError();
					return;
				}
			}

		}

		/**
		 * Parse the Error Response
		 *
		 * @param task
		 * @param response
		 * @return ErrorDataContainer
		 * @throws Exception
		 */
		public ErrorDataContainer parseErrorResponse(final DownloadTask task, final HttpResponse response) throws Exception
		{
			task.getClass();
			final Serializer serializer = new Persister();
			// The body is decoded with the platform default charset, and an empty string is used
			// when there is no body.
			final String errorString = response.data != null ? new String(response.data) : "";
			ErrorDataContainer error = serializer.read(ErrorDataContainer.class, errorString);

			if (error != null)
			{
				error.setHttpStatusCode(response.statusCode);
				if (error.getErrorCode() != null)
				{
					final String ERROR_CODE = error.getErrorCode();
					// The server message is replaced with the generic backend error unless the
					// error code occurs as a substring of the system_error_with_server_msg
					// resource or the error type is USER_ERROR.
					if (!Utils.getStringResource(R.string.system_error_with_server_msg).contains(ERROR_CODE)
							&& !error.getErrorType().equalsIgnoreCase("USER_ERROR"))
						error.setErrorMessage(Utils.getStringResource(R.string.AlertMessage_BackendServerError));
				}
			}

			return error;
		}
	}

}
