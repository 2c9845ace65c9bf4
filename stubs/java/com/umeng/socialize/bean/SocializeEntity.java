// Stand-in for the Umeng social SDK's SocializeEntity: the share service a share went through.
package com.umeng.socialize.bean;

public class SocializeEntity {

    private final String mDescriptor;

    public SocializeEntity(String descriptor) {
        mDescriptor = descriptor;
    }
}
