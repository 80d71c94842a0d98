/*
 * Logs the current user out by undoing the state tied to that user. It removes the push alias for
 * the member id and revokes QQ or WeChat authorization according to the login type. It then
 * deletes the stored user, resets the device and notification preferences, clears the dancing flag
 * and stops Bluetooth LE.
 */
package cn.zalvilor.jibuqi.utils;

import android.text.TextUtils;

import cn.zalvilor.bluetoothlib.controllers.BluetoothHelper;
import cn.zalvilor.commonlib.controllers.AppHelper;
import cn.zalvilor.commonlib.utils.MLog;
import cn.zalvilor.commonlib.utils.SharePreferenceHelper;
import cn.zalvilor.jibuqi.bean.api.UserInfoBean;
import cn.zalvilor.jibuqi.common.Constants;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.sharelib.base.ShareBaseActivity;
import cn.zalvilor.sharelib.controllers.ShareHelper;

import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

public class CommonUtil {
    public static void doLogout(ShareBaseActivity activity){
        // The user has to be read before deleteAll below, because the alias and the login type
        // come from this stored record.
        UserInfoBean userInfoBean = UserInfoService.getInstance().getUser();

        if(userInfoBean != null){
            String member_id = userInfoBean.getMember_id();
            // The alias removal is skipped when the member id is empty, and logout does not wait
            // for it, since its callback only logs the result.
            if(!TextUtils.isEmpty(member_id)){
                PushAgent mPushAgent = PushAgent.getInstance(AppHelper.getInstance().getmContext());
                mPushAgent.deleteAlias(member_id, "WUBU", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {
                        MLog.d("delete alias : " + b + " | " + s);
                    }
                });
            }

            String login_type = userInfoBean.getLogin_type();
            // Only the login types "qq" and "wx" trigger a revocation; any other value, including
            // null, revokes nothing.
            if(TextUtils.equals("qq", login_type)){
                ShareHelper.getInstance().DeleteQQAuthor(activity);
            }else if(TextUtils.equals("wx", login_type)){
                ShareHelper.getInstance().DeleteWXAuthor(activity);
            }
        }

        // 删除用户信息
        UserInfoService.getInstance().deleteAll();

        // 清除device_id
        SharePreferenceHelper.getInstance().saveToSP(activity, "device_id", "0");
        // The device id is reset to the string "0" and the MAC address to an empty string; neither
        // key is removed.
        SharePreferenceHelper.getInstance().saveToSP(activity, "device_mac", "");

        // 重置通知开关
        SharePreferenceHelper.getInstance().saveToSP(activity, Constants.SP_NOTIFY_ENABLE, true);

        // 清除跳舞状态
        SharePreferenceHelper.getInstance().saveToSP(activity, "during_dance",
                false);

        // 停止蓝牙
        BluetoothHelper.getInstance().stopBLE();
    }
}
