/*
 * Shows the user's wrong-question book: two counters plus a list of courses with their
 * wrong-question totals. A status layout shows loading until the view model reports back through
 * loadSuccess or loadFailure under the activity's listener. Results are appended to the list
 * backing the adapter. A RefreshEvent on the EventBus clears that list and reloads, and tapping a
 * row opens the detail screen for that course. The activity is registered on the EventBus from
 * onCreate until onDestroy.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragmentActivity;
import com.gardario.haofangfa.talkshow.bean.WrongQuestionBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.event.RefreshEvent;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.TaskViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 错题本
 */
public class WrongQuestionActivity extends BaseFragmentActivity<TaskViewModel> implements SimpleLoadListener, StatusLayoutListener {
    private LinearLayout rootView;
    private StatusLayoutManager statusLayout;
    private RecyclerView recyclerView;
    private CommonAdapter<WrongQuestionBean.DataBean.KnowledgePointsListBean> adapter;
    /**
     * The same list instance backs the adapter, so adding to it and calling notifyDataSetChanged
     * updates the rows.
     */
    private List<WrongQuestionBean.DataBean.KnowledgePointsListBean> knowledgePoints;

    private TextView newWrongNumText,allWrongNumText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_question);

        // Registered before the first load so a RefreshEvent posted while this screen exists
        // triggers a reload; it is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        mViewModel.setUiListener(this);

        initViews();
        initHeader();
        setHeadTitle("错题本");

        // Must come before loadWrongQuestions, because loadSuccess uses statusLayout,
        // knowledgePoints and adapter, which are created here.
        setupList();
        loadWrongQuestions();
    }

    private void initViews() {
        rootView = (LinearLayout) findViewById(R.id.root_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        newWrongNumText = (TextView) findViewById(R.id.tv_new_wrong_num);
        allWrongNumText = (TextView) findViewById(R.id.tv_all_wrong_num);
    }

    private void loadWrongQuestions(){
        mViewModel.getWrongQuestion(ECApplication.getInstance().getToken());
    }

    private void setupList(){
        // Wraps rootView so the loading, success, empty and error states can replace the content;
        // loading is shown until the request finishes.
        statusLayout = StatusLayoutHelper.create(rootView, this, this);
        statusLayout.showLoadingLayout();

        knowledgePoints = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row shows the course name and its count formatted as "共" + count + "题".
        adapter = new CommonAdapter<WrongQuestionBean.DataBean.KnowledgePointsListBean>(this, R.layout.item_activity_wrong_question, knowledgePoints) {
            @Override
            protected void convert(ViewHolder holder, WrongQuestionBean.DataBean.KnowledgePointsListBean bean, int position) {
                holder.setText(R.id.tv_name, bean.getCourseName());
                holder.setText(R.id.tv_num, "共" + bean.getCount() + "题");
            }
        };

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The clicked position indexes knowledgePoints directly, so the rows and the list
                // must stay in step through notifyDataSetChanged.
                Navigator.openWrongQuestionDetail(WrongQuestionActivity.this, knowledgePoints.get(position).getCourseId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }

        });
    }

    @Override
    public void loadSuccess(int requestCode, Object data) {
        // The success layout is shown first for every code; an empty course list then switches it
        // to the empty layout.
        statusLayout.showSuccessLayout();
        switch (requestCode){
            case 315:
                if (data != null){
                    WrongQuestionBean bean = (WrongQuestionBean) data;
                    // Concatenating with "" hands setText a String, so a numeric count is shown as
                    // text rather than being read as a resource id.
                    newWrongNumText.setText(bean.getData().getNewWrongQuestionCount() + "");
                    allWrongNumText.setText(bean.getData().getAllWrongQuestionCount() + "");
                    if (bean.getData().getKnowledgePointsList().size() > 0) {
                        // Entries are appended rather than replacing the list, so refreshData
                        // clears the list before each reload to avoid duplicate rows.
                        knowledgePoints.addAll(bean.getData().getKnowledgePointsList());
                        adapter.notifyDataSetChanged();
                    } else {
                        statusLayout.showEmptyLayout();
                    }
                }
                break;
        }
    }

    @Override
    public void loadFailure(int requestCode, String error) {
        // Any failed request shows the error layout and toasts the error message, whatever its
        // request code.
        statusLayout.showErrorLayout();
        ToastUtils.show(error);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshEvent event){
        // Clearing and notifying first empties the list on screen while the new request runs, and
        // the next loadSuccess refills it from scratch.
        knowledgePoints.clear();
        adapter.notifyDataSetChanged();
        loadWrongQuestions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
