/*
 * Publishes dance-circle posts: uploadImages sends local image files as one multipart request,
 * addActive picks one of three endpoints depending on which of text and image urls is present, and
 * qualityCompress shrinks a bitmap into a JPEG file. Upload results come back as an image-path
 * bean through the callback.
 */
package cn.zalvilor.jibuqi.models.dancecircle;

import android.graphics.Bitmap;
import android.text.TextUtils;

import cn.zalvilor.jibuqi.bean.api.ActiveImagePathBean;
import cn.zalvilor.jibuqi.bean.api.ResponseBean;
import cn.zalvilor.jibuqi.common.ApiManager;
import cn.zalvilor.jibuqi.dbservices.UserInfoService;
import cn.zalvilor.jibuqi.models.BaseModelCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Observable;

public class AddActiveModel extends BaseModel {
    public void uploadImages(List<String> up_files,BaseModelCallback callback) {
        // On a null or empty list the method returns without any request, so the callback is never
        // called.
        if(up_files==null || up_files.size() == 0) {
            return;
        }

        List<MultipartBody.Part> partList = new ArrayList<>();
        for(int i = 0; i < up_files.size(); i++) {
            String filePath = up_files.get(i);
            File file = new File(filePath);

            // Every file is labelled image/jpeg whatever its real format.
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
            // All parts share the form name "up_files[]" and keep the local file name.
            MultipartBody.Part part = MultipartBody.Part.createFormData("up_files[]",file.getName(),requestBody);
            partList.add(part);
        }

        String memberId = UserInfoService.getInstance().getUid();
        String token = UserInfoService.getInstance().getUtoken();

        Observable<ResponseBean<ActiveImagePathBean>> observable = ApiManager.getInstance().danceCircleApi().uploadPhotos(memberId,token,partList);
        setRequest(observable,callback);
    }

    public void addActive(String content, String image_urls, BaseModelCallback callback) {
        String memberId = UserInfoService.getInstance().getUid();
        String token = UserInfoService.getInstance().getUtoken();

        // The full text-plus-images call is the default; the two checks below may replace it. With
        // both fields empty the images-only call wins, because it is assigned last.
        Observable<ResponseBean> observable = ApiManager.getInstance().danceCircleApi().addActive(memberId,token,content,image_urls);
        if(TextUtils.isEmpty(image_urls)) {
            observable = ApiManager.getInstance().danceCircleApi().addActiveContent(memberId,token,content);
        }

        if(TextUtils.isEmpty(content)) {
            observable = ApiManager.getInstance().danceCircleApi().addActiveImages(memberId,token,image_urls);
        }
        setRequest(observable,callback);
    }

    /**
     * Encodes the bitmap at JPEG quality 20 of 100 into memory, then writes the bytes to the file;
     * exceptions are printed and not rethrown, so callers get no failure signal.
     */
    public static void qualityCompress(Bitmap bmp, File file){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 20;
        bmp.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        try(FileOutputStream fos = new FileOutputStream(file)){
            fos.write(baos.toByteArray());
            fos.flush();
        }catch(Exception e){
            e.printStackTrace();
        }
    }
}
