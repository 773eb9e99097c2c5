/*
 * Searches the chapters of one card by a typed keyword and shows the results as a paged,
 * pull-to-refresh list. A new search, a pull-to-refresh, a load-more and the status layout's retry
 * callbacks all request a page through loadChapterPage, which calls SearchViewModel. Replies come
 * back through loadSuccess and loadFailure, because the activity registers itself as the view
 * model's UI listener. pageIndex and chapterList are shared by all these paths: page 1 replaces
 * the list, later pages append to it, and load-more is switched off once a page comes back shorter
 * than its page size. Tapping a row opens a quiz, video or audio screen chosen from the chapter's
 * video path.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.MemberBelongBean;
import com.gardario.haofangfa.talkshow.bean.SearchCardIdChapterBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.CountFormatUtils;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.viewModel.SearchViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 课程包搜索出来的章节
 */
public class SearchCardChapterActivity extends BaseActivity<SearchViewModel> implements SimpleLoadListener,
        StatusLayoutListener {

    private RelativeLayout searchRootLayout;
    private EditText searchEditText;
    private TextView cancelText;
    private RecyclerView chapterRecyclerView;
    /**
     * Comes from the "cardId" intent extra, so it is null when the extra is absent. It is sent
     * unchanged with every page request.
     */
    private String cardId;
    private LinearLayout chapterListContainer;
    /**
     * This is the list the adapter was built on. It is only changed in place (clear, addAll) and
     * each change is followed by notifyDataSetChanged, so assigning a new list here would detach
     * it from the adapter.
     */
    private List<SearchCardIdChapterBean.DataBean.ListBean> chapterList;
    private CommonAdapter<SearchCardIdChapterBean.DataBean.ListBean> chapterAdapter;
    private LinearLayout.LayoutParams itemLayoutParams;
    /**
     * Holds the row tapped last. onItemClick sets it and the request-code-92 branch of loadSuccess
     * reads it.
     */
    private SearchCardIdChapterBean.DataBean.ListBean selectedChapter;
    private StatusLayoutManager statusLayoutManager;
    /**
     * The last non-empty search text. It stays null until the first search, and refresh, load-more
     * and retry reuse it as it is.
     */
    private String keyword;
    private SmartRefreshLayout refreshLayout;
    /**
     * The 1-based number of the last requested page. Load-more increments it before the request,
     * and loadFailure steps it back when a later page fails.
     */
    private int pageIndex=1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_chapter_search);
        pageName="课程包搜索出来的章节";

        cardId = getIntent().getStringExtra("cardId");
        searchRootLayout = (RelativeLayout) findViewById(R.id.rl_search_chapter_root);
        searchEditText = (EditText) findViewById(R.id.et_search_chapter_content);
        cancelText = (TextView) findViewById(R.id.tv_search_chapter_cannel);
        chapterRecyclerView = (RecyclerView) findViewById(R.id.rlv_search_chapter);
        chapterListContainer = (LinearLayout) findViewById(R.id.ll_search_chapter);
        refreshLayout = (SmartRefreshLayout)findViewById(R.id.refreshLayout);


        // The activity is passed twice and implements StatusLayoutListener, so the retry callbacks
        // at the end of the class are what reload from the empty, error and custom views.
        statusLayoutManager= StatusLayoutHelper.create(chapterListContainer,this,this);
        // initRecyclerView must run first, because it creates chapterList and chapterAdapter,
        // which the search, refresh and load-more listeners use.
        initRecyclerView();
        initSearchListener();

        // Must happen before any request is made, or replies would have no listener to reach.
        viewModel.setUiListener(this);

        // The TimerTask runs on the timer's own background thread, so showing the keyboard is
        // posted to the UI thread. The 200 ms delay lets the window be laid out first.
        final Timer timer = new Timer();//实例化Timer类
        timer.schedule(new TimerTask() {
            public void run() {
                SearchCardChapterActivity.this.runOnUiThread(new Runnable() {// 抛到主线程执行UI操作
                    public void run() {
                        if(null!=searchEditText){
                            KeyboardUtils.showKeyboard(SearchCardChapterActivity.this,searchEditText);

                        }
                    }
                });
                // Cancelling from inside the task stops this one-shot timer, so its thread can
                // end.
                timer.cancel();
            }
        }, 200);//毫秒，表示,毫秒后执行run方法

        itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before finishing so it does not stay open over the previous
                // screen.
                KeyboardUtils.hideKeyboard(SearchCardChapterActivity.this);
                SearchCardChapterActivity.this.finish();
            }
        });

        // A refresh empties the list, shows the loading layout and restarts at page 1 with the
        // current keyword. It also re-enables load-more, which a short last page may have turned
        // off.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull final RefreshLayout refreshlayout) {
                    chapterList.clear();
                    chapterAdapter.notifyDataSetChanged();
                    statusLayoutManager.showLoadingLayout();
                    pageIndex=1;
                    loadChapterPage(pageIndex);
                   refreshLayout.setEnableLoadMore(true);
            }
        });

        // Example: pages 1 and 2 are shown and pageIndex is 2, so page 3 is requested. If that
        // fails, loadFailure resets pageIndex to 2, and the next load-more asks for page 3 again.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                    pageIndex++;
                    loadChapterPage(pageIndex);
            }
        });
    }

    private void loadChapterPage(int pageIndex){
        // The page number goes to the view model as a decimal string, for example 3 becomes "3".
        viewModel.loadSearchCardIdChapter(keyword,cardId, pageIndex+"");
    }
    /**
     * Builds a vertical list with a spacing drawable between rows. The adapter reads its rows from
     * chapterList.
     */
    private void initRecyclerView(){
        chapterList=new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        chapterRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this
                ,DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_space_five_dp));
        chapterRecyclerView.addItemDecoration(itemDecoration);
        chapterAdapter = new CommonAdapter<SearchCardIdChapterBean.DataBean.ListBean>(
                this,
                getItemLayoutRes()
                ,chapterList
        ) {
            @Override
            protected void convert(ViewHolder holder, SearchCardIdChapterBean.DataBean.ListBean bean, int position) {
                ImageView lockView=holder.getView(R.id.iv_lock);
                ImageView freeView=holder.getView(R.id.iv_free);
                ImageView newView=holder.getView(R.id.iv_new);
                ImageView icon=holder.getView(R.id.iv_icon);
                ImageLoader2.loadNetworkImage(mContext,bean.getImgpath(),icon);
                holder.setText(R.id.tv_title,bean.getChaptername());
                holder.getView(R.id.tv_time).setVisibility(View.GONE);
                holder.setText(R.id.tv_play_num,CountFormatUtils.formatCount(bean.getPlayTotal())+"");
                holder.setText(R.id.tv_during,bean.getChapterduration()+"");
                TextView playTimeView=holder.getView(R.id.tv_play_time);
                lockView.setVisibility(View.GONE);
                newView.setVisibility(View.GONE);

                // A study count takes priority over a percentage. Example: time 3 gives grey text
                // "已学3遍"; time 0 with playPlan 40 gives orange "已学40%"; both 0 hide the view.
                if(bean.getTime()>0){
                    playTimeView.setVisibility(View.VISIBLE);
                    playTimeView.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                    playTimeView.setText("已学"+bean.getTime()+"遍");
                }else if(bean.getPlayPlan()>0){
                    playTimeView.setVisibility(View.VISIBLE);
                    playTimeView.setTextColor(mContext.getResources().getColor(R.color.color_FD5A35));
                    playTimeView.setText("已学"+bean.getPlayPlan()+"%");
                }else{
                    playTimeView.setVisibility(View.GONE);
                }
            }
        };

        chapterRecyclerView.setAdapter(chapterAdapter);
        chapterAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                selectedChapter = chapterList.get(position);
                if (null != selectedChapter) {
                    int lessionId = selectedChapter.getId();
                    if (TextUtils.isEmpty(selectedChapter.getVideopath())) {
                        //直接进入 不能进入话
                        Navigator.openTestQuestions(SearchCardChapterActivity.this, lessionId, 1);
                        return;
                    }
                    if (selectedChapter.getVideopath().contains("mp4") || selectedChapter.getVideopath().contains("MP4")) {
                        Navigator.openClassDetailVideo(SearchCardChapterActivity.this, -1, 1, lessionId, "", position);
                        return;
                    }
                    Navigator.openBackgroundPlayMp3(SearchCardChapterActivity.this, lessionId);
                }
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position1) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }
    private void initSearchListener(){
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed. Any other action
                // returns false so the default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 先隐藏键盘
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(
                                    SearchCardChapterActivity.this.getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    //1.获取 searchText
                    String s = searchEditText.getText().toString();
                    // Only a zero-length string is rejected; whitespace is searched as typed. An
                    // empty box only shows a toast and leaves keyword and the current list
                    // untouched.
                    if (s.isEmpty()) {
                        ToastUtils.show("请输入搜索内容");
                    }else {
                        //search
                        keyword=s;
                        // A new search starts over at page 1 and re-enables load-more. It clears
                        // the old rows before the request so they do not show while the dialog is
                        // up.
                        pageIndex=1;
                        refreshLayout.setEnableLoadMore(true);
                        showLoadingDialog(SearchCardChapterActivity.this);
                        chapterList.clear();
                        chapterAdapter.notifyDataSetChanged();
                        loadChapterPage(pageIndex);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void loadSuccess(int requestCode, Object data) {

        // The success layout is shown and both refresh spinners are stopped for every success,
        // before the request code is checked.
        statusLayoutManager.showSuccessLayout();
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        if(requestCode==292){
            if(data instanceof SearchCardIdChapterBean){
                dismissLoadingDialog();
                SearchCardIdChapterBean cardIdChapterBean=(SearchCardIdChapterBean)data;
                List<SearchCardIdChapterBean.DataBean.ListBean> list=cardIdChapterBean.getData().getList();
                // Page 1 replaces whatever the list holds; any later page is appended after the
                // existing rows.
                if(pageIndex==1){//第一页 先clear
                    chapterList.clear();
                }

                // A short page means there is nothing more to load. With page size 20, a page of
                // 12 turns load-more off. A full page of 20 leaves it on, and if the next page
                // comes back empty, that turns it off.
                if(list.size()<cardIdChapterBean.getData().getPageSize()){
                    refreshLayout.setEnableLoadMore(false);
                }
                chapterList.addAll(list);
                chapterAdapter.notifyDataSetChanged();
                // An empty result hides the list and shows the empty layout, whose retry view
                // calls onEmptyChildClick.
                if(chapterList.size()>0){
                    chapterListContainer.setVisibility(View.VISIBLE);
                }else{
                    chapterListContainer.setVisibility(View.GONE);
                    statusLayoutManager.showEmptyLayout();
                }
            }
        }else if(requestCode==92){
            // Replies for request code 92 are applied to the last tapped row, and only when one
            // has been tapped.
            if(data instanceof MemberBelongBean) {
                if(selectedChapter!=null){
                    MemberBelongBean memberBelongBean = (MemberBelongBean) data;
                    int lessionType=selectedChapter.getChaptertype();
                    int lessionId = selectedChapter.getId();
                    if(selectedChapter!=null) {
                        // A belong value of 1 opens a player right away: the audio player if the
                        // path contains "MP3" or "mp3", otherwise the video detail. Other belong
                        // values do the same only for chaptertype 1, and send every other type to
                        // the detail screen for that type.
                        if (memberBelongBean.getBelong() == 1) {
                            //进入 播放界面
                            if(selectedChapter.getVideopath().contains("MP3")||
                                    selectedChapter.getVideopath().contains("mp3")
                            ){
                                Navigator.openBackgroundPlayMp3(this, lessionId);
                            }else {
                                Navigator.openClassDetailVideo(this, lessionType, 1, lessionId,"",0);
                            }
                        } else {
                            if (lessionType == 1) {
                                if(selectedChapter.getVideopath().contains("MP3")||
                                        selectedChapter.getVideopath().contains("mp3")
                                ){
                                    Navigator.openBackgroundPlayMp3(this, lessionId);
                                }else {
                                    Navigator.openClassDetailVideo(this, lessionType, 1, lessionId,"",0);
                                }
                            } else {
                                Navigator.openClassDetailsByType(this, lessionType, 1, lessionId);

                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void loadFailure(int requestCode, String failureMessage) {
        // A failure leaves the list and status layout as they were. Only the dialog, the refresh
        // state, the toast and a failed later page's index change.
        if(requestCode==292&&pageIndex>1){
            pageIndex--;
        }
        dismissLoadingDialog();
        refreshLayout.finishLoadMore();
        refreshLayout.finishRefresh();
        ToastUtils.show(failureMessage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEmptyChildClick(View emptyView) {
        showLoadingDialog(this);
        chapterList.clear();
        chapterAdapter.notifyDataSetChanged();
        loadChapterPage(pageIndex);
    }

    @Override
    public void onErrorChildClick(View errorView) {
        showLoadingDialog(this);
        chapterList.clear();
        chapterAdapter.notifyDataSetChanged();
        loadChapterPage(pageIndex);
    }

    @Override
    public void onCustomerChildClick(View customerView) {
        showLoadingDialog(this);
        chapterList.clear();
        chapterAdapter.notifyDataSetChanged();
        loadChapterPage(pageIndex);
    }

    /**
     * Every row uses this one layout, so each view id bound in convert has to exist in it.
     */
    private int getItemLayoutRes() {
        return R.layout.fragment_member_item;
    }
}
