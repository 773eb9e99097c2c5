/*
 * Shows the chapter list of one course with paging, a sort toggle, a three-tab filter (time,
 * category, progress), clearing of study records, a shortcut to the last studied chapter and a
 * link to the course's PDF files. onCreate finds the views, wires every listener, asks the view
 * model for the two filter lists and the PDF flag, and then either requests page 1 of chapters or
 * builds the list from a JSON string passed in the intent. Every view model reply arrives through
 * loadSuccess or loadFailure, which branch on the request code and update shared fields such as
 * chapterList, detailNames and the filter ids. loadChapterList reads sortType, cateIndex, cateId
 * and timeCateId at call time, so any handler that changes a filter must set those fields before
 * it triggers a load.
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

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.CourseChapterListPageBean;
import com.gardario.haofangfa.talkshow.bean.MyBuyEdChapterCateBean;
import com.gardario.haofangfa.talkshow.bean.MyBuyEdTimeCateBean;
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
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.viewModel.MyClassViewModel;
import com.gardario.haofangfa.talkshow.widget.dialog.BaseDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.yanzhenjie.recyclerview.OnItemMenuClickListener;
import com.yanzhenjie.recyclerview.SwipeMenu;
import com.yanzhenjie.recyclerview.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import me.grantland.widget.AutofitTextView;

/**
 * Implements SimpleLoadListener so the view model can deliver its results here once
 * setUiListener(this) is called, and StatusLayoutListener so taps on the empty, error and custom
 * status views can retry the load.
 */
public class MyClassListPageTalkActivity extends BaseActivity<MyClassViewModel> implements SimpleLoadListener, StatusLayoutListener{

    private SwipeRecyclerView chapterRecycler;

    private SmartRefreshLayout refreshLayout;

    /**
     * Backing list shared with chapterAdapter, so it is cleared and refilled in place rather than
     * replaced; the row click and swipe menu handlers index into it by adapter position.
     */
    private List<CourseChapterListPageBean.PageUtilsBean.ListBean> chapterList;

    //课程id
    private int courseId;

    private ImageView pdfIcon;

    private LinearLayout.LayoutParams itemLayoutParams;

    private CommonAdapter<CourseChapterListPageBean.PageUtilsBean.ListBean> chapterAdapter;

    /**
     * pageNum starts at 1, grows by one on each load more and is set back to 1 by refresh, filter
     * changes and course-wide clearing; sortType only ever holds 1 or 2 and is sent as a string.
     */
    private int pageNum = 1,sortType = 1;

    private LinearLayout playPositionLayout;

    private TextView playPositionName;

    private CourseChapterListPageBean chapterListBean;

    /**
     * topCateNames holds the three tab labels; timeCateNames and chapterCateNames are filled by
     * the filter replies; detailNames is the list object that cateDetailAdapter displays, so it is
     * refilled in place whenever the open tab changes.
     */
    private List<String> topCateNames,menuNames,timeCateNames = new ArrayList<>(),chapterCateNames = new ArrayList<>();

    private List<String> progressNames = new ArrayList<>();

    private List<String> detailNames = new ArrayList<>();

    /**
     * Kept in the same order as chapterCateNames, so a position tapped in the detail grid of the
     * category tab maps straight to an entry here and to its id.
     */
    private List<MyBuyEdChapterCateBean.DataBean> chapterCateList;

    private CommonAdapter<String> studyCateAdapter, cateDetailAdapter;

    private RecyclerView studyCateRecycler, cateDetailRecycler;

    private LinearLayout cateDetailLayout, transLayout;

    private ImageView cleanIcon, orderIcon;

    //分类是否折叠
    private boolean cateCollapsed = true;

    //分类所在位置
    private int catePos = -1,oneLevelPos,twoLevelPos,threeLevelPos,unusedPos = -1,cateIndex = 0;

    /**
     * Both stay null until the user picks an entry in their tab, and are passed to the request as
     * they are.
     */
    private String timeCateId,cateId;

    /**
     * firstCourseId comes from the first row of the latest chapter reply; while it is 0 the
     * course-wide clear does nothing. clickedPos remembers which row a single-chapter clear was
     * started from.
     */
    private int firstCourseId,clickedPos;//第一条记录的课程id

    /**
     * Chooses how a successful clear reply is handled: true patches the row at clickedPos in
     * place, false reloads the list from page 1.
     */
    private boolean needRefresh;//是否需要局部刷新列表

    private StatusLayoutManager statusLayoutManager;

    /**
     * JSON of one purchased course; when it is non-empty it replaces the first network request for
     * chapters and is also forwarded to the video screen.
     */
    private String chapterListStr = "";

    /**
     * Set from each chapter list reply; the shortcut click does nothing while it is null.
     */
    private CourseChapterListPageBean.PageUtilsBean.LastStudyChapter lastStudyChapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class_page_list);
        initHeader();
        pageName = "我的课程界面";
        Intent intent = getIntent();
        // Falls back to -1 when the intent carries no course id, and that value is still sent with
        // every request.
        courseId = intent.getIntExtra("courseId",-1);
        chapterListStr = intent.getStringExtra("chapterListStr");
        // A course id of 1000 starts with sort type 2 instead of 1; the order icon then toggles
        // from there.
        if (courseId == 1000){
            sortType = 2;
        }
        setHeadTitle("章节列表");
        chapterRecycler = (SwipeRecyclerView)findViewById(R.id.my_class_list_ac_recyclerview);
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.smartrefreshlayout);
        pdfIcon = (ImageView) findViewById(R.id.iv_data_base);
        playPositionLayout = (LinearLayout)findViewById(R.id.ll_play_position);
        playPositionName = (TextView)findViewById(R.id.tv_play_position_name);

        studyCateRecycler = (RecyclerView)findViewById(R.id.recycle_study_cate);
        cateDetailRecycler = (RecyclerView)findViewById(R.id.recy_cate_detail);
        cateDetailLayout = (LinearLayout)findViewById(R.id.ll_cate_detail);
        transLayout = (LinearLayout)findViewById(R.id.ll_tran);
        cleanIcon = (ImageView)findViewById(R.id.iv_clean);
        orderIcon = (ImageView)findViewById(R.id.iv_order);

        // callBtn belongs to the header set up by the base class; zero text size plus the search
        // image background turn it into an icon-only button that opens chapter search for this
        // course.
        callBtn.setTextSize(0);
        callBtn.setBackgroundResource(R.mipmap.iv_search);

        // The status layout wraps the refresh layout, and this activity is passed as both context
        // and listener, so retries from the status views land in the three child click methods at
        // the end of the class.
        statusLayoutManager = StatusLayoutHelper.create(refreshLayout, this, this);
        showCall();

        //加载时间分类数据
        viewModel.loadCateTime();
        //加载章节分类
        viewModel.loadCateChapter();

        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openSearchChapter(MyClassListPageTalkActivity.this, courseId + "", 1);
            }
        });

        cleanIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CommonDialog.ConfirmDialogBuilder(MyClassListPageTalkActivity.this)
                        .setMessage("是否要清除本课程下所有章节的听课记录，清除后无法恢复")
                        .setTitle("温馨提示")
                        .setTitleColor(R.color.color_f95119)
                        .setPositiveButton("清除", new BaseDialog.DialogCallbacks.OnConfirmListener() {
                            @Override
                            public void onClick() {
                                // With no chapter row loaded yet firstCourseId is still 0 and the
                                // confirm does nothing; needRefresh is cleared so the success
                                // reply reloads the whole list instead of patching one row. This
                                // call passes "1" as the second argument, while the per-chapter
                                // swipe action passes "2".
                                if (firstCourseId != 0){
                                    needRefresh = false;
                                    viewModel.cleanStudyTime(firstCourseId + "","1");
                                }
                            }
                        })
                        .setPositiveColor(R.color.color_333333)
                        .setNegativeButton("取消",null)
                        .setCancelable(false)
                        .build()
                        .show();
            }
        });

        orderIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between 1 and 2; refreshChapters then starts again from page 1, so pages
                // in the new order are not appended after pages in the old one.
                if (sortType == 1){
                    sortType = 2;
                }else {
                    sortType = 1;
                }
                refreshChapters();
            }
        });

        pdfIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openPdfList(MyClassListPageTalkActivity.this, courseId+"");
            }
        });

        playPositionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lastStudyChapter != null) {
                    // An empty path opens the chapter as questions. A path containing "mp4" in
                    // lower or upper case opens the video player; any other path is played as audio.
                    if (TextUtils.isEmpty(lastStudyChapter.getVideoPath())) {
                        Navigator.openTestQuestions(MyClassListPageTalkActivity.this, lastStudyChapter.getId(), 1);
                    } else if (lastStudyChapter.getVideoPath().contains("mp4") || lastStudyChapter.getVideoPath().contains("MP4")) {
                        Navigator.openClassDetailVideo(MyClassListPageTalkActivity.this,
                                -1,1,lastStudyChapter.getId(),"",0);
                    }else {
                        Navigator.openBackgroundPlayMp3(MyClassListPageTalkActivity.this,
                                lastStudyChapter.getId());
                    }
                }
            }
        });

        transLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dim overlay only closes the grid; the chosen filters stay as they
                // were and no reload happens, but the tab row is redrawn so its arrow points down
                // again.
                cateDetailLayout.setVisibility(View.GONE);
                cateCollapsed = true;
                if (studyCateAdapter != null){
                    studyCateAdapter.notifyDataSetChanged();
                }
            }
        });

        // The detail grid shows three entries per row.
        cateDetailRecycler.setLayoutManager(new GridLayoutManager(this ,3));

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        chapterRecycler.setLayoutManager(linearLayoutManager);

        itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        studyCateRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL,false));

        chapterList = new ArrayList<>();

        menuNames = new ArrayList<>();

        topCateNames = new ArrayList<>();

        topCateNames.add("时间");
        topCateNames.add("分类");
        topCateNames.add("进度");

        progressNames.add("全部");
        progressNames.add("已学完");
        progressNames.add("未学完");

        menuNames.add("搜索章节");
        menuNames.add("清除记录");
        menuNames.add("排列顺序");

        // Long-press dragging and swipe-to-dismiss are turned off; swiping still reveals the
        // right-hand menu built by the creator below.
        chapterRecycler.setLongPressDragEnabled(false);
        chapterRecycler.setItemViewSwipeEnabled(false);

        // Only the row at catePos is restyled. For that tab, a chosen grid index of 0 shows a grey
        // background and grey down arrow while collapsed, and any other index shows a blue
        // background. An open grid always shows blue with an up arrow. Example: catePos 1,
        // twoLevelPos 3, collapsed gives a blue background with a blue down arrow; catePos 0,
        // oneLevelPos 0, expanded gives blue with an up arrow.
        studyCateAdapter = new CommonAdapter<String>(MyClassListPageTalkActivity.this, R.layout.fragment_class_detail_chapter_cate_item, topCateNames) {
            @Override
            protected void convert(ViewHolder holder, String topCateName, int position) {
                TextView cateBg = holder.getView(R.id.tv_cate_bg);

                TextView sanjiao = holder.getView(R.id.tv_sanjiao);

                LinearLayout bgLayout = holder.getView(R.id.ll_bg);
                LogUtils2.log(" catePos = " + catePos + "  , position = " + position);
                LogUtils2.log(" onePos = " + oneLevelPos + " twoPos = " + twoLevelPos+ " threePos = " + threeLevelPos);
                if (position == catePos){
                    if (catePos == 0) {
                        if (oneLevelPos == 0) {
                            bgLayout.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_f5f6fa_60));
                            cateBg.setTextColor(getResources().getColor(R.color.color_cccccc));
                            if (cateCollapsed){
                                sanjiao.setBackground(getResources().getDrawable(R.drawable.san_jiao_down_cfcfcf));
                            }else {
                                bgLayout.setBackground(getResources().getDrawable(R.drawable.bg_corners_ebf7ff));
                                cateBg.setTextColor(getResources().getColor(R.color.color_446bb2));
                                sanjiao.setBackground(getResources().getDrawable(R.drawable.san_jiao_up_446bb2));
                            }
                        }else {
                            bgLayout.setBackground(getResources().getDrawable(R.drawable.bg_corners_ebf7ff));
                            cateBg.setTextColor(getResources().getColor(R.color.color_446bb2));
                            if (cateCollapsed){
                                sanjiao.setBackground(getResources().getDrawable(R.drawable.san_jiao_down_446bb2));
                            }else {
                                sanjiao.setBackground(getResources().getDrawable(R.drawable.san_jiao_up_446bb2));
                            }
                        }
                    } else if (catePos == 1){
                        if (twoLevelPos == 0){
                            bgLayout.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_f5f6fa_60));
                            cateBg.setTextColor(getResources().getColor(R.color.color_cccccc));
                            if (cateCollapsed){
                                sanjiao.setBackground(getResources().getDrawable(R.drawable.san_jiao_down_cfcfcf));
                            }else {
                                bgLayout.setBackground(getResources().getDrawable(R.drawable.bg_corners_ebf7ff));
                                cateBg.setTextColor(getResources().getColor(R.color.color_446bb2));
                                sanjiao.setBackground(getResources().getDrawable(R.drawable.san_jiao_up_446bb2));
                            }
                        }else {
                            bgLayout.setBackground(getResources().getDrawable(R.drawable.bg_corners_ebf7ff));
                            cateBg.setTextColor(getResources().getColor(R.color.color_446bb2));
                            if (cateCollapsed){
                                sanjiao.setBackground(getResources().getDrawable(R.drawable.san_jiao_down_446bb2));
                            }else {
                                sanjiao.setBackground(getResources().getDrawable(R.drawable.san_jiao_up_446bb2));
                            }
                        }
                    }else if (catePos == 2){
                        if (threeLevelPos == 0){
                            bgLayout.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_f5f6fa_60));
                            cateBg.setTextColor(getResources().getColor(R.color.color_cccccc));
                            if (cateCollapsed){
                                sanjiao.setBackground(getResources().getDrawable(R.drawable.san_jiao_down_cfcfcf));
                            }else {
                                bgLayout.setBackground(getResources().getDrawable(R.drawable.bg_corners_ebf7ff));
                                cateBg.setTextColor(getResources().getColor(R.color.color_446bb2));
                                sanjiao.setBackground(getResources().getDrawable(R.drawable.san_jiao_up_446bb2));
                            }
                        }else {
                            bgLayout.setBackground(getResources().getDrawable(R.drawable.bg_corners_ebf7ff));
                            cateBg.setTextColor(getResources().getColor(R.color.color_446bb2));
                            if (cateCollapsed){
                                sanjiao.setBackground(getResources().getDrawable(R.drawable.san_jiao_down_446bb2));
                            }else {
                                sanjiao.setBackground(getResources().getDrawable(R.drawable.san_jiao_up_446bb2));
                            }
                        }
                    }
                }
                cateBg.setText(topCateName);
            }
        };
        studyCateRecycler.setAdapter(studyCateAdapter);

        // Highlights the grid entry whose index equals the saved choice for the open tab, and
        // draws every other entry with the plain outline.
        cateDetailAdapter = new CommonAdapter<String>(MyClassListPageTalkActivity.this, R.layout.fragment_class_detail_chapter_cate_item_item, detailNames) {
            @Override
            protected void convert(ViewHolder holder, String detailName, int position) {
                AutofitTextView bgTv = holder.getView(R.id.tv_cate_detail_bg);
                if (catePos == 0){
                    if (position == oneLevelPos){
                        bgTv.setBackground(getResources().getDrawable(R.drawable.bg_retangle_ebf7ff_8dp));
                    }else {
                        bgTv.setBackground(getResources().getDrawable(R.drawable.corners_999999_8dp));
                    }
                } else if (catePos == 1){
                    if (position == twoLevelPos){
                        bgTv.setBackground(getResources().getDrawable(R.drawable.bg_retangle_ebf7ff_8dp));
                    }else {
                        bgTv.setBackground(getResources().getDrawable(R.drawable.corners_999999_8dp));
                    }
                } else if (catePos == 2){
                    if (position == threeLevelPos){
                        bgTv.setBackground(getResources().getDrawable(R.drawable.bg_retangle_ebf7ff_8dp));
                    }else {
                        bgTv.setBackground(getResources().getDrawable(R.drawable.corners_999999_8dp));
                    }
                }

                bgTv.setText(detailName);
            }
        };
        cateDetailRecycler.setAdapter(cateDetailAdapter);

        // Records the tapped index for the open tab, redraws both rows of filters, turns that
        // index into a request value, closes the grid and reloads from page 1.
        cateDetailAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (catePos == 0){
                    oneLevelPos = position;
                }else if (catePos == 1){
                    twoLevelPos = position;
                }else if (catePos == 2){
                    threeLevelPos = position;
                }
                cateDetailAdapter.notifyDataSetChanged();
                studyCateAdapter.notifyDataSetChanged();
                pageNum = 1;
                if (catePos == 0) {
                    // Example: if the time reply held null and 5, the names are "全部" and "5";
                    // tapping index 1 sets timeCateId to "5", while tapping index 0 sets it to
                    // "-1".
                    timeCateId = timeCateNames.get(position);
                    if (timeCateId.equals("全部")){
                        timeCateId = "-1";
                    }
                }else if (catePos == 1){
                    // chapterCateList stays null until the category reply succeeds; when it is
                    // missing or shorter than the tapped position, cateId keeps its previous value
                    // and the load still runs.
                    if (chapterCateList != null && chapterCateList.size() > 0 && chapterCateList.size() > position){
                        cateId = chapterCateList.get(position).getId() + "";
                    }
                }else if (catePos == 2){
                    // The progress tab sends the tapped index (0, 1 or 2 over its three labels) as
                    // cateIndex.
                    cateIndex = position;
                }
                cateDetailLayout.setVisibility(View.GONE);
                cateCollapsed = true;
                // Load more is enabled again because the previous filter may have switched it off
                // after reaching its last page.
                refreshLayout.setEnableLoadMore(true);
                refreshLayout.setEnableRefresh(true);
                statusLayoutManager.showLoading();
                loadChapterList(pageNum);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        studyCateAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                LogUtils2.log("catePos ==== " + catePos);
                // Tapping the open tab again toggles the grid; tapping a different tab always
                // opens it. catePos is updated only after this check, so the comparison is against
                // the previously open tab.
                if (catePos == position){
                    if (cateCollapsed){
                        cateDetailLayout.setVisibility(View.VISIBLE);
                        cateCollapsed = false;
                    }else {
                        cateDetailLayout.setVisibility(View.GONE);
                        cateCollapsed = true;
                    }
                }else {
                    cateDetailLayout.setVisibility(View.VISIBLE);
                    cateCollapsed = false;
                }
                catePos = position;

                studyCateAdapter.notifyDataSetChanged();

                // Cleared and refilled in place because cateDetailAdapter keeps a reference to
                // this same list.
                detailNames.clear();
                if (position == 0){
                    detailNames.addAll(timeCateNames);
                }else if (position == 1){
                    detailNames.addAll(chapterCateNames);
                }else if (position == 2){
                    detailNames.addAll(progressNames);
                }
                if (cateDetailAdapter != null) {
                    cateDetailAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        //设置recyclerview移动监听
        chapterRecycler.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

            }
        });

        //设置侧滑菜单
        chapterRecycler.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                // A single item, so it sits at index 0 of the right-hand menu; the width of 120 dp
                // is converted to pixels for the current screen.
                SwipeMenuItem deleteItem = new SwipeMenuItem(MyClassListPageTalkActivity.this)
                        .setText("清除学习记录")
                        .setBackgroundColor(getResources().getColor(R.color.color_4bb1fe))
                        .setTextColor(Color.WHITE)
                        .setWidth(DensityUtils.dp2px(120.0F))
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightMenu.addMenuItem(deleteItem);
            }
        });

        //监听侧滑菜单点击
        chapterRecycler.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                // The menu is closed first so the row snaps back before any toast or request.
                menuBridge.closeMenu();
                menuBridge.getDirection();
                if (menuBridge.getPosition() == 0) {
                    //清除该章节的听课记录
                    if (chapterList.get(adapterPosition).getPlayPlan() <= 0 && chapterList.get(adapterPosition).getTime() <= 0){
                        ToastUtils.show("暂无听课次数");
                    }else {
                        // The row position is saved so the success reply can zero that row's
                        // progress without reloading the page.
                        clickedPos = adapterPosition;
                        int id = chapterList.get(adapterPosition).getId();
                        needRefresh = true;
                        viewModel.cleanStudyTime(id + "","2");
                    }
                }

            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull to refresh sets pageNum to 1, and refreshChapters does the same again
                // before reloading.
                pageNum = 1;
                refreshChapters();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNum is raised before the request; the reply only clears the list when
                // pageNum is 1, so every later page is appended.
                pageNum++;
                loadChapterList(pageNum);
            }
        });

        statusLayoutManager.showLoading();

        // From here on the view model's replies are delivered to loadSuccess and loadFailure.
        viewModel.setUiListener(this);
        //判断章节列表是否有相关的资料
        viewModel.getFilePDFExist(courseId + "");


        // Binds one chapter row: image, title, play count, duration and the study status line from
        // setPlayStatusText.
        chapterAdapter = new CommonAdapter<CourseChapterListPageBean.PageUtilsBean.ListBean>(MyClassListPageTalkActivity.this, R.layout.fragment_member_item, chapterList) {
            @Override
            protected void convert(ViewHolder holder, CourseChapterListPageBean.PageUtilsBean.ListBean bean, int i) {
                ImageView lockIcon = holder.getView(R.id.iv_lock);
                ImageView freeIcon = holder.getView(R.id.iv_free);
                ImageView newMarkIcon = holder.getView(R.id.iv_new);
                TextView academyTime = holder.getView(R.id.tv_time);
                ImageLoader2.loadImageIntoTarget(MyClassListPageTalkActivity.this, bean.getImgpath(), (ImageView)holder.getView(R.id.iv_icon));
                holder.setText(R.id.tv_title, bean.getChaptername());
                // Only rows whose own course id is 1000 show their creation day; all others hide
                // the time view.
                if (bean.getCourseid() == 1000){
                    academyTime.setVisibility(View.VISIBLE);
                    academyTime.setText(bean.getCreateDay());
                }else {
                    academyTime.setVisibility(View.GONE);
                }
                holder.setText(R.id.tv_play_num, CountFormatUtils.formatCount(bean.getPlayTotal()) + "");
                holder.setText(R.id.tv_during, bean.getChapterduration() + "");
                TextView playTime = holder.getView(R.id.tv_play_time);

                // Both icons are hidden on every bind, so recycled rows never show them.
                lockIcon.setVisibility(View.GONE);
                newMarkIcon.setVisibility(View.GONE);

                setPlayStatusText(playTime,bean);
            }
        };
        chapterRecycler.setAdapter(chapterAdapter);

        // With no JSON extra the first page comes from the network; otherwise the list is built
        // locally and no chapter request is made until the user refreshes, filters or loads more.
        if (chapterListStr == null || chapterListStr.isEmpty()){
            loadChapterList(pageNum);
        }else {
            chapterListBean = new CourseChapterListPageBean();
            Gson gson = new Gson();
            // Each chapter of the parsed course is copied into a list row with only its name, id,
            // duration, image, video path and play total. If parsing yields null the list stays
            // empty, yet the content view is still shown.
            MyPurchasedCourseBean.CourseInfoListBean bean = gson.fromJson(chapterListStr, MyPurchasedCourseBean.CourseInfoListBean.class);
            List<CourseChapterListPageBean.PageUtilsBean.ListBean> beanList = new ArrayList<>();
            if (bean != null){
                for (MyPurchasedCourseBean.CourseInfoListBean.CourseChapterListBean chapterListBean:bean.getCourseChapterList()){
                    CourseChapterListPageBean.PageUtilsBean.ListBean bean1 = new CourseChapterListPageBean.PageUtilsBean.ListBean();
                    bean1.setChaptername(chapterListBean.getChaptername());
                    bean1.setId(chapterListBean.getId());
                    bean1.setChapterduration(chapterListBean.getChapterduration());
                    bean1.setImgpath(chapterListBean.getImgpath());
                    bean1.setVideopath(chapterListBean.getVideopath());
                    bean1.setPlayTotal(chapterListBean.getPlayTotal());
                    beanList.add(bean1);
                }
                chapterList.addAll(beanList);
                chapterAdapter.notifyDataSetChanged();
            }
            statusLayoutManager.showContent();
        }

        chapterAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Picks the screen with the same video path rule as the last studied shortcut, but
                // here the video screen also receives chapterListStr and the row position.
                CourseChapterListPageBean.PageUtilsBean.ListBean bean = chapterList.get(position);
                int id = bean.getId();
                if (TextUtils.isEmpty(bean.getVideopath())){
                    Navigator.openTestQuestions(MyClassListPageTalkActivity.this, id,1);
                }else if(bean.getVideopath().contains("mp4") || bean.getVideopath().contains("MP4")) {
                    Navigator.openClassDetailVideo(MyClassListPageTalkActivity.this, -1, 1, id, chapterListStr, position);
                }else {
                    Navigator.openBackgroundPlayMp3(MyClassListPageTalkActivity.this, id);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * All arguments are turned into strings; cateIndex is 0 until a progress entry is chosen, and
     * cateId and timeCateId are null until their tabs are used.
     */
    private void loadChapterList(int pageNum){
        viewModel.loadCourseChapterListPage(pageNum + "", courseId + "", sortType+"", cateIndex + "", cateId,timeCateId);
    }

    /**
     * Checks the last study percentage first, then the play count, then the play progress; the
     * first positive one sets the text, and any score obtained adds a suffix. Example: percentage
     * 0, count 2, score 1 gives grey "已学2遍，已得积分"; percentage 40 gives orange "上次学到40%" whatever
     * the other values are.
     */
    private void setPlayStatusText(TextView playStatus, CourseChapterListPageBean.PageUtilsBean.ListBean bean){
        if (bean.getLastStudyPercentage() > 0){
            playStatus.setVisibility(View.VISIBLE);
            playStatus.setTextColor(getResources().getColor(R.color.color_fd5a35));
            if (bean.getScoreObtained() == 1){
                playStatus.setText("上次学到" + bean.getLastStudyPercentage() + "%，已得积分");
            }else {
                playStatus.setText("上次学到" + bean.getLastStudyPercentage() + "%");
            }
        }else if (bean.getTime() > 0){
            playStatus.setVisibility(View.VISIBLE);
            playStatus.setTextColor(getResources().getColor(R.color.color_999999));
            if (bean.getScoreObtained() == 1){
                playStatus.setText("已学" + bean.getTime() + "遍，已得积分");
            }else {
                playStatus.setText("已学" + bean.getTime() + "遍");
            }
        }else if (bean.getPlayPlan() > 0){
            playStatus.setVisibility(View.VISIBLE);
            playStatus.setTextColor(getResources().getColor(R.color.color_fd5a35));
            if (bean.getScoreObtained() == 1){
                playStatus.setText("已学" + bean.getPlayPlan() + "%，已得积分");
            }else {
                playStatus.setText("已学" + bean.getPlayPlan() + "%");
            }
        }else {
            playStatus.setVisibility(View.GONE);
        }
    }

    /**
     * Used by the sort toggle and pull to refresh; load more and refresh are switched back on
     * because an earlier short page may have turned load more off.
     */
    public void refreshChapters(){
        pageNum = 1;
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        statusLayoutManager.showLoading();
        loadChapterList(pageNum);
    }

    @Override
    protected void call() {
        super.call();
    }

    @Override
    public void loadSuccess(int requestCode, Object data) {
        // Both refresh indicators are reset for every request code, including the filter and PDF
        // replies. The status layout is only changed by the chapter list reply.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        //章节列表
        if (requestCode == 26){
            if (data instanceof CourseChapterListPageBean){
                // The local name shadows the chapterList field, so the code below writes
                // this.chapterList to reach the adapter's list.
                CourseChapterListPageBean chapterList = (CourseChapterListPageBean)data;
                statusLayoutManager.showContent();
                lastStudyChapter = chapterList.getLastStudyChapter();
                // The shortcut bar is shown only while the reply names a last studied chapter.
                if (chapterList.getLastStudyChapter() == null){
                    playPositionLayout.setVisibility(View.GONE);
                }else {
                    playPositionLayout.setVisibility(View.VISIBLE);
                    playPositionName.setText(chapterList.getLastStudyChapter().getChapterName());
                }
                // A page 1 reply replaces the list; later pages are appended.
                if (pageNum == 1){
                    this.chapterList.clear();
                }
                // A page shorter than the page size is taken as the last one. Example: page size
                // 10 and 7 rows returned turns load more off until the next refresh or filter
                // change.
                if (chapterList.getPageUtils().getList().size() < chapterList.getPageUtils().getPageSize()){
                    refreshLayout.setEnableLoadMore(false);
                }
                this.chapterList.addAll(chapterList.getPageUtils().getList());
                // An empty result also hides the PDF icon, even when the PDF reply had shown it.
                if (this.chapterList.size() <= 0){
                    statusLayoutManager.showEmpty();
                    pdfIcon.setVisibility(View.GONE);
                }else {
                    // The first row's course id is what the course-wide clear sends.
                    firstCourseId = this.chapterList.get(0).getCourseid();
                }
                chapterAdapter.notifyDataSetChanged();
            }
        //是否有pdf资料
        }else if (requestCode == 195){
            if (data instanceof PdfIsExitBean){
                // A data value of 0 hides the icon; any other value shows it.
                if (((PdfIsExitBean) data).getData() == 0){
                    pdfIcon.setVisibility(View.GONE);
                }else {
                    pdfIcon.setVisibility(View.VISIBLE);
                }
            }
        //清除听课记录
        }else if (requestCode == 247){
            if (data instanceof SimpleBean){
                // Only an error code of 0 counts as success; any other code is ignored here
                // without a toast.
                if (((SimpleBean)data).getErrCode() == 0){
                    ToastUtils.show("清除成功");
                    if (needRefresh){
                        // The row's progress and play count are set to 0 and only that row is
                        // redrawn, with no new request.
                        chapterList.get(clickedPos).setPlayPlan(0);
                        chapterList.get(clickedPos).setTime(0);
                        chapterAdapter.notifyItemChanged(clickedPos);
                        needRefresh = false;
                    }else {
                        // A course-wide clear reloads from page 1 so every row shows fresh
                        // progress.
                        pageNum = 1;
                        refreshLayout.setEnableLoadMore(true);
                        refreshLayout.setEnableRefresh(true);
                        statusLayoutManager.showLoading();
                        loadChapterList(pageNum);
                    }
                }
            }
        //时间分类
        }else if (requestCode == 338){
            if (data instanceof MyBuyEdTimeCateBean){
                MyBuyEdTimeCateBean bean = (MyBuyEdTimeCateBean)data;
                if (bean.getErrCode() == 0){
                    // Each entry becomes one grid label; null or -1 becomes the "全部" label, and
                    // any other number is shown as its text. The names are appended to the
                    // existing list.
                    for (int i=0;i<bean.getData().size();i++){
                        Integer num = bean.getData().get(i);
                        if (num == null || num == -1){
                            timeCateNames.add("全部");
                        }else {
                            timeCateNames.add(num.toString());
                        }
                    }
                    detailNames.clear();
                    detailNames.addAll(timeCateNames);
                }
            }
        //章节分类
        }else if (requestCode == 339){
            if (data instanceof MyBuyEdChapterCateBean){
                MyBuyEdChapterCateBean bean = (MyBuyEdChapterCateBean)data;
                if (bean.getErrCode() == 0){
                    // The list is kept so that grid positions in the category tab can be mapped
                    // back to ids; names are added in the same order.
                    chapterCateList = bean.getData();
                    for (int i=0;i<chapterCateList.size();i++){
                        chapterCateNames.add(chapterCateList.get(i).getName());
                    }
                    detailNames.clear();
                    detailNames.addAll(chapterCateNames);
                }
            }
        }
    }

    @Override
    public void loadFailure(int requestCode, String error) {
        // Only a failed chapter list request switches the screen to the error state.
        if (requestCode == 26) {
            // The refresh indicators are still reset afterwards, and the error text is shown as a
            // toast for every request code.
            statusLayoutManager.showError();
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        ToastUtils.show(error);
    }

    @Override
    public void onEmptyChildClick(View emptyView) {
        // Retries with the current pageNum, which is not reset here, so a failed load more retries
        // the same page.
        loadChapterList(pageNum);
    }

    @Override
    public void onErrorChildClick(View errorView) {
        // Same retry as the empty view: reloads the page held in pageNum with the current filters.
        loadChapterList(pageNum);
    }

    @Override
    public void onCustomerChildClick(View customerLayout) {
        // The custom status view retries in the same way as the other two.
        loadChapterList(pageNum);
    }
}
