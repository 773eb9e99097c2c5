/*
 * Shows the current user's boot-camp registrations as a list and lets them act on each order.
 * onCreate shows the loading page, asks the HomeViewModel for the list, builds the RecyclerView
 * adapter and registers this activity as the view model's UI listener. Results come back through
 * loadSuccess and loadFailure, which refill the shared dataList and switch the status layout
 * between content, empty and error pages. Each row can open the pay screen, open a cancel popup,
 * or open the camp detail. A confirmed cancel sends a cancel request, and its success
 * (responseType 351) clears the list and requests it again.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.BootcampDetailBean;
import com.gardario.haofangfa.talkshow.bean.BootcampMyBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.CancelBootcampPopup;
import com.gardario.haofangfa.talkshow.utils.BigDecimalUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.HomeViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class HaoFangFaBootcampMyActivity extends BaseActivity<HomeViewModel> implements SimpleLoadListener, StatusLayoutListener {

    private LinearLayout rootView;
    /**
     * Swaps rootView between the loading, content, empty and error pages; retry taps on those
     * pages come back through the StatusLayoutListener methods below.
     */
    private StatusLayoutManager statusLayoutManager;//缺省页加载页面

    private RecyclerView recyclerView;
    /**
     * Backing list shared by reference with the adapter, so loadSuccess edits it in place rather
     * than replacing it.
     */
    private List<BootcampMyBean.DataBean> dataList;
    private CommonAdapter<BootcampMyBean.DataBean> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haofangfa_bootcamp_my);
        initHeader();
        setHeadTitle("我的报名");

        initViews();

        //缺省页初始化
        statusLayoutManager = StatusLayoutHelper.create(rootView, this, this);
        // The loading page is shown before the request goes out, so the screen is not blank while
        // waiting.
        statusLayoutManager.showLoadingLayout();
        statusLayoutManager.setEmptyImage(R.mipmap.empty_boot_camp);
        statusLayoutManager.setEmptyText("暂无报名记录");

        // The request goes out before setupRecyclerView and setUiListener run, yet loadSuccess
        // writes into dataList and adapter, so both must exist before any response is handled.
        loadData();

        setupRecyclerView();
        viewModel.setUiListener(this);
    }

    private void initViews() {
        rootView = findViewById(R.id.root_view);
        recyclerView = findViewById(R.id.recy);
    }

    private void loadData() {
        viewModel.getBootCampMy();
    }

    private void setupRecyclerView() {
        dataList = new ArrayList<>();

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Binds each DataBean to one item_bootcamp_my row; rows are recycled, so every bind must
        // set every view it changes.
        adapter = new CommonAdapter<BootcampMyBean.DataBean>(HaoFangFaBootcampMyActivity.this, R.layout.item_bootcamp_my, dataList) {
            @Override
            protected void convert(ViewHolder holder, BootcampMyBean.DataBean bean, int position) {
                TextView mTvCampName = (TextView) holder.getView(R.id.tv_camp_name);
                TextView mTvCampTime = (TextView) holder.getView(R.id.tv_camp_time);
                TextView mTvPrice = (TextView) holder.getView(R.id.tv_price);
                TextView mTvPayTime = (TextView) holder.getView(R.id.tv_pay_time);
                TextView mTvOrderCode = (TextView) holder.getView(R.id.tv_order_code);
                TextView mTvStatus = (TextView) holder.getView(R.id.tv_status);
                TextView mTvActionBtn = (TextView) holder.getView(R.id.tv_action_btn);

                ImageLoader2.loadNetworkImage(HaoFangFaBootcampMyActivity.this,
                        bean.getCampImg(),
                        (ImageView) holder.getView(R.id.iv_bootcamp_banner));

                mTvCampName.setText(bean.getCampTitle());

                // A null or empty time is written as "" explicitly so a recycled row does not keep
                // the previous order's time.
                if (!TextUtils.isEmpty(bean.getCampTime())) {
                    mTvCampTime.setText(bean.getCampTime());
                } else {
                    mTvCampTime.setText("");
                }

                // The price is shown as "¥" plus the BigDecimalUtils-formatted number, the same
                // format the success screen uses.
                mTvPrice.setText("¥" + BigDecimalUtils.formatDecimal(Double.valueOf(bean.getRegistrationPrice())));

                if (!TextUtils.isEmpty(bean.getCreateTime())) {
                    mTvPayTime.setText(bean.getCreateTime());
                } else {
                    mTvPayTime.setText("");
                }

                mTvOrderCode.setText(bean.getOrderCode());

                // orderStatus picks the status text, its colour and the action button: 1 shows a
                // pay button, 2 a cancel button, and 3, 4 and 5 hide the button. Each branch sets
                // the button's visibility itself because a recycled row may have had it hidden or
                // shown.
                if (bean.getOrderStatus() == 1) {
                    mTvStatus.setText("待付款");
                    mTvStatus.setTextColor(getResources().getColor(R.color.color_3B8CEE));

                    mTvActionBtn.setText("立即支付");
                    mTvActionBtn.setVisibility(View.VISIBLE);
                    mTvActionBtn.setBackground(getResources().getDrawable(R.drawable.bg_gradient_circle));
                    mTvActionBtn.setTextColor(getResources().getColor(R.color.white));
                    // Listeners are rebound on every bind so the lambda captures this row's bean,
                    // not one from an earlier binding.
                    mTvActionBtn.setOnClickListener(view -> openPayPage(bean, view));
                } else if (bean.getOrderStatus() == 2) {
                    mTvStatus.setText("已支付订金");
                    mTvStatus.setTextColor(getResources().getColor(R.color.color_3B8CEE));

                    mTvActionBtn.setText("取消报名");
                    mTvActionBtn.setVisibility(View.VISIBLE);
                    mTvActionBtn.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_dddddd_60));
                    mTvActionBtn.setTextColor(getResources().getColor(R.color.color_898580));
                    mTvActionBtn.setOnClickListener(view -> onCancelOrderClick(bean, view));
                } else if (bean.getOrderStatus() == 3) {
                    mTvStatus.setText("已取消（退款中）");
                    mTvStatus.setTextColor(getResources().getColor(R.color.color_999999));
                    mTvActionBtn.setVisibility(View.GONE);
                } else if (bean.getOrderStatus() == 4) {
                    mTvStatus.setText("已取消（已退款）");
                    mTvStatus.setTextColor(getResources().getColor(R.color.color_999999));
                    mTvActionBtn.setVisibility(View.GONE);
                } else if (bean.getOrderStatus() == 5) {
                    mTvStatus.setText("已退单（已退款）");
                    mTvStatus.setTextColor(getResources().getColor(R.color.color_999999));
                    mTvActionBtn.setVisibility(View.GONE);
                }

                // The whole row opens the camp detail using the training camp id, while pay and
                // cancel use the order's own id.
                holder.itemView.setOnClickListener(v -> openCampDetail(bean, v));
            }

            private void openPayPage(BootcampMyBean.DataBean bean, View v) {
                Navigator.openBootcampPay(HaoFangFaBootcampMyActivity.this, bean.getId());
                // Finishing here removes the list from the back stack, so leaving the pay screen
                // does not return to a list with the old status.
                HaoFangFaBootcampMyActivity.this.finish();
            }

            private void onCancelOrderClick(BootcampMyBean.DataBean bean, View v) {
                showCancelDialog(bean);
            }

            private void openCampDetail(BootcampMyBean.DataBean bean, View v) {
                Navigator.openBootcampDetail(HaoFangFaBootcampMyActivity.this, bean.getTrainingCampId());
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * 弹出取消报名确认对话框
     */
    private void showCancelDialog(BootcampMyBean.DataBean bean) {
        CancelBootcampPopup cancelBootcampPopup = new CancelBootcampPopup(HaoFangFaBootcampMyActivity.this, bean,
                new CancelBootcampPopup.OnCancelConfirmListener() {
                    @Override
                    public void onConfirm(int onclickType) {
                        // The confirm callback ignores onclickType and sends the order id
                        // converted to a string.
                        viewModel.cancelBootcampOrder(bean.getId() + "");
                    }
                });
        cancelBootcampPopup.show(R.layout.activity_haofangfa_bootcamp_my);
    }

    @Override
    public void loadSuccess(int responseType, Object response) {
        // Only a 350 response carrying a BootcampMyBean fills the list; a non-zero errCode shows
        // the error page and toasts the server message instead.
        if (responseType == 350 && response instanceof BootcampMyBean) {
            BootcampMyBean bootcampMyBean = (BootcampMyBean) response;
            if (bootcampMyBean.getErrCode() == 0) {
                // The content page is shown first and then replaced by the empty page when no rows
                // arrived; null data counts as no rows.
                statusLayoutManager.showSuccessLayout();
                dataList.clear();
                if (bootcampMyBean.getData() != null) {
                    dataList.addAll(bootcampMyBean.getData());
                }

                //空数据处理
                if (dataList.isEmpty()) {
                    statusLayoutManager.showEmptyLayout();
                }

                adapter.notifyDataSetChanged();
            } else {
                statusLayoutManager.showErrorLayout();
                ToastUtils.show(bootcampMyBean.getMsg());
            }
        }

        //取消成功后，刷新页面
        if (responseType == 351 && response instanceof BootcampDetailBean) {
            // The list is cleared and the adapter notified before the reload refills it.
            dataList.clear();
            adapter.notifyDataSetChanged();
            // The reload returns through the 350 branch; the status page is not set back to
            // loading, so the emptied list stays visible until that response.
            loadData();
        }
    }

    @Override
    public void loadFailure(int responseType, String msg) {
        // A failed cancel only shows its message; any other failed request switches the page to
        // the error layout.
        ToastUtils.show(msg);
        if (responseType != 351) {
            statusLayoutManager.showErrorLayout();
        }
    }

    /**
     * 缺省页相关
     */
    @Override
    public void onEmptyChildClick(View view) {
        // All three retry taps send the same list request again; the page stays as it is until
        // loadSuccess or loadFailure changes it.
        loadData();
    }

    @Override
    public void onErrorChildClick(View view) {
        loadData();
    }

    @Override
    public void onCustomerChildClick(View view) {
        loadData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
