/*
 * Lists the friends the user has invited, page by page, under a header with the invitation count.
 * onCreate registers this activity with PromotionViewModel, builds the views and requests page 1
 * with 10 rows. loadSuccess and loadFailure, called back by the view model, update dataList, the
 * adapter and the status layout. pageIndex is the shared cursor for pull-to-refresh, load-more and
 * the retry callbacks. With view type 1 the full number is shown and can be tapped; after the
 * CALL_PHONE check, the tap opens a dial confirmation.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.PromotionCenterInvitePeopleBean;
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
 * 推广中心-邀请人数
 */
public class PromotionCenterInvitePeopleActivity extends BaseActivity<PromotionViewModel> implements SimpleLoadListener, StatusLayoutListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Number of the page last requested. It starts at 1 and load-more raises it. loadFailure
     * lowers it again after a failed page above 1, so the next load-more asks for that page again.
     */
    private int pageIndex = 1;
    /**
     * The same list object the adapter renders. It is only cleared and appended to after
     * initRecyclerView creates it.
     */
    private List<PromotionCenterInvitePeopleBean.DataBean.PageUtilsBean.ListBean> dataList;
    private CommonAdapter<PromotionCenterInvitePeopleBean.DataBean.PageUtilsBean.ListBean> adapter;
    private StatusLayoutManager statusManager;
    private String defaultTitle = ApiUrls.defaultTitle;
    private TextView actionButton;
    private TextView numberText;
    private ImageView backButton;

    /**
     * A value of 1 shows getFullTelephone in color and adds a tap handler. Any other value shows
     * getTelephone as plain text, exactly as the bean returns it.
     */
    private int viewType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        noImmersionBar  = true;
        ImmersionBar.with(this).init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_center_invite_people);

        // Registered before any request so that the first result is delivered to this activity.
        viewModel.setUiListener(this);
        initViews();
        // loadSuccess needs dataList and adapter, which initRecyclerView creates next. This order
        // relies on the response arriving after onCreate returns.
        loadPage(pageIndex);
        initRecyclerView();
    }

    private void initViews() {
        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerView);
        numberText = findViewById(R.id.tv_num);
        backButton = findViewById(R.id.iv_back);

        // This class switches the manager, which wraps the refresh layout, between the loading,
        // content and empty views. It starts on loading until the first response.
        statusManager = StatusLayoutHelper.create(refreshLayout, this, this);
        statusManager.showLoading();

        statusManager.setEmptyMessage("还未邀请任何好友，快去邀请吧");

        // The invite button belongs to the empty view, so it shows only when a load leaves the
        // list with no rows.
        actionButton = statusManager.getEmptyView().findViewById(R.id.tv_button_content);
        actionButton.setText("去邀请");
        actionButton.setVisibility(View.VISIBLE);

        viewType = SettingsUtils.getViewType(this);

        // Pull-to-refresh starts over at page 1: it clears the rows, shows loading and re-enables
        // load-more, which a short page may have turned off.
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
        // Asks for the following page. On failure, loadFailure undoes the increment.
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

                Navigator.openSharePosterInviteMember(PromotionCenterInvitePeopleActivity.this);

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
     * Always asks for 10 rows. A page with fewer rows than the reported page size ends load-more
     * in loadSuccess.
     */
    private void loadPage(int pageIndex) {
        viewModel.getPromotionCenterInvitePeople(pageIndex, 10);
    }

    private void initRecyclerView() {
        dataList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new CommonAdapter<PromotionCenterInvitePeopleBean.DataBean.PageUtilsBean.ListBean>(this, R.layout.item_activity_promotion_center_invite_people, dataList) {
            @Override
            protected void convert(ViewHolder holder, final PromotionCenterInvitePeopleBean.DataBean.PageUtilsBean.ListBean item, int position) {
                ImageLoader2.loadUserLogo(PromotionCenterInvitePeopleActivity.this, item.getHeadImage(), (ImageView)holder.getView(R.id.iv_logo));

                // View type 1 shows getFullTelephone in a colored HTML span, and others show
                // getTelephone. This list applies no masking of its own.
                final TextView textView = holder.getView(R.id.tv_phone);
                if (viewType == 1) {
                    textView.setText(Html.fromHtml("好友：<font color='#1A3CC8'>" + item.getFullTelephone() + "</font>"));
                } else {
                    textView.setText("好友：" + item.getTelephone());
                }

                holder.setText(R.id.tv_time, "注册时间：" + item.getCreateTime());

                // Only view type 1 rows can be tapped. The full number goes to callPhone at once
                // if CALL_PHONE is granted, or after PermissionsUtil reports the grant. A denial
                // leaves the tap without effect.
                if (viewType == 1) {
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (ContextCompat.checkSelfPermission(PromotionCenterInvitePeopleActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                callPhone(item.getFullTelephone());
                            } else {
                                PermissionsUtil.requestPermissions(PromotionCenterInvitePeopleActivity.this, new PermissionCallback() {
                                    @Override
                                    public void onPermissionsGranted(String[] permissions) {
                                        callPhone(item.getFullTelephone());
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
     * Shows a confirmation first. Confirming starts ACTION_DIAL with the number in a tel: URI,
     * which opens the dialer without placing the call. Cancel, or dismissing the dialog, does
     * nothing.
     */
    public void callPhone(final String phone) {
        new CommonDialog.ConfirmDialogBuilder(PromotionCenterInvitePeopleActivity.this)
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

        // Any success, whatever its type, shows the content view and stops both indicators before
        // the data is read.
        statusManager.showContent();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();

        // Only type 212 responses are read as invite data. Other types get just the reset above.
        if (type == 212) {
            PromotionCenterInvitePeopleBean bean = (PromotionCenterInvitePeopleBean) data;
            // Page 1 replaces the rows and sets the header from the response's invitation count.
            if (pageIndex == 1) {
                dataList.clear();
                numberText.setText("" + bean.getData().getInvitationCount());
            }
            if (bean != null && bean.getData().getPageUtils().getList() != null) {

                // A page shorter than the page size is taken as the last one. For example, 4 rows
                // against a page size of 10 turns load-more off until a refresh.
                if (bean.getData().getPageUtils().getList().size() < bean.getData().getPageUtils().getPageSize()) {
                    refreshLayout.setEnableLoadMore(false);
                }
                dataList.addAll(bean.getData().getPageUtils().getList());
                adapter.notifyDataSetChanged();
                // An empty list shows the empty view with its invite button.
                if (dataList.isEmpty()) {
                    statusManager.showEmpty();
                }

            }

        }

    }

    @Override
    public void loadFailure(int type, String msg) {
        // A failure keeps the content view rather than showing an error view, so rows already
        // loaded stay on screen.
        statusManager.showContent();
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        if (type == 212) {
            // Only a page above 1 is stepped back. A failed page 1 leaves pageIndex at 1.
            if (pageIndex > 1) {
                pageIndex--;
            }
            ToastUtils.show(msg);
        }
    }

    /**
     * The empty, error and custom status views all request page 1 again. The old rows are cleared
     * when that page arrives in loadSuccess.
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
