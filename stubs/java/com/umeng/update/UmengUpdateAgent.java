// Stand-in for the Umeng update SDK (an update service): asks the update source on this machine, the stand-in backend's
// /appVersion found through the app's setting CompilationConfig.BASE_URL, with the installed version, and tells the user
// its answer: the newer version's notes, or that this version is the newest.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.selsator.qijia.utils.CompilationConfig;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

public class UmengUpdateAgent {

    /** Checks for a newer version at once and tells the user the outcome. */
    public static void forceUpdate(final Context context) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String text;
                try {
                    String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                    HttpURLConnection http = (HttpURLConnection) new URL(CompilationConfig.BASE_URL + "/appVersion").openConnection();
                    http.setDoOutput(true);
                    try (OutputStream out = http.getOutputStream()) {
                        out.write(("appVersion=" + URLEncoder.encode(version, "UTF-8")).getBytes("UTF-8"));
                    }
                    JSONObject data = JSON.parseObject(new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A").next())
                            .getJSONObject("data");
                    text = data.getBooleanValue("newest") ? "当前已是最新版本 " + version : "发现新版本：" + data.getString("upd_content");
                } catch (Exception e) {
                    text = "检查更新失败";
                }
                final String message = text;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
