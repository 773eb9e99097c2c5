/*
 * Lists the user's headdress items in a two-column paged grid, previews the current avatar with
 * its headdress, and lets the user wear or remove one item. Pages are requested through
 * MyViewModel with a page size of "10". They arrive in loadSuccess as request type 220 and are
 * appended to ressList, which backs ressAdapter. isInitialState decides how rows render: while it
 * is true, rows follow each item's wearStatus and the worn item sets selectedRessId and the
 * button; after a tap, rows follow the isSelect flags. The button sends a wear or cancel request
 * for selectedRessId, and both success responses update the stored headdress URL through
 * SettingsUtils and reload page 1.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.EventMemberBean;
import com.gardario.haofangfa.talkshow.bean.HeadRessListBean;
import com.gardario.haofangfa.talkshow.bean.IntegralHeadRessBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.constant.DateFormats;
import com.gardario.haofangfa.talkshow.factory.ViewModelFactories;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.DateUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.IViewModel;
import com.gardario.haofangfa.talkshow.viewModel.MyViewModel;
import com.gardario.haofangfa.talkshow.widget.roundedimageview.RoundedImageView;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 头像装饰
 */
public class HeadRessListActivity extends BaseActivity implements SimpleLoadListener,
        StatusLayoutListener {

    /**
     * Shared by the adapter and the click handlers. A page-1 response clears it before appending.
     */
    private List<HeadRessListBean.DataBean.PageUtilsBean.ListBean> ressList;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private StatusLayoutManager statusManager;
    /**
     * Incremented before a load-more request and decremented again if that page fails, so the next
     * load-more asks for the same page.
     */
    private int pageNum = 1;
    private TextView nowRessView,mallButton;
    private CommonAdapter<HeadRessListBean.DataBean.PageUtilsBean.ListBean> ressAdapter;
    private ImageView headRessImage,selectedIcon;
    private RoundedImageView headImage;
    //判断当前是立即佩戴还是取消佩戴
    private boolean canWear = true;//默认可佩戴
    //记录当前选中的头像挂件的ID
    private int selectedRessId;
    //初始状态
    private boolean isInitialState = true;

    /**
     * Supplies the MyViewModel that every later cast of viewModel relies on.
     */
    @Override
    public IViewModel getViewModel() {
        return obtainViewModel();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_ress_list);
        pageName = "头像装饰";
        initHeader();
        setHeadTitle("头像装饰");
        // Registered for the EventMemberBean events handled by upDateMember, and unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        initViews();
        initAdapter();
        // The first page is requested before statusManager is created on the next line.
        loadRessList(pageNum);
        statusManager = StatusLayoutHelper.create(refreshLayout,this,this);
        statusManager.setEmptyText("暂无头像挂件，去积分商城看看");
        // The mall button sits inside the empty view, so the empty state offers a way to the
        // integral mall.
        mallButton = statusManager.getEmptyView().findViewById(R.id.tv_button_content);
        mallButton.setText("前往积分商城");
        mallButton.setVisibility(View.VISIBLE);
        ((MyViewModel)(viewModel)).setUiListener(this);
        //刷新之后加载数据
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // A refresh starts again at page 1 and re-enables load-more, which a short page
                // may have turned off.
                pageNum = 1;
                loadRessList(pageNum);
                refreshLayout.setEnableLoadMore(true);
            }
        });
        //加载更多监听
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                // pageNum moves forward before the request is sent; loadFailure steps it back if
                // that page fails.
                pageNum++;
                loadRessList(pageNum);
            }
        });
        mallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the integral mall from the empty view's button.
                Navigator.openMyIntegral(HeadRessListActivity.this,0);
            }
        });
        nowRessView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //根据当前的状态，是立即佩戴还是取消佩戴
                if (canWear){
                    //立即佩戴
                    ((MyViewModel)(viewModel)).getNowRess(selectedRessId + "");
                }else {
                    //取消佩戴
                    ((MyViewModel)(viewModel)).getCannelRess(selectedRessId + "");
                }
            }
        });
        // The button stays unclickable and grey, offering to wear, until a worn item is bound or
        // the user taps an item.
        nowRessView.setClickable(false);
        nowRessView.setText("立即佩戴");
        nowRessView.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_e6e6e6));
    }

    private void initViews(){
        recyclerView = findViewById(R.id.recyclerView);
        refreshLayout = findViewById(R.id.refreshLayout);
        nowRessView = findViewById(R.id.tv_now_ress);
        headRessImage = findViewById(R.id.iv_head_ress);
        headImage = findViewById(R.id.iv_icon);

    }

    private void initAdapter(){
        ressList = new ArrayList<>();
        // Two items per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this,2);
        recyclerView.setLayoutManager(layoutManager);
        ressAdapter = new CommonAdapter<HeadRessListBean.DataBean.PageUtilsBean.ListBean>(this,R.layout.item_activity_head_ress,ressList) {
            @Override
            protected void convert(ViewHolder holder, HeadRessListBean.DataBean.PageUtilsBean.ListBean bean, int position) {
                //设置挂件的图片
                ImageLoader2.loadImageIntoTarget(
                        HeadRessListActivity.this,
                        bean.getExtraImage(),
                        (ImageView) holder.getView(R.id.iv_item_head_ress)
                );
                //设置挂件的名称
                holder.setText(R.id.tv_item_ress_name,bean.getName());
                //设置有效期
                holder.setText(
                        R.id.tv_item_ress_time,
                        "有效期：" +
                        DateUtils.formatTime(DateUtils.parseTime(bean.getEndTime()),DateFormats.dateFormat));
                //设置整个RelativeLayout的背景色，以及选择状态
                RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.rl_item_head_ress);
                ImageView selectIcon = (ImageView) holder.getView(R.id.iv_select);
                // In the initial state the server's wearStatus decides how a row looks, and the
                // early return below skips the isSelect flags.
                if (isInitialState){
                    // Rows with wearStatus 0 show no tick and get the plain white background.
                    if (bean.getWearStatus() == 0){
                        selectIcon.setVisibility(View.GONE);
                        relativeLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_retangle_white_16dp));
                    }else {
                        //设置当前选中的头像装饰ID
                        selectedRessId = ressList.get(position).getId();
                        //已佩戴，显示图标
                        selectIcon.setVisibility(View.VISIBLE);
                        relativeLayout.setBackground(mContext.getResources().getDrawable(R.drawable.order_item_corners));
                        //初始状态，按钮可点击，只有当选中的时候变可点击
                        nowRessView.setClickable(true);
                        // A worn item means the button must cancel, so canWear becomes false and
                        // selectedRessId already points at that item before any tap.
                        canWear = false;
                        //按钮显示取消佩戴
                        nowRessView.setText("取消佩戴");
                        nowRessView.setBackground(getResources().getDrawable(R.drawable.bg_gradient_circle));
                    }
                    return;
                }
                // After a tap only the isSelect flags decide how a row looks, so at most one row
                // shows the tick.
                if (ressList.get(position).isSelect()){
                    //选中，显示图标
                    selectIcon.setVisibility(View.VISIBLE);
                    relativeLayout.setBackground(mContext.getResources().getDrawable(R.drawable.order_item_corners));
                }else {
                    //未选中，不显示图标
                    selectIcon.setVisibility(View.GONE);
                    relativeLayout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_retangle_white_16dp));
                }

            }
        };
        recyclerView.setAdapter(ressAdapter);
        ressAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                //记录当前选中的挂件
                selectedRessId = ressList.get(position).getId();
                // The tapped row's tick view is kept so that the cancel response can hide it
                // later.
                selectedIcon = view.findViewById(R.id.iv_select);
                LogUtils2.log("po = " + position);
                //设置当前position的item为选中状态
                for (int i=0;i<ressList.size();i++){
                    if(i == position){
                        ressList.get(i).setSelect(true);
                    }else {
                        ressList.get(i).setSelect(false);
                    }
                }
                // The button text and canWear follow the tapped item's wearStatus: 0 offers
                // wearing, and any other value offers cancelling.
                if (ressList.get(position).getWearStatus() == 0){
                    nowRessView.setText("立即佩戴");
                    canWear = true;
                    //隐藏选中图标
                    if (selectedIcon != null)
                        selectedIcon.setVisibility(View.GONE);
                }else {
                    nowRessView.setText("取消佩戴");
                    canWear = false;
                    //显示选中图标
                    if (selectedIcon != null)
                        selectedIcon.setVisibility(View.VISIBLE);
                }
                // isInitialState is set to false before notifyDataSetChanged, so the rebind uses
                // the new isSelect flags instead of wearStatus.
                isInitialState = false;
                ressAdapter.notifyDataSetChanged();
                //可点击
                nowRessView.setClickable(true);
                nowRessView.setBackground(getResources().getDrawable(R.drawable.bg_gradient_circle));
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    //获取挂件列表
    private void loadRessList(int pagenum){
        ((MyViewModel)(viewModel)).getHeadRessList(pagenum,"10");
    }

    /**
     * 获取到viewModel
     * @return
     */
    public MyViewModel obtainViewModel() {
        // The view model comes from the shared factory rather than being created here.
        return ViewModelFactories.getFactory().getMyViewModel();
    }

    @Override
    public void loadSuccess(int requestType, Object object) {
        // The refresh and load-more spinners are stopped first, so they end even when the body
        // fails the type check.
        if (requestType == 220){
            //获取我的所有挂件
            statusManager.showContent();
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
            if (object instanceof HeadRessListBean){
                HeadRessListBean ressListBean = (HeadRessListBean) object;
                HeadRessListBean.DataBean.PageUtilsBean pageUtilsBean = ressListBean.getData().getPageUtils();
                HeadRessListBean.DataBean.HeadImageVOBean headImageVO = ressListBean.getData().getHeadImageVO();
                //设置头像挂件的图片
                if (headImageVO != null){
                    // An empty headdress URL hides the headdress overlay; the avatar is loaded
                    // either way.
                    if (TextUtils.isEmpty(headImageVO.getHeaddressImage())){
                        headRessImage.setVisibility(View.GONE);
                    }else {
                        headRessImage.setVisibility(View.VISIBLE);
                        ImageLoader2.loadImageIntoTarget(
                                HeadRessListActivity.this,
                                headImageVO.getHeaddressImage(),
                                headRessImage);
                    }
                    ImageLoader2.loadUserLogo(HeadRessListActivity.this, headImageVO.getHeadImage(), headImage);
                }
                // Only a page-1 response replaces the list; later pages append to it.
                if (pageNum == 1){
                    ressList.clear();
                }
                //设置要展示的资源位内容
                if (pageUtilsBean != null){
                    if (pageUtilsBean.getList() != null){
                        // A page shorter than the reported page size ends paging. For example, 7
                        // items with a page size of 10 turns load-more off until the next refresh.
                        if (pageUtilsBean.getList().size() < pageUtilsBean.getPageSize()){
                            refreshLayout.setEnableLoadMore(false);
                        }
                        ressList.addAll(pageUtilsBean.getList());
                        ressAdapter.notifyDataSetChanged();
                        // The button is shown again for every non-null page. It is hidden only
                        // when the whole list is empty, together with showing the empty view.
                        nowRessView.setVisibility(View.VISIBLE);
                        if (ressList.size() <= 0){
                            statusManager.showEmpty();
                            statusManager.setEmptyText("暂无头像挂件，去积分商城看看");
                            nowRessView.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }else if (requestType == 221){
            //立即佩戴的回调
            if (object instanceof IntegralHeadRessBean){
                IntegralHeadRessBean integralHeadRessBean = (IntegralHeadRessBean) object;
                // When wearing succeeds, the new headdress URL is saved and page 1 reloads with
                // isInitialState true. Rows then follow wearStatus again, and the worn item sets
                // the button.
                if (integralHeadRessBean.getErrCode() == 0){
                    SettingsUtils.setHeadRessUrl(this,integralHeadRessBean.getData().getImage());
                    dismissLoadingDialog();
                    ToastUtils.show("佩戴成功");
                    pageNum = 1;
                    isInitialState = true;
                    loadRessList(pageNum);
                }
            }
        }else if (requestType == 222){
            if (object instanceof SimpleBean){
                SimpleBean simpleBean = (SimpleBean) object;
                if (simpleBean.getErrCode() == 0){
                    //取消佩戴
                    SettingsUtils.setHeadRessUrl(this,"");
                    dismissLoadingDialog();
                    ToastUtils.show("已取消佩戴");
                    canWear = true;
                    nowRessView.setText("立即佩戴");
                    pageNum = 1;
                    loadRessList(pageNum);
                    //隐藏选中图标
                    if (selectedIcon != null)
                        selectedIcon.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void loadFailure(int requestType, String msg) {
        // This runs for every request type, but only a failed first list page switches the page
        // to the error view.
        ToastUtils.show(msg);
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
        // For example, a failed page 3 sets pageNum back to 2, so the next load-more asks for page
        // 3 again.
        if (requestType == 220 && pageNum == 1)
            statusManager.showError();
        else if (requestType == 220)
            pageNum--;
    }

    /**
     * The status-layout callbacks are empty, so tapping the empty or error view does nothing; the
     * mall button has its own listener.
     */
    @Override
    public void onCustomerChildClick(View emptyView) {

    }

    @Override
    public void onEmptyChildClick(View emptyView) {

    }

    @Override
    public void onErrorChildClick(View emptyView) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateMember(EventMemberBean eventMemberBean) {
        // A membership change reloads from page 1 and passes true to
        // refreshLayout.setEnableLoadMore again.
        pageNum = 1;
        loadRessList(pageNum);
        refreshLayout.setEnableLoadMore(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

}
