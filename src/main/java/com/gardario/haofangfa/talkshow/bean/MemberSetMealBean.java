/*
 * Holds a nested tree of plain values. The outer bean wraps one DataBean, which carries two
 * strings, one MemberEntityBean and a list of VipTalkShowEntityListBean entries. Every accessor
 * only reads or assigns its own field, with no checks, copying or derived values, so whatever is
 * set is exactly what is later returned. Each type here implements Serializable, so a filled
 * instance can be written whole with Java object serialization. Calls need no order: an unset
 * object field reads as null and an unset int reads as 0.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization writes the fields inherited from BaseBean only if BaseBean itself implements
 * Serializable; otherwise BaseBean's no-argument constructor rebuilds them when an instance is
 * read. None of the types here declares a serialVersionUID, so the runtime derives one from each
 * class's shape, and adding, removing or retyping a field makes bytes written earlier unreadable.
 */
public class MemberSetMealBean extends BaseBean implements Serializable {

    /**
     * Starts as null, so getData returns null until setData is called, and callers must check it
     * before reaching into the nested values.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Being a static nested class, it holds no reference to an enclosing MemberSetMealBean and can
     * be built on its own with new MemberSetMealBean.DataBean(). It has only the implicit
     * no-argument constructor, so every field stays null until its setter runs.
     */
    public static class DataBean implements Serializable {

        private String vipStatusRemark;
        /**
         * A plain String with no format check; an empty string and null are both accepted and
         * returned unchanged.
         */
        private String talkShowOpeningDescriptionImg;
        /**
         * Holds the MemberEntityBean object it was given, with no copy; the getter and setter pass
         * this same reference in and out.
         */
        private MemberEntityBean memberEntity;
        /**
         * This is null until set, which differs from an empty list: calling
         * getVipTalkShowEntityList().size() on a fresh DataBean throws NullPointerException rather
         * than returning 0.
         */
        private List<VipTalkShowEntityListBean> vipTalkShowEntityList;

        public String getVipStatusRemark() {
            return vipStatusRemark;
        }

        public void setVipStatusRemark(String vipStatusRemark) {
            this.vipStatusRemark = vipStatusRemark;
        }

        public String getTalkShowOpeningDescriptionImg() {
            return talkShowOpeningDescriptionImg;
        }

        public void setTalkShowOpeningDescriptionImg(String talkShowOpeningDescriptionImg) {
            this.talkShowOpeningDescriptionImg = talkShowOpeningDescriptionImg;
        }

        public MemberEntityBean getMemberEntity() {
            return memberEntity;
        }

        public void setMemberEntity(MemberEntityBean memberEntity) {
            this.memberEntity = memberEntity;
        }

        /**
         * Returns the stored list itself, so adding to or removing from the result changes what
         * this DataBean holds and what every other holder of that list sees.
         */
        public List<VipTalkShowEntityListBean> getVipTalkShowEntityList() {
            return vipTalkShowEntityList;
        }

        /**
         * Keeps the caller's list by reference, so later changes the caller makes to that list
         * show up here, and passing null clears the field.
         */
        public void setVipTalkShowEntityList(List<VipTalkShowEntityListBean> vipTalkShowEntityList) {
            this.vipTalkShowEntityList = vipTalkShowEntityList;
        }

        /**
         * One entry of vipTalkShowEntityList. Its twenty-four fields are split evenly: twelve
         * Strings, which read as null when unset, and twelve ints, which read as 0 when unset. A 0
         * from any int getter therefore cannot be told apart from a value that was never supplied.
         */
        public static class VipTalkShowEntityListBean implements Serializable {

            /**
             * Stored as an int with no bounds, so zero or negative values are accepted without
             * complaint.
             */
            private int days;
            private int id;
            /**
             * Stored as a whole int, so a value with a fractional part cannot be held here. The
             * class does no arithmetic between this, activityPrice and iosPrice, so any comparison
             * between them is left to callers.
             */
            private int orignalPrice;
            private String info;
            private String recommendIcon;
            /**
             * Shares the name status with MemberEntityBean.status, but it is a separate field of a
             * separate class, so setting one never changes the other.
             */
            private int status;
            private String name;
            /**
             * Kept as a String while id is an int, so the two are compared differently:
             * productionId needs equals, while id can use ==.
             */
            private String productionId;
            /**
             * recommendIconWidth and recommendIconHeight are separate ints with no pairing check,
             * so one may be set while the other stays 0.
             */
            private int recommendIconWidth;
            private String remark;
            private String extraRemark;
            private int type;
            private int cardNum;
            private String unit;
            private int activityPrice;
            private String chapterCardnumRemark;
            private int iosPrice;
            private int recommendIconHeight;
            private String recommendIconRemark;
            private int recommend;
            private String image;
            /**
             * Typed as a String while type, status and recommend are ints, so its values are
             * compared with equals, and an unset value is null rather than 0.
             */
            private String renewalType;
            private String extraPriceRemark;
            private int douyinJumpSwitch;

            public int getDouyinJumpSwitch() {
                return douyinJumpSwitch;
            }

            public void setDouyinJumpSwitch(int douyinJumpSwitch) {
                this.douyinJumpSwitch = douyinJumpSwitch;
            }

            public String getRecommendIconRemark() {
                return recommendIconRemark;
            }

            public void setRecommendIconRemark(String recommendIconRemark) {
                this.recommendIconRemark = recommendIconRemark;
            }

            public String getExtraPriceRemark() {
                return extraPriceRemark;
            }

            public void setExtraPriceRemark(String extraPriceRemark) {
                this.extraPriceRemark = extraPriceRemark;
            }

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public String getRenewalType() {
                return renewalType;
            }

            public void setRenewalType(String renewalType) {
                this.renewalType = renewalType;
            }

            public int getRecommend() {
                return recommend;
            }

            public void setRecommend(int recommend) {
                this.recommend = recommend;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getExtraRemark() {
                return extraRemark;
            }

            public void setExtraRemark(String extraRemark) {
                this.extraRemark = extraRemark;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public int getCardNum() {
                return cardNum;
            }

            public void setCardNum(int cardNum) {
                this.cardNum = cardNum;
            }

            public String getUnit() {
                return unit;
            }

            public void setUnit(String unit) {
                this.unit = unit;
            }

            public int getActivityPrice() {
                return activityPrice;
            }

            public void setActivityPrice(int activityPrice) {
                this.activityPrice = activityPrice;
            }

            public String getChapterCardnumRemark() {
                return chapterCardnumRemark;
            }

            public void setChapterCardnumRemark(String chapterCardnumRemark) {
                this.chapterCardnumRemark = chapterCardnumRemark;
            }

            public int getIosPrice() {
                return iosPrice;
            }

            public void setIosPrice(int iosPrice) {
                this.iosPrice = iosPrice;
            }

            public int getRecommendIconHeight() {
                return recommendIconHeight;
            }

            public void setRecommendIconHeight(int recommendIconHeight) {
                this.recommendIconHeight = recommendIconHeight;
            }

            public int getRecommendIconWidth() {
                return recommendIconWidth;
            }

            public void setRecommendIconWidth(int recommendIconWidth) {
                this.recommendIconWidth = recommendIconWidth;
            }

            public String getProductionId() {
                return productionId;
            }

            public void setProductionId(String productionId) {
                this.productionId = productionId;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getDays() {
                return days;
            }

            public void setDays(int days) {
                this.days = days;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getOrignalPrice() {
                return orignalPrice;
            }

            public void setOrignalPrice(int orignalPrice) {
                this.orignalPrice = orignalPrice;
            }

            public String getInfo() {
                return info;
            }

            public void setInfo(String info) {
                this.info = info;
            }

            public String getRecommendIcon() {
                return recommendIcon;
            }

            public void setRecommendIcon(String recommendIcon) {
                this.recommendIcon = recommendIcon;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }

        /**
         * Nested inside DataBean. Despite the shared simple name, it is a different class from
         * MemberVipInfoBean.MemberEntityBean, and the two are not assignable to each other, so
         * code that uses both needs qualified names. Every field except jsonobject is a String or
         * an int.
         */
        public static class MemberEntityBean implements Serializable {

            private String invitecode;
            private String thumbimg;
            private int status;
            private int userid;
            private String headimage;
            /**
             * Time and date values in this class, such as updatetime, createtime, vipStartTime,
             * vipEndTime and vipEndDate, are stored as raw Strings. Nothing here parses or orders
             * them, so callers must parse two of them before comparing.
             */
            private String updatetime;
            private String telephone;
            private int studyDays;
            private String region;
            private String vipEndDate;
            private String vipStartTime;
            private int vipCardNum;
            /**
             * vipTime is an int while vipStartTime and vipEndTime are Strings. The class never
             * computes one from the others, so they can disagree if they are set separately.
             */
            private int vipTime;
            private String vipEndTime;
            private String twodimensioncode;
            /**
             * Its type, JsonobjectBean, declares no fields, so an instance stored here carries no
             * data; a null check is all a caller can learn from it.
             */
            private JsonobjectBean jsonobject;
            private String appleId;
            private String remark;
            private int score;
            private String smallOpenId;
            private String identity;
            private String wxopenid;
            private String username;
            private int sex;
            private String useruuidsalt;
            private int isLive;
            private String createtime;
            private String userpassword;
            private int vipType;
            private String birthday;
            private String usersource;
            private int blackflag;
            private String token;
            private String wxnikename;
            private int teacherId;
            private int cancellationStatus;
            private String teacherTel;
            private int bookmark;
            private String wxheadimage;
            private String firstWxBindTime;
            private int chapterCardNum;
            private int commenmanager;
            private int invitationVipLimitStatus;
            private String mediaId;
            /**
             * studyTime and studyDays are independent ints: setting one leaves the other at its
             * previous value, or 0 if it was never set.
             */
            private int studyTime;

            public String getBirthday() {
                return birthday;
            }

            public void setBirthday(String birthday) {
                this.birthday = birthday;
            }

            public String getWxheadimage() {
                return wxheadimage;
            }

            public void setWxheadimage(String wxheadimage) {
                this.wxheadimage = wxheadimage;
            }

            public String getWxnikename() {
                return wxnikename;
            }

            public void setWxnikename(String wxnikename) {
                this.wxnikename = wxnikename;
            }

            public int getStudyTime() {
                return studyTime;
            }

            public void setStudyTime(int studyTime) {
                this.studyTime = studyTime;
            }

            public String getHeadimage() {
                return headimage;
            }

            public void setHeadimage(String headimage) {
                this.headimage = headimage;
            }

            public String getInvitecode() {
                return invitecode;
            }

            public void setInvitecode(String invitecode) {
                this.invitecode = invitecode;
            }

            public String getTeacherTel() {
                return teacherTel;
            }

            public void setTeacherTel(String teacherTel) {
                this.teacherTel = teacherTel;
            }

            public String getThumbimg() {
                return thumbimg;
            }

            public void setThumbimg(String thumbimg) {
                this.thumbimg = thumbimg;
            }

            public String getRemark() {
                return remark;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public String getMediaId() {
                return mediaId;
            }

            public void setMediaId(String mediaId) {
                this.mediaId = mediaId;
            }

            public String getTwodimensioncode() {
                return twodimensioncode;
            }

            public void setTwodimensioncode(String twodimensioncode) {
                this.twodimensioncode = twodimensioncode;
            }

            public int getUserid() {
                return userid;
            }

            public void setUserid(int userid) {
                this.userid = userid;
            }

            public String getUserpassword() {
                return userpassword;
            }

            public void setUserpassword(String userpassword) {
                this.userpassword = userpassword;
            }

            public JsonobjectBean getJsonobject() {
                return jsonobject;
            }

            public void setJsonobject(JsonobjectBean jsonobject) {
                this.jsonobject = jsonobject;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }

            public int getIsLive() {
                return isLive;
            }

            public void setIsLive(int isLive) {
                this.isLive = isLive;
            }

            public String getSmallOpenId() {
                return smallOpenId;
            }

            public void setSmallOpenId(String smallOpenId) {
                this.smallOpenId = smallOpenId;
            }

            public int getVipTime() {
                return vipTime;
            }

            public void setVipTime(int vipTime) {
                this.vipTime = vipTime;
            }

            public int getVipCardNum() {
                return vipCardNum;
            }

            public void setVipCardNum(int vipCardNum) {
                this.vipCardNum = vipCardNum;
            }

            public String getIdentity() {
                return identity;
            }

            public void setIdentity(String identity) {
                this.identity = identity;
            }

            public int getBlackflag() {
                return blackflag;
            }

            public void setBlackflag(int blackflag) {
                this.blackflag = blackflag;
            }

            public String getUsersource() {
                return usersource;
            }

            public void setUsersource(String usersource) {
                this.usersource = usersource;
            }

            public String getWxopenid() {
                return wxopenid;
            }

            public void setWxopenid(String wxopenid) {
                this.wxopenid = wxopenid;
            }

            public int getCancellationStatus() {
                return cancellationStatus;
            }

            public void setCancellationStatus(int cancellationStatus) {
                this.cancellationStatus = cancellationStatus;
            }

            public String getVipEndDate() {
                return vipEndDate;
            }

            public void setVipEndDate(String vipEndDate) {
                this.vipEndDate = vipEndDate;
            }

            public String getCreatetime() {
                return createtime;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public int getVipType() {
                return vipType;
            }

            public void setVipType(int vipType) {
                this.vipType = vipType;
            }

            public String getTelephone() {
                return telephone;
            }

            public void setTelephone(String telephone) {
                this.telephone = telephone;
            }

            public String getVipStartTime() {
                return vipStartTime;
            }

            public void setVipStartTime(String vipStartTime) {
                this.vipStartTime = vipStartTime;
            }

            public String getAppleId() {
                return appleId;
            }

            public void setAppleId(String appleId) {
                this.appleId = appleId;
            }

            public int getStudyDays() {
                return studyDays;
            }

            public void setStudyDays(int studyDays) {
                this.studyDays = studyDays;
            }

            public int getChapterCardNum() {
                return chapterCardNum;
            }

            public void setChapterCardNum(int chapterCardNum) {
                this.chapterCardNum = chapterCardNum;
            }

            public int getInvitationVipLimitStatus() {
                return invitationVipLimitStatus;
            }

            public void setInvitationVipLimitStatus(int invitationVipLimitStatus) {
                this.invitationVipLimitStatus = invitationVipLimitStatus;
            }

            public String getToken() {
                return token;
            }

            public void setToken(String token) {
                this.token = token;
            }

            public String getVipEndTime() {
                return vipEndTime;
            }

            public void setVipEndTime(String vipEndTime) {
                this.vipEndTime = vipEndTime;
            }

            public int getBookmark() {
                return bookmark;
            }

            public void setBookmark(int bookmark) {
                this.bookmark = bookmark;
            }

            public int getTeacherId() {
                return teacherId;
            }

            public void setTeacherId(int teacherId) {
                this.teacherId = teacherId;
            }

            public String getFirstWxBindTime() {
                return firstWxBindTime;
            }

            public void setFirstWxBindTime(String firstWxBindTime) {
                this.firstWxBindTime = firstWxBindTime;
            }

            public int getCommenmanager() {
                return commenmanager;
            }

            public void setCommenmanager(int commenmanager) {
                this.commenmanager = commenmanager;
            }

            public String getUseruuidsalt() {
                return useruuidsalt;
            }

            public void setUseruuidsalt(String useruuidsalt) {
                this.useruuidsalt = useruuidsalt;
            }

            public String getRegion() {
                return region;
            }

            public void setRegion(String region) {
                this.region = region;
            }

            public String getUpdatetime() {
                return updatetime;
            }

            public void setUpdatetime(String updatetime) {
                this.updatetime = updatetime;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }

            /**
             * Declares no fields or methods, so serializing an instance writes only its class
             * identity.
             */
            public static class JsonobjectBean  implements Serializable{
            }
        }
    }
}
