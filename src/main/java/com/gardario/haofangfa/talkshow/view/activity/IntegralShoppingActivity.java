/*
 * Shows the points shop as three two-column grids (courses or VIP cards, virtual items and gifts),
 * all filled from one list request. onCreate binds the views, wraps rootView in a status layout,
 * starts the request with the application token, builds the three adapters over field-held lists
 * and registers itself as the view model's UI listener. The reply arrives in loadSuccess, which
 * appends each bean list to its field list, hides any section with no items and refreshes the
 * adapters. loadFailure shows the error view, and every status-layout click requests again.
 * Tapping any tile opens the detail screen with that item's id as a string.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingListBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.IntegralViewModel;
import com.gardario.haofangfa.talkshow.widget.MyRecyclerView;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class IntegralShoppingActivity extends BaseActivity<IntegralViewModel> implements SimpleLoadListener, StatusLayoutListener {
    private LinearLayout rootView;


    /**
     * Wraps rootView and switches it among the loading, success, error and empty views; loadData
     * calls showLoadingLayout on it, so it must exist before loadData runs.
     */
    private StatusLayoutManager statusManager;

    private MyRecyclerView virtualRecycler;
    private MyRecyclerView giftRecycler;
    private MyRecyclerView classRecycler;

    private LinearLayout moreLayout;//更多课程按钮

    /**
     * Backing lists for the three grids; each adapter is built over one of them in
     * initRecyclerViews, and loadSuccess fills these and then notifies the adapters.
     */
    private List<IntegralShoppingListBean.VirtualListBean> virtualList;
    private List<IntegralShoppingListBean.GoodsListBean> goodsList;
    private List<IntegralShoppingListBean.CourseOrVipCardListBean> courseOrVipCardList;

    private CommonAdapter<IntegralShoppingListBean.VirtualListBean> virtualAdapter;
    private CommonAdapter<IntegralShoppingListBean.GoodsListBean> goodsAdapter;
    private CommonAdapter<IntegralShoppingListBean.CourseOrVipCardListBean> courseAdapter;

    private LinearLayout classLayout;//课程布局
    private LinearLayout virtualLayout;//虚拟物品布局
    private LinearLayout giftLayout;//礼品布局

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_shopping);
        initHeader();
        setHeadTitle("积分商城");
        initViews();
        // Must come after initViews has set rootView and before loadData, which shows the loading
        // view through statusManager.
        statusManager = StatusLayoutHelper.create(rootView, this, this);
        loadData();
        // loadSuccess reads the lists and adapters that this call creates, so they must exist
        // before any reply to the request started above is handled.
        initRecyclerViews();
        // Registers this activity to receive the view model's loadSuccess and loadFailure
        // callbacks.
        viewModel.setUiListener(this);
    }

    private void initViews() {
        rootView = findViewById(R.id.root_view);

        virtualRecycler = findViewById(R.id.recycle_virtual);
        giftRecycler = findViewById(R.id.recycle_gift);
        classRecycler = findViewById(R.id.recycle_class);
        moreLayout = findViewById(R.id.ll_layout_more);
        classLayout = findViewById(R.id.ll_integral_shopping_class);

        virtualLayout = findViewById(R.id.ll_integral_shopping_virtual);
        giftLayout = findViewById(R.id.ll_integral_shopping_gift);

        // callBtn comes from the base class; here it is shown with the text "兑换订单" (exchange
        // orders) and opens the order record screen.
        callBtn.setVisibility(View.VISIBLE);
        callBtn.setText("兑换订单");
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openIntegralOrderRecord(IntegralShoppingActivity.this);
            }
        });

        moreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openIntegralClassMore(IntegralShoppingActivity.this);
            }
        });

    }

    private void loadData() {
        // Every call, retries included, first switches to the loading view; the reply comes back
        // through loadSuccess with code 138 or through loadFailure.
        statusManager.showLoadingLayout();
        viewModel.getIntegralShoppingList(ECApplication.getInstance().getToken());
    }


    private void initRecyclerViews(){
        virtualList = new ArrayList<>();
        goodsList = new ArrayList<>();
        courseOrVipCardList = new ArrayList<>();

        // All three grids use two columns and the same item layout; nested scrolling is turned off
        // on each RecyclerView so it does not take part in nested scrolling with its parent.
        GridLayoutManager manager1 = new GridLayoutManager(this, 2);
        classRecycler.setLayoutManager(manager1);
        classRecycler.setNestedScrollingEnabled(false);
        courseAdapter = new CommonAdapter<IntegralShoppingListBean.CourseOrVipCardListBean>
                (this,R.layout.item_activity_integral_shopping, courseOrVipCardList) {
            @Override
            protected void convert(ViewHolder holder, IntegralShoppingListBean.CourseOrVipCardListBean data, int position) {
                ImageView classIconView = holder.getView(R.id.iv_integral_shopping_class_icon);
                ImageView iconView = holder.getView(R.id.iv_integral_shopping_icon);
                classIconView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
                ImageLoader2.loadImage(IntegralShoppingActivity.this, data.getGoodsImg(), classIconView);
                holder.setText(R.id.tv_integral_shopping_name, data.getGoodsName());
                // The price text is the integral value followed by "积分" (points), e.g. 500 gives
                // "500积分".
                holder.setText(R.id.tv_integral_shopping_num, data.getGoodsIntegral()+ "积分");

            }
        };
        classRecycler.setAdapter(courseAdapter);

        GridLayoutManager manager2 = new GridLayoutManager(this, 2);
        virtualRecycler.setLayoutManager(manager2);
        virtualRecycler.setNestedScrollingEnabled(false);
        virtualAdapter = new CommonAdapter<IntegralShoppingListBean.VirtualListBean>
                (this,R.layout.item_activity_integral_shopping, virtualList) {
            @Override
            protected void convert(ViewHolder holder, IntegralShoppingListBean.VirtualListBean data, int position) {
                ImageView classIconView = holder.getView(R.id.iv_integral_shopping_class_icon);
                ImageView iconView = holder.getView(R.id.iv_integral_shopping_icon);
                classIconView.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                ImageLoader2.loadImage(IntegralShoppingActivity.this, data.getGoodsImg(), iconView);
                holder.setText(R.id.tv_integral_shopping_name, data.getGoodsName());
                holder.setText(R.id.tv_integral_shopping_num, data.getGoodsIntegral() + "积分");

            }
        };
        virtualRecycler.setAdapter(virtualAdapter);

        GridLayoutManager manager3 = new GridLayoutManager(this, 2);
        giftRecycler.setLayoutManager(manager3);
        giftRecycler.setNestedScrollingEnabled(false);
        goodsAdapter = new CommonAdapter<IntegralShoppingListBean.GoodsListBean>
                (this,R.layout.item_activity_integral_shopping, goodsList) {
            @Override
            protected void convert(ViewHolder holder, IntegralShoppingListBean.GoodsListBean data, int position) {
                ImageView classIconView = holder.getView(R.id.iv_integral_shopping_class_icon);
                ImageView iconView = holder.getView(R.id.iv_integral_shopping_icon);
                classIconView.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);

                ImageLoader2.loadImage(IntegralShoppingActivity.this, data.getGoodsImg(), iconView);
                holder.setText(R.id.tv_integral_shopping_name, data.getGoodsName());
                holder.setText(R.id.tv_integral_shopping_num, data.getGoodsIntegral() + "积分");


            }
        };
        giftRecycler.setAdapter(goodsAdapter);


        virtualAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position indexes virtualList, the list this adapter was built over; the int id
                // becomes a string by concatenation, e.g. 42 gives "42".
                int id =  virtualList.get(position).getId();
                Navigator.openIntegralDetail(IntegralShoppingActivity.this, id+ "");
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }
        });

        goodsAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Same lookup as the virtual grid, against goodsList.
                int id =  goodsList.get(position).getId();
                Navigator.openIntegralDetail(IntegralShoppingActivity.this, id + "");
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });


        courseAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Same lookup, against courseOrVipCardList.
                int id = courseOrVipCardList.get(position).getId();

                Navigator.openIntegralDetail(IntegralShoppingActivity.this, id+"");

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void loadSuccess(int what, Object result) {
        // The success view is shown for any reply code, before the code and the result type are
        // checked.
        statusManager.showSuccessLayout();
        // 138: response of the integral shopping list request
        if (what == 138 && result instanceof IntegralShoppingListBean){
            IntegralShoppingListBean bean = (IntegralShoppingListBean) result;
            // A non-zero errCode shows the server's message as a toast and leaves the grids
            // unchanged.
            if (bean.getErrCode() == 0){
                List<IntegralShoppingListBean.VirtualListBean> virtualListBeans = bean.getVirtualList();
                List<IntegralShoppingListBean.GoodsListBean> goodsListBeans = bean.getGoodsList();
                List<IntegralShoppingListBean.CourseOrVipCardListBean> classListBeans = bean.getCourseOrVipCardList();

                // The lists are appended to, not replaced. Each bean list must be non-null, since
                // ArrayList.addAll throws NullPointerException on null.
                virtualList.addAll(virtualListBeans);
                goodsList.addAll(goodsListBeans);
                courseOrVipCardList.addAll(classListBeans);
                // A section is hidden when its list has no items, e.g. an empty course list hides
                // classLayout, and it is shown otherwise.
                if (courseOrVipCardList.size() <= 0){
                    classLayout.setVisibility(View.GONE);
                }else{
                    classLayout.setVisibility(View.VISIBLE);
                }

                if (virtualList.size() <= 0){
                    virtualLayout.setVisibility(View.GONE);
                }else{
                    virtualLayout.setVisibility(View.VISIBLE);
                }

                if (goodsList.size() <= 0){
                    giftLayout.setVisibility(View.GONE);
                }else{
                    giftLayout.setVisibility(View.VISIBLE);
                }
                // The adapters redraw the grids with the new items only after they are notified
                // here.
                virtualAdapter.notifyDataSetChanged();
                goodsAdapter.notifyDataSetChanged();
                courseAdapter.notifyDataSetChanged();



            }else{
                ToastUtils.showToast(bean.getMsg());
            }



        }
    }

    @Override
    public void loadFailure(int what, String error) {
        // Any failure code replaces the content with the error view, whose retry click reaches
        // onErrorChildClick.
        statusManager.showErrorLayout();
    }


    /**
     * All three status-layout clicks retry the same way: loadData shows the loading view and
     * repeats the request.
     */
    @Override
    public void onEmptyChildClick(View view) {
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
}
