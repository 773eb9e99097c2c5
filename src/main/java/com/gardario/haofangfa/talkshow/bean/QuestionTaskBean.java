/*
 * Holds one question with its options, fill-in parts, the user's answer, a result code, four
 * boolean flags and a link to its chapter, each reached through plain getters and setters that
 * store and return values unchanged. Implementing Serializable lets a whole question, chapterInfo
 * included, be written out as one object. No serialVersionUID is declared, so the JVM derives one
 * from the class shape, and adding or removing fields makes earlier serialized copies unreadable.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.io.Serializable;

/**
 * One homework or quiz question as the server lists it (a JSON list), with the user's answer:
 * questionIsTrue is 2 when right, 1 when wrong.
 */
public class QuestionTaskBean implements Serializable {
    private String id;
    private String name;
    private String type;
    private String questionsType;
    private String value;
    private String answer;
    /**
     * option, newOption and fill are arrays kept by reference: the setters store the array passed
     * in and the getters return that same array, so writing into it from outside changes this bean
     * too.
     */
    private String[] option;
    private String[] newOption;
    private String fileUrl;
    private String answerImages;
    private String compositionImages;
    private String fillName;
    private String fillAnswer;
    private String[] fill;
    /**
     * cardId and courseId are ints and default to 0 when never set, while id is a String and
     * defaults to null.
     */
    private int cardId;
    private int courseId;
    private String relatedGoodsName;
    /**
     * audit, rewrite, click and clickSelect are primitives and read false until set.
     */
    private boolean audit;
    private boolean rewrite;
    /**
     * An int that starts at 0, a value that is neither the right nor the wrong code, so a question
     * never given a result can be told apart from a marked one.
     */
    private int questionIsTrue;
    private boolean click;
    private boolean clickSelect;
    /**
     * Null until set, in which case getChapterInfo returns null, and callers reaching for its name
     * or courseName must check first.
     */
    private ChapterInfoBean chapterInfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getQuestionsType() {
        return questionsType;
    }

    public void setQuestionsType(String questionsType) {
        this.questionsType = questionsType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String[] getOption() {
        return option;
    }

    public void setOption(String[] option) {
        this.option = option;
    }

    public String[] getNewOption() {
        return newOption;
    }

    public void setNewOption(String[] newOption) {
        this.newOption = newOption;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getAnswerImages() {
        return answerImages;
    }

    public void setAnswerImages(String answerImages) {
        this.answerImages = answerImages;
    }

    public String getCompositionImages() {
        return compositionImages;
    }

    public void setCompositionImages(String compositionImages) {
        this.compositionImages = compositionImages;
    }

    public String getFillName() {
        return fillName;
    }

    public void setFillName(String fillName) {
        this.fillName = fillName;
    }

    public String getFillAnswer() {
        return fillAnswer;
    }

    public void setFillAnswer(String fillAnswer) {
        this.fillAnswer = fillAnswer;
    }

    public String[] getFill() {
        return fill;
    }

    public void setFill(String[] fill) {
        this.fill = fill;
    }

    public int getCardId() {
        return cardId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public String getRelatedGoodsName() {
        return relatedGoodsName;
    }

    public void setRelatedGoodsName(String relatedGoodsName) {
        this.relatedGoodsName = relatedGoodsName;
    }

    public boolean isAudit() {
        return audit;
    }

    public void setAudit(boolean audit) {
        this.audit = audit;
    }

    public boolean isRewrite() {
        return rewrite;
    }

    public void setRewrite(boolean rewrite) {
        this.rewrite = rewrite;
    }

    public int getQuestionIsTrue() {
        return questionIsTrue;
    }

    public void setQuestionIsTrue(int questionIsTrue) {
        this.questionIsTrue = questionIsTrue;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public boolean isClickSelect() {
        return clickSelect;
    }

    public void setClickSelect(boolean clickSelect) {
        this.clickSelect = clickSelect;
    }

    public ChapterInfoBean getChapterInfo() {
        return chapterInfo;
    }

    public void setChapterInfo(ChapterInfoBean chapterInfo) {
        this.chapterInfo = chapterInfo;
    }

    /**
     * Must implement Serializable itself because the outer bean holds it in a field; without it,
     * serializing a question with a non-null chapterInfo throws NotSerializableException.
     */
    public static class ChapterInfoBean implements Serializable {
        /**
         * id is an int defaulting to 0, while name and courseName default to null.
         */
        private int id;
        private String name;
        private String courseName;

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

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }
    }
}
