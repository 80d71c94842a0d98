/*
 * Tells the server that the trend item with the given trend_id has been viewed, and on success
 * lets the view record it through addScan. It runs without any loading state and ignores network
 * and token errors. It only writes log messages when the server rejects the request or the model
 * reports a failure.
 */
package cn.zalvilor.jibuqi.presenters.dancecircle;

import android.content.Context;

import cn.zalvilor.commonlib.utils.MLog;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.contracts.dancecircle.ScanActiveContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.dancecircle.ScanActiveModel;

public class ScanActivePresenter implements ScanActiveContract.Presenter {

    private ScanActiveContract.View view;
    private Context context;
    private ScanActiveModel scanActiveModel;

    public ScanActivePresenter(Context context,ScanActiveContract.View view){
        this.context = context;
        this.view = view;
        scanActiveModel = new ScanActiveModel();
    }
    @Override
    public void scanActive(int trend_id) {
        // No showLoading is called here, so none of the callbacks has any loading state to
        // dismiss.
        scanActiveModel.scanActive(trend_id, new BaseModelCallback<ResponseBean>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onNetError() {

            }

            @Override
            public void onTokenError() {

            }

            @Override
            public void onResponse(ResponseBean response) {
                // addScan is the only view call in this class; every other outcome only reaches
                // the log.
                if(response.isSuccess()){
                    MLog.e("标记为已读成功",null);
                    view.addScan();
                }else{
                    MLog.e("标记为已读失败",null);
                }
            }

            @Override
            public void onFailure(String error) {
                MLog.e("标记为已读失败",null);
            }
        });
    }
}
