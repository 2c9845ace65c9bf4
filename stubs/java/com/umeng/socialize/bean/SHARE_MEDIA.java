// Stand-in for the Umeng social SDK's SHARE_MEDIA: the platforms a share can go to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, TENCENT, SINA
}
