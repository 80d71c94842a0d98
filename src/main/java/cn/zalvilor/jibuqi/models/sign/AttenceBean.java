/*
 * Holds one member's row in a teacher's attendance list: id, display name, avatar address and
 * whether they attended.
 */
package cn.zalvilor.jibuqi.models.sign;

/**
 * 老师考勤列表的一项（fastjson 解析）
 */
public class AttenceBean {
    private int member_id;
    private String nickname;
    private String headimg;
    /**
     * Getter and setter keep the key spelled is_attence, and the value defaults to false when the
     * reply sets none.
     */
    private boolean is_attence;

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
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

    public boolean isIs_attence() {
        return is_attence;
    }

    public void setIs_attence(boolean is_attence) {
        this.is_attence = is_attence;
    }
}
