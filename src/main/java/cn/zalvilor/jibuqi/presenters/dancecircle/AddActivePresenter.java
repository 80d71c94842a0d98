/*
 * Adds an item with text content and a path string. It also builds that string by compressing the
 * chosen images with Tiny, uploading the compressed files through AddActiveModel and joining the
 * returned server paths with commas. uploadImages and tryUpload share the images field: the
 * compression callback fills it and the upload response clears it. addActive is a separate request
 * that takes the content and path string as given.
 */
package cn.zalvilor.jibuqi.presenters.dancecircle;

import android.content.Context;

import cn.zalvilor.commonlib.utils.MLog;
import cn.zalvilor.jibuqi.bean.api.ActiveImagePathBean;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.contracts.dancecircle.AddActiveContract;
import cn.zalvilor.jibuqi.models.BaseModelCallback;
import cn.zalvilor.jibuqi.models.dancecircle.AddActiveModel;

import com.zxy.tiny.Tiny;

import java.util.ArrayList;
import java.util.List;

public class AddActivePresenter implements AddActiveContract.Presenter {
	private Context context;
	private AddActiveContract.View view;
	private AddActiveModel addActiveModel;
	/**
	 * Holds the compressed file paths between the compression callback and the upload. It is
	 * cleared at the start of each uploadImages call and again in the upload's onResponse.
	 */
	List<String> images = new ArrayList<>();

	public AddActivePresenter(Context context, AddActiveContract.View view) {
		this.context = context;
		this.view = view;
		this.addActiveModel = new AddActiveModel();
	}

	@Override
	public void addActive(String content, String path) {
		view.showLoading();
		addActiveModel.addActive(content, path, new BaseModelCallback<ResponseBean>() {
			@Override
			public void onComplete() {

			}

			@Override
			public void onNetError() {
				view.onNoNetWork();
			}

			@Override
			public void onTokenError() {
				view.onTokenError();
			}

			@Override
			public void onResponse(ResponseBean respBody) {
				view.dismissLoading();
				if(respBody.isSuccess()){
					view.addActiveSuccess();
				}else{
					view.onFailure(respBody.getResultMessage());
				}
			}

			@Override
			public void onFailure(String msg) {
				view.dismissLoading();
				view.onFailure(msg);
			}
		});
	}

	@Override
	public void uploadImages(List<String> filePaths) {
		view.showLoading();
		if(images != null){
			images.clear();
		}
		Tiny.FileCompressOptions options = new Tiny.FileCompressOptions();
		// The paths are copied in order into an array for Tiny's source call; an empty list gives
		// a zero-length array.
		String[] imageArr = new String[filePaths.size()];
		for(int i=0; i<filePaths.size();i++){
			imageArr[i] = filePaths.get(i);
		}
		// compress first, then upload the compressed files
		Tiny.getInstance().source(imageArr).batchAsFile().withOptions(options).batchCompress((isSuccess, outfile, t) -> {
			// A failed batch stops here with a fixed message, so nothing is uploaded and loading
			// is dismissed.
			if(!isSuccess){
				view.dismissLoading();
				view.onFailure("图片压缩失败");
				return;
			}
			for(int i=0;i<outfile.length;i++){
				images.add(outfile[i]);
			}
			// The field list, not the filePaths argument, is uploaded, so only the compressed
			// outputs are sent.
			tryUpload(images);
		});
	}

	private void tryUpload(List<String> filePaths){
		for(String up_file : filePaths){
			MLog.e("up_file = " + up_file, null);
		}
		addActiveModel.uploadImages(filePaths, new BaseModelCallback<ResponseBean<ActiveImagePathBean>>() {
			@Override
			public void onComplete() {

			}

			@Override
			public void onNetError() {
				view.onNoNetWork();
			}

			@Override
			public void onTokenError() {
				view.onTokenError();
			}

			@Override
			public void onResponse(ResponseBean<ActiveImagePathBean> respBody) {
				view.dismissLoading();
				images.clear();
				if(respBody.isSuccess()){
					ActiveImagePathBean imgPathBean = respBody.getResultData();
					view.upLoadPhotoSuccess(getPhotos(imgPathBean.getPaths()));
				}else{
					view.onFailure(respBody.getResultMessage());
				}
			}

			@Override
			public void onFailure(String msg) {
				view.dismissLoading();
				view.onFailure(msg);
			}
		});
	}

	/**
	 * Joins paths with commas and no trailing separator: [a, b, c] gives "a,b,c", a single path
	 * gives itself, and null or empty gives an empty string.
	 */
	private String getPhotos(List<String> images){
		StringBuilder sb = new StringBuilder();
		if(images == null || images.size() == 0){
			return "";
		}
		for(int i=0;i<images.size();i++){
			sb.append(images.get(i));
			if(i != images.size() - 1){
				sb.append(",");
			}
		}
		return sb.toString();
	}
}
