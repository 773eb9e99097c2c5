/*
 * Shows the promotion center's income rows page by page: each row is a friend who opened a
 * membership, with the days shown for it. onCreate wires the views and asks PromotionViewModel for
 * page 1 with 10 rows. The view model answers through loadSuccess and loadFailure, which fill
 * dataList, refresh the adapter and switch the status layout. pageIndex is shared by
 * pull-to-refresh, load-more and the retry callbacks: it goes back to 1 to restart and drops by
 * one when a later page fails. With view type 1 a friend's full number is shown, and tapping it
 * leads to a dial confirmation once CALL_PHONE is held.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.PromotionCenterInComeBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.permissions.PermissionCallback;
import com.gardario.haofangfa.talkshow.permissions.PermissionsUtil;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.PromotionViewModel;
import com.gardario.haofangfa.talkshow.widget.dialog.BaseDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 推广中心-收益明细
 */
public class PromotionCenterInComeActivity extends BaseActivity<PromotionViewModel> implements SimpleLoadListener, StatusLayoutListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Number of the page last requested. It starts at 1 and load-more raises it. loadFailure
     * lowers it again when a page above 1 fails, so the next load-more asks for the same page.
     */
    private int pageIndex = 1;
    /**
     * Rows bound by the adapter, which holds this same list. After initRecyclerView it is only
     * cleared and appended to, never reassigned.
     */
    private List<PromotionCenterInComeBean.DataBean.PageUtilsBean.ListBean> dataList;
    private CommonAdapter<PromotionCenterInComeBean.DataBean.PageUtilsBean.ListBean> adapter;
    private StatusLayoutManager statusManager;
    private String defaultTitle = ApiUrls.defaultTitle;
    private TextView actionButton;
    private TextView numberText;
    private ImageView backButton;

    /**
     * Display mode read once from SettingsUtils. A value of 1 shows the full number in color and
     * makes it tappable. Any other value shows the masked number with no tap handler.
     */
    private int viewType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        noImmersionBar  = true;
        ImmersionBar.with(this).init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_center_in_come);

        // The listener is registered before the first request so that the result of that request
        // reaches this activity.
        viewModel.setUiListener(this);
        initViews();
        // loadSuccess uses dataList and adapter, which initRecyclerView creates on the next line.
        // This order therefore relies on the result arriving after onCreate has finished.
        loadPage(pageIndex);
        initRecyclerView();
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        backButton = findViewById(R.id.iv_back);
        numberText = findViewById(R.id.tv_num);

        // The manager wraps the refresh layout, and this class switches it between the loading,
        // content, empty and error views. It stays on loading until the first response.
        statusManager = StatusLayoutHelper.create(refreshLayout, this, this);
        statusManager.showLoading();

        statusManager.setEmptyMessage("暂无法延长天数，快去邀请新人吧");

        // The invite button sits inside the empty view, so it is visible only after a load that
        // leaves no rows.
        actionButton = statusManager.getEmptyView().findViewById(R.id.tv_button_content);
        actionButton.setText("去邀请");
        actionButton.setVisibility(View.VISIBLE);

        viewType = SettingsUtils.getViewType(this);

        // Pull-to-refresh restarts from page 1: it drops the rows, shows loading again and
        // re-enables load-more, because an earlier short page may have switched load-more off.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                dataList.clear();
                statusManager.showLoading();
                pageIndex = 1;
                loadPage(pageIndex);
                refreshLayout.setEnableLoadMore(true);
            }
        });
        // Requests the next page. If that page fails, loadFailure steps pageIndex back.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                pageIndex++;
                loadPage(pageIndex);
            }
        });

        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openSharePosterInviteMember(PromotionCenterInComeActivity.this);
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * The page size is fixed at 10. loadSuccess compares each returned list against the page size
     * reported in the response to decide whether load-more stays on.
     */
    private void loadPage(int pageIndex) {
        viewModel.getPromotionCenterInCome(pageIndex, 10);
    }

    private void initRecyclerView() {
        dataList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Each row binds the avatar, the friend's number, the opening time, the membership name,
        // the end date and the days.
        adapter = new CommonAdapter<PromotionCenterInComeBean.DataBean.PageUtilsBean.ListBean>(this, R.layout.item_activity_promotion_center_in_come, dataList) {
            @Override
            protected void convert(ViewHolder holder, final PromotionCenterInComeBean.DataBean.PageUtilsBean.ListBean item, int position) {

                ImageLoader2.loadUserLogo(PromotionCenterInComeActivity.this, item.getHeadImage(), (ImageView)holder.getView(R.id.iv_logo));

                // Masks the middle four digits of the first run of 11 digits: 12345678901 becomes
                // 123****8901. Text with no such run is left unchanged.
                String phone = item.getTelephone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");

                final TextView textView = holder.getView(R.id.tv_phone);
                // View type 1 puts the unmasked number inside a colored HTML font span. Other view
                // types show the masked text.
                if (viewType == 1) {
                    textView.setText(Html.fromHtml("好友：<font color='#1A3CC8'>" + item.getTelephone() + "</font>"));
                } else {
                    textView.setText("好友：" + phone);
                }

                holder.setText(R.id.tv_creat_time , "开通时间：" + item.getOrderTime());
                holder.setText(R.id.tv_type, "开通【" + item.getVipName() + "】");

                // Only the part before the first space of the end time is shown. If the value is
                // empty or has no space, tv_time is left blank.
                holder.setText(R.id.tv_time, "");
                if (!TextUtils.isEmpty(item.getVipEndTime()) && item.getVipEndTime().contains(" ")) {
                    String[] vipTimes = item.getVipEndTime().split(" ");
                    if (vipTimes != null && vipTimes.length > 0) {
                        holder.setText(R.id.tv_time, "您的会员有效期至" + vipTimes[0]);
                    }

                }

                holder.setText(R.id.tv_get_day, item.getDays() + "天");

                // Only view type 1 gets a tap handler. If CALL_PHONE is already granted, the tap
                // goes straight to callPhone. Otherwise PermissionsUtil asks for it and calls
                // callPhone on grant, and a denial does nothing.
                if (viewType == 1) {
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ContextCompat.checkSelfPermission(PromotionCenterInComeActivity.this, Manifest.permission.CALL_PHONE)
                                    == PackageManager.PERMISSION_GRANTED) {
                                callPhone(item.getTelephone());
                            } else {
                                PermissionsUtil.requestPermissions(PromotionCenterInComeActivity.this, new PermissionCallback() {
                                    @Override
                                    public void onPermissionsGranted(String[] permissions) {
                                        callPhone(item.getTelephone());
                                    }

                                    @Override
                                    public void onPermissionsDenied(String[] permissions) {

                                    }
                                }, new String[]{Manifest.permission.CALL_PHONE});
                            }
                        }
                    });
                }
            }
        };

        recyclerView.setAdapter(adapter);

    }

    /**
     * Asks for confirmation first. Confirming opens the dialer with the number filled in through
     * ACTION_DIAL, so the user still places the call. Cancel, or dismissing the cancelable dialog,
     * dials nothing.
     */
    public void callPhone(final String phone) {
        new CommonDialog.ConfirmDialogBuilder(PromotionCenterInComeActivity.this)
                .setMessage("是否拨打电话：" + phone)
                .setTitle(getResources().getString(R.string.dialog_title))
                .setPositiveButton(getResources().getString(R.string.dialog_ok), new BaseDialog.DialogCallbacks.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }).setNegativeButton(getResources().getString(R.string.dialog_cancel), null).setCancelable(true).create().show();
    }


    @Override
    public void loadSuccess(int type, Object data) {

        // Every success first settles the screen: it shows the content view and stops both the
        // refresh and the load-more indicators, whatever the type.
        statusManager.showContent();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        // Only responses of type 211 carry income rows. Any other type gets just the reset above.
        if (type == 211) {
            PromotionCenterInComeBean bean = (PromotionCenterInComeBean) data;
            // On page 1 the old rows are dropped and the header count is set from the response's
            // extension days.
            if (pageIndex == 1) {
                dataList.clear();
                numberText.setText("" + bean.getData().getInvitationExtensionDays());
            }
            if (bean != null && bean.getData().getPageUtils().getList() != null) {

                // A page shorter than the reported page size counts as the last one. With a page
                // size of 10, a page of 7 rows turns load-more off until the next pull-to-refresh.
                if (bean.getData().getPageUtils().getList().size() < bean.getData().getPageUtils().getPageSize()) {
                    refreshLayout.setEnableLoadMore(false);
                }
                dataList.addAll(bean.getData().getPageUtils().getList());
                adapter.notifyDataSetChanged();
                // A list with no rows switches to the empty view, which carries the invite button.
                if (dataList.size() <= 0) {
                    statusManager.showEmpty();
                }

            }

        }

    }

    @Override
    public void loadFailure(int type, String msg) {
        // A failed later page is undone by stepping pageIndex back, and the rows already shown
        // stay. A failed first page, or a failure of any other type, shows the error view, whose
        // retry starts again at page 1.
        if (type == 211 && pageIndex > 1) {
            pageIndex--;
        } else {
            statusManager.showError();
        }
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // Only failures of type 211 show their message as a toast.
        if (type == 211) {
            ToastUtils.show(msg);
        }
    }

    /**
     * The empty, error and custom status views all retry the same way, from page 1. Rows are not
     * cleared here; loadSuccess drops them when page 1 arrives.
     */
    @Override
    public void onEmptyChildClick(View view) {
        pageIndex = 1;
        loadPage(pageIndex);
    }

    @Override
    public void onErrorChildClick(View view) {
        pageIndex = 1;
        loadPage(pageIndex);
    }

    @Override
    public void onCustomerChildClick(View view) {
        pageIndex = 1;
        loadPage(pageIndex);
    }
}
