// Stand-in for the Youzan shop SDK's auth event: the page asks the app for a shop login.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsAuthEvent {
    public abstract void call(Context context, boolean needLogin);
}
