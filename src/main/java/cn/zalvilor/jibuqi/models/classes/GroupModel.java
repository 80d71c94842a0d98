/*
 * Uploads an image file and creates a group, each as one request whose result reaches the callback
 * on the main thread through ModelSubscriber. The upload sends neither member id nor token, while
 * group creation signs with the stored token.
 */
package cn.zalvilor.jibuqi.models.classes;

import cn.zalvilor.jibuqi.common.ApiManager;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.ModelSubscriber;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GroupModel {
    public GroupModel() {
    }

    public void uploadPhoto(String filePath, BaseModelCallback apiCallBack) {
        File file = new File(filePath);
        // The part is labelled image/jpeg whatever the file's real type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);//文件类型
        MultipartBody.Part body = MultipartBody.Part.createFormData("up_file", file.getName(), requestBody);//根据后台的参数名设定
        ApiManager.getInstance().userAPI()
                .uploadPhoto(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(apiCallBack));
    }

    /**
     * picture is a plain string; this call is not chained to uploadPhoto here.
     */
    public void createGroup(String member_id, String name, String picture, BaseModelCallback apiCallBack) {
        String mToken = UserInfoService.getInstance().getUtoken();
        ApiManager.getInstance().groupApi()
                .createGroup(member_id, mToken, name, picture)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ModelSubscriber(apiCallBack));
    }
}
