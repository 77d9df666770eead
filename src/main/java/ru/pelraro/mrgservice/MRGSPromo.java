/*
 * Fetches promo data from promoHost on a background thread and delivers the result to a delegate
 * through a Handler. getPromo stores the delegate and creates the shared Handler. The background
 * task then builds the query with getRequest and downloads it with loadUrl. On success it fills
 * mIdsMap with banner-to-app id pairs and posts the raw text through success; on failure it posts
 * the text after "Error:" through fail. promoClick later looks up a clicked banner id in mIdsMap
 * and queues an "appBannerClick" request. success and fail use _handler, so initHandler must run
 * before them, which getPromo ensures.
 */
package ru.pelraro.mrgservice;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class MRGSPromo {

  private static final int HANDLER_TYPE_PROMO_SUCCESS = 1000;
  private static final int HANDLER_TYPE_PROMO_FAIL = 1001;

  /**
   * Created once, lazily, under _handlerCreateLock; a Handler built without an explicit Looper
   * binds to the Looper of the thread that first calls getPromo, so delegate callbacks run on that
   * thread.
   */
  private static Handler _handler = null;
  private static final Object _handlerCreateLock = new Object();
  private static final String ERROR_TAG = "Error:";
  /** The promo server; runs and tests point it at a local server. */
  public static String promoHost = "http://ads.example";
  static MRGSPromoDelegate _delegate;
  /**
   * Maps each bannerID string to its mrgs_id string; parseAppsInfo and parseProductsMap fill it
   * and promoClick reads it, and every access is synchronized on the map itself.
   */
  private static final MRGSMap mIdsMap = new MRGSMap();

  static {
    _delegate = null;
  }

  public interface MRGSPromoDelegate
  {
    void loadDataSuccess(final String jsonStringData);
    void loadDataFail(final String errorString);
  }

  public static void evenyNotifier(final String type, final int[] ids) {}

  /**
   * obj carries the error text without its prefix; the handler only acts on messages whose obj is
   * a String.
   */
  static void fail(final String errString) {
    final Message msg = new Message();
    msg.arg1 = HANDLER_TYPE_PROMO_FAIL;
    msg.obj = errString;
    _handler.sendMessage(msg);
  }

  /**
   * Returns the text after the "Error:" prefix, or null when answer does not start with it:
   * "Error:timeout" gives "timeout", and a JSON body gives null. answer must be non-null.
   */
  static String getErrorMsg(final String answer)
  {
    String error = null;
    if ((answer.length() >= ERROR_TAG.length()) && (answer.substring(0, ERROR_TAG.length()).equals(ERROR_TAG)))
      error = answer.substring(ERROR_TAG.length(), answer.length());
    return error;
  }

  public static void getPromo(final MRGSPromoDelegate delegate) {
    _delegate = delegate;
    initHandler();
    MRGSThreadUtil.invokeInBackground(new Runnable() {
      @Override
      public void run() {
        // Failures come back from loadUrl as "Error:..." strings rather than exceptions, so
        // getErrorMsg tells the two outcomes apart; the parsed map is used only when there is no
        // error.
        final String data = loadUrl(getRequest());
        final MRGSMap dataObj = MRGSJson.mapWithString(data);
        final String err = getErrorMsg(data);
        if (err == null) {
          parseAppsInfo(dataObj);
          success(data);
        }
        else {
          fail(err);
        }
      }
    });
  }

  static String getRequest() {
    final MRGSMap params = new MRGSMap();

    // sections and location are sent with empty values.
    params.addObject("sections", "");
    params.addObject("os", MRGSDevice.instance().getSystemName());
    params.addObject("osver", MRGSDevice.instance().getSystemVersion());
    params.addObject("app", MRGSApplication.instance().getApplicationBundleIdentifier());
    params.addObject("euname", MRGSDevice.instance().getName());
    params.addObject("appver", MRGSApplication.instance().getApplicationVersion());
    params.addObject("deviceId", MRGSDevice.instance().getOpenUDID());
    params.addObject("manufacture", Build.MANUFACTURER);
    params.addObject("lang", MRGSDevice.instance().getLanguage());
    params.addObject("location", "");

    //Define application window size
    params.addObject("w", MRGSDevice.instance().getApplicationWidth());
    params.addObject("h", MRGSDevice.instance().getApplicationHeight());

    final Context context = MRGService.getAppContext();
    if (context != null)
    {
      final Locale currentLocale = context.getResources().getConfiguration().locale;
      if (currentLocale != null) {
        params.addObject("locale", String.format("%s_%s", currentLocale.getLanguage(), currentLocale.getCountry()));
      }
    }

    //Version for server
    params.addObject("version", "1");

    String paramStr = "";

    // Builds "key=value&" pairs in keySet order; the trailing '&' is removed afterward, so
    // os=android and version=1 give "os=android&version=1".
    for (final Object key : params.keySet()) {
      paramStr += String.format("%s=%s&", key, params.get(key));
    }

    paramStr = paramStr.substring(0, paramStr.length() - 1);

    try
    {
      // The whole joined string is URL-encoded in one pass, so '=' and '&' are encoded too
      // ("a=b&c" becomes "a%3Db%26c"); it is appended after "?" to promoHost/mobile/5419.
      paramStr = String.format("%s/mobile/%s?%s", promoHost, "5419", URLEncoder.encode(paramStr, "UTF-8"));
    } catch (UnsupportedEncodingException e) {
      // On encoding failure an empty URL is returned and logged.
      paramStr = "";
      Log.e(MRGSLog.LOG_TAG, e.getMessage(), e);
    }
    return paramStr;
  }

  private static void initHandler() {
    synchronized (_handlerCreateLock) {
      if (_handler == null) {
        _handler = new Handler(new Handler.Callback() {
          @Override
          public boolean handleMessage(final Message m) {
            // Returns true only when obj is a String; a message is still counted as handled when
            // no delegate is set.
            boolean isHandled = false;
            Object obj;
            switch (m.arg1) {
              case HANDLER_TYPE_PROMO_SUCCESS:
                obj = m.obj;
                if ((obj != null) && ((obj instanceof String))) {
                  if (_delegate != null) {
                    _delegate.loadDataSuccess((String) obj);
                  }
                  isHandled = true;
                }
                break;
              case HANDLER_TYPE_PROMO_FAIL:
                obj = m.obj;
                if ((obj != null) && ((obj instanceof String))) {
                  if (_delegate != null) {
                    _delegate.loadDataFail((String)obj);
                  }
                  isHandled = true;
                }
                break;
            }

            return isHandled;
          }
        });
      }
    }
  }

  private static boolean isInternetConnection() {
    // Any positive reachability value counts as connected.
    return (MRGSDevice.instance().getReachability() > 0);
  }

  static  String loadUrl(final String urlPath) {
    String data;
    // Returns the body text only for HTTP 200. Every other path returns "Error:" plus a reason: no
    // connection, an exception's message, or a non-200 reason phrase thrown as an IOException and
    // caught below.
    if (isInternetConnection() == true) {
      final DefaultHttpClient httpClient = new DefaultHttpClient();
      final HttpGet getRequest = new HttpGet(urlPath);
      try {
        final HttpResponse response = httpClient.execute(getRequest);
        final StatusLine statusLine = response.getStatusLine();
        if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
          final ByteArrayOutputStream out = new ByteArrayOutputStream();
          response.getEntity().writeTo(out);
          out.close();
          return out.toString();
        }
        else {
          // The content stream is closed before throwing, releasing the response.
          response.getEntity().getContent().close();
          throw new IOException(statusLine.getReasonPhrase());
        }
      }
      catch (ClientProtocolException e) {
        data = e.getLocalizedMessage();
        Log.e(MRGSLog.LOG_TAG, e.getMessage(), e);
      }
      catch (IOException e) {
        data = e.getLocalizedMessage();
        Log.e(MRGSLog.LOG_TAG, e.getMessage(), e);
      }
      catch (Exception e) {
        data = e.getLocalizedMessage();
        Log.e(MRGSLog.LOG_TAG, e.getMessage(), e);
      }
    }
    else
    {
      data = "no internet connection";
    }
    // If the exception has no message, string concatenation yields "Error:null".
    return ERROR_TAG + data;
  }

  /**
   * Clears the map first, so a null or malformed reply leaves it empty; the "all-apps" and
   * "slot-apps" maps of each section are both read.
   */
  static void parseAppsInfo(final MRGSMap appInfo) {
    synchronized (mIdsMap) {
      mIdsMap.clear();
    }
    if (appInfo == null) {
      return;
    }
    final Object sectionsObj = appInfo.valueForKey("sections");
    if (!(sectionsObj instanceof MRGSList)) {
      return;
    }
    final MRGSList sectionsArray = (MRGSList) sectionsObj;
    MRGSLog.v("sections = " + sectionsArray);
    for(final Object obj : sectionsArray) {
      if (!(obj instanceof MRGSMap)) {
        continue;
      }
      final MRGSMap section = (MRGSMap) obj;
      final Object allApps = section.valueForKey("all-apps");
      final Object slotApps = section.valueForKey("slot-apps");

      if (allApps instanceof MRGSMap) {
        parseProductsMap((MRGSMap) allApps);
      }
      if (slotApps instanceof MRGSMap) {
        parseProductsMap((MRGSMap) slotApps);
      }

      MRGSLog.v("obj" + obj);
    }
  }

  /**
   * Reads both the "games" and "apps" lists, skipping non-map entries and entries that lack either
   * bannerID or mrgs_id.
   */
  private static void parseProductsMap(final MRGSMap map) {
    final Object gamesObj = map.valueForKey("games");
    final Object appsObj = map.valueForKey("apps");
    final MRGSList games = (gamesObj instanceof MRGSList) ? (MRGSList) gamesObj : null;
    final MRGSList apps = (appsObj instanceof MRGSList) ? (MRGSList) appsObj : null;
    if (games != null) {
      for (final Object game : games) {
        if (!(game instanceof MRGSMap)) {
          continue;
        }
        final MRGSMap gameMap = (MRGSMap) game;
        final Object bannerID = gameMap.valueForKey("bannerID");
        final Object mrgsID = gameMap.valueForKey("mrgs_id");
        if ((bannerID != null) && (mrgsID != null)) {
          synchronized (mIdsMap) {
            mIdsMap.addObject(bannerID.toString(), mrgsID.toString());
          }
        }
      }
    }

    if (apps != null) {
      for (final Object app : apps) {
        if (!(app instanceof MRGSMap)) {
          continue;
        }
        final MRGSMap appMap = (MRGSMap) app;
        final Object bannerID = appMap.valueForKey("bannerID");
        final Object mrgsID = appMap.valueForKey("mrgs_id");
        if ((bannerID != null) && (mrgsID != null)) {
          synchronized (mIdsMap) {
            mIdsMap.addObject(bannerID.toString(), mrgsID.toString());
          }
        }
      }
    }
  }

  /**
   * The int id is turned into a string to match the keys stored from bannerID; an id that is not
   * in the map sends nothing. The request carries SEND_NOW set to true in SENDING_PARAMS.
   */
  public static void promoClick(final int id) {
    evenyNotifier("click", new int[]{id});

    Object appId;
    synchronized (mIdsMap) {
      appId = mIdsMap.valueForKey("" + id);
    }

    if (appId != null) {
      final MRGSMap reqMap = new MRGSMap();
      reqMap.put("GET", new MRGSMap("action", "appBannerClick"));
      reqMap.put("POST", new MRGSMap("MRGSAppId", appId));
      reqMap.put("SENDING_PARAMS", new MRGSMap("SEND_NOW", true));
      MRGSTransferManager.addToSendingBuffer(reqMap);
    }
  }

  public static void promoShow(final int[] ids) {
    evenyNotifier("show", ids);
  }

  /**
   * Posts the raw response text, which is the same string that was parsed into mIdsMap.
   */
  static void success(final String answer) {
    final Message msg = new Message();
    msg.arg1 = HANDLER_TYPE_PROMO_SUCCESS;
    msg.obj = answer;
    _handler.sendMessage(msg);
  }
}
