/*
 * Shows search results for a keyword passed in the intent, in one of two modes picked by the
 * integer "type" extra: a paged talk-show chapter list (3), or a one-shot class search split into
 * course packages, courses, and courses with their matching chapters (1). onCreate binds the views
 * and adapters, then sends the first request through the SearchViewModel. Replies come back
 * through loadSuccess and loadFailure, keyed by an integer flag; these fill the shared lists,
 * notify the adapters and switch the status layout. Pull-to-refresh and load-more move pageIndex
 * and go through loadPage. Tapping a chapter asks the view model about that chapter, and a flag 92
 * reply opens the audio player, the video page or the course details.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.MemberBelongBean;
import com.gardario.haofangfa.talkshow.bean.SearchMathPrompMoreClassListBean;
import com.gardario.haofangfa.talkshow.bean.SearchMathPrompTalkListBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.BigDecimalUtils;
import com.gardario.haofangfa.talkshow.utils.CountFormatUtils;
import com.gardario.haofangfa.talkshow.utils.DateUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.SearchViewModel;
import com.gardario.haofangfa.talkshow.widget.roundedimageview.RoundedImageView;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 */
public class SearchResultActivity extends BaseActivity<SearchViewModel> implements SimpleLoadListener, StatusLayoutListener {


    private String keyWord; //搜索关键词
    /**
     * Search mode from the "type" extra: 3 requests the paged talk list (reply flag 354), 1
     * requests the unpaged class search (reply flag 355). Both onCreate and loadPage branch on it.
     */
    private int searchType;
    /**
     * Swaps root_view between the loading, success, empty and error layouts. onCreate shows
     * loading, every successful reply shows success, and empty or failed results show the matching
     * layout.
     */
    private StatusLayoutManager statusManager;
    private LinearLayout talkLayout;
    /**
     * Section heading, set to "脱口秀" for talk results and to "课程包" when the class search returns
     * packages.
     */
    private TextView nameText;
    private TextView countText;
    private RoundedImageView coverImage;
    private TextView titleText;
    private TextView descText;
    private TextView speakerText;
    private TextView openText;
    private LinearLayout classLayout;
    private LinearLayout chapterLayout;
    private TextView closeText;
    private RecyclerView talkRecycler;
    private RecyclerView classRecycler;
    private RecyclerView classPackageRecycler;
    private RecyclerView chapterRecycler;
    private LinearLayout root_view;
    private SmartRefreshLayout refreshLayout;
    private TextView searchText;

    /**
     * One-based page of the talk search. Refresh resets it to 1, load-more raises it before
     * requesting, and loadFailure lowers it again for a failed talk page, so it always names the
     * last page asked for.
     */
    private int pageIndex = 1;

    /**
     * Talk rows shown by talkAdapter. A first-page reply replaces them, later pages append, and
     * the click handler reads items from it by adapter position.
     */
    private List<SearchMathPrompTalkListBean.DataBean.PageUtilsBean.ListBean> talkList;
    private com.zhy.adapter.recyclerview.CommonAdapter<SearchMathPrompTalkListBean.DataBean.PageUtilsBean.ListBean> talkAdapter;

    /**
     * Matched course packages from the class search. loadSuccess appends to this list and the next
     * two, then notifies the matching adapter.
     */
    private List<SearchMathPrompMoreClassListBean.DataBean.MatchSearchCourseToCardListBean> cardList;
    private com.zhy.adapter.recyclerview.CommonAdapter<SearchMathPrompMoreClassListBean.DataBean.MatchSearchCourseToCardListBean> cardAdapter;

    private List<SearchMathPrompMoreClassListBean.DataBean.MatchSearchCourseToCourseListBean> courseList;
    private com.zhy.adapter.recyclerview.CommonAdapter<SearchMathPrompMoreClassListBean.DataBean.MatchSearchCourseToCourseListBean> courseAdapter;

    /**
     * Courses whose chapters matched; each item carries its own matched chapter list for the
     * nested RecyclerView.
     */
    private List<SearchMathPrompMoreClassListBean.DataBean.MatchSearchCourseToChapterListBean> chapterList;
    private com.zhy.adapter.recyclerview.CommonAdapter<SearchMathPrompMoreClassListBean.DataBean.MatchSearchCourseToChapterListBean> chapterAdapter;
    /**
     * Wrapper around the section heading; hidden together with nameText when the class search
     * finds no packages.
     */
    private LinearLayout nameLayout;


    /**
     * Keyword and type must be read before any request, and views and adapters must exist before
     * the view model can call back, so the order of these steps matters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_result);
        keyWord = getIntent().getStringExtra("keyWord");
        // A missing "type" extra falls back to 3, the paged talk search.
        searchType = getIntent().getIntExtra("type", 3);
        pageName = "搜索结果";
        initHeader();
        setHeadTitle("搜索结果");
        viewModel.setUiListener(this);
        initViews();
        initAdapters();
        // With no keyword, no request is sent and the status layout is left as created.
        if (keyWord != null && !TextUtils.isEmpty(keyWord)) {
            searchText.setText(keyWord);
            statusManager.showLoadingLayout();
            pageIndex = 1;
            LogUtils2.log("keyWord == " + keyWord + "   ,  mType  === " + searchType);
            if (searchType == 3) {
                // First talk page; page number and page size ("10") go to the view model as
                // strings.
                viewModel.getSearchMatchPrompTalkList(keyWord, pageIndex + "", "10");
            } else if (searchType == 1) {
                viewModel.getSearchMatchPrompMoreClassList(keyWord);
                // The class search returns everything in one reply, so pull-to-refresh and
                // load-more are both turned off in this mode.
                refreshLayout.setEnableRefresh(false);
                refreshLayout.setEnableLoadMore(false);
            }
        }
    }

    /**
     * Looks up every widget and attaches the close, refresh, load-more and open listeners;
     * initAdapters relies on the RecyclerViews found here, so it must run after this.
     */
    private void initViews() {
        root_view = (LinearLayout) findViewById(R.id.root_view);
        talkLayout = (LinearLayout) findViewById(R.id.ll_talk);
        nameText = (TextView) findViewById(R.id.tv_name);
        countText = (TextView) findViewById(R.id.tv_count);
        coverImage = (RoundedImageView) findViewById(R.id.ric);
        titleText = (TextView) findViewById(R.id.tv_title);
        descText = (TextView) findViewById(R.id.tv_des);
        speakerText = (TextView) findViewById(R.id.tv_speak);
        openText = (TextView) findViewById(R.id.tv_open);
        talkRecycler = (RecyclerView) findViewById(R.id.recy_talk);
        classPackageRecycler = (RecyclerView) findViewById(R.id.recy_class_packger);
        classRecycler = (RecyclerView) findViewById(R.id.recy_class);
        classLayout = (LinearLayout) findViewById(R.id.ll_class);
        nameLayout = (LinearLayout) findViewById(R.id.ll_name);
        chapterLayout = (LinearLayout) findViewById(R.id.ll_chapter);
        chapterRecycler = (RecyclerView) findViewById(R.id.recy_chapter);
        closeText = (TextView) findViewById(R.id.search_close_tv);
        searchText = (TextView) findViewById(R.id.tv_search);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.smartrefreshlayout);
        // The activity serves as both the status-layout listener and the second argument, so taps
        // inside the empty, error and custom layouts arrive at the on...ChildClick methods below.
        statusManager = StatusLayoutHelper.create(root_view, this, this);
        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                pageIndex = 1;
                loadPage(pageIndex);
                // Load-more is turned back on because loadSuccess turns it off after a short page;
                // otherwise a refreshed list could never page again.
                refreshLayout.setEnableLoadMore(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                // The page number is advanced before the request, so loadSuccess sees the new
                // page. If the request fails, loadFailure steps back, for example from 3 to 2.
                pageIndex += 1;
                loadPage(pageIndex);

            }
        });
        openText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openTalkMemberOpening(SearchResultActivity.this);
            }
        });
    }

    /**
     * Sends the request for the current mode. The parameter shadows the field but gets the same
     * value from both callers. In mode 1 the page is ignored and the whole class search is
     * requested again.
     */
    private void loadPage(int pageIndex) {
        if (searchType == 3) {
            viewModel.getSearchMatchPrompTalkList(keyWord, pageIndex + "", "10");
        } else if (searchType == 1) {
            viewModel.getSearchMatchPrompMoreClassList(keyWord);
        }
    }

    /**
     * Creates the four empty lists before any request can answer; loadSuccess and loadFailure read
     * all of them, including lists that belong to the other mode.
     */
    private void initAdapters() {
        talkList = new ArrayList<>();
        courseList = new ArrayList<>();
        cardList = new ArrayList<>();
        chapterList = new ArrayList<>();
        talkRecycler.setLayoutManager(new LinearLayoutManager(this));
        classRecycler.setLayoutManager(new LinearLayoutManager(this));
        classPackageRecycler.setLayoutManager(new LinearLayoutManager(this));
        chapterRecycler.setLayoutManager(new LinearLayoutManager(this));
        //脱口秀
        talkAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<SearchMathPrompTalkListBean.DataBean.PageUtilsBean.ListBean>(this, R.layout.item_search_result, talkList) {
            @Override
            protected void convert(ViewHolder viewHolder, SearchMathPrompTalkListBean.DataBean.PageUtilsBean.ListBean data, int position) {
                LinearLayout root_view = viewHolder.getView(R.id.ll_root_view);
                ImageView iv_lock = viewHolder.getView(R.id.iv_lock);
                ImageView iv_free = viewHolder.getView(R.id.iv_free);
                ImageView iv_new = viewHolder.getView(R.id.iv_new);
                TextView tv_title = viewHolder.getView(R.id.tv_title);
                TextView tv_play_time = viewHolder.getView(R.id.tv_play_time);
                // The title comes from the HTML variant of the name and is rendered with
                // Html.fromHtml, so the markup in it is displayed as formatting rather than as
                // text.
                tv_title.setText(Html.fromHtml(data.getNameHtml()));
                // createTime is parsed and then reformatted with DateUtils.DEFAULT_PATTERN for
                // display.
                viewHolder.setText(R.id.tv_time, DateUtils.formatTime(DateUtils.parseTime(data.getCreateTime()), DateUtils.DEFAULT_PATTERN));
                viewHolder.setText(R.id.tv_during, data.getChapterDuration() + "");
                // If count formatting throws, the stack trace is printed and the recycled view
                // keeps whatever play count it showed before.
                try {
                    viewHolder.setText(R.id.tv_play_num, CountFormatUtils.formatCount(data.getPlayTotal()) + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Search rows always hide the lock, free and new badges, whatever the item holds.
                iv_lock.setVisibility(View.GONE);
                iv_free.setVisibility(View.GONE);
                iv_new.setVisibility(View.GONE);
            }
        };
        talkRecycler.setAdapter(talkAdapter);
        talkAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            /**
             * 单击条目事件的响应动作
             */
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A tap asks about the chapter by its id, together with the user token. A
                // MemberBelongBean reply under flag 92 then decides where to go.
                viewModel.getChapterBelong(talkList.get(position).getId() + "", ECApplication.getInstance().getToken());
            }

            /**
             * 是否去监听长按
             */
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        //课程卡片列表
        cardAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<SearchMathPrompMoreClassListBean.DataBean.MatchSearchCourseToCardListBean>(this, R.layout.item_search_result_more_class, cardList) {
            @Override
            protected void convert(ViewHolder viewHolder, SearchMathPrompMoreClassListBean.DataBean.MatchSearchCourseToCardListBean data, int position) {
                TextView tv_title = viewHolder.getView(R.id.tv_title);
                TextView tv_speaker = viewHolder.getView(R.id.tv_speaker);
                TextView tv_num = viewHolder.getView(R.id.tv_num);
                // Package card row: cover image, HTML title, HTML speaker line, then price in 铜钱,
                // chapter count and formatted sales count joined by "｜".
                ImageLoader2.loadImage(SearchResultActivity.this, data.getImg(), (ImageView) viewHolder.getView(R.id.iv_icon));
                tv_title.setText(Html.fromHtml(data.getNameHtml()));
                tv_speaker.setText(Html.fromHtml("主讲人：" + data.getSpeakerNameHtml()));
                tv_num.setText(BigDecimalUtils.formatDecimal(Double.valueOf(data.getPrice())) + "铜钱｜共" + data.getChapterNum() + "课时｜已售" + CountFormatUtils.formatCount(data.getSaleNum()));
            }
        };
        classPackageRecycler.setAdapter(cardAdapter);
        cardAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            /**
             * 单击条目事件的响应动作
             */
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Packages open the details page with type "3" and the package id.
                Navigator.openClassDetails(SearchResultActivity.this, "课程包详情", "3", cardList.get(position).getId() + "");
            }

            /**
             * 是否去监听长按
             */
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        //课程列表
        courseAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<SearchMathPrompMoreClassListBean.DataBean.MatchSearchCourseToCourseListBean>(this, R.layout.item_search_result_more_class, courseList) {
            @Override
            protected void convert(ViewHolder viewHolder, SearchMathPrompMoreClassListBean.DataBean.MatchSearchCourseToCourseListBean data, int position) {
                TextView tv_title = viewHolder.getView(R.id.tv_title);
                TextView tv_speaker = viewHolder.getView(R.id.tv_speaker);
                TextView tv_num = viewHolder.getView(R.id.tv_num);
                ImageLoader2.loadImage(SearchResultActivity.this, data.getImg(), (ImageView) viewHolder.getView(R.id.iv_icon));
                tv_title.setText(Html.fromHtml(data.getNameHtml()));
                tv_speaker.setText(Html.fromHtml("主讲人：" + data.getSpeakerNameHtml()));
                tv_num.setText(BigDecimalUtils.formatDecimal(Double.valueOf(data.getPrice())) + "铜钱｜" + "共" + data.getChapterNum() + "课时｜已售" + CountFormatUtils.formatCount(data.getSaleNum()));
            }
        };
        classRecycler.setAdapter(courseAdapter);
        courseAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            /**
             * 单击条目事件的响应动作
             */
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Courses open the same details page with type "1".
                Navigator.openClassDetails(SearchResultActivity.this, "课程详情", "1", courseList.get(position).getId() + "");
            }

            /**
             * 是否去监听长按
             */
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        //章节列表，每项内嵌该课程下匹配的章节
        chapterAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<SearchMathPrompMoreClassListBean.DataBean.MatchSearchCourseToChapterListBean>(this, R.layout.item_search_result_more_class_chapter, chapterList) {
            // Every bind of an outer row builds a new layout manager and a new inner adapter over
            // that course's matched chapters, so the inner list always matches the item being
            // bound.
            @Override
            protected void convert(ViewHolder viewHolder, SearchMathPrompMoreClassListBean.DataBean.MatchSearchCourseToChapterListBean data, int position) {
                TextView tv_title = viewHolder.getView(R.id.tv_title);
                TextView tv_speaker = viewHolder.getView(R.id.tv_speaker);
                TextView tv_num = viewHolder.getView(R.id.tv_num);
                RecyclerView rv_chapter = viewHolder.getView(R.id.rv_chapter);
                ImageLoader2.loadImage(SearchResultActivity.this, data.getImg(), (ImageView) viewHolder.getView(R.id.iv_icon));
                // This row uses the plain name and speaker name, unlike the other rows, which
                // render the HTML variants.
                tv_title.setText(data.getName());
                tv_speaker.setText("主讲人：" + data.getSpeakerName());
                tv_num.setText(BigDecimalUtils.formatDecimal(Double.valueOf(data.getPrice())) + "铜钱｜" + "共" + data.getChapterNum() + "课时｜已售" + CountFormatUtils.formatCount(data.getSaleNum()));
                rv_chapter.setLayoutManager(new LinearLayoutManager(SearchResultActivity.this));
                com.zhy.adapter.recyclerview.CommonAdapter<SearchMathPrompMoreClassListBean.DataBean.MatchSearchCourseToChapterListBean.MatchSearchChapterListBean> chapteradapter = new com.zhy.adapter.recyclerview.CommonAdapter<SearchMathPrompMoreClassListBean.DataBean.MatchSearchCourseToChapterListBean.MatchSearchChapterListBean>(SearchResultActivity.this, R.layout.fragment_member_item, data.getMatchSearchChapterList()) {
                    @Override
                    protected void convert(ViewHolder viewHolder, SearchMathPrompMoreClassListBean.DataBean.MatchSearchCourseToChapterListBean.MatchSearchChapterListBean data, int position) {
                        ImageView iv_lock = viewHolder.getView(R.id.iv_lock);
                        TextView title = viewHolder.getView(R.id.tv_title);
                        title.setText(Html.fromHtml(data.getNameHtml()));
                        // The time field is cleared because the inner rows show no date, and a
                        // recycled view would otherwise keep old text.
                        viewHolder.setText(R.id.tv_time, "");
                        viewHolder.setText(R.id.tv_during, data.getChapterDuration() + "");
                        try {
                            viewHolder.setText(R.id.tv_play_num, CountFormatUtils.formatCount(data.getPlayTotal()) + "");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                };
                rv_chapter.setAdapter(chapteradapter);
                chapteradapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

                    /**
                     * 单击条目事件的响应动作
                     */
                    @Override
                    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                        // The inner position indexes the outer item's chapter list, which is
                        // captured from the enclosing bind. The chapter id goes to the same
                        // request as a talk-row tap.
                        viewModel.getChapterBelong(data.getMatchSearchChapterList().get(position).getId() + "", ECApplication.getInstance().getToken());
                    }

                    /**
                     * 是否去监听长按
                     */
                    @Override
                    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
            }
        };
        chapterRecycler.setAdapter(chapterAdapter);
        chapterAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            /**
             * 单击条目事件的响应动作
             */
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Tapping the course part of the row, outside the inner list, opens that course
                // with type "1".
                Navigator.openClassDetails(SearchResultActivity.this, "课程详情", "1", chapterList.get(position).getId() + "");
            }

            /**
             * 是否去监听长按
             */
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }


    /**
     * Taps inside the empty, error and custom layouts are received here and ignored.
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

    @Override
    protected void backCall() {
        // Runs the base class's showCall before closing the activity.
        super.showCall();
        finish();
    }

    /**
     * 请求成功回调
     *
     * @param flag 接口ID
     * @param obj  得到的实体类
     */
    @Override
    public void loadSuccess(int flag, Object obj) {
        // Every reply first switches to the success layout and stops both refresh indicators;
        // branches below may switch to the empty or error layout afterwards.
        statusManager.showSuccessLayout();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // 354 is the talk search reply; errCode 0 means success.
        if (flag == 354) {
            SearchMathPrompTalkListBean bean = (SearchMathPrompTalkListBean) obj;
            if (bean.getErrCode() == 0) {
                List<SearchMathPrompTalkListBean.DataBean.PageUtilsBean.ListBean> talkPageList = bean.getData().getPageUtils() != null ? bean.getData().getPageUtils().getList() : null;
                // Only a first-page reply clears the list, so a refresh replaces the rows while
                // load-more appends to them.
                if (pageIndex == 1) talkList.clear();
                if (bean.getData().getPageUtils() != null) {
                    if (bean.getData().getPageUtils().getList() != null) {
                        // A page shorter than pageSize is taken as the last one. For example, 7
                        // items with a page size of 10 turn load-more off until the next refresh.
                        if (bean.getData().getPageUtils().getList().size() < bean.getData().getPageUtils().getPageSize()) {
                            refreshLayout.setEnableLoadMore(false);
                        }
                        talkList.addAll(bean.getData().getPageUtils().getList());
                        talkAdapter.notifyDataSetChanged();
                        // The empty layout replaces the success layout only when no talk rows
                        // exist after this page was added.
                        if (talkList.size() <= 0) {
                            statusManager.showEmptyLayout();
                        }
                    }
                }
                // Fills the talk show's cover, title, description and speaker line from the reply,
                // then hides the talk header block and the class sections and shows only the talk
                // list.
                ImageLoader2.loadImage(this, bean.getData().getImg(), coverImage);
                talkLayout.setVisibility(View.GONE);
                nameText.setText("脱口秀");
                if (bean.getData().getPageUtils() != null) {
                    countText.setText("查看全部" + bean.getData().getPageUtils().getTotalCount() + "节 >");
                }
                titleText.setText(bean.getData().getName());
                descText.setText(bean.getData().getDesc());
                // Speaker line: "主讲人：" name, yearly update count, and formatted sales count,
                // separated by " | ".
                speakerText.setText("主讲人：" + bean.getData().getSpeakerName() + " | 全年" + bean.getData().getUpdateInfo() + "节 | 已售" + CountFormatUtils.formatCount(bean.getData().getSaleNum()));
                classLayout.setVisibility(View.GONE);
                classPackageRecycler.setVisibility(View.GONE);
                talkRecycler.setVisibility(View.VISIBLE);
            } else {
                // A non-zero errCode shows the error layout and toasts the server message.
                statusManager.showErrorLayout();
                ToastUtils.show(bean.getMsg());
            }
        } else if (flag == 92) {
            // Reply to a chapter tap from either the talk rows or the nested chapter rows.
            if (obj instanceof MemberBelongBean) {
                MemberBelongBean memberBelongBean = (MemberBelongBean) obj;
                int courseType = memberBelongBean.getCourseInfo().getCoursetype();
                int chapterId = memberBelongBean.getChapterId();
                // The chapter opens directly when belong is 1 or the course type is 1. Any other
                // case sends the user to the course details page with a toast asking them to buy
                // the course.
                if (memberBelongBean.getBelong() == 1 || courseType == 1) {
                    // The path is checked for "MP3" or "mp3" as a substring; a match opens the
                    // background audio player, and anything else opens the video page with the
                    // course type and chapter id.
                    if (memberBelongBean.getVideopath().contains("MP3") || memberBelongBean.getVideopath().contains("mp3")) {
                        //调起声音播放界面
                        Navigator.openBackgroundPlayMp3(SearchResultActivity.this, chapterId);
                    } else {
                        Navigator.openClassDetailVideo(SearchResultActivity.this, courseType, 1, chapterId, "", 0);
                    }
                } else {
                    Navigator.openClassDetails(SearchResultActivity.this, "课程详情", "1", memberBelongBean.getCourseId() + "");
                    ToastUtils.show("请先购买课程");
                }
            }
        } else if (flag == 355) {
            // 355 is the class search reply; unlike 354, its errCode is not checked here.
            SearchMathPrompMoreClassListBean bean = (SearchMathPrompMoreClassListBean) obj;
            // Class results hide the talk header and talk list; each of the three sections below
            // is shown only if its list in the reply is non-null and non-empty.
            talkLayout.setVisibility(View.GONE);
            talkRecycler.setVisibility(View.GONE);

            //判定课程包
            if (bean.getData().getMatchSearchCourseToCardList() != null && bean.getData().getMatchSearchCourseToCardList().size() > 0) {
                nameText.setText("课程包");
                nameLayout.setVisibility(View.VISIBLE);
                classPackageRecycler.setVisibility(View.VISIBLE);
                List<SearchMathPrompMoreClassListBean.DataBean.MatchSearchCourseToCardListBean> cardData = bean.getData().getMatchSearchCourseToCardList();
                // Results are appended, not cleared. In mode 1 refresh and load-more are off, so a
                // single reply fills the lists.
                cardList.addAll(cardData);
                cardAdapter.notifyDataSetChanged();
            } else {
                nameLayout.setVisibility(View.GONE);
                // Without packages, both the heading row and the heading text are hidden.
                nameText.setVisibility(View.GONE);
                classPackageRecycler.setVisibility(View.GONE);
            }
            //判定课程
            if (bean.getData().getMatchSearchCourseToCourseList() != null && bean.getData().getMatchSearchCourseToCourseList().size() > 0) {
                classLayout.setVisibility(View.VISIBLE);
                List<SearchMathPrompMoreClassListBean.DataBean.MatchSearchCourseToCourseListBean> classData = bean.getData().getMatchSearchCourseToCourseList();
                courseList.addAll(classData);
                courseAdapter.notifyDataSetChanged();
            } else {
                classLayout.setVisibility(View.GONE);
            }
            //判定章节
            if (bean.getData().getMatchSearchCourseToChapterList() != null && bean.getData().getMatchSearchCourseToChapterList().size() > 0) {
                chapterLayout.setVisibility(View.VISIBLE);
                List<SearchMathPrompMoreClassListBean.DataBean.MatchSearchCourseToChapterListBean> chapterData = bean.getData().getMatchSearchCourseToChapterList();
                chapterList.addAll(chapterData);
                chapterAdapter.notifyDataSetChanged();
            } else {
                chapterLayout.setVisibility(View.GONE);
            }

            // The empty layout is shown only when packages, courses and chapters are all empty.
            if (cardList.size() + courseList.size() + chapterList.size() <= 0) {
                statusManager.showEmptyLayout();
            }
        }
    }

    /**
     * 请求失败回调
     *
     * @param flag  接口ID
     * @param error 错误信息
     */
    @Override
    public void loadFailure(int flag, String error) {
        // A failure shows a toast and stops the refresh state. A failed search with nothing shown
        // switches to the error layout, and a failed load-more page is requested again next time.
        ToastUtils.show(error);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Only the two search flags change the layout; a failed flag 92 request shows just the
        // toast.
        if (flag == 354 || flag == 355) {
            // Only a talk page after the first is rolled back. A failed first page keeps pageIndex
            // at 1, and the class search has no paging.
            if (flag == 354 && pageIndex > 1) {
                pageIndex -= 1;
            }
            // All four lists are counted, so results that are already on screen stay visible after
            // a failed request.
            if (talkList.size() + cardList.size() + courseList.size() + chapterList.size() <= 0) {
                statusManager.showErrorLayout();
            }
        }
    }
}
