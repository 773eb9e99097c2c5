/*
 * Shows a filterable list of training camps: two horizontal strips of city and status chips sit
 * above a vertical list of camp cards. The view model is asked for the filter titles and for an
 * unfiltered list with both ids "0". Its answers reach loadSuccess, which fills the chip lists and
 * the card list, while loadFailure switches the status layout to its error view. Tapping a chip
 * stores its index and server id, then requests the list again with both current ids. Reloads come
 * from the status layout's retry views and from any BootcampHomeBean posted on EventBus.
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
import com.gardario.haofangfa.talkshow.bean.BootcampHomeBean;
import com.gardario.haofangfa.talkshow.bean.BootcampTitleBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements SimpleLoadListener to receive view-model results keyed by request type, and
 * StatusLayoutListener so taps on the empty, error and custom views trigger a reload.
 */
public class HaoFangFaBootcampActivity extends BaseActivity<HomeViewModel> implements SimpleLoadListener, StatusLayoutListener {

    private LinearLayout rootLayout;
    private RecyclerView cityRecycler;
    private RecyclerView statusRecycler;
    private RecyclerView detailRecycler;
    
    /**
     * Wraps detailRecycler to switch between loading, content, empty and error views; it is
     * created in onCreate once detailRecycler has been looked up.
     */
    private StatusLayoutManager statusLayoutManager;
    
    /**
     * addressNames and statusNames are the chip labels; addressIds and statusIds hold the matching
     * server ids at the same positions, so each pair must be cleared and filled together.
     */
    private List<String> addressNames;
    private List<String> statusNames;
    /**
     * Backing list of detailAdapter; loadSuccess clears and refills this same instance so the
     * adapter sees the change.
     */
    private List<BootcampHomeBean.DataBean> bootcampList;
    
    private CommonAdapter<String> addressAdapter;
    private CommonAdapter<String> statusAdapter;
    private CommonAdapter<BootcampHomeBean.DataBean> detailAdapter;

    // 选中索引
    private int selectedAddressIndex = 0;
    /**
     * Indices are list positions used only to decide which chip is highlighted; starting at 0
     * highlights the first chip.
     */
    private int selectedStatusIndex = 0;

    // 选中 ID
    private int selectedAddressId = 0;
    /**
     * Ids are the server values sent as filters; 0 matches the default request made by
     * loadBootcampData.
     */
    private int selectedStatusId = 0;

    // 地址和状态列表（保存 ID）
    private java.util.List<Integer> addressIds = new java.util.ArrayList<>();
    private java.util.List<Integer> statusIds = new java.util.ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haofangfa_bootcamp);
        initHeader();
        setHeadTitle("训练营");
        
        // 注册 EventBus
        EventBus.getDefault().register(this);


        // initViews must run before StatusLayoutHelper.create, because detailRecycler is only
        // assigned there.
        initViews();
        // Turns callBtn into a text link to the user's own sign-ups; its click handler is bound in
        // initViews.
        callBtn.setVisibility(View.VISIBLE);
        callBtn.setText("我的报名");
        callBtn.setTextColor(this.getResources().getColor(R.color.color_222223));
        
        // 初始化状态布局管理器
        statusLayoutManager = StatusLayoutHelper.create(detailRecycler, this, this);
        // The loading view stays until the first list result (type 344) calls showContent.
        statusLayoutManager.showLoading();
        statusLayoutManager.setEmptyText("暂无匹配的训练营");
        
        loadBootcampData();
        initRecyclers();
        viewModel.setUiListener(this);
    }

    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.root_view);
        cityRecycler = (RecyclerView) findViewById(R.id.recy_city);
        statusRecycler = (RecyclerView) findViewById(R.id.recy_statue);
        detailRecycler = (RecyclerView) findViewById(R.id.recy_detail);
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openBootcampMy(HaoFangFaBootcampActivity.this);
            }
        });
    }
    
    /**
     * Requests the filter titles and the list with both filters at "0"; loadSuccess handles titles
     * under type 343 and the list under type 344. Every retry path calls this, so a retry always
     * returns to the unfiltered list whatever chips were selected.
     */
    private void loadBootcampData() {
        // 加载城市和状态列表
        viewModel.getBootCampTitle();
        // 加载默认训练营列表
        viewModel.getBootCampHome("0", "0");
    }

    /**
     * Creates the backing lists and the three adapters; the adapters keep these list instances, so
     * later updates must change them in place rather than reassign the fields.
     */
    private void initRecyclers() {

        // 初始化数据源
        addressNames = new java.util.ArrayList<>();
        statusNames = new java.util.ArrayList<>();
        bootcampList = new java.util.ArrayList<>();

        // 城市网格
        LinearLayoutManager cityLayoutManager = new LinearLayoutManager(this);
        cityLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        cityRecycler.setLayoutManager(cityLayoutManager);
       // A chip is highlighted when its position equals selectedAddressIndex; the whole adapter is
       // refreshed on selection so the chip that was highlighted before is redrawn plain.
       addressAdapter = new CommonAdapter<String>(this, R.layout.item_bootcamp_filter, addressNames) {
            @Override
            protected void convert(ViewHolder holder, String city, int pos) {
                TextView tvItem = holder.getView(R.id.tv_item);
                tvItem.setText(city);

                if (pos == selectedAddressIndex) {
                    tvItem.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_60dp_edf9ff));
                    tvItem.setTextColor(getResources().getColor(R.color.color_222223));
                } else {
                    tvItem.setBackground(null);
                    tvItem.setTextColor(getResources().getColor(R.color.color_898580));
                }
                holder.itemView.setOnClickListener(v -> selectAddress(pos, v));
            }

            // Reads the id at the same position in addressIds: with addressIds [0, 5, 9], tapping
            // position 2 sets selectedAddressId to 9 and requests ("9", current status id).
            private void selectAddress(int pos, View itemView) {
                selectedAddressIndex = pos;
                selectedAddressId = addressIds.get(pos);
                addressAdapter.notifyDataSetChanged();
                loadHomeData(selectedAddressId + "", selectedStatusId + "");

            }
        };
        cityRecycler.setAdapter(addressAdapter);


        // 状态网格
        LinearLayoutManager statusLayoutManager = new LinearLayoutManager(this);
        statusLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        statusRecycler.setLayoutManager(statusLayoutManager);
        statusAdapter = new CommonAdapter<String>(this, R.layout.item_bootcamp_filter, statusNames) {
            @Override
            protected void convert(ViewHolder holder, String status, int pos) {
                TextView tvItem = holder.getView(R.id.tv_item);
                tvItem.setText(status);
                if (pos == selectedStatusIndex) {
                    tvItem.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_60dp_edf9ff));
                    tvItem.setTextColor(getResources().getColor(R.color.color_222223));
                } else {
                    tvItem.setBackground(null);
                    tvItem.setTextColor(getResources().getColor(R.color.color_898580));
                }
                holder.itemView.setOnClickListener(v -> selectStatus(pos, v));
            }

            // Mirrors selectAddress but keeps the selected city id: with city id 5 and statusIds
            // [0, 1, 2], tapping position 1 requests ("5", "1").
            private void selectStatus(int pos, View itemView) {
                selectedStatusIndex = pos;
                selectedStatusId = statusIds.get(pos);
                statusAdapter.notifyDataSetChanged();
                loadHomeData(selectedAddressId + "", selectedStatusId + "");
            }
        };
        statusRecycler.setAdapter(statusAdapter);

        // 课程列表
        LinearLayoutManager detailLayoutManager = new LinearLayoutManager(this);
        detailRecycler.setLayoutManager(detailLayoutManager);
        // Binds one card per camp; a row click opens the camp detail and the sign-up button opens
        // the sign-up confirmation, both keyed by the camp id.
        detailAdapter = new CommonAdapter<BootcampHomeBean.DataBean>(this, R.layout.item_bootcamp_detail, bootcampList) {
            @Override
            protected void convert(ViewHolder holder, BootcampHomeBean.DataBean course, int pos) {
                ImageView ivBanner = holder.getView(R.id.iv_bootcamp_banner);
                TextView tvTitle = holder.getView(R.id.tv_bootcamp_title);
                TextView tvCampTime = holder.getView(R.id.tv_camp_time);
                TextView tvAge1 = holder.getView(R.id.tv_age);
                TextView tvAge2 = holder.getView(R.id.tv_grade);
                TextView tvRegistrants = holder.getView(R.id.tv_registrants);
                TextView tvPrice = holder.getView(R.id.tv_price);
                TextView tvRegister = holder.getView(R.id.tv_register);

                ImageLoader2.loadNetworkImage(HaoFangFaBootcampActivity.this, course.getImg(), ivBanner);
                tvTitle.setText(course.getTitle());
                // An empty camp time clears the text so a recycled row does not keep the previous
                // camp's time.
                if (!TextUtils.isEmpty(course.getCampTime())) {
                    tvCampTime.setText("营期时间："+course.getCampTime());
                } else {
                    tvCampTime.setText("");
                }

                // The first age entry goes to tv_age and a second, if present, to tv_grade, which
                // is hidden otherwise; a list of two labels shows both views, a list of one hides
                // tv_grade.
                if (course.getAgeList()!=null&&course.getAgeList().size()>0) {
                    try {
                        tvAge1.setText(course.getAgeList().get(0));
                        if (course.getAgeList().size() > 1) {
                            tvAge2.setVisibility(View.VISIBLE);
                            tvAge2.setText(course.getAgeList().get(1));
                        } else {
                            tvAge2.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    tvAge1.setText("");
                    tvAge2.setVisibility(View.GONE);
                }
                tvRegistrants.setText("已有" + course.getRegistrantsNum() + "人报名");
                tvPrice.setText("¥" + BigDecimalUtils.formatDecimal(Double.valueOf(course.getRegistrationPrice())));

                holder.itemView.setOnClickListener(v -> onItemClick(course, v));
                tvRegister.setOnClickListener(v -> onRegisterClick(course, v));
                // 1 去报名 2 名额已满 3 已结束
                if (course.getStatus()==1){
                    tvRegister.setText("去报名");
                    tvRegister.setBackground(getResources().getDrawable(R.drawable.bg_gradient_circle));
                }else   if (course.getStatus()==2){
                    tvRegister.setText("名额已满");
                    tvRegister.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_dddddd_60));
                }else   if (course.getStatus()==3){
                    tvRegister.setText("已结束");
                    tvRegister.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_dddddd_60));
                }
            }

            private void onItemClick(BootcampHomeBean.DataBean course, View v) {
                Navigator.openBootcampDetail(HaoFangFaBootcampActivity.this,course.getId());


            }

            private void onRegisterClick(BootcampHomeBean.DataBean course, View v) {
                Navigator.openBootcampSure(HaoFangFaBootcampActivity.this,course.getId());

            }
        };

        detailRecycler.setAdapter(detailAdapter);
    }

    /**
     * Used by both chip handlers; the ids are sent as strings, so id 9 becomes "9".
     */
    private void loadHomeData(String addressId, String statusId) {
        viewModel.getBootCampHome(addressId, statusId);
    }

    @Override
    public void loadSuccess(int type, Object s) {
        // Type 343 carries the filter titles (BootcampTitleBean) and type 344 the camp list
        // (BootcampHomeBean); other types are ignored.
        if (type == 343) {  
            // 加载地址和状态列表
            if (s instanceof BootcampTitleBean) {  
                BootcampTitleBean bean = (BootcampTitleBean) s;
                if (bean.getErrCode()== 0 && bean.getData() != null) {
                    // 保存地址列表（用于城市筛选）  
                    if (bean.getData().getAddressList() != null && !bean.getData().getAddressList().isEmpty()) {
                        addressNames.clear();  
                        addressIds.clear();  
                        for (BootcampTitleBean.DataBean.AddressListBean item : bean.getData().getAddressList()) {
                            addressNames.add(item.getName());
                            addressIds.add(item.getId());
                        }
                        addressAdapter.notifyDataSetChanged();  
                        // Selection resets to the first chip and to id 0, the value the default
                        // list request uses; no new list request is sent here.
                        selectedAddressIndex = 0;
                        selectedAddressId = 0;
                    }
                    // 保存状态列表（用于状态筛选）  
                    if (bean.getData().getStatusVOList() != null&&!bean.getData().getStatusVOList().isEmpty()) {
                        statusNames.clear();  
                        statusIds.clear();  
                        for (BootcampTitleBean.DataBean.StatusVOListBean item : bean.getData().getStatusVOList()) {
                            statusNames.add(item.getName());
                            statusIds.add(item.getStatus());
                        }
                        statusAdapter.notifyDataSetChanged();  
                        selectedStatusIndex = 0;
                        selectedStatusId = 0;
                    }
                }
            }
        } else if (type == 344) {
            // 处理训练营列表数据
            // 显示内容
            statusLayoutManager.showContent();
            // The content view is shown before the payload is checked, so the loading view is
            // dismissed even when the object is not a BootcampHomeBean.
            if (s instanceof BootcampHomeBean) {  
                BootcampHomeBean bean = (BootcampHomeBean) s;
                if (bean.getErrCode() == 0) {  
                    // The list is cleared before getData is checked, so a successful response with
                    // null or empty data empties the cards and shows the empty view, as when a
                    // filter matches no camps.
                    bootcampList.clear();  
                    if (bean.getData() != null) {  
                        bootcampList.addAll(bean.getData());  
                    }
                    if (bootcampList.isEmpty()) {  
                        // 显示空布局
                        statusLayoutManager.showEmpty();
                    }
                    detailAdapter.notifyDataSetChanged();
                } else {  
                    // A non-zero error code shows the error view, whose retry calls
                    // loadBootcampData, and toasts the server message.
                    statusLayoutManager.showError();
                    ToastUtils.showToast(bean.getMsg());
                }
            }
        }
    }

    @Override
    public void loadFailure(int type, String s) {
        // Runs for every request type, so a failed title request also replaces the camp list with
        // the error view.
        ToastUtils.showToast(s);
        statusLayoutManager.showError();
    }
    /**
     * 刷新数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateStatus(BootcampHomeBean event) {
        // Any BootcampHomeBean posted on EventBus is handled on the main thread and reloads the
        // titles and the unfiltered list; the event's contents are not read.
        loadBootcampData();
    }

    @Override
    public void onEmptyChildClick(View emptyChildView) {
        // The empty, error and custom views all retry by restarting both requests through
        // loadBootcampData.
        loadBootcampData();
    }

    @Override
    public void onErrorChildClick(View errorChildView) {
        loadBootcampData();
    }

    @Override
    public void onCustomerChildClick(View v) {
        loadBootcampData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the register call in onCreate, so EventBus no longer holds this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
