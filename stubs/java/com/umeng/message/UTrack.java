// Stand-in for the Umeng push SDK's UTrack: only its alias callback type is used.
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
