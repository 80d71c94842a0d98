/*
 * Defines profile editing in two steps. The first uploads an image path and returns its address,
 * and the second sends the updated user bean.
 */
package cn.zalvilor.jibuqi.contracts.profile;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.bean.api.UserInfoBean;

/**
 * 修改资料：上传头像、提交资料
 */
public interface EditProfileContract {
    interface View extends BaseView {
        void onPhotoUploaded(String url);

        void onUpdateInfoSuccess(ResponseBean bean);
    }

    interface Presenter extends BasePresenter {
        /**
         * The address returned in onPhotoUploaded must be set as the bean's headimg before
         * updateInfo is called, or the new photo is not saved.
         */
        void uploadPhoto(String path);

        void updateInfo(UserInfoBean user);
    }
}
