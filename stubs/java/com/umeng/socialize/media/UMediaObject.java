// Stand-in for the Umeng social SDK's UMediaObject: something a share can carry.
package com.umeng.socialize.media;

public interface UMediaObject {
}
