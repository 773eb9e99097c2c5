/*
 * Holds a home-page answer under one data object: a title, two int status values, one featured
 * chapter, a list of ads and a list of recent chapters. Each nested object and list is null until
 * set, and a reader goes through getData() first, then to the part it wants. Ad entries nest one
 * level further, carrying a scoreRemindJson object with a title and h5Html text. Getters return
 * stored references, so edits to a returned list change the bean.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to homepage/talkshow/20230612.
 */
public class TalkShowHomeMemberBean extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String recentRecommendTitle;
        /**
         * claimFreeVipStatus and vipExpiredPopUpWindow are ints that read 0 when unset, and this
         * class gives no value a meaning; a caller that branches on them must allow for 0 also
         * standing for absent.
         */
        private int claimFreeVipStatus;
        private int vipExpiredPopUpWindow;
        private ChapterEntityBean chapterEntity;
        private List<AdListBean> adList;
        /**
         * The element type's name ends in List although each element is one chapter; this field is
         * the list of them.
         */
        private List<RecentRecommendChapterEntityList> recentRecommendChapterEntityList;

        public String getRecentRecommendTitle() {
            return recentRecommendTitle;
        }

        public void setRecentRecommendTitle(String recentRecommendTitle) {
            this.recentRecommendTitle = recentRecommendTitle;
        }

        public int getClaimFreeVipStatus() {
            return claimFreeVipStatus;
        }

        public void setClaimFreeVipStatus(int claimFreeVipStatus) {
            this.claimFreeVipStatus = claimFreeVipStatus;
        }

        public int getVipExpiredPopUpWindow() {
            return vipExpiredPopUpWindow;
        }

        public void setVipExpiredPopUpWindow(int vipExpiredPopUpWindow) {
            this.vipExpiredPopUpWindow = vipExpiredPopUpWindow;
        }

        public ChapterEntityBean getChapterEntity() {
            return chapterEntity;
        }

        public void setChapterEntity(ChapterEntityBean chapterEntity) {
            this.chapterEntity = chapterEntity;
        }

        public List<AdListBean> getAdList() {
            return adList;
        }

        public void setAdList(List<AdListBean> adList) {
            this.adList = adList;
        }

        public List<RecentRecommendChapterEntityList> getRecentRecommendChapterEntityList() {
            return recentRecommendChapterEntityList;
        }

        public void setRecentRecommendChapterEntityList(List<RecentRecommendChapterEntityList> recentRecommendChapterEntityList) {
            this.recentRecommendChapterEntityList = recentRecommendChapterEntityList;
        }

        /**
         * One ad; nothing here ties adtype to which of courseid, h5url and scoreRemindJson is
         * filled, so a caller must check each for null before use.
         */
        public static class AdListBean {
            private int adtype;
            /**
             * courseid is a String here, while SplashBean.courseId is an int, so passing it on as
             * a number needs Integer.parseInt and a guard for null or non-numeric text.
             */
            private String courseid;
            private String h5url;
            private ScoreRemindJsonBean scoreRemindJson;
            private String image;

            public String getImage() {
                return image;
            }

            public int getAdtype() {
                return adtype;
            }

            public void setAdtype(int adtype) {
                this.adtype = adtype;
            }

            public String getCourseid() {
                return courseid;
            }

            public void setCourseid(String courseid) {
                this.courseid = courseid;
            }

            public String getH5url() {
                return h5url;
            }

            public void setH5url(String h5url) {
                this.h5url = h5url;
            }

            public ScoreRemindJsonBean getScoreRemindJson() {
                return scoreRemindJson;
            }

            public void setScoreRemindJson(ScoreRemindJsonBean scoreRemindJson) {
                this.scoreRemindJson = scoreRemindJson;
            }

            /**
             * h5Html is kept as a String; this class does no escaping or parsing of it, so any
             * markup reaches the display unchanged.
             */
            public static class ScoreRemindJsonBean {
                private String title;
                private String h5Html;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getH5Html() {
                    return h5Html;
                }

                public void setH5Html(String h5Html) {
                    this.h5Html = h5Html;
                }
            }
        }

        /**
         * The single featured chapter; unlike the recent-list entries, it has no duration or type
         * fields.
         */
        public static class ChapterEntityBean {
            private int id;
            private String chaptername;
            private String speakerName;
            private String videopath;
            private int playTotal;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getChaptername() {
                return chaptername;
            }

            public void setChaptername(String chaptername) {
                this.chaptername = chaptername;
            }

            public String getSpeakerName() {
                return speakerName;
            }

            public void setSpeakerName(String speakerName) {
                this.speakerName = speakerName;
            }

            public String getVideopath() {
                return videopath;
            }

            public void setVideopath(String videopath) {
                this.videopath = videopath;
            }

            public int getPlayTotal() {
                return playTotal;
            }

            public void setPlayTotal(int playTotal) {
                this.playTotal = playTotal;
            }
        }

        /**
         * One recent chapter; chapterduration and createDay are text, while chaptertype, isNew,
         * playTotal, playPlan and time are ints that read 0 when unset.
         */
        public static class RecentRecommendChapterEntityList {
            private int id;
            private String chaptername;
            private String chapterduration;
            private int chaptertype;
            private String videopath;
            private String speakerImage;
            private String createDay;
            /**
             * isNew is an int, not a boolean, so a caller must compare it with a number rather
             * than use it directly as a condition.
             */
            private int isNew;
            private int playTotal;
            /**
             * playPlan and time are separate ints; nothing here derives either from the other or
             * from chapterduration, so any progress figure must be worked out by the caller.
             */
            private int playPlan;
            private int time;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getChaptername() {
                return chaptername;
            }

            public void setChaptername(String chaptername) {
                this.chaptername = chaptername;
            }

            public String getChapterduration() {
                return chapterduration;
            }

            public void setChapterduration(String chapterduration) {
                this.chapterduration = chapterduration;
            }

            public int getChaptertype() {
                return chaptertype;
            }

            public void setChaptertype(int chaptertype) {
                this.chaptertype = chaptertype;
            }

            public String getVideopath() {
                return videopath;
            }

            public void setVideopath(String videopath) {
                this.videopath = videopath;
            }

            public String getSpeakerImage() {
                return speakerImage;
            }

            public void setSpeakerImage(String speakerImage) {
                this.speakerImage = speakerImage;
            }

            public String getCreateDay() {
                return createDay;
            }

            public void setCreateDay(String createDay) {
                this.createDay = createDay;
            }

            public int getIsNew() {
                return isNew;
            }

            public void setIsNew(int isNew) {
                this.isNew = isNew;
            }

            public int getPlayTotal() {
                return playTotal;
            }

            public void setPlayTotal(int playTotal) {
                this.playTotal = playTotal;
            }

            public int getPlayPlan() {
                return playPlan;
            }

            public void setPlayPlan(int playPlan) {
                this.playPlan = playPlan;
            }

            public int getTime() {
                return time;
            }

            public void setTime(int time) {
                this.time = time;
            }
        }
    }
}
