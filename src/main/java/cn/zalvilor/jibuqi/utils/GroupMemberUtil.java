/*
 * Caches the member list of one group at a time as JSON in the "group_members" preferences, where
 * each save replaces the earlier group, and formats a minute count as hours and minutes.
 */
package cn.zalvilor.jibuqi.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.zalvilor.jibuqi.bean.api.GroupMemberBean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class GroupMemberUtil {
    public static final String SP_NAME = "group_members";
    public static final String GROUP_ID = "group_id";
    public static final String GROUP_MEMBER_LIST = "group_member_list";

    /**
     * One type token for ArrayList<GroupMemberBean>, used for both writing and reading.
     */
    public static Type type = new TypeToken<ArrayList<GroupMemberBean>>(){}.getType();

    public static ArrayList<GroupMemberBean> getGroupMembers(Context context, int groupID){
        SharedPreferences sPreferences = getSP(context);

        // The id defaults to 0, so asking for group 0 before any save passes this check and parses
        // "", which Gson turns into null.
        int savedGroupId = sPreferences.getInt(GROUP_ID, 0);
        if(groupID ==  savedGroupId){ // 是同一个group
            String groupMemberStr = sPreferences.getString(GROUP_MEMBER_LIST, "");

            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            return gson.fromJson(groupMemberStr, type);
        }

        return null;
    }

    public static void saveGroupMembers(Context context, int groupID, ArrayList<GroupMemberBean> groupMembers){
        Gson gson = new GsonBuilder().create();
        // The id and the list go into a single edit, so they change together, and apply writes
        // them in the background.
        String members = gson.toJson(groupMembers, type).toString();

        SharedPreferences sPreferences = getSP(context);
        SharedPreferences.Editor editor = sPreferences.edit();

        editor.putInt(GROUP_ID, groupID);
        editor.putString(GROUP_MEMBER_LIST, members);

        editor.apply();
    }

    private static synchronized SharedPreferences getSP(Context context){
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Takes the time as minutes. For example, 125 gives hour "2" and minute "5", padded to
     * "02小时05分". Values of 100 hours or more stay unpadded.
     */
    public static String getDistanceTime(int time) {
        String hour = "";
        String min = "";

        min = time % 60 + "";

        hour = time / 60 + "";

        if (Integer.parseInt(hour) < 10) {
            hour = "0" + hour;
        }

        if (Integer.parseInt(min) < 10) {
            min = "0" + min;
        }

        return hour + "小时" + min + "分";
    }
}
