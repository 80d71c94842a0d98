/*
 * Declares posting a dance-circle entry: uploadImages takes a list of local paths,
 * upLoadPhotoSuccess reports a url, and addActive takes the images as one String.
 */
package cn.zalvilor.jibuqi.contracts.dancecircle;

import cn.zalvilor.commonlib.base.BasePresenter;
import cn.zalvilor.commonlib.base.BaseView;

import java.util.List;

public interface AddActiveContract {
    interface Presenter extends BasePresenter {
        void uploadImages(List<String> paths);
        void addActive(String content, String images);
    }

    interface View extends BaseView {
        void upLoadPhotoSuccess(String url);
        void addActiveSuccess();
    }
}
