/*
 * Wraps a TalkShowRepository3 for task, study-time, answer, ranking and wrong-question requests,
 * and also compresses images with Luban. Each request method forwards its arguments, turning some
 * ints into strings by String.valueOf or concatenation, and passes this object as the
 * LoadListener; loadSuccess and loadFailure hand results on unchanged. Compressed images take a
 * separate path to compressUiListener together with the caller's position, so a caller can match
 * each file to its slot.
 */
package com.gardario.haofangfa.talkshow.viewModel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.gardario.haofangfa.talkshow.listener.FileCallback;
import com.gardario.haofangfa.talkshow.listener.LoadListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.model.TalkShowRepository3;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;

import java.io.File;
import java.util.Map;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * Relays TalkShowRepository3 results to uiListener and image results to compressUiListener. The two are
 * set separately, and each must be present before its callbacks arrive.
 */
public class TaskViewModel implements LoadListener, IViewModel {

    private SimpleLoadListener uiListener;
    /**
     * Created in the constructor and shared by every request method.
     */
    private TalkShowRepository3 taskModel;
    /**
     * Used only by the luBanCompressPic callbacks and read with no null check, so it must be set
     * before a compression finishes.
     */
    private FileCallback compressUiListener;
    private int imgSize = 0;

    public TaskViewModel() {
        taskModel = new TalkShowRepository3();
    }

    public void setUiListener(SimpleLoadListener uiListener) {
        this.uiListener = uiListener;
    }

    public void setCompressUiListener(FileCallback compressUiListener) {
        this.compressUiListener = compressUiListener;
    }

    public void loadTaskData() {
        taskModel.loadTask(this);
    }

    public void loadTaskDataNew(String page) {
        taskModel.loadTaskDetail(this, page);
    }

    public void loadTaskDataChapter(String courseId, String page, String completeStatus) {
        taskModel.loadTaskChapter(this, courseId, page, completeStatus);
    }

    /**
     * The int id is sent as its decimal text, so 42 becomes "42"; loadReDoTask converts classId
     * the same way.
     */
    public void loadDoTask(int id) {
        taskModel.loadChapterDoTask(String.valueOf(id), this);
    }

    public void loadReDoTask(int classId) {
        taskModel.loadChapterTaskStatus(String.valueOf(classId), this);
    }

    public void upLoad(String filePath) {
        taskModel.uploadImage(filePath, this);
    }

    public void uploadCommentImage(File file) {
        taskModel.uploadCommentImage(this, file);
    }

    public void addTaskLineImage(File file) {
        taskModel.uploadTaskLineImage(this, file);
    }

    public void saveAnswer(int articleId, int questionId, int types, String answerStr,
                           Map<Integer, File> photos, String commonWord) {
        // The repository takes commonWord before the listener, so the argument order here differs
        // from this method's signature.
        taskModel.submitStudyRecord(articleId, questionId, types, answerStr, commonWord, this);

    }

    public void loadTotalStudyTime() {
        taskModel.loadStudyTime(this);
    }

    public void getStudayReport20(String token) {
        taskModel.loadStudyTimeDetail(this, token);
    }

    public void getStudayRanking(int page, int type) {
        // Both ints are sent as strings built by concatenation, so page 10 and type 3 give "10"
        // and "3".
        taskModel.loadStudyRanking(this, "" + page, "" + type);
    }

    /**
     * type and userId become strings by concatenation, e.g. 2 and 1001 give "2" and "1001"; token
     * is sent as given.
     */
    public void getStudayRankingLove(int type, int userId, String token) {
        taskModel.likeDurationRanking(this, "" + type, "" + userId, token);
    }

    public void getAnswerSign() {
        taskModel.signIn(this);
    }

    public void getAnswerOpenXiang(String id) {
        taskModel.addChoiceExtraScore(this, id);
    }

    public void getAnswerSignList() {
        taskModel.loadSignInList(this);
    }

    public void getAnswerChannelNumList(String page, String limit) {
        taskModel.loadAnswerToChannelNumList(this, page, limit);
    }

    public void getAnswerDayList() {
        taskModel.loadDaySignInList(this);
    }

    public void getDoAnswer(String id) {
        taskModel.loadAnswerTask(this, id);
    }

    /**
     * replyId is concatenated into text, so 7 becomes "7", while type passes through unchanged.
     */
    public void getDoAnswerRedoType(String type, int replyId) {
        taskModel.loadAnswerTaskPage(this, type, "" + replyId);
    }

    public void getDoSubmitAnswer(String data, String id) {
        taskModel.submitAnswerTask(this, data, id);
    }

    public void getDoReAnswer(String id) {
        taskModel.loadAnswerTaskRecord(this, id);
    }


    /**
     * Two overloads share this name: two ids go to loadRecommendStudy, and a single channelCode
     * goes to the overload below, which calls loadRecommendStudyDetail.
     */
    public void getReCommendStudy(String cardId, String courseId) {
        taskModel.loadRecommendStudy(this, cardId, courseId);
    }

    public void getReCommendStudy(String channelCode) {
        taskModel.loadRecommendStudyDetail(this, channelCode);
    }

    public void getWinterCoupons(String goodsId, String goodsSort) {
        taskModel.reportRecommendStudy(this, goodsId, goodsSort);
    }

    public void getWinterSaveTime(String chapterId, String studyTime) {
        taskModel.saveStudyTime(this, chapterId, studyTime);
    }

    public void getChapterBelong(String chapterId, String token) {
        taskModel.loadMemberBelong(this, chapterId, token);
    }

    public void getActivityPushConfig(String token) {
        taskModel.loadBaseData(this, token);
    }

    public void getWrongQuestion(String token) {
        taskModel.loadWrongQuestions(this, token);
    }

    public void getWrongQuestionDetail(String courseId) {
        taskModel.loadWrongQuestionAnswer(this, courseId);
    }

    public void getWrongQuestionMove(String correctQuestionIds) {
        taskModel.deleteWrongHomework(this, correctQuestionIds);
    }

    public void luBanCompressPic(final Context context, final int position, final File file) {
        // The existence check guards only the logging of the file's byte length and path;
        // compression is launched either way.
        if (file.exists()) {
            Log.e("tag_file_length", file.length() + "");
            Log.e("tag_onSuccess", file.getPath());
            Log.e("tag_line", "===============================================");
        }
        // Luban leaves files under 100 KB uncompressed and writes its output to
        // StorageUtils.imgDir.
        Luban.with(context)
                .load(file)
                .ignoreBy(100)
                .setTargetDir(StorageUtils.imgDir)
                .filter(new top.zibin.luban.CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIFs are excluded from compression, case-insensitively:
                        // "a.GIF" lowercases to "a.gif", so the check returns false.
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onSuccess(File file) {
                        // This file is the callback's parameter, which holds the compressed
                        // result, not the method's argument.
                        compressUiListener.onFileReady(file, position);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Here file is the method's original argument, so a failed compression
                        // still reports the uncompressed file at the same position.
                        compressUiListener.onFileReady(file, position);
                    }

                    @Override
                    public void onStart() {
                    }
                })
                .launch();

    }

    /**
     * Does nothing; the start of a load is not relayed.
     */
    public void loadStart(int status) {
    }

    @Override
    public void loadSuccess(int status, Object jsonString) {
        // Results go straight through with the status unchanged; uiListener must be set first or
        // this throws NullPointerException.
        uiListener.loadSuccess(status, jsonString);
    }

    @Override
    public void loadFailure(int status, String code) {
        // Failures are relayed the same way, with the second argument passed as given.
        uiListener.loadFailure(status, code);
    }

    @Override
    public void loadComplete(int status) {

    }

    /**
     * Empty; neither listener is cleared here.
     */
    @Override
    public void onDestroy() {

    }
}
