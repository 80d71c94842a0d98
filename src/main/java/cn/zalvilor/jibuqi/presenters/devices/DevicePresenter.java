/*
 * Registers and updates a member's Bluetooth device with the server and passes the results to a
 * device view. The first updateDevice takes a scanned BleDevice, reads its name and MAC address,
 * saves them through the model and returns the server-assigned id together with the same
 * BleDevice. The second updateDevice changes a device's status by code and reports the status the
 * server returns. Both send network and token errors to the view's own hooks and other failures to
 * onFailure.
 */
package cn.zalvilor.jibuqi.presenters.devices;

import android.content.Context;
import android.text.TextUtils;

import cn.zalvilor.commonlib.common.CommonPresenter;
import cn.zalvilor.jibuqi.bean.api.IDBean;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.bean.api.StatusBean;
import cn.zalvilor.jibuqi.contracts.devices.DeviceContract;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.devices.DeviceModel;

import com.clj.fastble.data.BleDevice;

public class DevicePresenter extends CommonPresenter implements DeviceContract.Presenter {

    private DeviceContract.View mView;
    private Context mContext;

    private DeviceModel deviceModel;

    public DevicePresenter(Context context, DeviceContract.View view) {
        this.mContext = context;
        this.mView = view;
        deviceModel = new DeviceModel();
    }

    @Override
    public void updateDevice(String memberId, final BleDevice result) {
        String name = result.getDevice().getName();
        String mac = result.getDevice().getAddress();
        // A device that reports no name gets one built from "WUBU" plus the current user's
        // nickname; for example, nickname "abc" gives "WUBUabc".
        if(TextUtils.isEmpty(name)){
            name = "WUBU"+ UserInfoService.getInstance().getUser().getNickname();
        }
        deviceModel.updateDevice(memberId, mac, "", name, new BaseModelCallback<ResponseBean<IDBean>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onNetError() {
                mView.onNoNetWork();
            }

            @Override
            public void onTokenError() {
                mView.onTokenError();
            }

            @Override
            public void onResponse(ResponseBean<IDBean> response) {
                mView.dismissLoading();
                if (response.isSuccess()) {
                    mView.onUpdateDeviceSuccess(response.getResultData().getId(),result);
                } else {
                    mView.onFailure(response.getResultMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                mView.onFailure(error);
            }
        });
    }

    @Override
    public void updateDevice(String memberId, String bCode, int status) {
        // In this overload, loading is shown up front and ended in onComplete rather than in
        // onResponse.
        mView.showLoading();
        deviceModel.updateDevice(memberId, bCode, status, new BaseModelCallback<ResponseBean<StatusBean>>() {
            @Override
            public void onComplete() {
                mView.dismissLoading();
            }

            @Override
            public void onNetError() {
                mView.onNoNetWork();
            }

            @Override
            public void onTokenError() {
                mView.onTokenError();
            }

            @Override
            public void onResponse(ResponseBean<StatusBean> response) {
                if (response.isSuccess()) {
                    // The view receives both the new status from the StatusBean and the server's
                    // message, so the message is available on success too.
                    mView.onDeviceStateChanged(response.getResultData().getStatus(), response.getResultMessage());
                } else {
                    mView.onFailure(response.getResultMessage());
                }
            }

            @Override
            public void onFailure(String error) {
                mView.onFailure(error);
            }
        });
    }
}
