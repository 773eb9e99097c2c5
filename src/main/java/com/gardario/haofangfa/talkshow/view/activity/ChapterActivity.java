/*
 * Shows a course's chapters as a paged, pull-to-refresh list with a swipe action per row, and
 * routes each tap to the question, video or audio screen according to the chapter's media path. A
 * single listener, loadSuccess, handles three kinds of reply from MyClassViewModel: chapter pages,
 * whether the course has a PDF, and the result of clearing study records. pageIndex, sortMode and
 * chapterList are shared by the refresh, load-more, menu and retry paths, and every path fetches
 * through loadChapterPage. Clearing records uses isCleaningSingle and selectedChapterId to tell
 * whether the reply should reset one row in place or reload the whole list.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.ChapterPageBean;
import com.gardario.haofangfa.talkshow.bean.PdfIsExitBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.DropDownMenuPopup;
import com.gardario.haofangfa.talkshow.utils.DensityUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.MyClassViewModel;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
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

import java.util.ArrayList;
import java.util.List;

public class ChapterActivity extends BaseActivity<MyClassViewModel> implements SimpleLoadListener, StatusLayoutListener {

    private SwipeRecyclerView recyclerView;
    private CommonAdapter<ChapterPageBean.DataBean.PageUtilsBean.ListBean> chapterAdapter;
    /**
     * The same list object backs the adapter, so code only changes its contents and then notifies
     * the adapter.
     */
    private List<ChapterPageBean.DataBean.PageUtilsBean.ListBean> chapterList;
    /**
     * 1-based page number; page 1 is the only page that replaces the list instead of appending to
     * it.
     */
    private int pageIndex = 1;
    private int courseId;
    private StatusLayoutManager statusLayoutManager;
    private SmartRefreshLayout refreshLayout;
    private ImageView emptyImage;
    /**
     * Sent to the server as the sort parameter; onCreate, refresh and the menu toggle all change
     * it.
     */
    private int sortMode = 0;
    private List<String> menuItems;
    private int selectedPosition;
    /**
     * Kept so the clear reply can find the row by id even if the list has been reloaded since the
     * swipe.
     */
    private int selectedChapterId;
    private boolean isCleaningSingle = false;//当前是清除单个还是清除多个

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class_page_list);
        initHeader();
        pageName="我的课程界面";
        // Without the extra the id is -1. An id of 1000 starts in sort mode 1 and every other id
        // starts in 0.
        courseId = getIntent().getIntExtra("courseId", -1);
        if (courseId == 1000) {
            sortMode = 1;
        }
        setHeadTitle("章节列表");
        recyclerView = (SwipeRecyclerView) findViewById(R.id.my_class_list_ac_recyclerview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout);
        emptyImage = (ImageView) findViewById(R.id.iv_data_base);
        // Zero text size hides the header button's label, leaving only the background icon as the
        // menu trigger.
        callBtn.setTextSize(0.0F);
        callBtn.setBackgroundResource(R.mipmap.point_more_black);
        // Wraps the refresh layout so loading, content, empty and error states can be swapped over
        // it; the retry callbacks below come from passing this activity as the listener.
        statusLayoutManager = StatusLayoutHelper.create(refreshLayout, this, this);
        showCall();

        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreMenu(callBtn);
            }
        });
        // The image is only shown when the PDF check reports files, so this tap leads to the PDF
        // list for the course.
        emptyImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openPdfList(ChapterActivity.this, courseId + "");
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        chapterList = new ArrayList<>();

        menuItems = new ArrayList<>();
        menuItems.add("搜索章节");
        menuItems.add("清除记录");
        menuItems.add("排列顺序");
        // Drag and swipe-to-dismiss are off, so the move listener below never gets a real move;
        // rows only expose the swipe menu.
        recyclerView.setLongPressDragEnabled(false);
        recyclerView.setItemViewSwipeEnabled(false);

        recyclerView.setOnItemMoveListener(new OnItemMoveListener() {

            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

            }
        });

        // Every row gets the same single right-side item, which is why the click handler only
        // checks menu position 0.
        recyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftSwipeMenu, SwipeMenu rightSwipeMenu, int viewType) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(ChapterActivity.this)
                        .setText("清除学习记录")
                        .setBackgroundColor(getResources().getColor(R.color.color_f95119))
                        .setTextColor(Color.WHITE)
                        .setWidth(DensityUtils.dp2px(120.0F))
                        .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                rightSwipeMenu.addMenuItem(deleteItem);
            }
        });


        recyclerView.setOnItemMenuClickListener(new OnItemMenuClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
                menuBridge.closeMenu();
                menuBridge.getDirection();
                if (menuBridge.getPosition() == 0) {
                    // Clearing is refused only when a chapter has neither a progress percentage
                    // nor a play count.
                    if (chapterList.get(adapterPosition).getPlayPlan() <= 0 && chapterList.get(adapterPosition).getTime() <= 0) {
                        ToastUtils.show("暂无听课次数");
                        return;
                    }
                    selectedPosition = adapterPosition;
                    int id = chapterList.get(adapterPosition).getId();
                    selectedChapterId = id;
                    isCleaningSingle = true;
                    // Type "2" clears one chapter by its id, while the menu's full clear sends the
                    // course id with type "1".
                    viewModel.cleanStudyTime(id + "", "2");
                }
            }
        });

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh sets the mode to the opposite of the start value because reloadChapters
                // flips it. For a normal course 1 becomes 0, and for course 1000 0 becomes 1, so a
                // refresh always returns to the default order.
                pageIndex = 1;
                sortMode = 1;
                if (courseId == 1000) {
                    sortMode = 0;
                }
                reloadChapters();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request, so a failed load leaves pageIndex one
                // ahead and the retry callbacks ask for that page again.
                pageIndex++;
                loadChapterPage(pageIndex);
            }
        });
        statusLayoutManager.showLoading();
        viewModel.setUiListener(this);
        // The reply with id 195 decides whether the PDF entry image is shown.
        viewModel.getFilePDFExist(courseId + "");//查询是否有PDF课程文件

        chapterAdapter = new CommonAdapter<ChapterPageBean.DataBean.PageUtilsBean.ListBean>(ChapterActivity.this, R.layout.fragment_member_item, chapterList) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, ChapterPageBean.DataBean.PageUtilsBean.ListBean data, int position) {
                ImageView lockImg = (ImageView) holder.getView(R.id.iv_lock);
                ImageView freeImg = (ImageView) holder.getView(R.id.iv_free);
                ImageView newImg = (ImageView) holder.getView(R.id.iv_new);
                ImageLoader2.loadImage(ChapterActivity.this, data.getImgpath(), (ImageView) holder.getView(R.id.iv_icon));
                holder.setText(R.id.tv_title, data.getChaptername());
                holder.getView(R.id.tv_time).setVisibility(View.GONE);
                holder.setText(R.id.tv_play_num, data.getPlayTotal() + "");
                holder.setText(R.id.tv_during, data.getChapterduration() + "");

                TextView playTimeV = (TextView) holder.getView(R.id.tv_play_time);
                //判断 此章节是试听还是收费。
                if (data.getChaptertype() == 1) {
                    lockImg.setVisibility(View.GONE);
                    freeImg.setVisibility(View.VISIBLE);
                    newImg.setVisibility(View.GONE);
                } else {
                    freeImg.setVisibility(View.GONE);
                    // A paid chapter shows the lock only when belongFlag is 0, and only paid
                    // chapters can show the new badge.
                    if (data.getBelongFlag() == 0) {
                        lockImg.setVisibility(View.VISIBLE);
                    } else {
                        lockImg.setVisibility(View.GONE);
                    }
                    if (data.getIsNew() == 1) {
                        newImg.setVisibility(View.VISIBLE);
                    } else {
                        newImg.setVisibility(View.GONE);
                    }
                }
                // Refreshes the progress text on every bind, so rows reset after a clear show the
                // cleared state.
                bindPlayProgress(playTimeV, data);
            }
        };
        recyclerView.setAdapter(chapterAdapter);
        // Called after the adapter is attached so the first page's notify reaches the list.
        loadChapterPage(pageIndex);
        chapterAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                ChapterPageBean.DataBean.PageUtilsBean.ListBean chapter = chapterList.get(position);
                int id = chapter.getId();
                // No media path opens the question screen. A path containing "mp4" or "MP4" opens
                // the video player, and any other path opens background audio playback.
                if (TextUtils.isEmpty(chapter.getVideopath())) {
                    Navigator.openTestQuestions(ChapterActivity.this,id,1);
                } else {
                    if (chapter.getVideopath().contains("mp4") || chapter.getVideopath().contains("MP4")) {//说明 是视频播放
                        Navigator.openClassDetailVideo(ChapterActivity.this, -1, 1, id, "", position);
                    } else {
                        Navigator.openBackgroundPlayMp3(ChapterActivity.this, id);
                    }
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * 获取章节列表
     */
    private void loadChapterPage(int pageNum) {
        // Always asks for 10 items per page and passes an empty string for the fourth parameter.
        viewModel.getChapterPage(pageNum + "", "10", courseId + "", "", sortMode + "");
    }


    /**
     * 切换排序方式并重新加载章节列表
     */
    public void reloadChapters() {
        // Flips between 0 and 1 and restarts from page 1. Load-more is re-enabled because a short
        // last page may have turned it off.
        if (sortMode == 0) {
            sortMode = 1;
        } else {
            sortMode = 0;
        }
        pageIndex = 1;
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        statusLayoutManager.showLoading();
        loadChapterPage(pageIndex);
    }

    private void showMoreMenu(View popupView) {
        DropDownMenuPopup menuPopup = new DropDownMenuPopup(this, 1, menuItems, new DropDownMenuPopup.DropDownMenuListener() {
            @Override
            public void onItemSelected(int position) {
                //0是搜索，1是清除记录，2是重新排列顺序
                if (position == 0) {
                    // Menu positions follow the order of menuItems: 0 opens search, 1 asks to
                    // clear everything and 2 reverses the sort order.
                    Navigator.openSearchChapter(ChapterActivity.this, courseId + "",1);
                } else if (position == 1) {
                    new CommonDialog.ConfirmDialogBuilder(ChapterActivity.this)
                            .setMessage("是否要清除本课程下所有章节的听课记录，清除后无法恢复")
                            .setTitle("温馨提示")
                            .setTitleColor(R.color.color_f95119)
                            .setConfirmButton("清除",new DialogCallbacks.ClickListeners.OnConfirmListener(){

                                @Override
                                public void onClick() {
                                    // A course id of 0 skips the request, so no clear call is sent
                                    // for it.
                                    if(courseId==0){
                                        return;
                                    }
                                    isCleaningSingle = false;
                                    // Resetting the flag makes the reply reload the list instead
                                    // of patching a single row.
                                    viewModel.cleanStudyTime(courseId+"","1");
                                }
                            })
                            .setMessageColor(R.color.color_333333)
                            .setCancelButton("取消", (DialogCallbacks.ClickListeners.CancelClickListener) null)
                            .setCancelable(false)
                            .create().show();
                } else if (position == 2) {
                    reloadChapters();
                }
            }
        });
        menuPopup.showAsDropDown(popupView);

    }

    private void bindPlayProgress(TextView tv, ChapterPageBean.DataBean.PageUtilsBean.ListBean data) {
        // A positive play count takes priority and shows in grey; for example time 2 shows "已学2遍".
        // Otherwise playPlan 35 shows "已学35%", and playPlan 0 hides the label.
        if (data.getTime() <= 0) {
            if (data.getPlayPlan() == 0) {
                tv.setVisibility(View.GONE);
            } else {
                tv.setVisibility(View.VISIBLE);
                tv.setTextColor(getResources().getColor(R.color.color_FD5A35));
                tv.setText("已学" + data.getPlayPlan() + "%");
            }
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setTextColor(getResources().getColor(R.color.color_cccccc));
            tv.setText("已学" + data.getTime() + "遍");
        }
    }

    @Override
    protected void call() {
        super.call();
    }


    @Override
    public void loadSuccess(int request, Object data) {
        // Any success, of any request type, ends the loading state and both refresh animations
        // before the reply is examined.
        statusLayoutManager.showContent();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (request == 252) {
            if (data instanceof ChapterPageBean) {
                ChapterPageBean pageBeans = (ChapterPageBean) data;
                // Page 1 clears old rows only when the reply has data, so an empty reply keeps the
                // current list.
                if (pageBeans.getData() != null && pageIndex == 1) {
                    chapterList.clear();
                }
                // A reply missing any level of the page structure stops here, before load-more or
                // the empty state is touched.
                if (pageBeans.getData() == null || pageBeans.getData().getPageUtils() == null || pageBeans.getData().getPageUtils().getList() == null) {
                    return;
                }
                // A page shorter than pageSize marks the end; with pageSize 10, a page of 7 turns
                // load-more off.
                if (pageBeans.getData().getPageUtils().getList().size() < pageBeans.getData().getPageUtils().getPageSize()) {
                    refreshLayout.setEnableLoadMore(false);
                }
                List<ChapterPageBean.DataBean.PageUtilsBean.ListBean> list = pageBeans.getData().getPageUtils().getList();
                chapterList.addAll(list);
                chapterAdapter.notifyDataSetChanged();
                // The empty view appears only when no rows remain after appending.
                if (chapterList.size() <= 0) {
                    statusLayoutManager.showEmpty();
                }
            }
        } else if (request == 195) {//判断是或否有相关课程文件
            if (data instanceof PdfIsExitBean) {
                // A count of 0 hides the PDF entry image and any other value shows it.
                if (((PdfIsExitBean) data).getData() == 0) {
                    emptyImage.setVisibility(View.GONE);
                } else {
                    emptyImage.setVisibility(View.VISIBLE);
                }
            }

        } else if (request == 247) {//清除听课记录
            if (data instanceof SimpleBean) {
                SimpleBean simpleBean = (SimpleBean) data;
                if (simpleBean.getErrCode() == 0) {
                    ToastUtils.show("清除成功");
                    // The single-row path patches matching rows in memory and notifies each
                    // changed row without a new request.
                    if (isCleaningSingle) {
                        for (int i = 0; i < chapterList.size(); i++) {
                            if (chapterList.get(i).getId() == selectedChapterId) {
                                chapterList.get(i).setPlayPlan(0);
                                chapterList.get(i).setTime(0);
                                chapterAdapter.notifyItemChanged(i);
                            }
                        }
                        isCleaningSingle = false;
                    } else {
                        // A full clear reloads from page 1 so every row's progress comes from the
                        // server again.
                        pageIndex = 1;
                        refreshLayout.setEnableLoadMore(true);
                        refreshLayout.setEnableRefresh(true);
                        statusLayoutManager.showLoading();
                        loadChapterPage(pageIndex);
                    }
                }
            }
        }
    }

    @Override
    public void loadFailure(int request, String error) {
        // Any failure, including a failed load-more or clear, replaces the list with the error
        // view.
        statusLayoutManager.showError();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        ToastUtils.show(error);
    }


    @Override
    public void onEmptyChildClick(View view) {
        // All three status-view retries fetch the current pageIndex again with the current sort
        // mode.
        loadChapterPage(pageIndex);
    }

    @Override
    public void onErrorChildClick(View view) {
        loadChapterPage(pageIndex);
    }

    @Override
    public void onCustomerChildClick(View view) {
        loadChapterPage(pageIndex);
    }
}
