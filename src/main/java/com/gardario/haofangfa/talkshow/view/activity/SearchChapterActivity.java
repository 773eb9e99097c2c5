/*
 * Searches the chapters of one course by keyword and shows every result in a single list without
 * paging. The "type" extra, stored in chapterType, chooses the row layout, how rows are bound and
 * where a tap leads. For type 0, a tap with a video path asks the view model whether the user
 * belongs to the chapter, and the reply in loadSuccess under request code 92 picks the audio,
 * video or type-specific detail screen. Other types open the quiz, video or audio screen directly.
 * Search results arrive under request code 190 through the same listener, and chapterList, keyword
 * and selectedChapter are shared between the callbacks.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.MemberBelongBean;
import com.gardario.haofangfa.talkshow.bean.SearchChapterBean;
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
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SearchChapterActivity extends BaseActivity<SearchViewModel> implements SimpleLoadListener,
        StatusLayoutListener {

    private RelativeLayout searchRootLayout;
    private EditText searchEditText;
    private TextView cancelText;
    private RecyclerView chapterRecyclerView;
    /**
     * Read from the "type" extra, with 0 as the default when it is absent. getItemLayoutRes reads
     * it once when the adapter is built, so it has to be set before initRecyclerView.
     */
    private int chapterType;
    /**
     * Null when the "courseId" extra is absent; it is passed unchanged to every search.
     */
    private String courseId;
    private LinearLayout chapterListContainer;
    /**
     * The list the adapter was built on. It must be changed in place, never replaced.
     */
    private List<SearchChapterBean.CourseChapterlistBean> chapterList;
    private CommonAdapter<SearchChapterBean.CourseChapterlistBean> chapterAdapter;
    private LinearLayout.LayoutParams itemLayoutParams;
    /**
     * Set on tap before getChapterBelong is called, and read when that reply arrives. The reply is
     * applied to whichever row was tapped last.
     */
    private SearchChapterBean.CourseChapterlistBean selectedChapter;
    private StatusLayoutManager statusLayoutManager;
    /**
     * Null until the first non-empty search. The retry callbacks reuse it.
     */
    private String keyword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_search);
        pageName="搜索界面";

        chapterType = getIntent().getIntExtra("type",0);
        courseId = getIntent().getStringExtra("courseId");
        searchRootLayout = (RelativeLayout) findViewById(R.id.rl_search_chapter_root);
        searchEditText = (EditText) findViewById(R.id.et_search_chapter_content);
        cancelText = (TextView) findViewById(R.id.tv_search_chapter_cannel);
        chapterRecyclerView = (RecyclerView) findViewById(R.id.rlv_search_chapter);

        chapterListContainer = (LinearLayout) findViewById(R.id.ll_search_chapter);
        // The status layout wraps the list container. Its retry views call back into the
        // on...ChildClick methods at the end of the class.
        statusLayoutManager= StatusLayoutHelper.create(chapterListContainer,this,this);

        initRecyclerView();
        initSearchListener();

        // Registers the activity for loadSuccess and loadFailure before any request can be made.
        viewModel.setUiListener(this);

        // The one-shot timer task runs off the UI thread, so the keyboard call is posted back to
        // it. The task then cancels the timer so its thread can end.
        final Timer timer = new Timer();//实例化Timer类
        timer.schedule(new TimerTask() {
            public void run() {
                SearchChapterActivity.this.runOnUiThread(new Runnable() {// 抛到主线程执行UI操作
                    public void run() {
                        if(null!=searchEditText){
                            KeyboardUtils.showKeyboard(SearchChapterActivity.this,searchEditText);

                        }
                    }
                });
                timer.cancel();
            }
        }, 200);//毫秒，表示,毫秒后执行run方法

        itemLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before finishing so it does not remain over the previous
                // screen.
                KeyboardUtils.hideKeyboard(SearchChapterActivity.this);
                SearchChapterActivity.this.finish();
            }
        });
    }

    private void initRecyclerView(){
        chapterList=new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        chapterRecyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this
                ,DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_space_five_dp));
        chapterRecyclerView.addItemDecoration(itemDecoration);
        chapterAdapter = new CommonAdapter<SearchChapterBean.CourseChapterlistBean>(
                this,
                        getItemLayoutRes()
                ,chapterList
        ) {
            @Override
            protected void convert(ViewHolder holder, SearchChapterBean.CourseChapterlistBean bean, int position) {
                // Type 0 rows use the horizontal_class_item_new layout. Its count, discount,
                // sale-count and divider views are hidden, and the speaker name is shown after a
                // fixed label.
                if(chapterType==0){
                    holder.getView(R.id.tv_chapter_count).setVisibility(View.GONE);
                    holder.getView(R.id.tv_full_jian).setVisibility(View.GONE);
                    holder.getView(R.id.vertical_class_item_salecount).setVisibility(View.GONE);
                    holder.getView(R.id.view_line).setVisibility(View.GONE);
                    holder.setText(R.id.vertical_class_item_speakername, "主讲人：" +
                            bean.getSpeakerEntity().getSpeakername());
                    holder.setText(R.id.vertical_class_item_course_title, bean.getChaptername());
                    ImageLoader2.loadNetworkImage(mContext,bean.getImgpath(),(ImageView)holder.getView(R.id.vertical_class_item_icon));
                    // Chapter type 1 shows the listen block instead of a price. Any other type
                    // shows the price formatted as "¥ %s", for example 9.9 becomes "¥ 9.9".
                    if(bean.getChaptertype()==1){
                        holder.getView(R.id.vertical_class_item_price).setVisibility(View.GONE);
                        holder.getView(R.id.rl_listen).setVisibility(View.VISIBLE);
                    }else{
                        holder.getView(R.id.vertical_class_item_price).setVisibility(View.VISIBLE);
                        holder.setText(R.id.vertical_class_item_price, String.format("¥ %s", bean.getChapterprice()));
                        holder.getView(R.id.rl_listen).setVisibility(View.GONE);
                    }
                }else{
                    // Rows of any other type use fragment_member_item and are bound the same way
                    // as in the card chapter search.
                    ImageView iconView=holder.getView(R.id.iv_lock);
                    ImageView iconView1=holder.getView(R.id.iv_free);
                    ImageView iconView2=holder.getView(R.id.iv_new);
                    ImageView icon=holder.getView(R.id.iv_icon);
                    ImageLoader2.loadNetworkImage(mContext,bean.getImgpath(),icon);
                    holder.setText(R.id.tv_title,bean.getChaptername());
                    holder.getView(R.id.tv_time).setVisibility(View.GONE);
                    holder.setText(R.id.tv_play_num,CountFormatUtils.formatCount(bean.getPlayTotal())+"");
                    holder.setText(R.id.tv_during,bean.getChapterduration()+"");
                    TextView playTimeView=holder.getView(R.id.tv_play_time);
                    iconView.setVisibility(View.GONE);
                    iconView2.setVisibility(View.GONE);
                    // The study count wins over the percentage. Example: time 2 gives grey "已学2遍";
                    // time 0 with playPlan 55 gives orange "已学55%"; both 0 hide the view.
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
            }
        };
        chapterRecyclerView.setAdapter(chapterAdapter);
        chapterAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, final int position) {
                selectedChapter = chapterList.get(position);
                if (null != selectedChapter) {
                    // An empty path opens the quiz screen for both branches. A type 0 row with a
                    // path does not navigate yet: it sends the lesson id as a string and the
                    // application token, and waits for the code-92 reply.
                    if(chapterType==0) {
                        int lessionId = selectedChapter.getId();
                        if (TextUtils.isEmpty(selectedChapter.getVideopath())) {
                            Navigator.openTestQuestions(SearchChapterActivity.this, lessionId,1);
                        } else {
                            viewModel.getChapterBelong(lessionId + "", ECApplication.getInstance().getToken());
                        }
                    }else{//直接进入 不能进入话
                        int lessionId = selectedChapter.getId();
                        if(TextUtils.isEmpty(selectedChapter.getVideopath())){
                            Navigator.openTestQuestions(SearchChapterActivity.this,lessionId,1);
                        }else{
                            // Only the exact spellings "mp4" or "MP4" anywhere in the path count
                            // as video. Every other non-empty path opens the background audio
                            // player.
                            if(selectedChapter.getVideopath().contains("mp4")||selectedChapter.getVideopath().contains("MP4")){
                                Navigator.openClassDetailVideo(SearchChapterActivity.this, -1, 1, lessionId,"",position);
                            }else{
                                Navigator.openBackgroundPlayMp3(SearchChapterActivity.this, lessionId);

                            }
                        }
                    }

                }
            }
            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position1) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    private int getItemLayoutRes() {
        // Chosen once, when the adapter is created in initRecyclerView.
        if (chapterType == 0) {
            return R.layout.horizontal_class_item_new;
        }
        return R.layout.fragment_member_item;

    }
    private void initSearchListener(){
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled and consumed; any other action
                // returns false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 先隐藏键盘
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(
                                    SearchChapterActivity.this.getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                    //1.获取 searchText
                    String s = searchEditText.getText().toString();
                    // Only a zero-length string is rejected, with a toast, and nothing is
                    // requested; whitespace is searched as typed.
                    if (s.isEmpty()) {
                        ToastUtils.show("请输入搜索内容");
                    }else {
                        //search
                        keyword=s;
                        // Results are not paged and loadSuccess appends them, so the old rows are
                        // cleared here first. chapterType goes as a string, for example 2 becomes
                        // "2".
                        showLoadingDialog(SearchChapterActivity.this);
                        chapterList.clear();
                        chapterAdapter.notifyDataSetChanged();
                        viewModel.loadSearchChapter(s,courseId,chapterType+"");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void loadSuccess(int requestCode, Object data) {

        // The success layout is shown for every reply, before the request code is checked.
        statusLayoutManager.showSuccessLayout();
        if(requestCode==190){
            if(data instanceof SearchChapterBean){
                dismissLoadingDialog();
                SearchChapterBean searchChapterBean=(SearchChapterBean)data;
                // The results are added to whatever the list holds. Each caller clears the list
                // before it sends the search.
                chapterList.addAll(searchChapterBean.getCourseChapterlist());
                chapterAdapter.notifyDataSetChanged();
                // No results hides the list and shows the empty layout, whose retry view calls
                // onEmptyChildClick.
                if(chapterList.size()>0){
                    chapterListContainer.setVisibility(View.VISIBLE);
                 }else{
                    chapterListContainer.setVisibility(View.GONE);
                    statusLayoutManager.showEmptyLayout();
                }
            }
        }else if(requestCode==92){
            if(data instanceof MemberBelongBean) {
                MemberBelongBean memberBelongBean = (MemberBelongBean) data;
                int lessionType=selectedChapter.getChaptertype();
                int lessionId = selectedChapter.getId();
                if(selectedChapter!=null) {
                    // A belong value of 1 plays right away: the audio player if the path contains
                    // "MP3" or "mp3", otherwise the video detail.
                    if (memberBelongBean.getBelong() == 1) {
                        //进入 播放界面
                        if(selectedChapter.getVideopath().contains("MP3")||
                                selectedChapter.getVideopath().contains("mp3")
                                ){
                            Navigator.openBackgroundPlayMp3(this, lessionId);
                        }else {
                            Navigator.openClassDetailVideo(this, lessionType, 1, lessionId, "", 0);
                        }
                    } else {
                        // Chapters the user does not belong to still play directly when they are
                        // type 1. Every other type goes to the detail screen for its type.
                        if (lessionType == 1) {
                            if(selectedChapter.getVideopath().contains("MP3")||
                                    selectedChapter.getVideopath().contains("mp3")
                                    ){
                                Navigator.openBackgroundPlayMp3(this, lessionId);
                            }else {
                                Navigator.openClassDetailVideo(this, lessionType, 1, lessionId, "", 0);
                            }
                        } else {
                            Navigator.openClassDetailsByType(this, lessionType, 1, lessionId);

                        }
                    }
                }
            }
        }
    }

    @Override
    public void loadFailure(int requestCode, String failureMessage) {
        // A failure only closes the dialog and shows the message. The list and the status layout
        // stay as they were.
        dismissLoadingDialog();
        ToastUtils.show(failureMessage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onEmptyChildClick(View emptyView) {
        // Repeats the last search with the stored keyword, which is still null if no search has
        // run yet. It clears the list first because loadSuccess appends.
        showLoadingDialog(this);
        chapterList.clear();
        viewModel.loadSearchChapter(keyword,courseId,chapterType+"");
    }

    @Override
    public void onErrorChildClick(View errorView) {
        showLoadingDialog(this);
        chapterList.clear();
        viewModel.loadSearchChapter(keyword,courseId,chapterType+"");
    }

    @Override
    public void onCustomerChildClick(View customerView) {
        // Same reload as the empty and error retries, so every retry view behaves alike.
        showLoadingDialog(this);
        chapterList.clear();
        viewModel.loadSearchChapter(keyword,courseId,chapterType+"");
    }
}
