/*
 * Carries a member record plus flags, switches, image strings and counters as plain fields with
 * pass-through accessors. MemberEntityBean nests a JSONObjectBean that repeats six of its field
 * names, with thumbimg and identity narrowed from Object to String there. The same value can
 * therefore sit in two places that are set independently. None of these three types declares
 * Serializable, every unset int reads as 0, and every unset object reads as null.
 */
package com.gardario.haofangfa.talkshow.bean;

/**
 * Whether instances can be serialized depends only on BaseBean, since this class and its nested
 * types declare no Serializable of their own.
 */
public class MemberVipInfoBean extends BaseBean {


    /**
     * Null until setMemberEntity is called. The nested type is a different class from
     * MemberSetMealBean.DataBean.MemberEntityBean, so an instance of one cannot be passed where
     * the other is expected.
     */
    private MemberEntityBean memberEntity;
    private int temporaryFlag;
    private int headdressStatus;
    private String headdressImage;
    private int liveManage;
    /**
     * Defaults to 0 when never set, and the setter accepts zero or negative values unchanged, so a
     * caller that relies on a positive number has to check it.
     */
    private int saveLearningIntervalSeconds;
    private String vipStatusImg;
    private String totalWeekTime; // 本周已学时长
    private String vipStatusRemark;
    private int commentManage;
    /**
     * inviteActivityjumpImg and inviteActivityjumpH5Path are independent Strings, so either can be
     * null while the other is set.
     */
    private String inviteActivityjumpImg;
    private String inviteActivityjumpH5Path;
    /**
     * robotChatButtonSwitch and douyinExchangeButtonSwitch are ints rather than booleans, so any
     * value is stored as given and its meaning is left to the comparisons callers make.
     */
    private int robotChatButtonSwitch;
    private int douyinExchangeButtonSwitch;

    public int getDouyinExchangeButtonSwitch() {
        return douyinExchangeButtonSwitch;
    }

    public void setDouyinExchangeButtonSwitch(int douyinExchangeButtonSwitch) {
        this.douyinExchangeButtonSwitch = douyinExchangeButtonSwitch;
    }

    public int getRobotChatButtonSwitch() {
        return robotChatButtonSwitch;
    }

    public void setRobotChatButtonSwitch(int robotChatButtonSwitch) {
        this.robotChatButtonSwitch = robotChatButtonSwitch;
    }

    public String getInviteActivityjumpImg() {
        return inviteActivityjumpImg;
    }

    public void setInviteActivityjumpImg(String inviteActivityjumpImg) {
        this.inviteActivityjumpImg = inviteActivityjumpImg;
    }

    public String getInviteActivityjumpH5Path() {
        return inviteActivityjumpH5Path;
    }

    public void setInviteActivityjumpH5Path(String inviteActivityjumpH5Path) {
        this.inviteActivityjumpH5Path = inviteActivityjumpH5Path;
    }

    public String getVipStatusRemark() {
        return vipStatusRemark;
    }

    public void setVipStatusRemark(String vipStatusRemark) {
        this.vipStatusRemark = vipStatusRemark;
    }



    public String getTotalWeekTime() {
        return totalWeekTime;
    }


    public void setTotalWeekTime(String totalWeekTime) {
        this.totalWeekTime = totalWeekTime;
    }


    public String getVipStatusImg() {
        return vipStatusImg;
    }

    public void setVipStatusImg(String vipStatusImg) {
        this.vipStatusImg = vipStatusImg;
    }


    public int getSaveLearningIntervalSeconds() {
        return saveLearningIntervalSeconds;
    }

    public void setSaveLearningIntervalSeconds(int saveLearningIntervalSeconds) {
        this.saveLearningIntervalSeconds = saveLearningIntervalSeconds;
    }

    public int getLiveManage() {
        return liveManage;
    }

    public void setLiveManage(int liveManage) {
        this.liveManage = liveManage;
    }

    public int getCommentManage() {
        return commentManage;
    }

    public void setCommentManage(int commentManage) {
        this.commentManage = commentManage;
    }

    public int getHeaddressStatus() {
        return headdressStatus;
    }

    public void setHeaddressStatus(int headdressStatus) {
        this.headdressStatus = headdressStatus;
    }

    public String getHeaddressImage() {
        return headdressImage;
    }

    public void setHeaddressImage(String headdressImage) {
        this.headdressImage = headdressImage;
    }

    public int getTemporaryFlag() {
        return temporaryFlag;
    }

    public void setTemporaryFlag(int temporaryFlag) {
        this.temporaryFlag = temporaryFlag;
    }

    public MemberEntityBean getMemberEntity() {
        return memberEntity;
    }

    public void setMemberEntity(MemberEntityBean memberEntity) {
        this.memberEntity = memberEntity;
    }

    /**
     * Unlike the same-named class in MemberSetMealBean, this one types many fields as Object, for
     * example thumbimg, token and wxopenid. Their getters return Object, so callers must check
     * instanceof or cast before treating them as text.
     */
    public static class MemberEntityBean {


        /**
         * Because the field is typed Object, setThumbimg accepts any value; a wrong cast on the
         * way out fails with ClassCastException in the caller, not here.
         */
        private Object thumbimg;
        private int status;
        private int userid;
        private int studyDays;
        private String headimage;
        private String vipStartTime;
        private String vipEndTime;
        private Object twodimensioncode;
        private Object invitecode;
        private Object updatetime;
        private Object identity;
        private String telephone;
        private int vipCardNum;
        /**
         * The fields thumbimg, headimage, telephone, userid, username and identity exist here and
         * again inside this JSONObjectBean. Setting one here does not update the nested copy, so
         * the two can differ: for example userid 5 here and 0 in a freshly built JSONObjectBean.
         */
        private JSONObjectBean jSONObject;
        private Object wxnikename;
        private Object wxheadimage;
        private String createtime;
        private Object token;
        private String username;
        private int studyTime;
        private Object useruuidsalt;
        private int vipType;
        private Object vipEndDate;
        private Object userpassword;
        private Object usersource;
        private Object wxopenid;
        private int blackflag;

        public Object getThumbimg() {
            return thumbimg;
        }

        public void setThumbimg(Object thumbimg) {
            this.thumbimg = thumbimg;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUserid() {
            return userid;
        }

        public void setUserid(int userid) {
            this.userid = userid;
        }

        public int getStudyDays() {
            return studyDays;
        }

        public void setStudyDays(int studyDays) {
            this.studyDays = studyDays;
        }

        public String getHeadimage() {
            return headimage;
        }

        public void setHeadimage(String headimage) {
            this.headimage = headimage;
        }

        public String getVipStartTime() {
            return vipStartTime;
        }

        public void setVipStartTime(String vipStartTime) {
            this.vipStartTime = vipStartTime;
        }

        public String getVipEndTime() {
            return vipEndTime;
        }

        public void setVipEndTime(String vipEndTime) {
            this.vipEndTime = vipEndTime;
        }

        public Object getTwodimensioncode() {
            return twodimensioncode;
        }

        public void setTwodimensioncode(Object twodimensioncode) {
            this.twodimensioncode = twodimensioncode;
        }

        public Object getInvitecode() {
            return invitecode;
        }

        public void setInvitecode(Object invitecode) {
            this.invitecode = invitecode;
        }

        public Object getUpdatetime() {
            return updatetime;
        }

        public void setUpdatetime(Object updatetime) {
            this.updatetime = updatetime;
        }

        public Object getIdentity() {
            return identity;
        }

        public void setIdentity(Object identity) {
            this.identity = identity;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public int getVipCardNum() {
            return vipCardNum;
        }

        public void setVipCardNum(int vipCardNum) {
            this.vipCardNum = vipCardNum;
        }

        /**
         * The accessors are spelled getJSONObject and setJSONObject while the field is spelled
         * jSONObject, so code that looks members up by name must use the spelling that matches
         * what it reads.
         */
        public JSONObjectBean getJSONObject() {
            return jSONObject;
        }

        public void setJSONObject(JSONObjectBean jSONObject) {
            this.jSONObject = jSONObject;
        }

        public Object getWxnikename() {
            return wxnikename;
        }

        public void setWxnikename(Object wxnikename) {
            this.wxnikename = wxnikename;
        }

        public Object getWxheadimage() {
            return wxheadimage;
        }

        public void setWxheadimage(Object wxheadimage) {
            this.wxheadimage = wxheadimage;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public Object getToken() {
            return token;
        }

        public void setToken(Object token) {
            this.token = token;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public int getStudyTime() {
            return studyTime;
        }

        public void setStudyTime(int studyTime) {
            this.studyTime = studyTime;
        }

        public Object getUseruuidsalt() {
            return useruuidsalt;
        }

        public void setUseruuidsalt(Object useruuidsalt) {
            this.useruuidsalt = useruuidsalt;
        }

        public int getVipType() {
            return vipType;
        }

        public void setVipType(int vipType) {
            this.vipType = vipType;
        }

        public Object getVipEndDate() {
            return vipEndDate;
        }

        public void setVipEndDate(Object vipEndDate) {
            this.vipEndDate = vipEndDate;
        }

        public Object getUserpassword() {
            return userpassword;
        }

        public void setUserpassword(Object userpassword) {
            this.userpassword = userpassword;
        }

        public Object getUsersource() {
            return usersource;
        }

        public void setUsersource(Object usersource) {
            this.usersource = usersource;
        }

        public Object getWxopenid() {
            return wxopenid;
        }

        public void setWxopenid(Object wxopenid) {
            this.wxopenid = wxopenid;
        }

        public int getBlackflag() {
            return blackflag;
        }

        public void setBlackflag(int blackflag) {
            this.blackflag = blackflag;
        }

        /**
         * Types identity and thumbimg as String where the enclosing class uses Object, so values
         * taken from the outer getters need a cast or String.valueOf before they can be stored
         * here. userid is an int in both classes.
         */
        public static class JSONObjectBean {
            private String thumbimg;
            private String headimage;
            private String telephone;
            private int userid;
            private String username;
            private String identity;

            public String getHeadimage() {
                return headimage;
            }

            public void setHeadimage(String headimage) {
                this.headimage = headimage;
            }

            public String getIdentity() {
                return identity;
            }

            public void setIdentity(String identity) {
                this.identity = identity;
            }

            public String getThumbimg() {
                return thumbimg;
            }

            public void setThumbimg(String thumbimg) {
                this.thumbimg = thumbimg;
            }

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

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
        }
    }
}
