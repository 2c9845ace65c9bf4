// Stand-in for the WeChat SDK's SendMessageToWX: the request to send a message to a chat or to Moments, and its reply.
package com.tencent.mm.sdk.modelmsg;

import android.text.TextUtils;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {

    /** The command type of this request and its reply. */
    public static final int COMMAND_SENDMESSAGE_TO_WX = 2;

    public static class Req extends BaseReq {

        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return COMMAND_SENDMESSAGE_TO_WX;
        }

        /** A message can be sent when it carries a web page with its address. */
        public boolean checkArgs() {
            return message != null && message.mediaObject instanceof WXWebpageObject
                    && !TextUtils.isEmpty(((WXWebpageObject) message.mediaObject).webpageUrl);
        }
    }

    public static class Resp extends BaseResp {

        @Override
        public int getType() {
            return COMMAND_SENDMESSAGE_TO_WX;
        }
    }
}
