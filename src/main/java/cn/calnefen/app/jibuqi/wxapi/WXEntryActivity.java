/*
 * WeChat callback activity; all behavior comes from the UMeng WXCallbackActivity base.
 */
package cn.calnefen.app.jibuqi.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
