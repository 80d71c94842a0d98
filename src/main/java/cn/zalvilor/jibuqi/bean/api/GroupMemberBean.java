/*
 * Adds a role and a sort order to the user info bean so group members can be sorted by the pinyin
 * initials of their nickname. Members without initials go last.
 */
package cn.zalvilor.jibuqi.bean.api;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import cn.zalvilor.jibuqi.ui.classes.pinyin.PinYinUtils;

public class GroupMemberBean extends UserInfoBean implements Comparable<GroupMemberBean> {
    private String role;
    private String pinyin;

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    /**
     * Computes the initials from the inherited nickname on every call rather than reading the
     * pinyin field; a null or empty nickname yields "".
     */
    public String getPinyin() {
        if (TextUtils.isEmpty(nickname)) {
            return "";
        }
        //首字母
        return PinYinUtils.getPinYinHeadChar(nickname);
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    @Override
    public int compareTo(@NonNull GroupMemberBean groupMemberBean) {
        // 没有拼音的排在最后
        if (TextUtils.isEmpty(this.getPinyin())) {
            return TextUtils.isEmpty(groupMemberBean.getPinyin()) ? 0 : 1;
        } else if (TextUtils.isEmpty(groupMemberBean.getPinyin())) {
            return -1;
        }
        // Otherwise this is plain String order of the initials, e.g. "LS" against "ZS" gives a
        // negative value, so "LS" comes first.
        int aa = this.getPinyin().compareTo(groupMemberBean.getPinyin());
        Log.e("GroupMemberBean", "aa = " + aa);
        return aa;
    }
}
