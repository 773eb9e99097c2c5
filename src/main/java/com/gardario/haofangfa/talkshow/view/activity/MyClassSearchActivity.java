/*
 * Searches the user's courses by keyword and shows the results in a paged list with
 * pull-to-refresh. A search action, a pull-down refresh and a load-more each call loadPage with
 * the shared pageIndex and keyword. The view model answers through loadSuccess or loadFailure,
 * which fill dataList, switch the status layout and close the refresh indicators. pageIndex is
 * changed before each request and read again when the reply arrives, so the reply handlers rely on
 * it still naming the page that was requested.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.MyClassBuyedBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.MyClassViewModel;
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

public class MyClassSearchActivity extends BaseActivity<MyClassViewModel> implements SimpleLoadListener,
        StatusLayoutListener {
    private RecyclerView recyclerView;
    /**
     * 1-based number of the page last requested; loadFailure steps it back after a failed
     * load-more so the same page is asked for again.
     */
    private int pageIndex = 1;
    /**
     * Rows asked for per request; a reply with fewer rows than this is taken as the last page.
     */
    private int pageSize = 10;
    /**
     * Trimmed search text captured when the search key is pressed; refresh and load-more reuse it,
     * so editing the box without pressing search does not change later pages.
     */
    private String keyword = "";
    private TextView cancelView;
    private EditText searchEdit;
    private SmartRefreshLayout refreshLayout;
    private StatusLayoutManager statusManager;
    private LinearLayoutManager layoutManager;
    private CommonAdapter<MyClassBuyedBean.DataBean.PageUtilsBean.ListBean> adapter;
    /**
     * Backing list the adapter renders; it is cleared only when page 1 arrives and appended to for
     * later pages.
     */
    private List<MyClassBuyedBean.DataBean.PageUtilsBean.ListBean> dataList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_class_search);


        headTitle=findViewById(R.id.head_title);
        backBtn = (LinearLayout) findViewById(R.id.head_back);
        headTitle.setText("搜索");
        searchEdit = (EditText) findViewById(R.id.search_layout_hint);
        recyclerView = findViewById(R.id.fm_alreadydownload_recyclerview); //搜索结果界面
        cancelView = findViewById(R.id.tv_search_cannle);
        refreshLayout = findViewById(R.id.reshlayout);
        viewModel.setUiListener(this);
        // The status manager is built around the refresh layout, so its loading, empty and error
        // views take the place of the result list; this activity receives the status view clicks.
        statusManager = StatusLayoutHelper.create(refreshLayout, this, this) ;
        statusManager.setEmptyText("还没有课程呢");

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration decoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL); //竖line
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.recycler_space_one_dp));
        recyclerView.addItemDecoration(decoration);
        adapter = new CommonAdapter<MyClassBuyedBean.DataBean.PageUtilsBean.ListBean>(this, R.layout.horizontal_class_item, dataList) {
            @Override
            protected void convert(ViewHolder holder, MyClassBuyedBean.DataBean.PageUtilsBean.ListBean course, int position) {
                // The price area is hidden on every row, whatever the course holds.
                holder.getView(R.id.vertical_class_item_price_rl).setVisibility(View.GONE);
                if (course != null) {
                    holder.setText(R.id.vertical_class_item_course_title, course.getName());
                    holder.setText(R.id.vertical_class_item_coursedesc, "主讲人：" + course.getSpeakerName());
                    holder.getView(R.id.vertical_class_item_coursedesc).setVisibility(View.VISIBLE);

                    holder.getView(R.id.ll_speaker_class).setVisibility(View.GONE);
                    holder.getView(R.id.item_speaker_name).setVisibility(View.VISIBLE);

                    // The times-learned label shows only for positive counts, e.g. 3 gives 已学3遍;
                    // zero or less hides it so a recycled row does not keep an old value.
                    if(course.getLearningTimes()>0){
                        holder.getView(R.id.item_studay).setVisibility(View.VISIBLE);
                        holder.setText(R.id.item_studay,"已学" + course.getLearningTimes()+"遍");
                    }else{
                        holder.getView(R.id.item_studay).setVisibility(View.GONE);
                    }
                    // Show type 1 gives only the total lesson count; any other type shows updated
                    // over total, e.g. 5 updated of 12 shows 已更新5/12.
                    if (course.getChapterCountShowType() == 1) {
                        holder.setText(R.id.item_speaker_name, "共" + course.getChapterUpdateCount() + "课时");
                    } else {
                        holder.setText(R.id.item_speaker_name, "已更新" + course.getChapterUpdateCount() + "/" + course.getChapterCount());
                    }
                    ImageLoader2.loadImageIntoTarget(mContext, course.getImgurl(),
                            (ImageView) holder.getView(R.id.vertical_class_item_icon));

                }
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                MyClassBuyedBean.DataBean.PageUtilsBean.ListBean mCourseBag = dataList.get(position);
                if (mCourseBag != null ) {
                    // Goods sorts 1 and 2 open one page and sort 3 opens another with -1 as its
                    // second number; any other sort, or a null entry, makes the tap do nothing.
                    if(mCourseBag.getGoodsSort() == 1|| mCourseBag.getGoodsSort() == 2){
                        Navigator.openMyClassListPage(MyClassSearchActivity.this, mCourseBag.getGoodsId(), "");
                    }else if(mCourseBag.getGoodsSort() == 3){
                        Navigator.openMyClassList(MyClassSearchActivity.this, mCourseBag.getGoodsId(), -1, "");
                    }

                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(MyClassSearchActivity.this);
                finish();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {//设置搜索内容
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Action id 3 is EditorInfo.IME_ACTION_SEARCH; a new search restarts at page 1 and
                // re-enables load-more, which a short final page may have turned off.
                if (actionId == 3) {
                    statusManager.showLoading();
                    keyword = searchEdit.getText().toString().trim();
                    pageIndex = 1;
                    loadPage(pageIndex);
                    refreshLayout.setEnableLoadMore(true);
                }
                // Returning false lets the editor's default handling of the action run as well.
                return false;

            }
        });
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // A pull-down refresh restarts at page 1 with the current keyword, so loadSuccess
                // replaces the old rows.
                pageIndex = 1;
                loadPage(pageIndex);
                refreshLayout.setEnableLoadMore(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // The page number is raised before the request so loadSuccess sees a value above 1
                // and appends; loadFailure lowers it again if the request fails.
                pageIndex++;
                loadPage(pageIndex);
            }
        });
    }


    /**
     * Sends the shared keyword with page and size as strings; the first argument is always empty
     * here. The parameter shadows the field, but every call passes the field's value.
     */
    private void loadPage(int pageIndex) {
        viewModel.loadMyCourseData("", keyword, pageIndex + "", pageSize + "");
    }

    /**
     * Taps on the status layout's custom, empty and error views have no effect on this screen.
     */
    @Override
    public void onCustomerChildClick(View view) {

    }

    @Override
    public void onEmptyChildClick(View view) {

    }

    @Override
    public void onErrorChildClick(View view) {

    }

    @Override
    public void loadSuccess(int requestCode, Object data) {
        // Only request code 233 is handled; replies with any other code leave the list and the
        // refresh indicators untouched.
        if (requestCode == 233) {
            if (data instanceof MyClassBuyedBean) {
                MyClassBuyedBean bean = (MyClassBuyedBean) data;
                if (bean.getErrCode() == 0) {
                    statusManager.showContent();

                    // Page 1 replaces the list, which covers both a new search and a refresh.
                    if (pageIndex == 1) {
                        dataList.clear();
                    }
                    // A page shorter than pageSize ends paging: with pageSize 10, a reply of 7
                    // rows turns load-more off until the next search or refresh.
                    if(bean.getData().getPageUtils().getList().size()<pageSize)
                    {
                        refreshLayout.setEnableLoadMore(false);
                    }
                    dataList.addAll(bean.getData().getPageUtils().getList());
                    // Checked after appending, so the empty view replaces the content view only
                    // when page 1 brought no rows.
                    if (dataList.size() <= 0) {
                        statusManager.showEmpty();
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(bean.getMsg());
                    statusManager.showError();
                }
            }

            // Both indicators are closed for any outcome, including a reply that is not a
            // MyClassBuyedBean, because either a refresh or a load-more may have started the
            // request.
            refreshLayout.finishRefresh();

            refreshLayout.finishLoadMore();
        }

    }

    /**
     * Handles failures of every request code the same way: error view, toast, and both indicators
     * closed.
     */
    @Override
    public void loadFailure(int requestCode, String message) {
        statusManager.showError();
        ToastUtils.show(message);
        // Stepping back makes the next load-more retry the failed page, e.g. a failed page 3
        // leaves 2, and the next scroll requests 3 again.
        if (pageIndex > 1) {
            pageIndex--;
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
