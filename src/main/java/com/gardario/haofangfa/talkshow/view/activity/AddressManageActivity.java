/*
 * Shows the address list for the token held by ECApplication and lets the user pick, edit, set as
 * default or delete an entry. onCreate wires up the status layout and starts the list request.
 * Every view-model reply comes back through loadSuccess or loadFailure, which branch on the
 * request code passed as what. After a delete, a set-default, or an AddressManageEditBean posted
 * on the EventBus, the activity clears addressBeans and asks for the list again, so the adapter is
 * rebuilt from the newest reply. When launched with a nonzero requestCode extra, tapping a row
 * returns that address to the caller as JSON.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.AddressManageBean;
import com.gardario.haofangfa.talkshow.bean.AddressManageEditBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.IntegralViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressManageActivity extends BaseActivity<IntegralViewModel> implements SimpleLoadListener, StatusLayoutListener {

    private LinearLayout rootView;
    private RecyclerView addressRecycler;
    private StatusLayoutManager statusLayoutManager;
    /**
     * Read from the intent extra, defaulting to 1. The value 0 turns the screen into browse mode,
     * where tapping a row does not return a result.
     */
    private int requestCode;
    private TextView addAddressView;

    /**
     * This list is shared with addressAdapter. The code changes it in place and then calls
     * notifyDataSetChanged, so it must never be replaced by a new list object after the adapter is
     * built.
     */
    private List<AddressManageBean.ListBean> addressBeans;
    private CommonAdapter<AddressManageBean.ListBean> addressAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage);
        // This registration is paired with the unregister in onDestroy. Without it, updateStatus
        // would never receive events from the edit screen.
        EventBus.getDefault().register(this);
        initHeader();
        setHeadTitle("地址管理");
        initViews();
        // statusLayoutManager must exist before loadAddressList runs, because that method calls
        // showLoadingLayout on it.
        statusLayoutManager = StatusLayoutHelper.create(rootView, this, this);
        loadAddressList();
        initAddressAdapter();
        viewModel.setUiListener(this);
        requestCode = getIntent().getIntExtra("requestCode", 1);
    }

    private void initViews() {
        rootView = findViewById(R.id.root_view);
        addressRecycler = findViewById(R.id.recycle_address);
        addAddressView = findViewById(R.id.tv_add_address);
        addAddressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty id string opens the edit screen in add mode. There, TextUtils.isEmpty
                // on the id hides the delete button and skips loading an existing address.
                Navigator.openAddressManageEdit(AddressManageActivity.this, "");
            }
        });

    }

    /**
     * 加载地址列表
     */
    private void loadAddressList() {
        statusLayoutManager.showLoadingLayout();
        // The reply arrives in loadSuccess under what 133, or in loadFailure if the request fails.
        viewModel.getAddressManege(ECApplication.getInstance().getToken());
    }

    private void initAddressAdapter() {
        addressBeans = new ArrayList<AddressManageBean.ListBean>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        addressRecycler.setLayoutManager(linearLayoutManager);
        addressAdapter = new CommonAdapter<AddressManageBean.ListBean>(this, R.layout.item_activity_address_manage, addressBeans) {
            @Override
            protected void convert(ViewHolder holder, AddressManageBean.ListBean listBean, int position) {
                TextView defultView = holder.getView(R.id.tv_defult);
                TextView phoneView = holder.getView(R.id.tv_phone);
                ImageView addressEdit = holder.getView(R.id.iv_address);

                holder.setText(R.id.tv_name, listBean.getRecipient());
                // City and street are joined with no separator between them.
                holder.setText(R.id.tv_address, listBean.getCity() + listBean.getAddress());
                //0非默认，1默认
                if (listBean.getDefaultFlag() == 1)
                    defultView.setVisibility(View.VISIBLE);
                else
                    defultView.setVisibility(View.GONE);
                // When the contact is null or empty, phoneView is left untouched by this bind.
                if (listBean.getContact() != null && !TextUtils.isEmpty(listBean.getContact())) {
                    //手机号11位，中间4位隐藏
                    phoneView.setText(listBean.getContact().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                }
                addressEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is read from addressBeans at click time, using the position bound
                        // in convert, and is sent to the edit screen as a string.
                        int id = addressBeans.get(position).getId();
                        Navigator.openAddressManageEdit(AddressManageActivity.this, "" + id);
                    }
                });
            }
        };
        addressRecycler.setAdapter(addressAdapter);

        //外层的Click
        addressAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // A nonzero requestCode means a caller is waiting for a chosen address.
                if (requestCode != 0) {
                    //点击地址item，将地址信息回传
                    Intent intent = new Intent();
                    AddressManageBean.ListBean addressBean = addressBeans.get(position);
                    // The row is serialized with Gson into a JSON string under the key
                    // addressBean, and the activity then finishes with RESULT_OK.
                    intent.putExtra("addressBean", new Gson().toJson(addressBean));
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public boolean onItemLongClick(final View view, RecyclerView.ViewHolder holder, final int position) {
                // The pressed row turns grey while the menu is open. Both the menu-item handler
                // and the dismiss listener restore the white background.
                final LinearLayout background = view.findViewById(R.id.ll_address_manage_bg);
                final ImageView addressImageView = view.findViewById(R.id.iv_address);
                // The id is captured at long-press time, so the menu action targets this row even
                // if the list is reloaded before an item is chosen.
                final int addressId = addressBeans.get(position).getId();
                background.setBackground(getResources().getDrawable(R.drawable.bg_retangle_cccccc));
                final PopupMenu popupMenu = new PopupMenu(AddressManageActivity.this, addressImageView);
                popupMenu.getMenuInflater().inflate(R.menu.address_manage, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.address_defult) {
                            //设置默认
                            viewModel.setAddressDefult(addressId + "");
                        } else if (item.getItemId() == R.id.address_delete) {
                            // A successful reply comes back to loadSuccess as what 136.
                            viewModel.setAddressDelete(addressId + "");
                        }
                        background.setBackground(getResources().getDrawable(R.drawable.bg_retangle_white_16dp));
                        return false;
                    }
                });
                popupMenu.setOnDismissListener(new PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(PopupMenu menu) {
                        background.setBackground(getResources().getDrawable(R.drawable.bg_retangle_white_16dp));
                    }
                });
                popupMenu.show();
                // Returning true consumes the long press, so onItemClick does not fire for the
                // same gesture.
                return true;
            }
        });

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
    public void loadSuccess(int what, Object respons) {
        // The success layout is shown first, and the branches below may switch it to the empty or
        // error layout.
        statusLayoutManager.showSuccessLayout();
        if (what == 133) {
            AddressManageBean addressManageBean = (AddressManageBean) respons;
            if (addressManageBean.getErrCode() == 0) {
                List<AddressManageBean.ListBean> list = addressManageBean.getList();
                // A null list leaves the success layout showing whatever rows addressBeans already
                // holds.
                if (list != null) {
                    if (list.size() <= 0)
                        statusLayoutManager.showEmptyLayout();
                    else {
                        // Rows are appended rather than replaced. Every reload path in this class
                        // clears addressBeans first, so rows are not duplicated.
                        addressBeans.addAll(list);
                        addressAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                statusLayoutManager.showErrorLayout();
                ToastUtils.show(addressManageBean.getMsg());
            }
        } else if (what == 136) {
            //删除成功，刷新一下列表
            SimpleBean simpleBean = (SimpleBean) respons;
            if (simpleBean.getErrCode() == 0) {
                ToastUtils.show("删除成功");
                // The list is cleared before the refetch so that the new reply is not appended to
                // stale rows. This refetch does not show the loading layout.
                addressBeans.clear();
                addressAdapter.notifyDataSetChanged();
                viewModel.getAddressManege(ECApplication.getInstance().getToken());
                // Posts an empty AddressManageBean for other subscribers. This class's only
                // subscriber method takes AddressManageEditBean.
                EventBus.getDefault().post(new AddressManageBean());
            }
        } else if (what == 137) {
            SimpleBean simpleBean = (SimpleBean) respons;
            if (simpleBean.getErrCode() == 0) {
                ToastUtils.show("设置成功");
                addressBeans.clear();
                addressAdapter.notifyDataSetChanged();
                viewModel.getAddressManege(ECApplication.getInstance().getToken());
            }
        }
    }

    @Override
    public void loadFailure(int code, String message) {
        // Any failure, including a failed delete or set-default, replaces the list with the error
        // layout.
        statusLayoutManager.showErrorLayout();
    }


    /**
     * Runs on the main thread because it touches the adapter. It fires when the edit screen posts
     * after a successful save or delete.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateStatus(AddressManageEditBean addressManageEditBean) {
        addressBeans.clear();
        addressAdapter.notifyDataSetChanged();
        viewModel.getAddressManege(ECApplication.getInstance().getToken());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
