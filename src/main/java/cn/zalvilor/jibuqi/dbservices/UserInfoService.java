/*
 * Keeps the stored user's record in a local greenDAO table and caches the first row in memory.
 * Reads go through getUser, which serves the cached row until insertOrReplace or deleteAll here
 * sets the reload flag, or while the cached member id is "0"; in those cases it reads the table
 * again. The string getters call getUser and return an empty string when no row exists.
 */
package cn.zalvilor.jibuqi.dbservices;

import android.text.TextUtils;

import cn.zalvilor.jibuqi.bean.api.UserInfoBean;
import cn.zalvilor.jibuqi.greendao.DbCore;
import cn.zalvilor.jibuqi.greendao.UserInfoBeanDao;

import java.util.List;

//用户信息有缓存时,从缓存拿,数据库有更新时标记需要重新获取

/**
 * 用户信息dbservice
 */
public class UserInfoService {
    /**
     * Created lazily by getInstance; callers that use it share this one object and so its cache.
     */
    private static UserInfoService instance = null;
    private UserInfoBeanDao userInfoBeanDao;
    /**
     * First row of the table as of the last reload; it is not cleared when the table turns out
     * empty, but the flag then forces a fresh read.
     */
    private UserInfoBean curUser;
    /**
     * Starts true so the first getUser call reads the table.
     */
    private boolean isNeedGet = true;

    public static UserInfoService getInstance() {
        if (instance == null) {
            instance = new UserInfoService();
        }
        return instance;
    }

    public UserInfoService() {
        userInfoBeanDao = DbCore.getDaoSession().getUserInfoBeanDao();
    }

    public UserInfoBean getUser() {
        // A cached row whose member id is "0" is never served from the cache, so such a row is
        // read from the table again on every call.
        if(curUser!=null&&!curUser.getMember_id().equals("0")&&!isNeedGet){
            return curUser;
        }else{
            List<UserInfoBean> users = loadAll();
            // Only the first row is used when several exist; an empty table leaves the flag set so
            // the next call reads again.
            if(users.size()>0){
                curUser = users.get(0);
                isNeedGet=false;
            }else{
                isNeedGet=true;
                return null;
            }
            return curUser;
        }
    }

    public boolean isLogin(){
        // True as soon as the table has any row, whatever its contents.
        return getUser() != null;
    }

    public boolean isConfiged(){
        UserInfoBean userInfoBean = getUser();
        // Only the value 1 counts as configured.
        return (userInfoBean != null && userInfoBean.getIs_config_user_info() == 1);
    }

    public String getUid(){
        UserInfoBean userInfoBean = getUser();
        if(userInfoBean!=null){
            return userInfoBean.getMember_id();
        }
        return "";
    }

    public String getUtoken(){
        UserInfoBean userInfoBean = getUser();
        if(userInfoBean!=null){
            return userInfoBean.getToken();
        }
        return "";
    }

    public String getUImage(){
        UserInfoBean userInfoBean = getUser();
        if(userInfoBean!=null&&!TextUtils.isEmpty(userInfoBean.getHeadimg())){
            return userInfoBean.getHeadimg();
        }else
            return "";
    }

    public String getUName(){
        UserInfoBean userInfoBean = getUser();
        if(userInfoBean!=null&&!TextUtils.isEmpty(userInfoBean.getNickname())){
            return userInfoBean.getNickname();
        }else
            return "";
    }

    public void insertOrReplace(UserInfoBean userInfoBean) {
        //数据库有更新,标记需要重新获取
        isNeedGet=true;
        userInfoBeanDao.insertOrReplace(userInfoBean);
    }

    public UserInfoBean findUserById(String id) {
        // greenDAO's unique() gives null when no row matches.
        return userInfoBeanDao.queryBuilder().where(UserInfoBeanDao.Properties.Member_id.eq(id)).build().unique();
    }

    public long count() {
        return userInfoBeanDao.count();
    }

    public List<UserInfoBean> loadAll() {
        return userInfoBeanDao.loadAll();
    }

    public void deleteAll() {
        //数据库有更新,标记需要重新获取
        isNeedGet=true;
        userInfoBeanDao.deleteAll();
    }

}
