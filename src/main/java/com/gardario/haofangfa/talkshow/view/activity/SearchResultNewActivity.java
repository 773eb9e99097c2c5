/*
 * Shows search results for the keyword passed in the "keyWord" intent extra in up to three
 * sections: course packages (VIP cards), courses and chapters. Each section is a header with a
 * result count above a list. onCreate binds the views and, only for a non-empty keyword, shows the
 * loading state and asks ClassListViewModel for results. The view model reports back through
 * loadSuccess and loadFailure, keyed by a status number. Taps arrive in onIndexedItem: packages
 * and courses open directly, while a chapter is first kept in selectedChapter and checked with a
 * belong request, and the MemberBelongBean that arrives under status 92 decides which screen
 * opens.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.MemberBelongBean;
import com.gardario.haofangfa.talkshow.bean.SearchClassBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.IndexedItemListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.adapter.ChapterListAdapter;
import com.gardario.haofangfa.talkshow.view.adapter.CourseListAdapter;
import com.gardario.haofangfa.talkshow.view.adapter.VipCardListAdapter;
import com.gardario.haofangfa.talkshow.viewModel.ClassListViewModel;
import com.gardario.haofangfa.talkshow.widget.MyRecyclerView;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索列表
 */
public class SearchResultNewActivity extends BaseActivity<ClassListViewModel> implements IndexedItemListener, SimpleLoadListener,
        StatusLayoutListener {
    private List<SearchClassBean.CourseInfolistBean> courseInfoList;
    private List<SearchClassBean.ChapterInfolistBean> chapterInfoList;
    private List<SearchClassBean.VipCardlistBean> vipCardList;
    private StatusLayoutManager statusLayoutManager;
    private TextView searchText,closeText;
    private LinearLayout rootView;
    private CourseListAdapter courseAdapter;
    private ChapterListAdapter chapterAdapter;
    private VipCardListAdapter vipCardAdapter;
    private TextView courseCountText, vipCountText, chapterCountText;
    private LinearLayout courseLayout, vipLayout, chapterLayout;
    private TextView courseTitle, vipTitle, chapterTitle;
    private String keyWord;
    // 选择的章节
    private SearchClassBean.ChapterInfolistBean selectedChapter;
    private MyRecyclerView courseRecycler, vipRecycler, chapterRecycler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_new);
        keyWord = getIntent().getStringExtra("keyWord");
        pageName = "搜索结果";
        initHeader();
        setHeadTitle("搜索结果");
        // Results of the view model's requests are delivered to this activity's loadSuccess and
        // loadFailure.
        viewModel.setUiListener(this);
        rootView = (LinearLayout) findViewById(R.id.root_view);
        courseCountText = (TextView)findViewById(R.id.tv_class_count);
        courseRecycler = (MyRecyclerView) findViewById(R.id.mrv_class);
        vipCountText = (TextView)findViewById(R.id.tv_vip_package_count);
        vipRecycler = (MyRecyclerView) findViewById(R.id.mrv_vip_package);
        chapterCountText = (TextView)findViewById(R.id.tv_chapter_count);
        chapterRecycler = (MyRecyclerView) findViewById(R.id.mrv_chapter);
        courseLayout = (LinearLayout)findViewById(R.id.ll_class);
        courseTitle = (TextView)findViewById(R.id.tv_class_name);
        vipLayout = (LinearLayout)findViewById(R.id.ll_class_packge);
        vipTitle = (TextView)findViewById(R.id.tv_class_packge_name);
        chapterLayout = (LinearLayout)findViewById(R.id.ll_class_chapter);
        chapterTitle = (TextView)findViewById(R.id.tv_class_chapter_name);
        closeText = findViewById(R.id.search_close_tv);
        searchText = findViewById(R.id.tv_search);
        courseRecycler.setLayoutManager(new LinearLayoutManager(this));
        vipRecycler.setLayoutManager(new LinearLayoutManager(this));
        chapterRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is turned off on all three lists so they don't take scroll gestures of
        // their own inside the page.
        courseRecycler.setNestedScrollingEnabled(false);
        vipRecycler.setNestedScrollingEnabled(false);
        chapterRecycler.setNestedScrollingEnabled(false);

        // The status layout switches rootView between loading, success, empty and error states;
        // its child-click callbacks on this activity are empty, so taps on those layouts do
        // nothing.
        statusLayoutManager = StatusLayoutHelper.create(rootView, this, this);
        // TextUtils.isEmpty already covers null; without a keyword no request is made and no
        // loading layout is shown.
        if (keyWord != null && !TextUtils.isEmpty(keyWord)) {
            searchText.setText(keyWord);
            statusLayoutManager.showLoadingLayout();
            viewModel.loadSearchData(keyWord);
        }
        // Backing lists for the three adapters; the show methods append to them and treat a null
        // list as empty, hiding that section.
        vipCardList = new ArrayList<>();
        courseInfoList = new ArrayList<>();
        chapterInfoList = new ArrayList<>();

        closeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void backCall() {
        super.showCall();
        finish();
    }

    @Override
    public void loadSuccess(int status, Object data) {
        // Status 5 carries the SearchClassBean of a search. The success layout is shown first and
        // is replaced by the empty layout only when all three lists together hold nothing.
        if (status == 5) {
            SearchClassBean searchClassBean = (SearchClassBean) data;
            if (searchClassBean != null && searchClassBean.getErrCode() == 0) {
                statusLayoutManager.showSuccessLayout();
                // A missing list is passed on as an empty one so its section is hidden;
                // showCourses and showChapters call size() on their argument without a null check.
                if (searchClassBean.getVipCardlist() != null) {
                    showVipCards(searchClassBean.getVipCardlist());
                } else {
                    showVipCards(new ArrayList<SearchClassBean.VipCardlistBean>());
                }
                if (searchClassBean.getCourseInfolist() != null) {
                    showCourses(searchClassBean.getCourseInfolist());
                } else {
                    showCourses(new ArrayList<SearchClassBean.CourseInfolistBean>());
                }
                if (searchClassBean.getCourseChapterlist() != null) {
                    showChapters(searchClassBean.getCourseChapterlist());
                } else {
                    showChapters(new ArrayList<SearchClassBean.ChapterInfolistBean>());
                }
                // Example: no cards, 2 courses and a null chapter list give 0 + 2 + 0 = 2, so the
                // success layout stays.
                int count = (searchClassBean.getVipCardlist() != null ? searchClassBean.getVipCardlist().size() : 0)
                        + (searchClassBean.getCourseInfolist() != null ? searchClassBean.getCourseInfolist().size() : 0)
                        + (searchClassBean.getCourseChapterlist() != null ? searchClassBean.getCourseChapterlist().size() : 0);
                if (count == 0) {
                    statusLayoutManager.showEmptyLayout();
                }
            } else if (searchClassBean != null) {
                // A non-zero error code shows the error layout plus the server message, if there
                // is one; a null bean changes nothing, so the loading layout stays.
                statusLayoutManager.showErrorLayout();
                if (!TextUtils.isEmpty(searchClassBean.getMsg())) {
                    ToastUtils.show(searchClassBean.getMsg());
                }
            }
        } else if(status == 92){
            // Status 92 answers the belong check for the tapped chapter. The chapter opens
            // straight to playback when belong is 1 or its chaptertype is 1; otherwise the class
            // details screen for its type opens.
            if(data instanceof MemberBelongBean){
                MemberBelongBean memberBelongBean = (MemberBelongBean) data;
                if(selectedChapter != null){
                    if(memberBelongBean.getBelong() == 1 || selectedChapter.getChaptertype() == 1){
                        // With a null video path nothing opens. A path containing "mp3" or "MP3"
                        // goes to the background audio player, and any other path goes to the
                        // video detail screen.
                        if(selectedChapter.getVideopath() != null){
                            if(selectedChapter.getVideopath().contains("mp3") || selectedChapter.getVideopath().contains("MP3")){
                                Navigator.openBackgroundPlayMp3(SearchResultNewActivity.this, selectedChapter.getId());
                            } else {
                                Navigator.openClassDetailVideo(SearchResultNewActivity.this, selectedChapter.getChaptertype(), 1, selectedChapter.getId(), "", 0);
                            }
                        }
                    } else {
                        Navigator.openClassDetailsByType(SearchResultNewActivity.this, selectedChapter.getChaptertype(), 1, selectedChapter.getId());
                    }
                }
            }
        }
    }

    @Override
    public void loadFailure(int status, String message) {
        // Only a failed search (status 5) switches to the error layout; any failure with a
        // non-empty message also shows it as a toast.
        if (status == 5) {
            statusLayoutManager.showErrorLayout();
        }
        if (!TextUtils.isEmpty(message)) {
            ToastUtils.show(message);
        }
    }

    /**
     * An empty list hides the course header and list. Otherwise the title is set and the count
     * comes from the incoming list, e.g. 3 items give "3个搜索结果". The items are appended to
     * courseInfoList, and a fresh adapter is attached on each call.
     */
    public void showCourses(List<SearchClassBean.CourseInfolistBean> list) {
        if (list.size() == 0 || courseInfoList == null) {
            courseLayout.setVisibility(View.GONE);
            courseRecycler.setVisibility(View.GONE);
            return;
        }
        courseTitle.setText("课程");
        courseCountText.setText(list.size() + "个搜索结果");
        courseLayout.setVisibility(View.VISIBLE);
        courseRecycler.setVisibility(View.VISIBLE);
        courseInfoList.addAll(list);
        courseAdapter = new CourseListAdapter(this, courseInfoList, this);
        courseRecycler.setAdapter(courseAdapter);
    }

    /**
     * Same steps as showCourses, for the chapter section; the adapter gets this activity as its
     * third argument, so chapter taps come back through onIndexedItem.
     */
    public void showChapters(List<SearchClassBean.ChapterInfolistBean> list) {
        if (list.size() == 0 || chapterInfoList == null) {
            chapterLayout.setVisibility(View.GONE);
            chapterRecycler.setVisibility(View.GONE);
            return;
        }
        chapterTitle.setText("章节");
        chapterCountText.setText(list.size() + "个搜索结果");
        chapterLayout.setVisibility(View.VISIBLE);
        chapterRecycler.setVisibility(View.VISIBLE);
        chapterInfoList.addAll(list);
        chapterAdapter = new ChapterListAdapter(this, chapterInfoList, this);
        chapterRecycler.setAdapter(chapterAdapter);
    }

    /**
     * Same steps as showCourses, for the course package section, but a null list is accepted here
     * too and hides the section.
     */
    public void showVipCards(List<SearchClassBean.VipCardlistBean> list) {
        if (list == null ||list.size() == 0 || vipCardList == null) {
            vipLayout.setVisibility(View.GONE);
            vipRecycler.setVisibility(View.GONE);
            return;
        }
        vipTitle.setText("课程包");
        vipCountText.setText(list.size() + "个搜索结果");
        vipLayout.setVisibility(View.VISIBLE);
        vipRecycler.setVisibility(View.VISIBLE);
        vipCardList.addAll(list);
        vipCardAdapter = new VipCardListAdapter(this, vipCardList, this);
        vipRecycler.setAdapter(vipCardAdapter);
    }

    @Override
    public void onEmptyChildClick(View view) {

    }

    @Override
    public void onErrorChildClick(View view) {

    }

    @Override
    public void onCustomerChildClick(View view) {

    }

    /**
     * type selects the section: 2 is a course package and 0 is a course, and any other value is
     * treated as a chapter. Packages and courses open details with type 1 and a second argument of
     * 2 or 0 respectively.
     */
    @Override
    public void onIndexedItem(int position, Object data, int type) {
        if (type == 2) {
            SearchClassBean.VipCardlistBean bean = (SearchClassBean.VipCardlistBean) data;
            Navigator.openClassDetailsByType(this, 1, 2, bean.getId());//课程包
        } else if (type == 0) {
            SearchClassBean.CourseInfolistBean bean = (SearchClassBean.CourseInfolistBean) data;
            Navigator.openClassDetailsByType(this, 1, 0, bean.getId());
        } else {
            // 点击的章节
            selectedChapter = (SearchClassBean.ChapterInfolistBean)data;
            // The chapter is kept so the status 92 reply can open it; its id is sent as a string
            // together with the user token.
            viewModel.getChapterBelong(selectedChapter.getId() +"", ECApplication.getInstance().getToken());
        }
    }
}
