/*
 * Builds the app's HTTPS URLs and performs the login call. Static helpers join protocol, host and
 * path with MessageFormat. Member web pages also get a query string holding the stored user token,
 * the user name as email and, on tablets, a tablet flag. login resolves the service URL and passes
 * it to callWebservice. That method fetches the response through NetworkUtil, parses it as JSON
 * and reports outcomes, including caught exceptions, through the WebServiceListener, passing the
 * caller's state object back unchanged.
 */
package com.quarerix.infolinks.network;

import android.content.Context;
import android.os.Bundle;

import com.quarerix.infolinks.Preferences;
import com.quarerix.infolinks.R;
import com.quarerix.infolinks.util.UIUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.text.MessageFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class WebServicesHTTP {
  private static String tag = "WebServices";

  /**
   * Host part of every URL built here; it comes from the server.url system property when that is
   * set, and from the built-in default host otherwise.
   */
  private static String SERVER_URL = System.getProperty("server.url", "m.quarerix.com");

  private static final String LOGOUT_URL = "/logout";

  public static final String PROTOCOL = "https";

  private static String LOGIN_GET_METHOD = "/login";

  private static final String WEB_PAGE_REPORTS_URL = "/members/reports";

  private static final String WEB_PAGE_NOTIFICATIONS_URL = "/members/notifications";

  private static final String WEB_PAGE_PAYMENTS_URL = "/members/payments";

  private static final String WEB_PAGE_BLOG_URL = "/members/blog";

  private static final String WEB_PAGE_REAL_TIME_URL = "/members/realtime";
  private String clientVersion;

  public WebServicesHTTP(String clientVersion) {
    this.clientVersion = clientVersion;
  }

  /**
   * Scheme plus host with no path; WebFragment uses it as a prefix to decide which links stay
   * inside the app.
   */
  public static String resolveAppDomain() {
    return MessageFormat.format("{0}://{1}", PROTOCOL, SERVER_URL);
  }

  private static String resolveAppServiceUrl(String action) {
    return MessageFormat.format("{0}://{1}{2}", PROTOCOL, SERVER_URL, action);
  }

  private static String resolveWebPageUrl(Context context, String action) {
    return resolveWebPageUrl(context, action, true);
  }

  /**
   * The tablet entry is added only when UIUtils.isTablet reports a tablet, so phone URLs carry
   * just _token and email in the query string produced by NetworkUtil.encodeUrl.
   */
  private static String resolveWebPageUrl(Context context, String action, boolean withParams) {
    Bundle parameters = new Bundle();

    if (UIUtils.isTablet(context)) {
      parameters.putString("tablet", String.valueOf(true));
    }
    parameters.putString("_token", Preferences.getUserToken(context));
    parameters.putString("email", Preferences.getUserName(context));
    return (withParams) ? MessageFormat.format("{0}://{1}{2}?{3}", PROTOCOL, SERVER_URL, action, NetworkUtil
        .encodeUrl(parameters)) : MessageFormat.format("{0}://{1}{2}", PROTOCOL, SERVER_URL, action);
  }

  /**
   * Unlike the member pages, the logout URL carries no token or email; WebFragment compares loaded
   * URLs against it with exact string equality.
   */
  public static String getLogoutWebPageURL() {
    return MessageFormat.format("{0}://{1}{2}", PROTOCOL, SERVER_URL, LOGOUT_URL);
  }

  public static String getReportsWebPageURL(Context context) {
    return resolveWebPageUrl(context, WEB_PAGE_REPORTS_URL);
  }

  /**
   * Takes the last path segment: "/members/reports" splits into "", "members" and "reports", so
   * the result is "reports".
   */
  public static String getReportsRelativeURL() {
    String[] strBuff = WEB_PAGE_REPORTS_URL.split("/");
    return strBuff[strBuff.length - 1];
  }

  public static String getNotificationWebPageURL(Context context) {
    return resolveWebPageUrl(context, WEB_PAGE_NOTIFICATIONS_URL);
  }

  public static String getPaymentsWebPageURL(Context context) {
    return resolveWebPageUrl(context, WEB_PAGE_PAYMENTS_URL);
  }

  public static String getBlogWebPageURL(Context context) {
    return resolveWebPageUrl(context, WEB_PAGE_BLOG_URL);
  }

  public static String getRealTimeWebPageURL(Context context) {
    return resolveWebPageUrl(context, WEB_PAGE_REAL_TIME_URL);
  }

  /**
   * Login passes a null state object and iswithToken false, so callWebservice appends the bare
   * /token segment to the login path.
   */
  public void login(Context context, Bundle params, WebServiceListener listener) {
    String url = WebServicesHTTP.resolveAppServiceUrl(LOGIN_GET_METHOD);
    callWebservice(context, url, params, listener, null, false);
  }

  /**
   * The object argument is opaque state returned with whichever callback fires; iswithToken
   * chooses between a /token=<stored token> suffix and a bare /token suffix.
   */
  private void callWebservice(Context context, String url, Bundle parameters,
      WebServiceListener listener, Object object, boolean iswithToken) {
    try {
      url = iswithToken ? url + "/token=" + Preferences.getUserToken(context) : url + "/token";
      String internalResponse = NetworkUtil.openGetUrl(url, parameters);

      // An empty body is reported as a generic server error before parsing, because parsing it
      // with JSONObject would fail.
      if (internalResponse.length() == 0) {
        listener.onError(new CustomException("server error"), object);
        return;
      }

      JSONObject res = new JSONObject(internalResponse);

      // getBoolean throws JSONException when the key is missing or is not a boolean, and the catch
      // blocks below turn that into onError.
      boolean isSuccessful = res.getBoolean("successful");
      if (isSuccessful) {
        listener.onComplete(res, object);
      } else {

        // On failure, a non-null data object carries a status code in s. The code a still counts
        // as completion, while p, d and r become localized pending, denied and revoked errors with
        // error code -1.
        if (!res.isNull("data")) {
          JSONObject data = res.getJSONObject("data");
          String statusCode = data.getString("s");
          int preLoginError = -1;

          if (statusCode.equals("a")) {
            listener.onComplete(res, object);
          } else if (statusCode.equals("p")) {
            String errorTitle = context.getResources().getString(R.string.errorPendingTitle);
            String errorMsg = context.getResources().getString(R.string.errorPending);
            listener.onError(new CustomException(errorTitle, errorMsg, preLoginError), object);
          } else if (statusCode.equals("d")) {
            String errorTitle = context.getResources().getString(R.string.errorDeniedTitle);
            String errorMsg = context.getResources().getString(R.string.errorDenied);
            listener.onError(new CustomException(errorTitle, errorMsg, preLoginError), object);
          } else if (statusCode.equals("r")) {
            String errorTitle = context.getResources().getString(R.string.errorRevokedTitle);
            String errorMsg = context.getResources().getString(R.string.errorRevoked);
            listener.onError(new CustomException(errorTitle, errorMsg, preLoginError), object);
          }
        } else if (!res.isNull("messages")) {
          // Only the first entry of messages is used; missing message text or code fall back to an
          // empty string and -1.
          JSONObject message = res.getJSONArray("messages").getJSONObject(0);
          String error = "";
          int errorCode = -1;
          if (!message.isNull("message")) {
            error = message.getString("message");
          }
          if (!message.isNull("code")) {
            errorCode = message.getInt("code");
          }
          // 1101: user has no permission
          if (errorCode == 1101) {
            error = context.getResources().getString(R.string.errorAccessDenied);
          }
          listener.onError(new CustomException(error, errorCode), object);
        } else {
          listener.onError(new CustomException("server error:"), object);
        }
      }
    } catch (FileNotFoundException e) {
      // Each caught exception, whatever its type, is forwarded unchanged to onError with the same
      // state object.
      listener.onError(e, object);

    } catch (MalformedURLException e) {
      listener.onError(e, object);
    } catch (IOException e) {
      listener.onError(e, object);
    } catch (CustomException e) {
      listener.onError(e, object);
    } catch (JSONException e) {
      listener.onError(e, object);
    } catch (Exception e) {
      listener.onError(e, object);
    }
  }

  /**
   * Callback interface to process {@link WebServicesHTTP} requests when they complete.
   */
  public interface WebServiceListener {

    /**
     * Receives the whole parsed response, including the successful flag, both on success and on
     * status a.
     */
    public void onComplete(JSONObject response, Object state);

    public void onError(Exception exception, Object state);
  }

}
