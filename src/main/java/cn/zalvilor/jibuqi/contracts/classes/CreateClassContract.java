package cn.zalvilor.jibuqi.contracts.classes;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;

/**
 * The photo is uploaded before the group is created.
 */
public interface CreateClassContract {
    public interface View extends BaseView{
        void onGroupCreateSuccess();
        void onPhotoUploaded(String url);
    }

    public interface Presenter extends BasePresenter{
        void uploadPhoto(String path);
        /**
         * The portrait argument is meant to be the url given to onPhotoUploaded.
         */
        void createGroup(String memberId,String name,String portrait);
    }
}
