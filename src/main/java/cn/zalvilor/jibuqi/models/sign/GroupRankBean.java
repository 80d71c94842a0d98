/*
 * Holds a class ranking reply: the caller's own entry in self and the other members' entries in
 * ranks, both of the nested RanksBean type. Both stay null if the reply does not set them.
 */
package cn.zalvilor.jibuqi.models.sign;

import java.util.List;

/**
 * 班级排行（签到版）：自己的成绩和其他人的排行；is_sign 日榜为 "true"/"false"，周/月榜为签到次数
 */
public class GroupRankBean {
    private RanksBean self;
    private List<RanksBean> ranks;

    public RanksBean getSelf() {
        return self;
    }

    public void setSelf(RanksBean self) {
        this.self = self;
    }

    public List<RanksBean> getRanks() {
        return ranks;
    }

    public void setRanks(List<RanksBean> ranks) {
        this.ranks = ranks;
    }

    /**
     * One ranking entry: member id, name and avatar, the place in rank_num, plus step, time and
     * sign values, all copied as received.
     */
    public static class RanksBean {
        private int member_id;
        private String member_name;
        private String member_headimg;
        private int rank_num;
        private int step;
        private int time;
        /**
         * Kept as a String because its content depends on the board that was asked for, either a
         * true/false word or a count.
         */
        private String is_sign;

        public int getMember_id() {
            return member_id;
        }

        public void setMember_id(int member_id) {
            this.member_id = member_id;
        }

        public String getMember_name() {
            return member_name;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }

        public String getMember_headimg() {
            return member_headimg;
        }

        public void setMember_headimg(String member_headimg) {
            this.member_headimg = member_headimg;
        }

        public int getRank_num() {
            return rank_num;
        }

        public void setRank_num(int rank_num) {
            this.rank_num = rank_num;
        }

        public int getStep() {
            return step;
        }

        public void setStep(int step) {
            this.step = step;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        /**
         * Returns the raw String, not a boolean, so callers must compare with "true" or parse a
         * number depending on the board.
         */
        public String isIs_sign() {
            return is_sign;
        }

        public void setIs_sign(String is_sign) {
            this.is_sign = is_sign;
        }
    }
}
