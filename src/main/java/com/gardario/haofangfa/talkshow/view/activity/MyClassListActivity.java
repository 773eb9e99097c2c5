/*
 * Lists either the chapters of one course or the courses of a VIP card package in a RecyclerView
 * wrapped by a status layout. onCreate picks the source: chapter JSON passed in the intent is
 * converted locally, otherwise a valid vipCardId requests the package (code 25), and otherwise
 * courseId requests the chapters (code 26). call() flips the sort label and reverses the chapter
 * list in place. It then re-serialises the list into chapterListStr, which goes to the video page
 * when a chapter is opened. Item clicks route by model type and, for chapters, by video path.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.CourseChapterListBean1;
import com.gardario.haofangfa.talkshow.bean.CoursePackageCourseListBean;
import com.gardario.haofangfa.talkshow.bean.MyPurchasedCourseBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.ItemPositionClickListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.adapter.CourseListAdapter2;
import com.gardario.haofangfa.talkshow.viewModel.MyClassViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyClassListActivity extends BaseActivity<MyClassViewModel> implements ItemPositionClickListener, SimpleLoadListener, StatusLayoutListener {

    private RecyclerView recyclerView;
    private CourseListAdapter2 chapterAdapter;
    private StatusLayoutManager statusManager;
    /**
     * -1 means the extra was absent, which puts the screen in chapter mode.
     */
    private int vipCardId;
    private int courseId;
    /**
     * Chapter list as JSON. It comes from the intent and is rewritten after a chapter load and
     * after each reversal, so the video page receives the list in displayed order.
     */
    private String chapterListStr = "";
    /**
     * 1 for chapters and 2 for package courses; stays -1 only until onCreate picks a source.
     */
    private int loadType = -1;
    private CourseChapterListBean1 chapterList;
    /**
     * 1 means forward and 2 means reverse. It starts at 2 only in chapter mode with courseId 1000,
     * which selects the label; no reversal is applied at load.
     */
    private int sortOrder = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class_list);
        initHeader();
        pageName = "我的课程界面";
        Intent intent = getIntent();
        vipCardId = intent.getIntExtra("vipCardId", -1);
        courseId = intent.getIntExtra("courseId", -1);
        chapterListStr = intent.getStringExtra("chapterListStr");
        if (vipCardId == -1) {
            setHeadTitle("章节列表");
            if (courseId == 1000) {
                sortOrder = 2;
            }
        } else {
            setHeadTitle("课程列表");
        }
        // A text size of 0 hides the button's text, leaving only the search icon background.
        callBtn.setTextSize(0);
        showCall();
        callBtn.setBackgroundResource(R.mipmap.iv_search);
        recyclerView = (RecyclerView) findViewById(R.id.my_class_list_ac_recyclerview);
        statusManager = StatusLayoutHelper.create(recyclerView, this, this);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_space_five_dp));
        recyclerView.addItemDecoration(itemDecoration);
        chapterAdapter = new CourseListAdapter2(this, this);
        recyclerView.setAdapter(chapterAdapter);
        // The loading layout stays until a branch below or a load callback replaces it.
        statusManager.showLoadingLayout();
        viewModel.setUiListener(this);
        // Intent chapter JSON takes precedence over both vipCardId and courseId.
        if (chapterListStr != null && !chapterListStr.isEmpty()) {
            chapterList = new CourseChapterListBean1();
            // Converts the purchase bean into the adapter's chapter bean, copying six fields each.
            // A null parse leaves the list empty, yet the success layout is still shown.
            MyPurchasedCourseBean.CourseInfoListBean courseInfoListBean = new Gson().fromJson(chapterListStr, MyPurchasedCourseBean.CourseInfoListBean.class);
            List<CourseChapterListBean1.CourseChapterListBean> list = new ArrayList<>();
            if (courseInfoListBean != null) {
                for (MyPurchasedCourseBean.CourseInfoListBean.CourseChapterListBean courseChapterListBean : courseInfoListBean.getCourseChapterList()) {
                    CourseChapterListBean1.CourseChapterListBean bean = new CourseChapterListBean1.CourseChapterListBean();
                    bean.setChaptername(courseChapterListBean.getChaptername());
                    bean.setId(courseChapterListBean.getId());
                    bean.setChapterduration(courseChapterListBean.getChapterduration());
                    bean.setImgpath(courseChapterListBean.getImgpath());
                    bean.setVideopath(courseChapterListBean.getVideopath());
                    bean.setPlayTotal(courseChapterListBean.getPlayTotal());
                    list.add(bean);
                }
            }
            chapterList.setCourseChapterList(list);
            chapterAdapter.setData(chapterList);
            loadType = 1;
            statusManager.showSuccessLayout();
        } else if (vipCardId != -1) {
            viewModel.loadCoursePackageCourseList(vipCardId + "");
            loadType = 2;
        } else {
            viewModel.loadCourseChapterList(courseId + "");
            loadType = 1;
        }
        if (loadType == 1) {
            showCall();
        }

        updateSortTitle();
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Search opens with vipCardId as a string, which is "-1" in chapter mode.
                Navigator.openSearchCardChapter(MyClassListActivity.this, vipCardId + "");
            }
        });
    }

    public void updateSortTitle() {
        if (sortOrder == 1) {
            setCallTitle("当前正序");
        } else {
            setCallTitle("当前倒序");
        }
    }

    /**
     * Each call flips sortOrder and reverses the chapters in place, e.g. [c1,c2,c3] becomes
     * [c3,c2,c1]. Package data is untouched because chapterList stays null in that mode.
     */
    @Override
    protected void call() {
        super.call();
        if (sortOrder == 1) {
            sortOrder = 2;
        } else {
            sortOrder = 1;
        }
        updateSortTitle();
        if (chapterList != null && chapterList.getCourseChapterList() != null) {
            Collections.reverse(chapterList.getCourseChapterList());
            chapterAdapter.setData(chapterList);
            chapterListStr = new Gson().toJson(chapterList);
        }
    }

    @Override
    public void loadSuccess(int requestCode, Object data) {
        if (requestCode == 25) {
            // 根据返回的套餐ID 请求这个套餐里面所包含的课程
            CoursePackageCourseListBean coursePackageCourseListBean = (CoursePackageCourseListBean) data;
            // errCode 0 with a non-empty list shows the data, an empty or null list shows the
            // empty layout, and any other errCode shows the server message and the error layout.
            if (coursePackageCourseListBean.getErrCode() == 0) {
                if (coursePackageCourseListBean.getCourseList() != null && coursePackageCourseListBean.getCourseList().size() > 0) {
                    statusManager.showSuccessLayout();
                    chapterAdapter.setData(coursePackageCourseListBean);
                } else {
                    statusManager.showEmptyLayout();
                }
            } else {
                ToastUtils.show(coursePackageCourseListBean.getMsg());
                statusManager.showErrorLayout();
            }
        } else if (requestCode == 26) {
            // 直接通过请求这个课程ID 获取所包含的章节
            chapterList = (CourseChapterListBean1) data;
            if (chapterList != null) {
                if (chapterList.getErrCode() == 0) {
                    if (chapterList.getCourseChapterList() != null && chapterList.getCourseChapterList().size() > 0) {
                        chapterListStr = new Gson().toJson(chapterList);
                        statusManager.showSuccessLayout();
                        chapterAdapter.setData(chapterList);
                    } else {
                        statusManager.showEmptyLayout();
                    }
                } else {
                    ToastUtils.show(chapterList.getMsg());
                    statusManager.showErrorLayout();
                }
            }
        }
    }

    @Override
    public void loadFailure(int code, String message) {
        statusManager.showErrorLayout();
        ToastUtils.show(message);
    }

    @Override
    public void itemOnclick(Object model, int type) {
        // 获取当前的适配器是什么类型 再根据单挑的数据类型进行判断 最后跳转到也面
        if (model instanceof CoursePackageCourseListBean.CourseListBean.CardCourseRelationListBean.CourseInfoEntityBean) {
            // 获取当前点击的条目
            int eduId = ((CoursePackageCourseListBean.CourseListBean.CardCourseRelationListBean.CourseInfoEntityBean) model).getId();
            Navigator.openClassDetailsByType(this, -1, 0, eduId);
        } else if (model instanceof CourseChapterListBean1.CourseChapterListBean) {
            CourseChapterListBean1.CourseChapterListBean bean = (CourseChapterListBean1.CourseChapterListBean) model;
            if (TextUtils.isEmpty(bean.getVideopath())) {
                Navigator.openTestQuestions(this, bean.getId(), 1);
            } else {
                if (bean.getVideopath().contains("mp4") || bean.getVideopath().contains("MP4")) {
                    Navigator.openClassDetailVideo(this, -1, 1, bean.getId(), chapterListStr, type);
                } else {
                    Navigator.openBackgroundPlayMp3(this, bean.getId());
                }
            }
        }
    }

    /**
     * Status-layout child clicks do nothing on this screen, so there is no retry after an empty or
     * error result.
     */
    @Override
    public void onEmptyChildClick(View view) {

    }

    @Override
    public void onErrorChildClick(View view) {

    }

    @Override
    public void onCustomerChildClick(View view) {

    }
}
