/*
 * Sends device binding requests through the shared API client, running each network call on an IO
 * thread and handling its result on the Android main thread. Both methods read the stored user
 * token first, so a user record holding a token must already exist. The first overload also
 * rewrites the locally stored user record on success, before the response goes on to
 * ModelSubscriber's own onNext.
 */
package cn.zalvilor.jibuqi.models.devices;

import cn.zalvilor.jibuqi.bean.api.IDBean;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.bean.api.UserInfoBean;
import cn.zalvilor.jibuqi.common.ApiManager;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.ModelSubscriber;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DeviceModel {
    /**
     * 绑定设备
     */
    public void updateDevice(String memeberId,String bc,String bp,String name,
                             final BaseModelCallback<ResponseBean<IDBean>> callback) {
        String token= UserInfoService.getInstance().getUtoken();
        ApiManager.getInstance().commonAPI().updateDevice(memeberId,token,bc,bp,name).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber<IDBean>(callback){
                    @Override
                    public void onNext(ResponseBean<IDBean> tBaseResponse) {
                        // Only a successful response changes local state: the stored user is
                        // marked bound (status 1), given the new device name and Bluetooth code,
                        // and written back, so later reads from UserInfoService see the binding.
                        if (tBaseResponse.isSuccess()){
                            UserInfoBean userInfoBean=UserInfoService.getInstance().getUser();
                            userInfoBean.setBind_status(1);
                            userInfoBean.setDevice_name(name);
                            userInfoBean.setBluetooth_code(bc);
                            UserInfoService.getInstance().insertOrReplace(userInfoBean);
                        }
                        // Runs whether or not the request succeeded, so the base subscriber still
                        // receives failed responses.
                        super.onNext(tBaseResponse);
                    }
                });
    }

    /**
     * Sends a bind-state change for a Bluetooth code; this overload leaves the local user record
     * untouched whatever the server answers.
     */
    public void updateDevice(String memberId,String bCode,int state,final BaseModelCallback callback) {
        String token= UserInfoService.getInstance().getUtoken();
        ApiManager.getInstance().commonAPI().deviceBind(memberId,token,bCode,state).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(callback));
    }
}
