package com.gardario.haofangfa.talkshow.viewModel;

import com.gardario.haofangfa.talkshow.listener.LoadListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.model.TalkShowRepository;

/**
 * Front for TalkShowRepository on the "my courses" pages: the purchased courses and their chapters,
 * the member's own course categories, learning progress and PDF files. Arguments go to the
 * repository in the order given, and every response is forwarded with its what code.
 */
public class MyClassViewModel implements LoadListener, IViewModel {
    private TalkShowRepository model = new TalkShowRepository();
    private SimpleLoadListener uiListener;

    public void setUiListener(SimpleLoadListener uiListener) {
        this.uiListener = uiListener;
    }

    /** The member's course categories (223). */
    public void loadCourseManagerList() {
        model.loadClassManagerList(this);
    }

    /** Adds a category (224). */
    public void classManagerAddCate(String cateName) {
        model.insertCourseCate(cateName, this);
    }

    /** Renames a category (244). */
    public void classManagerUpdateCate(String cateName, String cateId) {
        model.updateCourseCateName(cateName, cateId, this);
    }

    /** Deletes a category (225). */
    public void classManagerDeleteCate(String cateId) {
        model.deleteCourseCate(cateId, this);
    }

    /** Saves the categories' order, a list of ids (230). */
    public void cateOrderUpdate(String cateIdList) {
        model.updateCourseCateSortBatch(cateIdList, this);
    }

    /** Back to the default categories (245). */
    public void cateReset() {
        model.loadSimpleNoArgs(this);
    }

    /** The courses of a category (227). */
    public void classManagerCateList(String cateId) {
        model.loadClassManagerCategories(cateId, this);
    }

    /** The courses not yet in a category (228). */
    public void addClassToCateList(String requestJson) {
        model.addClassToCategories(requestJson, this);
    }

    /** Puts courses in a category (229). */
    public void addClassToCate(String requestJson) {
        model.submitClassJsonOne(requestJson, this);
    }

    /** Saves the courses' order in a category (232). */
    public void cateClassListUpdate(String requestJson) {
        model.submitClassJsonTwo(requestJson, this);
    }

    /** Takes a course out of a category (231). */
    public void deleteClassToCate(String cateId, String goodsId, String goodsSort) {
        model.deleteCourseFromCate(cateId, goodsId, goodsSort, this);
    }

    /** The purchased courses, by category or keywords (233). */
    public void loadMyCourseData(String cateId, String keywords, String page, String limit) {
        model.loadMyClassBuyed(cateId, keywords, page, limit, this);
    }

    /** The courses of a vip card (25). */
    public void loadCoursePackageCourseList(String vipCardId) {
        model.loadCoursePackageCourses(this, vipCardId);
    }

    /** The chapters of a course (26). */
    public void loadCourseChapterList(String courseId) {
        model.loadCourseChapters(this, courseId);
    }

    /** A page of a course's chapters, filtered and ordered (26). */
    public void loadCourseChapterListPage(String page, String courseId, String order,
                                          String learningCompletedType, String chapterCategoryId,
                                          String timeCategoryId) {
        model.loadCourseChapterPage(this, page, courseId, order, learningCompletedType,
                chapterCategoryId, timeCategoryId);
    }

    /** A page of a talk show's chapters (252). */
    public void getChapterPage(String page, String limit, String courseId, String keywords, String order) {
        model.loadChapterPage(page, limit, courseId, keywords, order, this);
    }

    /** The time categories of the purchased chapters (338). */
    public void loadCateTime() {
        model.loadMyBoughtTimeCategories(this);
    }

    /** The chapter categories of the purchased chapters (339). */
    public void loadCateChapter() {
        model.loadMyBoughtChapterCategories(this);
    }

    /** Resets the learning progress of a course (type 1) or chapter (type 2) (247). */
    public void cleanStudyTime(String id, String type) {
        model.resetLearningRate(id, type, this);
    }

    /** Whether a course has PDF files (195). */
    public void getFilePDFExist(String courseId) {
        model.checkPdfExists(courseId, this);
    }

    @Override
    public void loadSuccess(int what, Object data) {
        uiListener.loadSuccess(what, data);
    }

    @Override
    public void loadFailure(int what, String message) {
        uiListener.loadFailure(what, message);
    }

    @Override
    public void loadComplete(int what) {
    }

    @Override
    public void onDestroy() {
    }
}
