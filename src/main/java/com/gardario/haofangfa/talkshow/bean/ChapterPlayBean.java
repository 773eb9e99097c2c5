/*
 * Holds the data for one chapter's play page as a tree of plain objects. ChapterPlayBean wraps a
 * single DataBean, which groups the chapter, its course, its speaker, an audio slice, recommended
 * chapters and two sets of timed text, each in its own nested class. No member does more than
 * store or return a value, so any rule about what the values mean lives in the code that fills and
 * reads them. Each getter returns exactly what its setter last stored, and no state is shared
 * between instances. Every nested class is Serializable, so the whole tree can go through Java
 * serialization together.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable is added on top of BaseBean. Fields declared in BaseBean are written out only if
 * BaseBean is itself Serializable. Otherwise Java rebuilds them on read through BaseBean's
 * no-argument constructor.
 */
public class ChapterPlayBean extends BaseBean implements Serializable {

    /**
     * Stays null until setData is called, so a reader must check it before reaching any nested
     * value. Every path to the chapter, course or speaker starts here.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested so it can be created and serialized without an enclosing ChapterPlayBean. A
     * non-static inner class would hold a hidden reference to its outer object and pull that
     * object into serialization too.
     */
    public static class DataBean implements Serializable {

        /**
         * No int field in this class has a meaning assigned by this code. Each reads 0 until set,
         * so a 0 may be a real value or one that was never supplied.
         */
        private int access;
        /**
         * The object-typed fields stay null until set. For example, getChapterInfo().getId()
         * throws NullPointerException if chapterInfo was never filled.
         */
        private ChapterInfoBean chapterInfo;
        private int commentHideStatus;
        private CourseAudioSliceBean courseAudioSlice;
        private int courseFilePreviewExist;
        private CourseInfoBean courseInfo;
        /**
         * Kept as plain text; no colour format is checked or parsed here.
         */
        private String pageColor;
        /**
         * Independent of the playTotal in each ChapterRecommendListBean; nothing keeps the two in
         * step.
         */
        private int playTotal;
        private SpeakerInfoBean speakerInfo;
        /**
         * Both lists stay null, not empty, when nothing sets them, so a loop over either needs a
         * null check first.
         */
        private List<ChapterRecommendListBean> chapterRecommendList;
        private List<TingwuAutoChaptersBean> tingwuAutoChapters;

        /**
         * Returns the stored list itself, so adding or removing items through the result changes
         * this DataBean.
         */
        public List<TingwuAutoChaptersBean> getTingwuAutoChapters() {
            return tingwuAutoChapters;
        }

        /**
         * Keeps the caller's list reference as given; later changes the caller makes to that list
         * show up here.
         */
        public void setTingwuAutoChapters(List<TingwuAutoChaptersBean> tingwuAutoChapters) {
            this.tingwuAutoChapters = tingwuAutoChapters;
        }

        /**
         * Declared above its field. Java lets methods use fields declared later in the class body,
         * so this order has no effect.
         */
        public TingwuChapterSegmentsBean getTingwuChapterSegments() {
            return tingwuChapterSegments;
        }

        public void setTingwuChapterSegments(TingwuChapterSegmentsBean tingwuChapterSegments) {
            this.tingwuChapterSegments = tingwuChapterSegments;
        }

        /**
         * Holds both language segment lists in one object, apart from tingwuAutoChapters. Either
         * can be null while the other is set.
         */
        private TingwuChapterSegmentsBean tingwuChapterSegments;
        private int tingwuChapterSegmentsButtonStatus;
        /**
         * A bare int; no unit is defined or converted in this class.
         */
        private int videoTime;

        public int getTingwuChapterSegmentsButtonStatus() {
            return tingwuChapterSegmentsButtonStatus;
        }

        public void setTingwuChapterSegmentsButtonStatus(int tingwuChapterSegmentsButtonStatus) {
            this.tingwuChapterSegmentsButtonStatus = tingwuChapterSegmentsButtonStatus;
        }

        public String getPageColor() {
            return pageColor;
        }

        public void setPageColor(String pageColor) {
            this.pageColor = pageColor;
        }

        public CourseAudioSliceBean getCourseAudioSlice() {
            return courseAudioSlice;
        }

        public void setCourseAudioSlice(CourseAudioSliceBean courseAudioSlice) {
            this.courseAudioSlice = courseAudioSlice;
        }

        public int getCommentHideStatus() {
            return commentHideStatus;
        }

        public void setCommentHideStatus(int commentHideStatus) {
            this.commentHideStatus = commentHideStatus;
        }

        public SpeakerInfoBean getSpeakerInfo() {
            return speakerInfo;
        }

        public void setSpeakerInfo(SpeakerInfoBean speakerInfo) {
            this.speakerInfo = speakerInfo;
        }

        public int getCourseFilePreviewExist() {
            return courseFilePreviewExist;
        }

        public void setCourseFilePreviewExist(int courseFilePreviewExist) {
            this.courseFilePreviewExist = courseFilePreviewExist;
        }

        public int getAccess() {
            return access;
        }

        public void setAccess(int access) {
            this.access = access;
        }

        public ChapterInfoBean getChapterInfo() {
            return chapterInfo;
        }

        public void setChapterInfo(ChapterInfoBean chapterInfo) {
            this.chapterInfo = chapterInfo;
        }

        public int getPlayTotal() {
            return playTotal;
        }

        public void setPlayTotal(int playTotal) {
            this.playTotal = playTotal;
        }

        /**
         * The field behind this accessor pair is declared below it. Declaration position does not
         * change that it starts at 0.
         */
        public int getCollection() {
            return collection;
        }

        public void setCollection(int collection) {
            this.collection = collection;
        }

        private int collection;

        public CourseInfoBean getCourseInfo() {
            return courseInfo;
        }

        public void setCourseInfo(CourseInfoBean courseInfo) {
            this.courseInfo = courseInfo;
        }

        public int getVideoTime() {
            return videoTime;
        }

        public void setVideoTime(int videoTime) {
            this.videoTime = videoTime;
        }

        public List<ChapterRecommendListBean> getChapterRecommendList() {
            return chapterRecommendList;
        }

        public void setChapterRecommendList(List<ChapterRecommendListBean> chapterRecommendList) {
            this.chapterRecommendList = chapterRecommendList;
        }

        /**
         * start and end are plain ints with no check that start <= end. For example, start 30 and
         * end 90 give a span of 90 - 30 = 60 in whatever unit the source uses. Swapped values
         * would give a negative span.
         */
        public static class TingwuAutoChaptersBean implements Serializable{
            private int id;
            private int start;
            private int end;
            private String headline;
            /**
             * headline and summary are both free text; neither is derived from the other.
             */
            private String summary;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getStart() {
                return start;
            }

            public void setStart(int start) {
                this.start = start;
            }

            public int getEnd() {
                return end;
            }

            public void setEnd(int end) {
                this.end = end;
            }

            public String getHeadline() {
                return headline;
            }

            public void setHeadline(String headline) {
                this.headline = headline;
            }

            public String getSummary() {
                return summary;
            }

            public void setSummary(String summary) {
                this.summary = summary;
            }
        }

        /**
         * Groups the two timed-text lists with the ossUrl and videoId they belong to. It holds no
         * index or link between items of the two lists.
         */
        public static class TingwuChapterSegmentsBean implements Serializable {

            private String ossUrl;
            private String videoId;
            /**
             * The two lists are filled separately. Nothing here keeps them the same length or
             * aligns their items by position or by time.
             */
            private List<ChineseChineseSegmentListBean> chineseSegmentList;
            private List<EnglishChineseSegmentListBean> englishSegmentList;

            public String getOssUrl() {
                return ossUrl;
            }

            public void setOssUrl(String ossUrl) {
                this.ossUrl = ossUrl;
            }

            public String getVideoId() {
                return videoId;
            }

            public void setVideoId(String videoId) {
                this.videoId = videoId;
            }

            public List<ChineseChineseSegmentListBean> getChineseSegmentList() {
                return chineseSegmentList;
            }

            public void setChineseSegmentList(List<ChineseChineseSegmentListBean> chineseSegmentList) {
                this.chineseSegmentList = chineseSegmentList;
            }

            public List<EnglishChineseSegmentListBean> getEnglishSegmentList() {
                return englishSegmentList;
            }

            public void setEnglishSegmentList(List<EnglishChineseSegmentListBean> englishSegmentList) {
                this.englishSegmentList = englishSegmentList;
            }

            /**
             * Has the same three fields as EnglishChineseSegmentListBean but is a distinct type. A
             * List of one cannot be passed where a List of the other is expected without copying
             * each item across.
             */
            public static class ChineseChineseSegmentListBean implements Serializable {

                private String segment;
                /**
                 * Times are ints with no ordering check, matching the start and end rule of
                 * TingwuAutoChaptersBean.
                 */
                private int startTime;
                private int endTime;

                public String getSegment() {
                    return segment;
                }

                public void setSegment(String segment) {
                    this.segment = segment;
                }

                public int getStartTime() {
                    return startTime;
                }

                public void setStartTime(int startTime) {
                    this.startTime = startTime;
                }

                public int getEndTime() {
                    return endTime;
                }

                public void setEndTime(int endTime) {
                    this.endTime = endTime;
                }
            }

            /**
             * Mirrors ChineseChineseSegmentListBean field for field. A change to one class's
             * fields is not carried over to the other.
             */
            public static class EnglishChineseSegmentListBean implements Serializable {

                private String segment;
                private int startTime;
                private int endTime;

                public String getSegment() {
                    return segment;
                }

                public void setSegment(String segment) {
                    this.segment = segment;
                }

                public int getStartTime() {
                    return startTime;
                }

                public void setStartTime(int startTime) {
                    this.startTime = startTime;
                }

                public int getEndTime() {
                    return endTime;
                }

                public void setEndTime(int endTime) {
                    this.endTime = endTime;
                }
            }
        }

        /**
         * Each entry carries courseId and chapterId as ints. They can be compared with == against
         * ChapterInfoBean.getCourseId() and getId() without conversion.
         */
        public static class ChapterRecommendListBean implements Serializable {

            private int chapterId;
            private String chapterName;
            private int courseId;
            /**
             * Both paths are kept as given; no URL is checked or built here.
             */
            private String imgPath;
            private int playTotal;
            private String speakerName;
            private String videoPath;

            public String getSpeakerName() {
                return speakerName;
            }

            public void setSpeakerName(String speakerName) {
                this.speakerName = speakerName;
            }

            public int getPlayTotal() {
                return playTotal;
            }

            public void setPlayTotal(int playTotal) {
                this.playTotal = playTotal;
            }

            public String getVideoPath() {
                return videoPath;
            }

            public void setVideoPath(String videoPath) {
                this.videoPath = videoPath;
            }

            public int getChapterId() {
                return chapterId;
            }

            public void setChapterId(int chapterId) {
                this.chapterId = chapterId;
            }

            public String getImgPath() {
                return imgPath;
            }

            public void setImgPath(String imgPath) {
                this.imgPath = imgPath;
            }

            public String getChapterName() {
                return chapterName;
            }

            public void setChapterName(String chapterName) {
                this.chapterName = chapterName;
            }

            public int getCourseId() {
                return courseId;
            }

            public void setCourseId(int courseId) {
                this.courseId = courseId;
            }
        }

        /**
         * Describes the course that the shown chapter sits in. All its fields are set one by one
         * through setters, with no constructor logic.
         */
        public static class CourseInfoBean implements Serializable {

            /**
             * Prices are Strings, so no arithmetic happens here. A caller that parses them must
             * handle null, since an unset price stays null.
             */
            private String activityPrice;
            /**
             * chapterCount and courseCount are separate ints. Neither is computed from the other
             * or from any list in this tree.
             */
            private int chapterCount;
            private String courseCategoryId;
            private int courseCount;
            private String courseDesc;
            private String courseDuration;
            private String courseImgUrl;
            private String courseName;
            private int courseSaleNumber;
            private String courseSmallImgUrl;
            private int courseStatus;
            private int courseType;
            /**
             * Kept as text; no date parsing happens in this class.
             */
            private String createTime;
            private int id;
            private int isWxGroup;
            private String logoUrl;
            private int newFlag;
            private int onlineFlag;
            private String orignalPrice;
            private String posters;
            /**
             * Stored as a String while SpeakerInfoBean.id is an int, so matching them needs a
             * conversion. For example, "42".equals(String.valueOf(42)) is true, but comparing the
             * String to the int directly will not compile.
             */
            private String speakerId;

            public String getCourseImgUrl() {
                return courseImgUrl;
            }

            public void setCourseImgUrl(String courseImgUrl) {
                this.courseImgUrl = courseImgUrl;
            }

            public int getCourseType() {
                return courseType;
            }

            public void setCourseType(int courseType) {
                this.courseType = courseType;
            }

            public String getCourseDesc() {
                return courseDesc;
            }

            public void setCourseDesc(String courseDesc) {
                this.courseDesc = courseDesc;
            }

            public int getChapterCount() {
                return chapterCount;
            }

            public void setChapterCount(int chapterCount) {
                this.chapterCount = chapterCount;
            }

            public String getPosters() {
                return posters;
            }

            public void setPosters(String posters) {
                this.posters = posters;
            }

            public String getSpeakerId() {
                return speakerId;
            }

            public void setSpeakerId(String speakerId) {
                this.speakerId = speakerId;
            }

            public int getOnlineFlag() {
                return onlineFlag;
            }

            public void setOnlineFlag(int onlineFlag) {
                this.onlineFlag = onlineFlag;
            }

            public int getIsWxGroup() {
                return isWxGroup;
            }

            public void setIsWxGroup(int isWxGroup) {
                this.isWxGroup = isWxGroup;
            }

            public String getLogoUrl() {
                return logoUrl;
            }

            public void setLogoUrl(String logoUrl) {
                this.logoUrl = logoUrl;
            }

            public String getCourseSmallImgUrl() {
                return courseSmallImgUrl;
            }

            public void setCourseSmallImgUrl(String courseSmallImgUrl) {
                this.courseSmallImgUrl = courseSmallImgUrl;
            }

            public String getCourseName() {
                return courseName;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public int getCourseSaleNumber() {
                return courseSaleNumber;
            }

            public void setCourseSaleNumber(int courseSaleNumber) {
                this.courseSaleNumber = courseSaleNumber;
            }

            public String getActivityPrice() {
                return activityPrice;
            }

            public void setActivityPrice(String activityPrice) {
                this.activityPrice = activityPrice;
            }

            public int getCourseCount() {
                return courseCount;
            }

            public void setCourseCount(int courseCount) {
                this.courseCount = courseCount;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getCourseDuration() {
                return courseDuration;
            }

            public void setCourseDuration(String courseDuration) {
                this.courseDuration = courseDuration;
            }

            public String getCourseCategoryId() {
                return courseCategoryId;
            }

            public void setCourseCategoryId(String courseCategoryId) {
                this.courseCategoryId = courseCategoryId;
            }

            public int getCourseStatus() {
                return courseStatus;
            }

            public void setCourseStatus(int courseStatus) {
                this.courseStatus = courseStatus;
            }

            public int getNewFlag() {
                return newFlag;
            }

            public void setNewFlag(int newFlag) {
                this.newFlag = newFlag;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getOrignalPrice() {
                return orignalPrice;
            }

            public void setOrignalPrice(String orignalPrice) {
                this.orignalPrice = orignalPrice;
            }
        }

        /**
         * Holds three separate per-platform play type ints. Nothing in this class picks between
         * them; that choice belongs to the reading code.
         */
        public static class CourseAudioSliceBean implements Serializable {

            private int androidPlayType;
            private String createTime;
            private int h5PlayType;
            private int id;
            private int iosPlayType;
            /**
             * jobId is an int while videoId is a String, so the two cannot stand in for each other
             * without conversion.
             */
            private int jobId;
            private String title;
            private String videoId;
            private String videoPath;

            public int getJobId() {
                return jobId;
            }

            public void setJobId(int jobId) {
                this.jobId = jobId;
            }

            public String getVideoPath() {
                return videoPath;
            }

            public void setVideoPath(String videoPath) {
                this.videoPath = videoPath;
            }

            public int getIosPlayType() {
                return iosPlayType;
            }

            public void setIosPlayType(int iosPlayType) {
                this.iosPlayType = iosPlayType;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getAndroidPlayType() {
                return androidPlayType;
            }

            public void setAndroidPlayType(int androidPlayType) {
                this.androidPlayType = androidPlayType;
            }

            public String getVideoId() {
                return videoId;
            }

            public void setVideoId(String videoId) {
                this.videoId = videoId;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getH5PlayType() {
                return h5PlayType;
            }

            public void setH5PlayType(int h5PlayType) {
                this.h5PlayType = h5PlayType;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }
        }

        /**
         * The largest record in the tree. Its courseId is an int like CourseInfoBean.id, and its
         * id is an int like ChapterRecommendListBean.chapterId, so both comparisons work with ==
         * directly.
         */
        public static class ChapterInfoBean implements Serializable {

            private int androidPlayType;
            private String chapterCategoryId;
            private String chapterDesc;
            private String chapterDuration;
            private String chapterName;
            /**
             * chapterNumber is a String, so sorting chapters by it orders text, not numbers. For
             * example, "10" sorts before "2" unless the values are parsed to ints first.
             */
            private String chapterNumber;
            private String chapterOrignalPrice;
            /**
             * Like the course prices, chapter prices are text and stay null when unset.
             */
            private String chapterPrice;
            private int chapterSaleNumber;
            private int chapterStatus;
            private String chapterSubtitle;
            private int chapterType;
            private int courseId;
            private String createTime;
            private int h5PlayType;
            private int id;
            private String imgPath;
            /**
             * imgs is a single String; no splitting into separate images is done here.
             */
            private String imgs;
            private String mindMap;
            private int onlineFlag;
            private String paidContent;
            /**
             * playType sits beside androidPlayType and h5PlayType as three distinct ints. No rule
             * in this class says which one applies.
             */
            private int playType;
            /**
             * playbackUrl and videoPath are independent Strings, and this class prefers neither.
             */
            private String playbackUrl;
            private String videoId;
            private String videoPath;
            /**
             * vipFlag and onlineFlag are plain ints with no meaning assigned here; both read 0
             * until set.
             */
            private int vipFlag;
            private String wxGroupInfo;
            private String purchaseInstructions;

            public String getChapterDuration() {
                return chapterDuration;
            }

            public void setChapterDuration(String chapterDuration) {
                this.chapterDuration = chapterDuration;
            }

            public int getAndroidPlayType() {
                return androidPlayType;
            }

            public void setAndroidPlayType(int androidPlayType) {
                this.androidPlayType = androidPlayType;
            }

            public String getVideoId() {
                return videoId;
            }

            public void setVideoId(String videoId) {
                this.videoId = videoId;
            }

            public String getChapterNumber() {
                return chapterNumber;
            }

            public void setChapterNumber(String chapterNumber) {
                this.chapterNumber = chapterNumber;
            }

            public String getChapterOrignalPrice() {
                return chapterOrignalPrice;
            }

            public void setChapterOrignalPrice(String chapterOrignalPrice) {
                this.chapterOrignalPrice = chapterOrignalPrice;
            }

            public int getOnlineFlag() {
                return onlineFlag;
            }

            public void setOnlineFlag(int onlineFlag) {
                this.onlineFlag = onlineFlag;
            }

            public String getPaidContent() {
                return paidContent;
            }

            public void setPaidContent(String paidContent) {
                this.paidContent = paidContent;
            }

            public String getMindMap() {
                return mindMap;
            }

            public void setMindMap(String mindMap) {
                this.mindMap = mindMap;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getCourseId() {
                return courseId;
            }

            public void setCourseId(int courseId) {
                this.courseId = courseId;
            }

            public String getChapterPrice() {
                return chapterPrice;
            }

            public void setChapterPrice(String chapterPrice) {
                this.chapterPrice = chapterPrice;
            }

            public String getImgs() {
                return imgs;
            }

            public void setImgs(String imgs) {
                this.imgs = imgs;
            }

            public String getChapterCategoryId() {
                return chapterCategoryId;
            }

            public void setChapterCategoryId(String chapterCategoryId) {
                this.chapterCategoryId = chapterCategoryId;
            }

            public int getChapterSaleNumber() {
                return chapterSaleNumber;
            }

            public void setChapterSaleNumber(int chapterSaleNumber) {
                this.chapterSaleNumber = chapterSaleNumber;
            }

            public String getPlaybackUrl() {
                return playbackUrl;
            }

            public void setPlaybackUrl(String playbackUrl) {
                this.playbackUrl = playbackUrl;
            }

            public String getChapterName() {
                return chapterName;
            }

            public void setChapterName(String chapterName) {
                this.chapterName = chapterName;
            }

            public String getWxGroupInfo() {
                return wxGroupInfo;
            }

            public void setWxGroupInfo(String wxGroupInfo) {
                this.wxGroupInfo = wxGroupInfo;
            }

            public String getChapterSubtitle() {
                return chapterSubtitle;
            }

            public void setChapterSubtitle(String chapterSubtitle) {
                this.chapterSubtitle = chapterSubtitle;
            }

            public int getH5PlayType() {
                return h5PlayType;
            }

            public void setH5PlayType(int h5PlayType) {
                this.h5PlayType = h5PlayType;
            }

            public int getChapterStatus() {
                return chapterStatus;
            }

            public void setChapterStatus(int chapterStatus) {
                this.chapterStatus = chapterStatus;
            }

            public String getVideoPath() {
                return videoPath;
            }

            public void setVideoPath(String videoPath) {
                this.videoPath = videoPath;
            }

            public String getChapterDesc() {
                return chapterDesc;
            }

            public void setChapterDesc(String chapterDesc) {
                this.chapterDesc = chapterDesc;
            }

            public int getChapterType() {
                return chapterType;
            }

            public void setChapterType(int chapterType) {
                this.chapterType = chapterType;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public int getPlayType() {
                return playType;
            }

            public void setPlayType(int playType) {
                this.playType = playType;
            }

            public String getImgPath() {
                return imgPath;
            }

            public void setImgPath(String imgPath) {
                this.imgPath = imgPath;
            }

            public String getPurchaseInstructions() {
                return purchaseInstructions;
            }

            public void setPurchaseInstructions(String purchaseInstructions) {
                this.purchaseInstructions = purchaseInstructions;
            }

            public int getVipFlag() {
                return vipFlag;
            }

            public void setVipFlag(int vipFlag) {
                this.vipFlag = vipFlag;
            }
        }

        /**
         * Describes one speaker. speakerImage and speakerImages are two independent Strings, and
         * neither is derived from the other.
         */
        public static class SpeakerInfoBean implements Serializable {

            private String createTime;
            /**
             * An int, unlike CourseInfoBean.speakerId, which is a String.
             */
            private int id;
            private String speakerDesc;
            private String speakerImage;
            private String speakerImages;
            private String speakerName;
            private String speakerPhone;
            private String speakerTitle;
            private int status;

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getSpeakerName() {
                return speakerName;
            }

            public void setSpeakerName(String speakerName) {
                this.speakerName = speakerName;
            }

            public String getSpeakerTitle() {
                return speakerTitle;
            }

            public void setSpeakerTitle(String speakerTitle) {
                this.speakerTitle = speakerTitle;
            }

            public String getSpeakerPhone() {
                return speakerPhone;
            }

            public void setSpeakerPhone(String speakerPhone) {
                this.speakerPhone = speakerPhone;
            }

            public String getSpeakerDesc() {
                return speakerDesc;
            }

            public void setSpeakerDesc(String speakerDesc) {
                this.speakerDesc = speakerDesc;
            }

            public String getSpeakerImage() {
                return speakerImage;
            }

            public void setSpeakerImage(String speakerImage) {
                this.speakerImage = speakerImage;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSpeakerImages() {
                return speakerImages;
            }

            public void setSpeakerImages(String speakerImages) {
                this.speakerImages = speakerImages;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
