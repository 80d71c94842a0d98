/*
 * Represents the logged-in member both as a server response and as a stored database row. It
 * carries the login token, profile fields, the bound device and the login method. Unlike the
 * read-only beans here, every field has a getter and a setter. That lets the same object be edited
 * and saved back. The full constructor and the empty one give two ways to build it: in one step
 * from a row, or step by step.
 */
package cn.zalvilor.jibuqi.bean.api;

import cn.zalvilor.commonlib.base.BaseBean;

import org.greenrobot.greendao.annotation.Entity;

/**
 * The logged-in user as the server sends it and as the database keeps it (one row per member_id).
 * The DAO is hand-written in jibuqi.greendao.UserInfoBeanDao.
 */
@Entity
public class UserInfoBean extends BaseBean {
    String member_id; // primary key of the table, so a member has one row
    /**
     * The session token sent with requests; it is kept in the same row as the profile, so saving
     * the bean also saves the token.
     */
    String token;
    String nickname;
    String headimg;
    String birthday; // yyyy-MM-dd
    int gender; // 0 female, 1 male
    /**
     * Height, weight and dance age are free strings with no unit or range check here.
     */
    String height;
    String weight;
    String dance_age;
    String province;
    String school;
    int is_config_user_info; // 1 once the profile is filled in
    int bind_status; // 1 = a device is bound
    /**
     * Along with device_name and bluetooth_code, this should be read together with bind_status;
     * nothing here clears them when bind_status goes to 0.
     */
    String device_id;
    String device_name;
    String bluetooth_code; // MAC of the bound device
    int created_at; // seconds
    String login_type; // "mobile", "wx" or "qq"

    /**
     * Arguments must follow field order exactly. Most are Strings, so swapping two of them, such
     * as height and weight, still compiles and stores wrong data without any error.
     */
    public UserInfoBean(String member_id, String token, String nickname, String headimg, String birthday, int gender, String height, String weight, String dance_age, String province, String school, int is_config_user_info, int bind_status, String device_id, String device_name, String bluetooth_code, int created_at, String login_type) {
        this.member_id = member_id;
        this.token = token;
        this.nickname = nickname;
        this.headimg = headimg;
        this.birthday = birthday;
        this.gender = gender;
        this.height = height;
        this.weight = weight;
        this.dance_age = dance_age;
        this.province = province;
        this.school = school;
        this.is_config_user_info = is_config_user_info;
        this.bind_status = bind_status;
        this.device_id = device_id;
        this.device_name = device_name;
        this.bluetooth_code = bluetooth_code;
        this.created_at = created_at;
        this.login_type = login_type;
    }

    /**
     * Builds an empty bean with null strings and zero ints, to be filled through the setters.
     */
    public UserInfoBean() {
    }

    public String getMember_id() {
        return member_id;
    }

    /**
     * This changes the table key, so saving the bean after this targets a different row instead of
     * updating the old one.
     */
    public void setMember_id(String member_id) {
        this.member_id = member_id;
    }

    public String getToken() {
        return token;
    }

    /**
     * Setting this does not affect YouZanUserBean.token, which is a separate copy that has to be
     * updated on its own.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getDance_age() {
        return dance_age;
    }

    public void setDance_age(String dance_age) {
        this.dance_age = dance_age;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public int getIs_config_user_info() {
        return is_config_user_info;
    }

    /**
     * Any value other than 1 reads as "profile not filled in".
     */
    public void setIs_config_user_info(int is_config_user_info) {
        this.is_config_user_info = is_config_user_info;
    }

    public int getBind_status() {
        return bind_status;
    }

    /**
     * Only 1 means bound; other values, including the default 0, mean no device.
     */
    public void setBind_status(int bind_status) {
        this.bind_status = bind_status;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getBluetooth_code() {
        return bluetooth_code;
    }

    public void setBluetooth_code(String bluetooth_code) {
        this.bluetooth_code = bluetooth_code;
    }

    public int getCreated_at() {
        return created_at;
    }

    /**
     * Seconds are stored in an int, so this holds values up to 2147483647.
     */
    public void setCreated_at(int created_at) {
        this.created_at = created_at;
    }

    public String getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, with strings quoted and ints bare. For example,
        // member_id "15" and gender 1 print as member_id='15', gender=1. A null string prints as
        // 'null' inside quotes, so a null field and the literal text "null" look the same in the
        // output.
        return "UserInfoBean{" +
                "member_id='" + member_id + '\'' +
                ", token='" + token + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headimg='" + headimg + '\'' +
                ", birthday='" + birthday + '\'' +
                ", gender=" + gender +
                ", height='" + height + '\'' +
                ", weight='" + weight + '\'' +
                ", dance_age='" + dance_age + '\'' +
                ", province='" + province + '\'' +
                ", school='" + school + '\'' +
                ", is_config_user_info=" + is_config_user_info +
                ", bind_status=" + bind_status +
                ", device_id='" + device_id + '\'' +
                ", device_name='" + device_name + '\'' +
                ", bluetooth_code='" + bluetooth_code + '\'' +
                ", created_at=" + created_at +
                ", login_type='" + login_type + '\'' +
                '}';
    }
}
