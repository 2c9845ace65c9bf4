// Stand-in for the Umeng update SDK: with no update server, it answers from the installed version that this version is the newest.
package com.umeng.update;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.Toast;

public class UmengUpdateAgent {

    /** Checks for a newer version at once and tells the user the outcome. */
    public static void forceUpdate(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            Toast.makeText(context, "当前已是最新版本 " + info.versionName, Toast.LENGTH_SHORT).show();
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(context, "检查更新失败", Toast.LENGTH_SHORT).show();
        }
    }
}
