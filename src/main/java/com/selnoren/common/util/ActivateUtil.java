/*
 * Queries a remote endpoint once per call and keeps a single flag from its reply in the static
 * sNeedCheck, which other code can read afterwards. checkFromServer opens an HTTP connection and
 * reads only the first byte of the body. It then closes the stream and disconnects in the finally
 * block, whether the read succeeded or failed.
 */
package com.selnoren.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.client.ClientProtocolException;

public class ActivateUtil {
  private static final String TAG = "ActivateUtil";
  public static boolean sNeedCheck = false;

  public static void checkFromServer() {
    L.d(TAG, "checkFromServer");
    InputStream inputstream = null;
    HttpURLConnection conn = null;

    String url = "http://activation.example/db/flag_bit.php?client_id=CLIENT_ID";

    // 打开连接
    try {
      URL connurl = new URL(url);
      conn = (HttpURLConnection) connurl.openConnection();

      L.d(TAG, url);

      // Only the connect phase is bounded, to 3000 ms; no read timeout is set here.
      conn.setConnectTimeout(3000);// 设置超时的时间
      conn.connect();

      inputstream = conn.getInputStream();
      L.d(TAG, "inputstream " + inputstream);

      if (inputstream == null) {
        return;
      }
      int value = inputstream.read();
      L.d(TAG, "value " + value);
      // Any byte other than '0' sets the flag, including -1 from an empty body; when an exception
      // is caught the flag keeps its previous value.
      sNeedCheck = (value == '0') ? false : true;
      L.d(TAG, "sNeedCheck=" + sNeedCheck);
    } catch (ClientProtocolException e) {
      L.e(TAG, "ClientProtocolException: " + e.getLocalizedMessage());
    } catch (IOException e) {
      L.e(TAG, "IOException: " + e.getLocalizedMessage());
    } finally {
      if (inputstream != null) {
        try {
          inputstream.close();
        } catch (IOException e) {

        }
      }
      if (conn != null) {
        conn.disconnect();
      }
    }
  }

}
