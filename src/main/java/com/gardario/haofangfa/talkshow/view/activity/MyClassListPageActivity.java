/*
 * Shows the chapters of one course as a paged, pull-to-refresh list, and lets the user filter,
 * reorder and open chapters and clear study records. Requests go through the view model, and each
 * reply returns to loadSuccess or loadFailure under an integer code: 26 for a chapter page, 195
 * for the PDF check and 247 for a clear request. The fields pageNum, sortOrder and cateId form the
 * query that loadChapterPage sends. Most controls change one of these fields and reload from page
 * 1, while load-more advances pageNum and appends. If a chapter list arrives as JSON in the
 * intent, it fills the first screen and no page request is sent.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.CourseChapterListPageBean;
import com.gardario.haofangfa.talkshow.bean.MyPurchasedCourseBean;
import com.gardario.haofangfa.talkshow.bean.PdfIsExitBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.CountFormatUtils;
import com.gardario.haofangfa.talkshow.utils.DensityUtils;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.viewModel.MyClassViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own SimpleLoadListener for view-model replies and as the StatusLayoutListener
 * whose child clicks retry the current page.
 */
public class MyClassListPageActivity extends BaseActivity<MyClassViewModel> implements SimpleLoadListener, StatusLayoutListener {

    /**
     * Read from the "courseId" extra, or -1 when the extra is missing, and sent as a string with
     * every chapter, PDF and search request.
     */
    private int courseId;
    /**
     * Holds the raw "chapterListStr" extra. It is passed on to the video screen when a chapter row
     * is tapped.
     */
    private String chapterListJson = "";
    private SwipeRecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private List<CourseChapterListPageBean.PageUtilsBean.ListBean> chapterList;
    private CourseChapterListPageBean chapterListPage;
    private com.zhy.adapter.recyclerview.CommonAdapter<CourseChapterListPageBean.PageUtilsBean.ListBean> adapter;
    /**
     * The page currently requested, starting at 1. Each reset path sets it back to 1, and
     * load-more increments it before the request.
     */
    private int pageNum = 1;
    private StatusLayoutManager statusLayout;
    private ImageView emptyImage;
    private List<String> menuItems;
    /**
     * Only 1 or 2 are ever assigned. The order button toggles between them, and a course id of
     * 1000 starts at 2.
     */
    private int sortOrder = 1;
    /**
     * Stays 0 until a chapter page with at least one item loads, and the clear-all dialog does
     * nothing while it is 0. A list built from intent JSON alone therefore leaves clear-all
     * inactive.
     */
    private int firstCourseId;
    private LinearLayout playPositionLayout;
    private TextView playPositionName;
    private CourseChapterListPageBean.PageUtilsBean.LastStudyChapter lastStudyChapter;
    private RecyclerView cateRecyclerView;
    private com.zhy.adapter.recyclerview.CommonAdapter<String> cateAdapter;

    private List<String> cateNames;
    private LinearLayout.LayoutParams cateLayoutParams;
    private int selectedCateIndex;
    /**
     * True only while a single-chapter clear is waiting for its 247 reply. It tells loadSuccess to
     * patch one row instead of reloading the list.
     */
    private boolean pendingClean;
    private int selectedPosition;
    /**
     * The chapter whose record is being cleared. It is kept as an object so its row can be found
     * again even if the list changes before the reply arrives.
     */
    private CourseChapterListPageBean.PageUtilsBean.ListBean selectedChapter;

    /**
     * The index of the selected filter tab (0, 1 or 2, in cateNames order), sent as the category
     * in each page request.
     */
    private int cateId = 0;
    private ImageView cleanButton;
    private ImageView orderButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class_page_list);
        initHeader();
        // pageName is inherited from BaseActivity and is not otherwise used here.
        pageName = "我的课程界面";
        Intent intent = getIntent();
        courseId = intent.getIntExtra("courseId",-1);
        chapterListJson = intent.getStringExtra("chapterListStr");
        // Only course id 1000 starts in sort order 2. Every other course starts in order 1.
        if(courseId == 1000) {
            sortOrder = 2;
        }

        setHeadTitle("章节列表");


        recyclerView = findViewById(R.id.my_class_list_ac_recyclerview);
        refreshLayout = findViewById(R.id.smartrefreshlayout);
        emptyImage = findViewById(R.id.iv_data_base);
        playPositionLayout = findViewById(R.id.ll_play_position);
        playPositionName = findViewById(R.id.tv_play_position_name);
        cateRecyclerView = findViewById(R.id.recycle_study_cate);
        cleanButton = findViewById(R.id.iv_clean);
        orderButton = findViewById(R.id.iv_order);
        // Text size 0 plus an icon background turns the inherited header button into a search icon
        // that opens chapter search for this course.
        callBtn.setTextSize(0);
        callBtn.setBackgroundResource(R.mipmap.iv_search);
        // The status layout wraps the refresh layout. It switches between loading, success, empty
        // and error views, and sends retry clicks to this activity.
        statusLayout = StatusLayoutHelper.create(refreshLayout, this, this);
        showCall();
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openSearchChapter(MyClassListPageActivity.this, courseId + "", 1);
            }
        });
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CommonDialog.ConfirmDialogBuilder(MyClassListPageActivity.this)
                        .setMessage("是否要清除本课程下所有章节的听课记录，清除后无法恢复")
                        .setTitle("温馨提示")
                        .setPositiveColor(R.color.color_f95119)
                        .setPositiveButton("清除", new DialogCallbacks.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                // A zero firstCourseId means no chapter page has loaded yet, so
                                // there is no course id to send.
                                if (firstCourseId != 0) {
                                    // "1" goes with a course id here, while the swipe handler
                                    // sends "2" with a chapter id. pendingClean is cleared, so
                                    // the result reloads the whole list.
                                    pendingClean = false;
                                    viewModel.cleanStudyTime(firstCourseId + "", "1");
                                }
                            }
                        })
                        .setNegativeColor(R.color.color_333333)
                        .setNegativeButton("取消", (DialogCallbacks.OnCancelListener) null)
                        .setCancelable(false)
                        .create()
                        .show();
                
            }
        });
        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flipping the order always restarts at page 1 through refreshChapters, because
                // pages fetched in the old order cannot be appended to the new one.
                if(sortOrder == 1) {
                    sortOrder = 2;
                } else {
                    sortOrder = 1;
                }
                refreshChapters();
            }
        });
        emptyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Despite its name, emptyImage acts as the entry to the course PDF list. Its
                // visibility follows the 195 reply.
                Navigator.openPdfList(MyClassListPageActivity.this, courseId + "");
            }
        });
        playPositionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // lastStudyChapter is null until a 26 reply brings one, and the layout is hidden
                // in that case, so a tap before then does nothing.
                if(lastStudyChapter != null) {
                    // An empty path opens the test questions page. Matches "mp4" or "MP4" anywhere
                    // in the path. Any other path, including mixed case such as "Mp4", opens the
                    // audio player.
                    if (TextUtils.isEmpty(lastStudyChapter.getVideoPath())) {
                        Navigator.openTestQuestions(MyClassListPageActivity.this, lastStudyChapter.getId(), 1);
                    } else if(lastStudyChapter.getVideoPath().contains("mp4") || lastStudyChapter.getVideoPath().contains("MP4")) {
                        // Unlike a row tap, this path passes an empty list string and position 0
                        // to the video screen.
                        Navigator.openClassDetailVideo(MyClassListPageActivity.this,
                                -1,
                                1,
                                lastStudyChapter.getId(),"",0);
                    } else {
                        Navigator.openBackgroundPlayMp3(MyClassListPageActivity.this, lastStudyChapter.getId());
                    }
                }
            }
        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);



        // These layout params are prepared but not applied in the code shown.
        cateLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        chapterList = new ArrayList<CourseChapterListPageBean.PageUtilsBean.ListBean>();
        menuItems = new ArrayList<>();
        cateNames = new ArrayList<>();
        // Tab order matters, because the tapped index becomes cateId: 0 is all, 1 is finished and
        // 2 is unfinished.
        cateNames.add("全部");
        cateNames.add("已学完");
        cateNames.add("未学完");

        menuItems.add("搜索章节");
        menuItems.add("清除记录");
        menuItems.add("排列顺序");
        // With long-press drag and swipe-dismiss turned off, the swipe menu built below is the
        // only row gesture.
        recyclerView.setLongPressDragEnabled(false);
        recyclerView.setItemViewSwipeEnabled(false);

        cateRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        cateAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<String>(MyClassListPageActivity.this, R.layout.fragment_class_detail_chapter_cate_item, cateNames) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, String o, int i) {
                TextView textView = (TextView) holder.getView(R.id.tv_cate_bg);
                // Padding is given in raw pixels, so the tabs look larger or smaller depending on
                // screen density.
                textView.setPadding(60, 16, 60, 16);
                TextView textView2 = (TextView)holder.getView(R.id.tv_sanjiao);
                textView2.setVisibility(View.GONE); // 隐藏三角形
                // Highlighting depends only on selectedCateIndex, so the whole adapter must be
                // notified after the selection changes.
                if (i == selectedCateIndex) {
                    textView.setBackground(getResources().getDrawable(R.drawable.bg_corners_ebf7ff));
                    textView.setTextColor(getResources().getColor(R.color.color_446bb2));

                } else {
                    textView.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_f5f6fa_60));
                    textView.setTextColor(getResources().getColor(R.color.color_cccccc));
                }
                textView.setText(o);
            }
        };
        cateRecyclerView.setAdapter(cateAdapter);
        cateAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                // A filter change resets to page 1 and re-enables load-more, which an earlier
                // short page may have turned off. notifyDataSetChanged then repaints the
                // highlight.
                pageNum = 1;
                cateId = i;
                selectedCateIndex = i;
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.setEnableRefresh(true);
                statusLayout.showLoadingLayout();
                loadChapterPage(pageNum);
                cateAdapter.notifyDataSetChanged();

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int i) {
                return false;
            }
        });

        // This listener agrees to every move, but drag is disabled above, so it is not reached
        // through a long press.
        recyclerView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // 返回true，表示将srcHolder拖到targetHolder的位置。
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

            }
        });

        recyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {

                // The right menu has exactly one item, so it always sits at menu position 0.
                SwipeMenuItem swipeRightItem2 = new SwipeMenuItem(MyClassListPageActivity.this).setText("清除学习记录")
                        .setBackgroundColor(getResources().getColor(R.color.color_4bb1fe)) // 背景
                        .setTextColor(Color.WHITE) // 文字颜色
                        .setWidth(DensityUtils.dp2px(120.0F)) // 宽度
                        .setHeight(-1); // 高度，match_parent

                swipeRightMenu.addMenuItem(swipeRightItem2);


            }
        });

        recyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // The menu is closed before the request so the row slides back whether or not
                // anything gets cleared.
                menuBridge.closeMenu();
                menuBridge.getDirection();
                if ((menuBridge.getPosition() == 0)) {
                    // A chapter with neither playPlan nor time above 0 only gets a toast.
                    // lastStudyPercentage is not checked here.
                    if(chapterList.get(adapterPosition).getPlayPlan() > 0 || chapterList.get(adapterPosition).getTime() > 0) {
                        selectedPosition = adapterPosition;
                        selectedChapter = chapterList.get(adapterPosition);
                        int id = chapterList.get(adapterPosition).getId();
                        pendingClean = true; // 标记我们是要清除某个章节的记录
                        viewModel.cleanStudyTime(id + "", "2");
                    } else {
                        ToastUtils.showToast("暂无听课次数");

                    }


                }
            }
        });


        // onRefresh resets pageNum itself and then again through refreshChapters. Either way the
        // list restarts at page 1.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageNum = 1;
                refreshChapters();
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // pageNum is advanced before the request. If the request fails, a retry tap on the
                // status layout asks for this advanced page.
                pageNum ++;
                loadChapterPage(pageNum);
            }
        });

        // The loading layout shows until the first 26 reply arrives, or until the JSON path below
        // switches straight to success.
        statusLayout.showLoadingLayout();
        // The listener is set before the PDF and chapter requests, so their replies reach
        // loadSuccess and loadFailure.
        viewModel.setUiListener(this);
        viewModel.getFilePDFExist(courseId + "");
        // The adapter is built over chapterList itself, so every later change to the list appears
        // after a notify call.
        adapter = new com.zhy.adapter.recyclerview.CommonAdapter<CourseChapterListPageBean.PageUtilsBean.ListBean>(
                MyClassListPageActivity.this,
                R.layout.fragment_member_item,
                chapterList) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, final CourseChapterListPageBean.PageUtilsBean.ListBean bean, int position) {

                ImageView lockTopTag = holder.getView(R.id.iv_lock);
                ImageView freeImageView = holder.getView(R.id.iv_free);
                ImageView ivNew = holder.getView(R.id.iv_new);
                // Icon, title, play count and duration come straight from the bean. The time view
                // and the lock and new tags are always hidden.
                ImageLoader2.loadImage(MyClassListPageActivity.this, bean.getImgpath(), (ImageView) holder.getView(R.id.iv_icon));
                holder.setText(R.id.tv_title, bean.getChaptername());
                holder.getView(R.id.tv_time).setVisibility(View.GONE);
                // Appending "" turns the formatted count into the text that setText expects.
                holder.setText(R.id.tv_play_num, CountFormatUtils.formatCount(bean.getPlayTotal()) + "");
                holder.setText(R.id.tv_during, bean.getChapterduration() + "");
                TextView studyStatus = holder.getView(R.id.tv_play_time);


                lockTopTag.setVisibility(View.GONE);
                ivNew.setVisibility(View.GONE);
                updateStudyStatus(studyStatus, bean);
            }
        };

        recyclerView.setAdapter(adapter);


        // A null or empty extra falls back to a normal request for page 1. Otherwise no chapter
        // page is requested until the user refreshes, filters, reorders or loads more.
        if(chapterListJson == null || chapterListJson.isEmpty()) {
            loadChapterPage(pageNum);
        } else {
            // 由传入的课程数据构建章节列表
            chapterListPage = new CourseChapterListPageBean();

            Gson gson = new Gson();
            List<CourseChapterListPageBean.PageUtilsBean.ListBean> localList = new ArrayList<>();
            // Only name, id, duration, image, video path and play total are copied. Study fields
            // keep whatever defaults the bean has, and so does courseid, which leaves
            // firstCourseId unset.
            MyPurchasedCourseBean.CourseInfoListBean courseInfoListBean = gson.fromJson(chapterListJson,
                    MyPurchasedCourseBean.CourseInfoListBean.class);
            // If Gson yields null, nothing is added, but the success layout is still shown over an
            // empty list.
            if(courseInfoListBean != null) {
                List<MyPurchasedCourseBean.CourseInfoListBean.CourseChapterListBean> courseChapterList = courseInfoListBean.getCourseChapterList();
                for(MyPurchasedCourseBean.CourseInfoListBean.CourseChapterListBean item : courseChapterList) {
                    CourseChapterListPageBean.PageUtilsBean.ListBean chapterListBean = new CourseChapterListPageBean.PageUtilsBean.ListBean();
                    chapterListBean.setChaptername(item.getChaptername());
                    chapterListBean.setId(item.getId());
                    chapterListBean.setChapterduration(item.getChapterduration());
                    chapterListBean.setImgpath(item.getImgpath());
                    chapterListBean.setVideopath(item.getVideopath());
                    chapterListBean.setPlayTotal(item.getPlayTotal());
                    localList.add(chapterListBean);
                }
                chapterList.addAll(localList);
                adapter.notifyDataSetChanged();
            }
            statusLayout.showSuccessLayout();
        }


        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                // position is the adapter position, which matches the chapterList index because
                // the adapter shows that same list.
                CourseChapterListPageBean.PageUtilsBean.ListBean chpterBean = chapterList.get(position);
                int id = chpterBean.getId();
                // The same three-way choice as for the last-study layout applies. A path with
                // "mp4" or "MP4" opens video with the intent JSON and row position, and any other
                // non-empty path opens the audio player.
                if (TextUtils.isEmpty(chpterBean.getVideopath())) {
                    Navigator.openTestQuestions(MyClassListPageActivity.this, id, 1);
                }else if(chpterBean.getVideopath().contains("mp4") || chpterBean.getVideopath().contains("MP4")) {
                    Navigator.openClassDetailVideo(MyClassListPageActivity.this,
                            -1,
                            1,
                            id,
                            chapterListJson,
                            position);
                }else{
                    Navigator.openBackgroundPlayMp3(MyClassListPageActivity.this,id);
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int pos) {
                return false;
            }
        });

    }


    /**
     * The parameter hides the pageNum field. Sort order and cateId are read from the fields at
     * call time, and the last two arguments are always empty.
     */
    private void loadChapterPage(int pageNum) {
        viewModel.loadCourseChapterListPage(pageNum + "", courseId + "",
                sortOrder + "", cateId + "", "", "");
    }




    /**
     * Precedence is lastStudyPercentage, then time, then playPlan, and only the first positive one
     * is shown. For example, with percentage 0, time 3 and playPlan 40, the row shows the 3-times
     * text in grey. A scoreObtained of 1 adds the points suffix in every branch.
     */
    private void updateStudyStatus(TextView studyStatus, CourseChapterListPageBean.PageUtilsBean.ListBean bean) {
        if (bean.getLastStudyPercentage() > 0) {
            studyStatus.setVisibility(View.VISIBLE);
            studyStatus.setTextColor(getResources().getColor(R.color.color_fd5a35));
            if(bean.getScoreObtained() == 1) {
                studyStatus.setText("上次学到" + bean.getLastStudyPercentage() + "%，已得积分");
            } else {
                studyStatus.setText("上次学到" + bean.getLastStudyPercentage() + "%");
            }
        } else if(bean.getTime() > 0) {
            studyStatus.setVisibility(View.VISIBLE);
            studyStatus.setTextColor(getResources().getColor(R.color.color_999999));
            if(bean.getScoreObtained() == 1) {
                studyStatus.setText("已学" + bean.getTime() + "遍，已得积分");
            } else {
                studyStatus.setText("已学" + bean.getTime() + "遍");
            }
        } else if(bean.getPlayPlan() > 0) {
            studyStatus.setVisibility(View.VISIBLE);
            studyStatus.setTextColor(getResources().getColor(R.color.color_fd5a35));
            if(bean.getScoreObtained() == 1) {
                studyStatus.setText("已学" + bean.getPlayPlan() + "%，已得积分");
            } else {
                studyStatus.setText("已学" + bean.getPlayPlan() + "%");
            }
        } else {
            // Hiding the view matters because rows are recycled. A reused view would otherwise
            // keep the previous chapter's text.
            studyStatus.setVisibility(View.GONE);
        }
    }

    /**
     * This is the shared reset path. It returns to page 1, re-enables both refresh and load-more,
     * shows the loading layout and requests the first page with the current sort and filter.
     */
    public void refreshChapters() {
        pageNum = 1;
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        statusLayout.showLoadingLayout();
        loadChapterPage(pageNum);
    }

    @Override
    protected void call() {
        super.call();
    }

    @Override
    public void loadSuccess(int what, Object ob) {
        // Both refresh indicators are finished for every reply code, including 195 and 247, so no
        // spinner stays visible.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Each branch checks the object type before casting. A reply whose object has another type
        // is ignored.
        if(what == 26) {
            if(ob instanceof  CourseChapterListPageBean) {
                statusLayout.showSuccessLayout();
                // This local hides the chapterListPage field, which keeps the value set in
                // onCreate.
                CourseChapterListPageBean chapterListPage = (CourseChapterListPageBean)ob;
                // The last-study chapter is replaced on every page reply, including load-more
                // pages. A null value hides the resume bar.
                lastStudyChapter = chapterListPage.getLastStudyChapter();
                if(chapterListPage.getLastStudyChapter() == null) {
                    playPositionLayout.setVisibility(View.GONE);
                } else {
                    playPositionLayout.setVisibility(View.VISIBLE);
                    playPositionName.setText(chapterListPage.getLastStudyChapter().getChapterName());
                }
                // Page 1 replaces the list and any later page is appended. The replace must happen
                // before the addAll below.
                if(pageNum == 1) {
                    chapterList.clear();
                }
                // A page shorter than the page size ends paging. For example, with a page size of
                // 10, a reply of 7 items disables load-more, while exactly 10 keeps it on and the
                // next page may come back empty.
                if(chapterListPage.getPageUtils().getList().size() < chapterListPage.getPageUtils().getPageSize()) {
                    refreshLayout.setEnableLoadMore(false);
                }

                chapterList.addAll(chapterListPage.getPageUtils().getList());
                // An empty result shows the empty layout and also hides the PDF entry image.
                if(chapterList.size() <= 0) {
                    statusLayout.showEmptyLayout();
                    emptyImage.setVisibility(View.GONE);
                } else {
                    // The course id for clear-all is taken from the first chapter, so it is
                    // refreshed on every page that leaves the list non-empty.
                    firstCourseId = chapterList.get(0).getCourseid();
                }
                adapter.notifyDataSetChanged();
            }



        }else if(what == 195) {
            if(ob instanceof PdfIsExitBean) {
                PdfIsExitBean isExitBean = (PdfIsExitBean) ob;
                // A data value of 0 hides the PDF entry. Any other value shows it.
                if(isExitBean.getData() == 0) {
                    emptyImage.setVisibility(View.GONE);
                } else {
                    emptyImage.setVisibility(View.VISIBLE);
                }
            }
        } else if(what == 247) {
            if(ob instanceof SimpleBean) {
                SimpleBean bean = (SimpleBean) ob;
                // A nonzero error code gets no toast and no change, and pendingClean is left as it
                // was.
                if(bean.getErrCode() == 0) {
                    ToastUtils.showToast("清除成功");

                    if (pendingClean) {
                        // The chapter is looked up again because a refresh may have rebuilt the
                        // list since the swipe. If it is gone, indexOf returns -1 and only the
                        // flag is reset. Only playPlan and time are zeroed, so a positive
                        // lastStudyPercentage still shows in the row.
                        selectedPosition = chapterList.indexOf(selectedChapter);
                        if (selectedPosition >= 0) {
                            chapterList.get(selectedPosition).setPlayPlan(0);
                            chapterList.get(selectedPosition).setTime(0);
                            // 局部刷新
                            adapter.notifyItemChanged(selectedPosition);
                        }
                        pendingClean = false;
                    } else {
                        // A clear-all reply reloads from page 1 so every row's study status comes
                        // from the server again.
                        pageNum = 1;
                        refreshLayout.setEnableLoadMore(true);
                        refreshLayout.setEnableRefresh(true);
                        statusLayout.showLoadingLayout();
                        loadChapterPage(pageNum);
                    }
                }
            }
        }

    }

    @Override
    public void loadFailure(int what, String errorMsg) {
        // Only a failed chapter page replaces the list with the error layout.
        if(what == 26) {
            // Other codes only toast the message, which leaves the visible list untouched.
            statusLayout.showErrorLayout();
        }
        // Both indicators are finished even after a failure, so a pull gesture does not stay
        // stuck.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        ToastUtils.showToast(errorMsg);
    }

    @Override
    public void onEmptyChildClick(View emptyChildView) {
        // Each retry reuses the current pageNum with the current sort and filter, without
        // resetting the list first.
        loadChapterPage(pageNum);
    }

    @Override
    public void onErrorChildClick(View errorChildView) {
        // Reached when the error layout, shown after a failed 26 request, is tapped.
        loadChapterPage(pageNum);
    }

    @Override
    public void onCustomerChildClick(View customerChildView) {
        // Behaves the same as the empty and error retries.
        loadChapterPage(pageNum);
    }
}
