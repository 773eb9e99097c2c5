/*
 * Holds the member record plus a coupon flag and a coupon start and end time. The member record
 * sits in the nested MemberEntityBean, which is null until set, so callers check it before reading
 * any profile value. The outer fields are plain values with accessors and no checks.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * The signed-in member as login and member/getMember answer it (memberEntity), with the coupon period.
 */
public class PhoneLoginBean extends BaseBean {
    private MemberEntityBean memberEntity;
    /**
     * An int flag, so an unset value and a sent 0 both read as 0; its other values are not
     * interpreted in this class.
     */
    private int couponFlag;
    /**
     * Start and end times are kept as unparsed text, so any comparison or date arithmetic needs
     * parsing by the caller first.
     */
    private String startTime;
    private String endTime;

    public MemberEntityBean getMemberEntity() {
        return memberEntity;
    }

    public void setMemberEntity(MemberEntityBean memberEntity) {
        this.memberEntity = memberEntity;
    }

    public int getCouponFlag() {
        return couponFlag;
    }

    public void setCouponFlag(int couponFlag) {
        this.couponFlag = couponFlag;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * One member's profile values, stored as given with no validation and no derived fields.
     */
    public static class MemberEntityBean {
        /**
         * Numeric id; 0 when never set, which cannot be told apart from a sent 0.
         */
        private int userid;
        private String username;
        private String telephone;
        private String headimage;
        /**
         * Two image fields, headimage and wxheadimage, are kept side by side; nothing here chooses
         * between them.
         */
        private String wxheadimage;
        /**
         * Kept as text; no allowed values are checked here.
         */
        private String identity;
        private String createtime;
        /**
         * isLive and vipType are ints with no range checks; each reads 0 when unset.
         */
        private int isLive;
        private int vipType;
        /**
         * Text form of a time, not parsed here; null when never set.
         */
        private String vipEndTime;
        /**
         * Int score with no range check; 0 both when unset and when sent as 0.
         */
        private int score;
        /** The session token of a login answer; UserStore.save keeps it. */
        private String token;

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getHeadimage() {
            return headimage;
        }

        public void setHeadimage(String headimage) {
            this.headimage = headimage;
        }

        public String getWxheadimage() {
            return wxheadimage;
        }

        public void setWxheadimage(String wxheadimage) {
            this.wxheadimage = wxheadimage;
        }

        public String getIdentity() {
            return identity;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public int getIsLive() {
            return isLive;
        }

        public void setIsLive(int isLive) {
            this.isLive = isLive;
        }

        public int getVipType() {
            return vipType;
        }

        public void setVipType(int vipType) {
            this.vipType = vipType;
        }

        public String getVipEndTime() {
            return vipEndTime;
        }

        public void setVipEndTime(String vipEndTime) {
            this.vipEndTime = vipEndTime;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }
    }
}
