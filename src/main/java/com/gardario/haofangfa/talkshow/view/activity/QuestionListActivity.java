/*
 * Shows the common-question list from MyViewModel, opens a tapped question as an HTML page, and
 * offers a way to dial customer service. onCreate sets up the status layout and the vertical list,
 * registers itself as the view model's UI listener, shows the loading layout and requests the
 * list. The view model reports back through loadSuccess or loadFailure, which choose the empty,
 * error or success layout. The call path checks CALL_PHONE first, asks for it under request code 1
 * if it is missing, and reaches confirmDial either directly or from onRequestPermissionsResult.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.QuestionBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.factory.ViewModelFactories;
import com.gardario.haofangfa.talkshow.listener.ItemClickListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.permissions.PermissionCallback;
import com.gardario.haofangfa.talkshow.permissions.PermissionsUtil;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.adapter.QuestionAdapter;
import com.gardario.haofangfa.talkshow.viewModel.IViewModel;
import com.gardario.haofangfa.talkshow.viewModel.MyViewModel;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;

public class QuestionListActivity extends BaseActivity implements ItemClickListener, SimpleLoadListener, StatusLayoutListener {
    private RecyclerView recyclerView;
    private QuestionAdapter adapter;
    private StatusLayoutManager statusLayoutManager;
    private LinearLayout rootView;

    /**
     * Hands the base class the instance from getMyViewModel.
     */
    @Override
    public IViewModel getViewModel() {
        return getMyViewModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_list);
        pageName="常见问题列表界面";
        initHeader();
        setHeadTitle("常见问题");
        showCall();
        recyclerView = findViewById(R.id.question_list_ac_recyclerview);
        rootView = findViewById(R.id.question_list_ac_root_view);
        // The status layout manager wraps rootView, and this activity takes its child-click
        // callbacks.
        statusLayoutManager = StatusLayoutHelper.create(rootView,this,this);
        ((MyViewModel) viewModel).setUiListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        // The activity is passed as the item click listener, so a tapped row ends up in
        // itemOnclick.
        adapter = new QuestionAdapter(this,this);
        recyclerView.setAdapter(adapter);
        // The loading layout stays until loadSuccess or loadFailure replaces it.
        statusLayoutManager.showLoadingLayout();
        ((MyViewModel) viewModel).getQuestionList();
    }

    @Override
    protected void call() {
        super.call();
        if (ContextCompat.checkSelfPermission(QuestionListActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            confirmDial(getString(R.string.coustomer_service));
        } else {
            new CommonDialog.ConfirmDialogBuilder(QuestionListActivity.this)
                    .setMessage("需要申请您的拨打电话和管理通话权限\n来拨打人工客服电话")
                    .setTitle(getResources().getString(R.string.dialog_title))
                    .setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogCallbacks.Listeners.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            // Only when PermissionsUtil reports a grant is the system request
                            // made, with code 1, and its answer arrives in
                            // onRequestPermissionsResult. A denial leaves the callback empty, so
                            // nothing more happens.
                            PermissionsUtil.requestPermissions(QuestionListActivity.this, new PermissionCallback() {
                                @Override
                                public void onPermissionsGranted(String[] permissionList) {
                                    ActivityCompat.requestPermissions(QuestionListActivity.this,
                                            new String[]{Manifest.permission.CALL_PHONE}, 1);
                                }
                                @Override
                                public void onPermissionsDenied(String[] permissionsList) {

                                }
                            }, new String[]{Manifest.permission.CALL_PHONE});
                        }

                    })
                    .setNegativeButton(getResources().getString(R.string.dialog_cancel),
                            null)
                    .setCancelable(true)
                    .build()
                    .show();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                confirmDial(getString(R.string.coustomer_service));
            }
        }
    }

    public MyViewModel getMyViewModel() {
        // Fetched from the factory on each call, not cached in this activity.
        return ViewModelFactories.getFactory().getMyViewModel();
    }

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
    public void loadSuccess(int action, Object data) {
        if (action == 33) {
            QuestionBean bean = (QuestionBean) data;
            if (bean.getErrCode() == 0) {
                adapter.setQuestionBean(bean);
                if (bean.getAreaList() == null || bean.getAreaList().size() == 0) {
                    statusLayoutManager.showEmptyLayout();
                } else {
                    statusLayoutManager.showSuccessLayout();

                }
            } else {
                statusLayoutManager.showErrorLayout();
            }
        }
    }

    @Override
    public void loadFailure(int action, String errMsg) {
        // A failed list request shows the empty layout rather than the error layout, and the
        // message is shown as a toast.
        if (action == 33) {
            statusLayoutManager.showEmptyLayout();
            ToastUtils.show(errMsg);
        }
    }

    @Override
    public void itemOnclick(Object obj) {


        // The adapter must pass an AreaListBean here, or the cast throws ClassCastException. Its
        // title and content are handed to the HTML page.
        QuestionBean.AreaListBean bean = (QuestionBean.AreaListBean) obj;
        Navigator.openHtml(this, bean.getTitle(), bean.getContent());
    }

    /**
     * The phone text is appended to a tel: URI. ACTION_DIAL only opens the dialer with the number
     * filled in, and the user still has to place the call.
     */
    public void confirmDial(String phone) {
        new CommonDialog.ConfirmDialogBuilder(this)
                .setMessage("是否Call客服")
                .setTitle(getResources().getString(R.string.dialog_title))
                .setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogCallbacks.Listeners.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    }

                })
                .setNegativeButton(getResources().getString(R.string.dialog_cancel),
                        null)
                .setCancelable(true)
                .build()
                .show();
    }
}
