/*
 * Lists the user's points records page by page, filtered by a spinner with three choices, and
 * shows the current points total. Loads are driven by the spinner, pull-to-refresh, load-more and
 * the status layout's empty, error and custom views; each passes pageIndex and selectedType to the
 * view model's getIntegralRecord. Results come back through loadSuccess and loadFailure. Page 1
 * replaces the list, later pages append, a short page turns load-more off, and a failed page is
 * rolled back so the next load-more asks for it again. onCreate itself never calls loadRecords.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.IntegralRecordBean;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.IntegralViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;

public class IntegralRecordActivity extends BaseActivity<IntegralViewModel> implements View.OnClickListener, SimpleLoadListener, StatusLayoutListener {
    private TextView scoreText;
    private Spinner typeSpinner;
    private ImageView backButton;
    private RecyclerView recyclerView;
    private LinearLayout rootView;
    private SmartRefreshLayout refreshLayout;
    private StatusLayoutManager statusLayout;
    /**
     * Spinner position sent as the type filter: 0, 1 and 2 for the three entries in initAdapter
     * order. It holds 1 until a selection is made.
     */
    private int selectedType = 1;
    /**
     * One-based number of the last page requested; load-more raises it before the request, and
     * loadFailure lowers it again.
     */
    private int pageIndex = 1;
    private ArrayList<IntegralRecordBean.PageUtilsBean.ListBean> records;
    private CommonAdapter<IntegralRecordBean.PageUtilsBean.ListBean> adapter;
    private ArrayAdapter<String> spinnerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        noImmersionBar = true;
        ImmersionBar.with(this).init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_record);
        initViews();
        // Created after initViews because it needs rootView.
        statusLayout = StatusLayoutHelper.create(rootView, this, this);
        bindListeners();
        initAdapter();
        statusLayout.showLoading();
        viewModel.setUiListener(this);
    }

    private void initViews() {
        backButton = findViewById(R.id.iv_back);
        typeSpinner = findViewById(R.id.spinner);
        scoreText = findViewById(R.id.tv_integral_record_num);
        recyclerView = findViewById(R.id.recycle_integral_record);
        rootView = findViewById(R.id.root_view);
        refreshLayout = findViewById(R.id.smartrefreshlayout);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A new filter restarts at page 1 and re-enables load-more, which an earlier short
                // page may have turned off.
                pageIndex = 1;
                selectedType = position;
                loadRecords(pageIndex, selectedType);
                refreshLayout.setEnableLoadMore(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageIndex = 1;
                loadRecords(pageIndex, selectedType);
                IntegralRecordActivity.this.refreshLayout.setEnableLoadMore(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Raised before the request; if the request fails, loadFailure takes it back.
                pageIndex++;
                loadRecords(pageIndex, selectedType);
            }
        });
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
    }

    private void initAdapter() {
        // Each entry is drawn into the tv_spinner text view of spinner_item.
        spinnerAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, R.id.tv_spinner);
        records = new ArrayList<>();
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_item_dropdown);

        // Entry order fixes the type value sent with the request, since selectedType is the
        // position.
        spinnerAdapter.add("全部");
        spinnerAdapter.add("获取");
        spinnerAdapter.add("使用");

        typeSpinner.setAdapter(spinnerAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommonAdapter<IntegralRecordBean.PageUtilsBean.ListBean>(this, R.layout.item_member_open_record, records) {

            @Override
            protected void convert(ViewHolder holder, IntegralRecordBean.PageUtilsBean.ListBean item, int position) {
                TextView mTvMemberRecordReason = holder.getView(R.id.tv_member_record_reason);

                holder.setText(R.id.tv_member_record_title, item.getRemark());
                holder.setText(R.id.tv_member_record_time, item.getCreateTime());

                // Zero and positive amounts get a plus sign in color_4bb1fe, and negatives keep
                // their minus sign in color_333333: 20 shows "+20", 0 shows "+0" and -15 shows
                // "-15".
                if (item.getNum() >= 0) {
                    mTvMemberRecordReason.setText("+" + item.getNum());
                    mTvMemberRecordReason.setTextColor(getResources().getColor(R.color.color_4bb1fe));
                } else {
                    mTvMemberRecordReason.setText(item.getNum() + "");
                    mTvMemberRecordReason.setTextColor(getResources().getColor(R.color.color_333333));
                }

            }
        };
        recyclerView.setAdapter(adapter);
    }

    private void loadRecords(int pageIndex, int selectedType) {
        // Both values are sent as strings, so page 2 of type 1 becomes "2" and "1".
        viewModel.getIntegralRecord(pageIndex + "", selectedType + "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void loadSuccess(int what, Object result) {
        // Content is shown and refreshLayout.finishRefresh() and finishLoadMore() are called for every result, before
        // the request code is checked.
        statusLayout.showContent();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Only request 132 with an IntegralRecordBean updates the list.
        if (what == 132 && result instanceof IntegralRecordBean) {
            IntegralRecordBean dataBean = (IntegralRecordBean) result;

            // An error code other than 0 shows the error view and the returned message and leaves
            // the list as it was.
            if (dataBean.getErrCode() == 0) {
                // The total is updated from every successful page, not only the first.
                scoreText.setText(dataBean.getScore() + "");

                // Page 1 comes from a refresh, a filter change or a retry, so it replaces the list
                // instead of appending.
                if (pageIndex == 1) {
                    records.clear();
                }

                if (dataBean.getPageUtils() != null && dataBean.getPageUtils().getList() != null) {
                    // A page shorter than pageSize, e.g. 7 items when pageSize is 10, triggers
                    // refreshLayout.setEnableLoadMore(false).
                    if (dataBean.getPageUtils().getList().size() < dataBean.getPageUtils().getPageSize()) {
                        refreshLayout.setEnableLoadMore(false);
                    }
                    records.addAll(dataBean.getPageUtils().getList());

                    // The empty view appears only when the combined list is still empty after a
                    // page that carried a non-null list.
                    if (records.size() <= 0) {
                        statusLayout.showEmpty();
                    }

                }
                // The adapter is notified even when the page had no list, so a cleared page 1 is
                // still redrawn.
                adapter.notifyDataSetChanged();
            } else {
                statusLayout.showError();
                ToastUtils.show(dataBean.getMsg());
            }
        }
    }

    @Override
    public void loadFailure(int what, String msg) {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // A failed later page is rolled back: a failing page 3 sets pageIndex to 2, so the next
        // load-more asks for page 3 again. A failed page 1 shows the error view only if no records
        // are shown.
        if (pageIndex > 1) {
            pageIndex--;
        } else if (records.isEmpty()) {
            statusLayout.showError();
        }
    }

    @Override
    public void onEmptyChildClick(View view) {
        // All three status views retry from page 1 with the current filter but leave the load-more
        // setting as it is.
        pageIndex = 1;
        loadRecords(pageIndex, selectedType);
    }

    @Override
    public void onErrorChildClick(View view) {
        pageIndex = 1;
        loadRecords(pageIndex, selectedType);
    }

    @Override
    public void onCustomerChildClick(View view) {
        pageIndex = 1;
        loadRecords(pageIndex, selectedType);
    }
}
