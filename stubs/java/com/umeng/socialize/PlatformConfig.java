// Stand-in for the Umeng share SDK's PlatformConfig: no Weixin or QQ service is reached here, so the app keys are
// accepted and not kept.
package com.umeng.socialize;

public class PlatformConfig {

    public static void setWeixin(String id, String secret) {
    }

    public static void setQQZone(String id, String key) {
    }
}
