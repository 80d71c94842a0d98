/*
 * Stores the music category list as JSON under "MMusicCategoryBean" and keeps each category's
 * selected index under a key equal to the category name. Setting a selection first removes the
 * keys of every category in the stored list and then writes the new one.
 */
package cn.zalvilor.jibuqi.utils;

import android.content.Context;
import android.text.TextUtils;

import cn.zalvilor.jibuqi.models.music.MusicCategoryBean;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class MusicSelectUtil {
    public static void setCateList(Context context, List<MusicCategoryBean> categoryBeans){
        SharedPreferencesUtils.setSP(context, "MMusicCategoryBean", JSON.toJSONString(categoryBeans));
    }

    /**
     * Returns null when nothing is stored or the stored string is empty.
     */
    public static List<MusicCategoryBean> getCateList(Context context){
        String json = (String) SharedPreferencesUtils.getSP(context, "MMusicCategoryBean",
                null);
        if(!TextUtils.isEmpty(json)){
            return JSON.parseArray(json, MusicCategoryBean.class);
        }

        return null;
    }

    /**
     * Delegates to the three-argument overload, which clears the other selections and then saves
     * this one.
     */
    public static void setMusicSelect(Context context, String cateName, int selectIndex){
        removeMusicSelect(context, cateName, selectIndex);
    }

    public static int getMusicSelect(Context context, String cateName){
        // Returns -1 when the key is absent. The stored value is cast to int, so the key has to
        // hold an Integer.
        return (int) SharedPreferencesUtils.getSP(context, cateName, -1);
    }

    public static void removeMusicSelect(Context context, String cateName){
        // Concatenating with "" turns a null name into the key "null".
        SharedPreferencesUtils.removeSP(context, "" + cateName);
    }

    // 清除各分类的选择后保存选择的音乐
    public static void removeMusicSelect(Context context, String cateName, int selectIndex){
        List<MusicCategoryBean> beans = getCateList(context);
        if(beans != null){
            for(int i = 0; i < beans.size(); i ++){
                SharedPreferencesUtils.removeSP(context, "" + beans.get(i).getName());
            }
        }

        // Written after the clearing loop, so the new index survives even when cateName is one of
        // the listed categories.
        SharedPreferencesUtils.setSP(context, cateName, selectIndex);
    }

    // 清除选择的音乐
    public static void removeAllMusicSelect(Context context){
        // Clears every listed category's selection but keeps the category list itself.
        String json = (String) SharedPreferencesUtils.getSP(context, "MMusicCategoryBean",
                null);
        if(!TextUtils.isEmpty(json)){
            List<MusicCategoryBean> beans = JSON.parseArray(json, MusicCategoryBean.class);
            if(beans != null){
                for(int i = 0; i < beans.size(); i ++){
                    SharedPreferencesUtils.removeSP(context, "" + beans.get(i).getName());
                }
            }
        }
    }
}
