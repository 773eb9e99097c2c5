/*
 * Gathers a points page in one flat bean: a score string, an int day count, a sign-in flag and
 * three lists, two of tasks and one of reminder entries. EverydayTaskBean and FixTaskBean have the
 * same eight fields but are separate types, so code that renders both must accept each type or
 * copy between them. Lists start null, ints start 0 and signIn starts false until set.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to score/myScorePage.
 */
public class MyIntegralBean extends BaseBean {
    /**
     * score is a String while days is an int, so the two need different handling before any
     * arithmetic.
     */
    private String score;
    private int days;
    /**
     * A boolean primitive: a missing value reads as false, the same as an explicit false.
     */
    private boolean signIn;
    private List<EverydayTaskBean> everydayTask;
    private List<FixTaskBean> fixTask;
    private List<ScoreRemindH5Bean> scoreRemindH5;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public boolean isSignIn() {
        return signIn;
    }

    public void setSignIn(boolean signIn) {
        this.signIn = signIn;
    }

    public List<EverydayTaskBean> getEverydayTask() {
        return everydayTask;
    }

    public void setEverydayTask(List<EverydayTaskBean> everydayTask) {
        this.everydayTask = everydayTask;
    }

    public List<FixTaskBean> getFixTask() {
        return fixTask;
    }

    public void setFixTask(List<FixTaskBean> fixTask) {
        this.fixTask = fixTask;
    }

    public List<ScoreRemindH5Bean> getScoreRemindH5() {
        return scoreRemindH5;
    }

    public void setScoreRemindH5(List<ScoreRemindH5Bean> scoreRemindH5) {
        this.scoreRemindH5 = scoreRemindH5;
    }

    public static class EverydayTaskBean {
        private int id;
        private String name;
        private String info;
        private String image;
        private int num;
        private int type;
        private int status;
        private int toDo;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getToDo() {
            return toDo;
        }

        public void setToDo(int toDo) {
            this.toDo = toDo;
        }
    }

    /**
     * Has the same field set as EverydayTaskBean but is its own type. Changing one class does not
     * change the other, so edits to the task shape must be made in both.
     */
    public static class FixTaskBean {
        private int id;
        private String name;
        private String info;
        private String image;
        private int num;
        private int type;
        private int status;
        private int toDo;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getToDo() {
            return toDo;
        }

        public void setToDo(int toDo) {
            this.toDo = toDo;
        }
    }

    /**
     * One reminder entry: a title, the string h5Html and a showPopup flag that reads false when
     * unset.
     */
    public static class ScoreRemindH5Bean {
        private String title;
        /**
         * h5Html is stored exactly as given; nothing here escapes or validates it.
         */
        private String h5Html;
        private boolean showPopup;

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

        public boolean isShowPopup() {
            return showPopup;
        }

        public void setShowPopup(boolean showPopup) {
            this.showPopup = showPopup;
        }
    }
}
