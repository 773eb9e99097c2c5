/*
 * Holds a study-time ranking in three separate parts: the ranked list of users, the caller's own
 * rank and time, and a time value for a share image. Each part is its own nested object and is
 * null until set, so a caller reading one must check it on its own. The user list sits one step
 * deeper, inside durationRankingList.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to learningCenter/durationRanking.
 */
public class StudyRankingBean extends BaseBean {
    private DurationRankingListBean durationRankingList;
    private MyRankingBean myRanking;
    private ShareImgRanking shareImgRanking;

    public DurationRankingListBean getDurationRankingList() {
        return durationRankingList;
    }

    public void setDurationRankingList(DurationRankingListBean durationRankingList) {
        this.durationRankingList = durationRankingList;
    }

    public MyRankingBean getMyRanking() {
        return myRanking;
    }

    public void setMyRanking(MyRankingBean myRanking) {
        this.myRanking = myRanking;
    }

    public ShareImgRanking getShareImgRanking() {
        return shareImgRanking;
    }

    public void setShareImgRanking(ShareImgRanking shareImgRanking) {
        this.shareImgRanking = shareImgRanking;
    }

    /**
     * Wrapper whose only content is the list, so reaching the entries takes
     * getDurationRankingList().getList(), with a null check at each step.
     */
    public static class DurationRankingListBean {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private int userId;
            private String userName;
            private String headImage;
            /**
             * rank comes as given; nothing here checks it against the entry's place in the list or
             * sorts by it.
             */
            private int rank;
            /**
             * An int passed through with no unit conversion, reading 0 when unset.
             */
            private int totalStudyTime;
            /**
             * likes and isLike are kept separately, so a caller that flips isLike must change
             * likes itself to keep the two in step.
             */
            private int likes;
            private boolean isLike;

            public int getUserId() {
                return userId;
            }

            public void setUserId(int userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getHeadImage() {
                return headImage;
            }

            public void setHeadImage(String headImage) {
                this.headImage = headImage;
            }

            public int getRank() {
                return rank;
            }

            public void setRank(int rank) {
                this.rank = rank;
            }

            public int getTotalStudyTime() {
                return totalStudyTime;
            }

            public void setTotalStudyTime(int totalStudyTime) {
                this.totalStudyTime = totalStudyTime;
            }

            public int getLikes() {
                return likes;
            }

            public void setLikes(int likes) {
                this.likes = likes;
            }

            /**
             * Named isIsLike because the field itself starts with is; under JavaBean naming the
             * property is isLike.
             */
            public boolean isIsLike() {
                return isLike;
            }

            public void setIsLike(boolean isLike) {
                this.isLike = isLike;
            }
        }
    }

    /**
     * rank and totalStudyTime read 0 when unset, so a rank of 0 can't be told from no rank without
     * first checking that myRanking was set.
     */
    public static class MyRankingBean {
        private int rank;
        private int totalStudyTime;

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public int getTotalStudyTime() {
            return totalStudyTime;
        }

        public void setTotalStudyTime(int totalStudyTime) {
            this.totalStudyTime = totalStudyTime;
        }
    }

    /**
     * Holds only a time value, apart from myRanking's own totalStudyTime; nothing here keeps the
     * two equal.
     */
    public static class ShareImgRanking {
        private int totalStudyTime;

        public int getTotalStudyTime() {
            return totalStudyTime;
        }

        public void setTotalStudyTime(int totalStudyTime) {
            this.totalStudyTime = totalStudyTime;
        }
    }
}
