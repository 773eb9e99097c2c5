/*
 * Shows a single, unpaged list of entries fetched through the view model, inside a status layout
 * that switches between loading, success, empty and error views. A response with request code 254
 * is cast to AnswerSignListBean, and its rows are appended to dataList, which backs the adapter
 * directly. The retry clicks on the status layout simply send the request again.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.AnswerSignListBean;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.TaskViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class AnswerToIntegralListActivity  extends BaseActivity<TaskViewModel> implements SimpleLoadListener, StatusLayoutListener {

    private StatusLayoutManager statusLayoutManager;

    private RecyclerView recyclerView;
    private List<AnswerSignListBean.DataBean>dataList;
    private CommonAdapter<AnswerSignListBean.DataBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_to_integral_list);
        initHeader();
        setHeadTitle("积分明细");
        initViews();
        // The status layout wraps the RecyclerView, so initViews must have found the RecyclerView
        // before this call.
        statusLayoutManager = StatusLayoutHelper.create(recyclerView, this, this);
        requestSignList();
        initRecyclerView();
        viewModel.setUiListener(this);
    }

    private void initViews() {
        recyclerView = findViewById(R.id.recycle);
    }

    private void requestSignList()
    {
        viewModel.getAnswerSignList();
        // The loading layout is shown right after the request is sent, and the callbacks replace
        // it with the success, empty or error layout.
        statusLayoutManager.showLoadingLayout();
    }
    private void initRecyclerView() {
        dataList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new CommonAdapter<AnswerSignListBean.DataBean>(this, R.layout.activity_answer_integral_list_item,dataList) {
            @Override
            protected void convert(ViewHolder holder, AnswerSignListBean.DataBean item, int position) {
                holder.setText(R.id.tv_title,item.getRemark());
                holder.setText(R.id.tv_time,item.getCreateTime());
                // Every amount is shown with a leading plus sign, so 5 becomes "+5".
                holder.setText(R.id.tv_num,"+"+item.getNum());

            }
        };
        recyclerView.setAdapter(adapter);
    }
    @Override
    public void loadSuccess(int requestCode, Object result) {
        if (requestCode==254)
        {
            statusLayoutManager.showSuccessLayout();
            // The cast takes the result paired with code 254 to be an AnswerSignListBean without
            // checking its type.
            AnswerSignListBean bean = (AnswerSignListBean) result;
            List<AnswerSignListBean.DataBean> bean1 = bean.getData();
            // Rows are appended to whatever dataList already holds, since nothing clears it in
            // this method.
            dataList.addAll(bean1);
            // The empty check runs after appending, so the empty layout appears only when the list
            // has no rows at all.
            if (dataList.size() <= 0) {
                statusLayoutManager.showEmptyLayout();
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadFailure(int requestCode, String msg) {
        // Any failure, whatever its request code, switches to the error layout and shows the
        // message as a toast.
        statusLayoutManager.showErrorLayout();
        ToastUtils.show(msg);
    }

    @Override
    public void onEmptyChildClick(View view) {
        requestSignList();
    }

    @Override
    public void onErrorChildClick(View view) {
        requestSignList();
    }

    @Override
    public void onCustomerChildClick(View view) {
        requestSignList();
    }
}
