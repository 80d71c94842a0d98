// Stand-in for RxGalleryFinalApi's folder settings (relative to external storage). The radio picker's crop shows no
// cropping screen: it cuts the largest centred square of the picked picture into the crop folder as a JPEG and
// hands that file to RxGalleryListener's IRadioImageCheckedListener.cropAfter.
package cn.finalteam.rxgalleryfinal;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.RxGalleryListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

public class RxGalleryFinalApi {
    private static String cropDir = "crop";

    /** Where the gallery's own camera would save; this stand-in takes no pictures. */
    public static void setImgSaveRxSDCard(String dir) {
    }

    public static void setImgSaveRxCropSDCard(String dir) {
        cropDir = dir;
    }

    static ImageRadioResultEvent radioResult(List<MediaBean> picked, boolean crop) {
        MediaBean bean = picked.isEmpty() ? null : picked.get(0);
        if (bean != null && crop) {
            Bitmap src = BitmapFactory.decodeFile(bean.getOriginalPath());
            int side = Math.min(src.getWidth(), src.getHeight());
            Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - side) / 2, (src.getHeight() - side) / 2, side, side);
            File dir = new File(Environment.getExternalStorageDirectory(), cropDir);
            dir.mkdirs();
            File out = new File(dir, "crop_" + System.currentTimeMillis() + ".jpg");
            try (FileOutputStream os = new FileOutputStream(out)) {
                square.compress(Bitmap.CompressFormat.JPEG, 90, os);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            RxGalleryListener.getInstance().radioListener.cropAfter(out);
        }
        return new ImageRadioResultEvent();
    }
}
