/*
 * Sends form-encoded POST requests to an endpoint chosen from an action name and turns the replies
 * into JSON. requestJson calls sendRequest, which maps the action to an endpoint name and attaches
 * and stores cookies through an optional CookieManager. sendRequest then writes the parameters as
 * the body, throws ApiException for non-2xx statuses and reads the body up to a byte limit.
 * requestJson accepts only a reply whose code marks success, and otherwise logs through ErrorLog
 * and returns null. stripSensitiveFields is separate: it copies a JSON tree without fields whose
 * lowercased names are in a fixed set.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiClient {
  private static final int DEFAULT_BUFFER_SIZE = 8192;
  /**
   * This is the response cap requestJson passes to sendRequest as maxBytes: 2097152 bytes, which
   * is 256 chunks of DEFAULT_BUFFER_SIZE.
   */
  private static final int MAX_JSON_BYTES = 2097152;
  /**
   * The counter is incremented before the connection is opened, so uploadJobs requests that later
   * fail are counted too.
   */
  public static final AtomicLong requestCounter = new AtomicLong(0L);

  /**
   * Returns the parsed reply, or null after logging to ErrorLog when the body is not JSON or the
   * code is not accepted. ApiException and IOException from sendRequest are not caught and reach
   * the caller.
   */
  public static JSONObject requestJson(String action, Map params, CookieManager cookieManager) throws IOException, IllegalAccessException, InvocationTargetException, URISyntaxException, ApiException {
    // Only the body bytes are used; the content type in the Pair is dropped.
    byte[] responseBytes = (byte[]) sendRequest(action, params, cookieManager, MAX_JSON_BYTES).first;
    JSONObject json;
    try {
      // A leading U+FEFF is stripped so that a reply starting with a byte order mark still parses.
      String content = StringExt.trimStart(new String(responseBytes, StandardCharsets.UTF_8), '\ufeff');
      json = new JSONObject(content);
    } catch (Exception exception) {
      ErrorLog.log("RESPONSE", "\u4e91\u7aef\u54cd\u5e94\u65e0\u6548\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
      return null;
    }
    String code = json.optString("code");
    // && binds tighter than ||, so SUCCESS is accepted for every action, and "0" is accepted only
    // for feedbackSubmit.
    if (Checks.equal(code, "SUCCESS") || action.equals("feedbackSubmit") && Checks.equal(code, "0")) {
      return json;
    }

    String errorCode = json.optString("code");
    String errorMessage;
    // NO_LOGIN always gets a fixed message. Other codes use the server's msg, or a fixed fallback
    // when msg is absent, limited to 160 by StringUtil.take.
    if (Checks.equal(errorCode, "NO_LOGIN")) {
      errorMessage = "\u767b\u5f55\u5df2\u5931\u6548\uff0c\u8bf7\u91cd\u65b0\u767b\u5f55";
    } else {
      errorMessage = json.optString("msg", "\u64cd\u4f5c\u672a\u5b8c\u6210\uff0c\u8bf7\u91cd\u8bd5");
      errorMessage = StringUtil.take(160, errorMessage);
    }

    // A missing or blank code is logged as FAILED, so ErrorLog never receives a blank code from
    // here.
    if (StringUtils.isBlank(errorCode)) {
      errorCode = "FAILED";
    }

    ErrorLog.log(errorCode, errorMessage);
    return null;
  }

  /**
   * Returns (body bytes, content type or ""). Status 429 throws RATE_LIMIT, any other status
   * outside 200–299 throws NETWORK, and a body over maxBytes throws RESPONSE.
   */
  public static Pair sendRequest(String action, Map params, CookieManager cookieManager, int maxBytes) throws IOException, IllegalAccessException, InvocationTargetException, URISyntaxException, ApiException {
    String urlString;
    // The action must be one or more ASCII letters, so an empty action fails. This also means it
    // can be appended to the query string without encoding.
    if (!Pattern.compile("[A-Za-z]+").matcher(action).matches()) {
      Requirements.fail("Failed requirement.");
      return null;
    } else {
      if (action.equals("uploadJobs")) {
        requestCounter.incrementAndGet();
      }

      // For example, uploadJobs becomes desk_uploadJobs, and profileSave becomes
      // account_updateInfo.
      urlString = switch (action) {
        case "feedbackSubmit" -> "creator_feedbackSubmit";
        case "profileSave" -> "account_updateInfo";
        case "passwordSave" -> "account_setPassword";
        default -> "desk_".concat(action);
      };

      URL url = new URL(CloudHosts.at("https://api.service.example/api.php?ac=").concat(urlString));
      HttpURLConnection connection = (HttpURLConnection) url.openConnection();
      try {
        connection.setRequestMethod("POST");
        // Redirects are not followed, so a 3xx reply ends in the NETWORK exception below.
        connection.setInstanceFollowRedirects(false);
        connection.setConnectTimeout(8000);
        connection.setReadTimeout(20000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        connection.setRequestProperty("Accept", "application/json,image/png,image/jpeg");
        connection.setRequestProperty("User-Agent", "AppClient-Android/0.5.0");
        if (cookieManager != null) {
          // Each cookie header's values for this URL are joined with "; " into one request header.
          Map<String, List<String>> cookieHeaders = cookieManager.get(url.toURI(), EmptyMapHolder.INSTANCE);
          if (cookieHeaders != null) {
            for (Map.Entry<String, List<String>> entry : cookieHeaders.entrySet()) {
              String key = entry.getKey();
              List<String> value = entry.getValue();
              connection.setRequestProperty(key, CollectionOps.joinToString(value, "; ", null, 62));
            }
          }
        }

        // urlString is reused to hold the body text: params entries formatted by
        // FormEntryFormatter and joined with "&".
        urlString = CollectionOps.joinToString(params.entrySet(), "&", new FormEntryFormatter(0), 30);

        byte[] requestBytes = urlString.getBytes(StandardCharsets.UTF_8);
        // Content-Length is fixed to the encoded byte count, so the body is streamed instead of
        // being buffered by the connection.
        connection.setFixedLengthStreamingMode(requestBytes.length);
        OutputStream outputStream = connection.getOutputStream();

        try {
          outputStream.write(requestBytes);
        } catch (Throwable exception) {
          try {
            throw exception;
          } catch (Throwable throwable) {
            CloseableOps.closeFinally(outputStream, exception);
            throw throwable;
          }
        }

        outputStream.close();
        // Clear the encoded request body from memory.
        Arrays.fill(requestBytes, 0, requestBytes.length, (byte)0);

        // Cookies are stored only after a 2xx status, so error replies never update the
        // CookieManager.
        int response = connection.getResponseCode();
        if (response == 429) {
          throw new ApiException("RATE_LIMIT", "\u8bf7\u6c42\u8fc7\u4e8e\u9891\u7e41\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
        } else if (200 > response || response >= 300) {
          throw new ApiException("NETWORK", "\u4e91\u7aef\u670d\u52a1\u6682\u4e0d\u53ef\u7528\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
        } else {
          if (cookieManager != null) {
            cookieManager.put(url.toURI(), connection.getHeaderFields());
          }

          ByteArrayOutputStream byteOutputStream = new ByteArrayOutputStream();
          InputStream inputStream = connection.getInputStream();

          try {
            byte[] temp = new byte[DEFAULT_BUFFER_SIZE];

            int size;
            while ((size = inputStream.read(temp)) >= 0) {
              // The check runs before a chunk is kept, so a body of exactly maxBytes passes. With
              // 2097152, 256 full 8192-byte reads fit, and any 257th read with data throws.
              if (byteOutputStream.size() + size > maxBytes) {
                throw new ApiException("RESPONSE", "\u4e91\u7aef\u54cd\u5e94\u8fc7\u5927\uff0c\u8bf7\u7f29\u5c0f\u67e5\u8be2\u8303\u56f4");
              }

              byteOutputStream.write(temp, 0, size);
            }
          } catch (Throwable exception) {
            try {
              throw exception;
            } catch (Throwable throwable) {
              CloseableOps.closeFinally(inputStream, exception);
              throw throwable;
            }
          }

          inputStream.close();

          byte[] bytes = byteOutputStream.toByteArray();
          // A missing Content-Type header becomes "", so the second element of the Pair is never
          // null.
          String contentType = connection.getContentType();
          String typeOrEmpty = contentType;
          if (contentType == null) {
            typeOrEmpty = "";
          }

          return new Pair(bytes, typeOrEmpty);
        }
      } finally {
        // Runs on every exit, including the ApiException throws.
        connection.disconnect();
      }
    }
  }

  /**
   * Builds new JSONObject and JSONArray copies at every depth and drops matching keys; other
   * values are returned as they are. Matching is on the whole name ignoring case: "Password" is
   * dropped, but "userToken" is kept. Array elements are cleaned but never removed.
   */
  public static Object stripSensitiveFields(Object value) throws JSONException {
    Set<String> sensitiveFieldNames = SetFactory.setOf(new String[] {
      "token", "password", "oldpassword", "newpassword", "confirmpassword", "nonce", "secret", "play_url", "download_url"
    });

    if (value instanceof JSONObject) {
      JSONObject sourceJson = (JSONObject)value;
      JSONObject resultJson = new JSONObject();
      Iterator<String> keys = sourceJson.keys();

      while (keys.hasNext()) {
        String key = keys.next();
        // Locale.ROOT keeps lowercasing independent of the device locale.
        String lowercaseField = key.toLowerCase(Locale.ROOT);
        if (!sensitiveFieldNames.contains(lowercaseField)) {
          Object object = sourceJson.opt(key);
          resultJson.put(key, stripSensitiveFields(object));
        }
      }

      return resultJson;
    } else if (value instanceof JSONArray) {
      JSONArray resultArray = new JSONArray();
      JSONArray sourceArray = (JSONArray)value;
      int length = sourceArray.length();

      for (int i = 0; i < length; ++i) {
        Object entry = sourceArray.opt(i);
        resultArray.put(stripSensitiveFields(entry));
      }

      return resultArray;
    } else {
      return value;
    }
  }
}
