/*
 * Builds the points page: balance, a seven-day sign-in strip, a paged grid of tasks, a
 * points-expiry banner, a scrolling reminder ticker and two two-column shop grids that tabs switch
 * between. onCreate binds views, requests the shop list and builds adapters over shared list
 * fields. onResume empties the sign-in and task lists and requests the points summary and expiry
 * info, so each return to the page redraws them. Every reply comes back through loadSuccess or
 * loadFailure, keyed by an integer request type (130 summary, 131 sign-in, 143 task claim, 214
 * expiry, 138 shop list). Sign-in and task claims show a loading dialog, call the view model and,
 * on success, empty the lists and request the summary again.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingExpireShowBean;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingListBean;
import com.gardario.haofangfa.talkshow.bean.IntegralSignBean;
import com.gardario.haofangfa.talkshow.bean.MyIntegralBean;
import com.gardario.haofangfa.talkshow.bean.NewListBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.event.KeyedEvent;
import com.gardario.haofangfa.talkshow.listener.AppBarStateChangeListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.IntegralSignPopup;
import com.gardario.haofangfa.talkshow.popuwindow.ScoreRemindPopup;
import com.gardario.haofangfa.talkshow.utils.BigDecimalUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.MmkvStore;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ThreadUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.utils.AppRouter;
import com.gardario.haofangfa.talkshow.view.adapter.NewsScrollerAdapter;
import com.gardario.haofangfa.talkshow.viewModel.IntegralViewModel;
import com.gardario.haofangfa.talkshow.widget.CircleIndicator;
import com.gardario.haofangfa.talkshow.widget.LimitScrollerView;
import com.gardario.haofangfa.talkshow.widget.MyRecyclerView;
import com.gardario.haofangfa.talkshow.widget.pagergrid.PagerGridLayoutManager;
import com.gardario.haofangfa.talkshow.widget.pagergrid.PagerGridSnapHelper;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
  * 功能: 我的积分
  */
public class MyIntegralActivity extends BaseActivity<IntegralViewModel> implements View.OnClickListener, SimpleLoadListener, PagerGridLayoutManager.PageListener, StatusLayoutListener {


    /**
     * Wrapped by the status layout manager in onCreate, which swaps its content between the
     * loading view and the real page.
     */
    private LinearLayout rootView;
    private NestedScrollView scrollView;
    /**
     * Shows the formatted score from a 130 reply; its text size may be enlarged there as well.
     */
    private TextView integralNumView;

    private RecyclerView signRecycler;
    private TextView signView;

    private RecyclerView taskRecycler;

    private LinearLayout expireLayout;
    private TextView expireNumView;
    private ImageView backButton;

    private CoordinatorLayout coordinatorLayout;

    private MyRecyclerView virtualRecycler;
    private MyRecyclerView giftRecycler;
    private LinearLayout giftLayout;
    private LinearLayout virtualLayout;
    private LinearLayout taskTabLayout;
    private TextView taskTabText;

    private LinearLayout shoppingTabLayout;
    private TextView shoppingTabText;
    private LinearLayout recordLayout;
    private ImageView exchangeOrderIcon;
    private LimitScrollerView limitScroller;
    private TextView exchangeView;

    private CircleIndicator indicator;
    /**
     * Seven placeholder entries, one per sign-in day. signAdapter reads only the item count and
     * positions, never the strings. The list is emptied before each summary request so that a 130
     * reply adds exactly seven.
     */
    private ArrayList<String> signDays;
    private com.zhy.adapter.recyclerview.CommonAdapter<String> signAdapter;

    /**
     * Backing list of taskAdapter. After a 130 reply it holds the daily tasks, followed by the
     * fixed tasks converted to the same bean type.
     */
    private ArrayList<MyIntegralBean.EverydayTaskBean> everydayTasks;

    private com.zhy.adapter.recyclerview.CommonAdapter<MyIntegralBean.EverydayTaskBean> taskAdapter;

    private ArrayList<MyIntegralBean.FixTaskBean> fixTasks;

    private LinearLayout taskLayout;
    private LinearLayout shoppingLayout;
    private LinearLayout taskAndShoppingLayout;

    private LinearLayout scrollLayout;
    private TextView ruleView;
    private TextView descriptionView;
    private NewsScrollerAdapter scrollerAdapter;
    private List<NewListBean.NewsListBean> newsList;
    /**
     * The 1-based day of the seven-day strip that counts as today. It is set from a 130 reply
     * (plus one when not yet signed in) and overwritten by the days of a successful 131 reply.
     */
    private int currentDay;

    private StatusLayoutManager statusLayoutManager;
    /**
     * Set from a 130 reply. It blocks a second sign-in request in onClick and decides whether
     * today's strip cell shows as complete or current.
     */
    private boolean signedToday;

    private AppBarLayout appBarLayout;

    private List<String> tabTitles;

    private String pageKey = ApiUrls.h5HostUrl;

    private boolean pendingScroll = true;

    private boolean pendingLoad = true;


    /**
     * 虚拟商品
     */
    private List<IntegralShoppingListBean.VirtualListBean> virtualList;

    /**
     * 精选礼品
     */
    private List<IntegralShoppingListBean.GoodsListBean> goodsList;

    /**
     * Both shop adapters hold the list objects created in initAdapters, and the 138 reply appends
     * to those same lists.
     */
    private com.zhy.adapter.recyclerview.CommonAdapter<IntegralShoppingListBean.VirtualListBean> virtualAdapter;
    private com.zhy.adapter.recyclerview.CommonAdapter<IntegralShoppingListBean.GoodsListBean> goodsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        noImmersionBar = true;
        ImmersionBar.with(this).init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_integral);
        initViews();
        // This activity serves as both listeners, but its status callbacks further down are empty.
        statusLayoutManager = StatusLayoutHelper.create(rootView, this, this);
        //保存并传递UILoadListener
        viewModel.setUiListener(this);
        // The shop list (138) is requested only here. The summary and expiry requests are sent
        // from onResume, which follows onCreate. virtualList and goodsList are created later in
        // initAdapters, so the 138 reply must arrive after this method has finished.
        viewModel.getIntegralShoppingList(ECApplication.getInstance().getToken());
        // The loading view stays up until any loadSuccess calls showContent. loadFailure leaves it
        // in place.
        statusLayoutManager.showLoading();

        initAdapters();
        bindListeners();

    }

    /**
     * Must run before initAdapters and bindListeners, because both use the view fields assigned
     * here.
     */
    private void initViews() {
        //布局 控件

        rootView = (LinearLayout) findViewById(R.id.root_view);
        integralNumView = (TextView) findViewById(R.id.tv_integral_num);
        signRecycler = (RecyclerView) findViewById(R.id.recycle_sign);
        signView = (TextView) findViewById(R.id.tv_integral_sign);
        taskRecycler = (RecyclerView) findViewById(R.id.recycle_task);
        expireLayout = (LinearLayout) findViewById(R.id.ll_integral_expire); // 积分过期
        expireNumView = (TextView) findViewById(R.id.tv_integral_expire_num); // 积分过期
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);
        backButton = (ImageView) findViewById(R.id.iv_my_integral_back);
        scrollView = (NestedScrollView) findViewById(R.id.nest_scrollview);
        ruleView = (TextView) findViewById(R.id.tv_rule);
        virtualRecycler = (MyRecyclerView) findViewById(R.id.recycle_virtual);
        giftRecycler = (MyRecyclerView) findViewById(R.id.recycle_gift);
        taskLayout = (LinearLayout) findViewById(R.id.ll_integral_task);
        shoppingLayout = (LinearLayout) findViewById(R.id.ll_integral_shopping);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        giftLayout = (LinearLayout) findViewById(R.id.ll_gift);
        virtualLayout = (LinearLayout) findViewById(R.id.ll_virtual);
        indicator = (CircleIndicator) findViewById(R.id.indicator);
        taskTabLayout = (LinearLayout) findViewById(R.id.ll_get_integral_task);
        taskTabText = (TextView) findViewById(R.id.tv_get_integral_task);
        shoppingTabLayout = (LinearLayout) findViewById(R.id.ll_get_integral_shopping);
        shoppingTabText = (TextView) findViewById(R.id.tv_get_integral_shopping);
        recordLayout = (LinearLayout) findViewById(R.id.ll_record);
        exchangeOrderIcon = (ImageView) findViewById(R.id.iv_exchange_order);
        limitScroller = (LimitScrollerView) findViewById(R.id.limitScroll);
        taskAndShoppingLayout = (LinearLayout) findViewById(R.id.ll_task_and_shoping);
        descriptionView = (TextView) findViewById(R.id.tv_des);
        scrollLayout = (LinearLayout) findViewById(R.id.ll_scroll);

        exchangeView = findViewById(R.id.tv_exchange);
        // Paint.setFlags replaces every paint flag, including anti-aliasing, so anti-aliasing is
        // turned back on in the next line.
        exchangeView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        exchangeView.getPaint().setAntiAlias(true);
    }

    /**
     * Sends the summary (130) and expiry (214) requests. Callers empty signDays and everydayTasks
     * first, because the 130 handler appends to them.
     */
    private void loadIntegralData() {
        viewModel.getMyIntegral(ECApplication.getInstance().getToken());
        // 积分过期
        viewModel.getIntegralExpireShow(ECApplication.getInstance().getToken());
    }

    /**
     * Routes six views to onClick. The app bar and scroll listeners only log, and the two tab
     * layouts call switchTab directly.
     */
    private void bindListeners() {
        signView.setOnClickListener(this);
        backButton.setOnClickListener(this);
        ruleView.setOnClickListener(this);
        recordLayout.setOnClickListener(this);
        exchangeOrderIcon.setOnClickListener(this);
        expireLayout.setOnClickListener(this);
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // Each app bar state is only logged; nothing on the page depends on it.
                if (state == State.EXPANDED) {
                    //展开状态
                    LogUtils2.print("展开状态");
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    LogUtils2.print("折叠状态");
                } else {
                    //中间状态
                    LogUtils2.print("中间状态");
                }
            }

            @Override
            public void onScrollOffset(int offset) {
            }
        });

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int
                    scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                View view = v.getChildAt(0);
                int contentHeight = view.getMeasuredHeight();
                int scrollViewHeight = v.getMeasuredHeight();
                // 获取后面 Layout 的 top 值
                int currentTop = giftLayout.getTop();
                int currentVirtualTop = virtualLayout.getTop();

                // Counts the view as being in the virtual goods region from 100 px above that
                // layout's top. For example, with virtualTop 1200, scrollY 1100 or more takes the
                // first branch. Both branches only log.
                if (scrollY >= currentVirtualTop - 100) {
                    // 虚拟商品
                    LogUtils2.print("滑动监听：滚动到虚拟商品区域，scrollY=" + scrollY + ", virtualTop=" + currentVirtualTop);
                } else {
                    LogUtils2.print("滑动监听：滚动在精选礼品区域，scrollY=" + scrollY + ", giftTop=" + currentTop);
                }
            }
        });

        taskTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils2.print("点击精选礼品，滚动到精选礼品区域");
                // This tab selects the gift goods list; the other tab selects virtual goods.
                switchTab(true);
            }
        });

        shoppingTabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils2.print("点击虚拟商品，滚动到虚拟商品区域");
                switchTab(false);
            }
        });
    }

    /**
     * Creates the backing lists and attaches adapters to the four recyclers. The adapters keep
     * these list objects, so later code changes them in place with clear and add; assigning new
     * lists would leave the adapters showing stale data.
     */
    private void initAdapters() {
        signDays = new ArrayList<>();
        everydayTasks = new ArrayList<>();

        fixTasks = new ArrayList<>();
        tabTitles = new ArrayList<>();
        newsList = new ArrayList<>();
        scrollerAdapter = new NewsScrollerAdapter(this);
        tabTitles.add("积分规则");
        tabTitles.add("积分记录");
        tabTitles.add("兑换订单");

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        //设置为横向排列
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        signRecycler.setLayoutManager(linearLayoutManager);
        // Each cell's image comes from its day (position + 1) compared with currentDay. Example:
        // with currentDay 3 and signedToday false, days 1–2 are complete, day 3 is current and
        // days 4–6 are not started.
        signAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<String>(this, R.layout.item_activity_integral_sign, signDays) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, String s, int position) {
                ImageView itemView = holder.getView(R.id.iv_item_integral);
                holder.setText(R.id.tv_item_integral_day, position + 1 + "天");
                int day = position + 1;
                if (day < currentDay) {
                    //已完成
                    itemView.setImageResource(R.mipmap.integral_sign_complete);
                } else if (day > currentDay) {
                    //没开始
                    itemView.setImageResource(R.mipmap.integral_sign_no);
                } else if (day == currentDay) {
                    if (signedToday) {
                        //已完成
                        itemView.setImageResource(R.mipmap.integral_sign_complete);
                    } else {
                        //正在进行
                        itemView.setImageResource(R.mipmap.integral_sign_now);
                    }
                }
                // The seventh cell always gets its own image, replacing whatever state was set
                // above.
                if (day == 7) {
                    itemView.setImageResource(R.mipmap.integral_sign_last);
                }
            }
        };
        signRecycler.setAdapter(signAdapter);


        PagerGridLayoutManager layoutManager = new PagerGridLayoutManager(
                2, 1, 1);
        layoutManager.setPageListener(this);
        taskRecycler.setLayoutManager(layoutManager);
        PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
        // The snap helper moves the task list one page at a time. Its page-change listener, set
        // after the adapter, updates the indicator.
        pageSnapHelper.attachToRecyclerView(taskRecycler);
        taskRecycler.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // Disabled so that vertical drags go to the enclosing scroll container instead of being
        // dispatched as nested scrolls from this list.
        taskRecycler.setNestedScrollingEnabled(false);
        // Starts at two pages with the first one selected, until the snap helper reports the real
        // counts.
        indicator.setTotalPages(2);
        indicator.setCurrentPage(0);
        indicator.setIndicatorSize(8, 8);
        // Status 0 is to-do, 1 is claimable and 2 is claimed. Any other status leaves the recycled
        // cell's text and background as they were last set.
        taskAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<MyIntegralBean.EverydayTaskBean>(this, R.layout.activity_my_integral_item, everydayTasks) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, final MyIntegralBean.EverydayTaskBean dailyTaskBean, int position) {
                final LinearLayout typeLayout = holder.getView(R.id.ll_integral_type);
                final TextView typeTextView = holder.getView(R.id.tv_integral_type);
                holder.setText(R.id.tv_studay_time, dailyTaskBean.getName());
                holder.setText(R.id.tv_add_integral_introduce, dailyTaskBean.getInfo());
                holder.setText(R.id.tv_add_integral, "+" + dailyTaskBean.getNum());

                // Captured as final so the click listener acts on the status at bind time. Each
                // bind replaces the previous listener on the reused cell.
                final int status = dailyTaskBean.getStatus();
                if (status == 0) {
                    typeTextView.setText("去完成");
                    typeTextView.setTextColor(getResources().getColor(R.color.white));
                    typeLayout.setBackground(getResources().getDrawable(R.mipmap.integral_task_in_bg));
                } else if (status == 1) {
                    typeTextView.setText("领取");
                    typeTextView.setTextColor(getResources().getColor(R.color.white));
                    typeLayout.setBackground(getResources().getDrawable(R.drawable.bg_gradient_circle));

                } else if (status == 2) {
                    typeTextView.setText("已领取");
                    typeTextView.setTextColor(getResources().getColor(R.color.white));
                    typeLayout.setBackground(getResources().getDrawable(R.drawable.bg_retangle_cccccc));
                }
                typeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (status == 0) {
                            //点击去完成，跳转到指定页面
                            if (dailyTaskBean.getToDo() == 1) {
                                Navigator.openMyClass(MyIntegralActivity.this, 0);
                            } else if (dailyTaskBean.getToDo() == 2) {
                                Navigator.openTaskList(MyIntegralActivity.this);
                            } else if (dailyTaskBean.getToDo() == 3) {
                                org.greenrobot.eventbus.EventBus.getDefault().post(new KeyedEvent(0, null));
                                finish();
                            } else if (dailyTaskBean.getToDo() == 4) {
                                //邀请好友
                                Navigator.openSharePosterInviteMember(MyIntegralActivity.this);
                            }
                        } else if (status == 1) {
                            // The loading dialog is dismissed when the request-143 result arrives
                            // or fails.
                            showLoadingDialog(MyIntegralActivity.this);
                            // The task id is sent as a string, and the reply arrives as request
                            // type 143.
                            viewModel.getIntegralTaskScore("" + dailyTaskBean.getId());

                        } else if (status == 2) {
                            ToastUtils.show("您已经领取了");
                        }
                    }
                });

            }
        };
        taskRecycler.setAdapter(taskAdapter);
        pageSnapHelper.setOnPageChangeListener(new PagerGridSnapHelper.OnPageChangeListener() {
            @Override
            public void onPageChanged(int currentPage, int totalPage) {
                indicator.setTotalPages(totalPage);
                indicator.setCurrentPage(currentPage);
            }
        });
        // 虚拟商品 初始化及数据处理 start
        virtualList = new ArrayList<>();
        goodsList = new ArrayList<>();
        // Virtual goods and gift goods each use a two-column grid with nested scrolling off, the
        // same as the task list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        virtualRecycler.setLayoutManager(gridLayoutManager);
        virtualRecycler.setNestedScrollingEnabled(false);
        virtualAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<IntegralShoppingListBean.VirtualListBean>(this, R.layout.item_activity_virtual_shopping, virtualList) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder,
                                   IntegralShoppingListBean.VirtualListBean virtualListBean, int position) {
                ImageView classImageIcon = (ImageView) holder.getView(R.id.iv_integral_shopping_class_icon);
                ImageView classIcon = (ImageView) holder.getView(R.id.iv_integral_shopping_icon);
                // Reused cells can come back with either image visible, so visibility is set on
                // every bind.
                classImageIcon.setVisibility(View.GONE);
                classIcon.setVisibility(View.VISIBLE);
                //加载图片
                ImageLoader2.loadImage(MyIntegralActivity.this, virtualListBean.getGoodsImg(), classIcon);
                holder.setText(R.id.tv_integral_shopping_name, virtualListBean.getGoodsName());
                holder.setText(R.id.tv_integral_shopping_num, virtualListBean.getGoodsIntegral() + "积分");

            }
        };
        virtualRecycler.setAdapter(virtualAdapter);

        // 精选礼品初始化及数据处理 start
        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 2);
        giftRecycler.setLayoutManager(gridLayoutManager1);
        giftRecycler.setNestedScrollingEnabled(false);
        goodsAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<IntegralShoppingListBean.GoodsListBean>(this, R.layout.item_activity_integral_shopping, goodsList) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder,
                                   IntegralShoppingListBean.GoodsListBean goodsListBean, int position) {
                ImageView classImageIcon = (ImageView) holder.getView(R.id.iv_integral_shopping_class_icon);
                ImageView classIcon = (ImageView) holder.getView(R.id.iv_integral_shopping_icon);
                classImageIcon.setVisibility(View.GONE);
                classIcon.setVisibility(View.VISIBLE);
                //加载图片
                ImageLoader2.loadImage(MyIntegralActivity.this, goodsListBean.getGoodsImg(), classIcon);
                holder.setText(R.id.tv_integral_shopping_name, goodsListBean.getGoodsName());
                holder.setText(R.id.tv_integral_shopping_num, goodsListBean.getGoodsIntegral() + "积分");
            }
        };
        giftRecycler.setAdapter(goodsAdapter);

        virtualAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The id comes from virtualList at the clicked adapter position and is passed to
                // the detail page as a string; gift clicks below do the same with goodsList.
                int id = virtualList.get(position).getId();
                Navigator.openIntegralDetail(MyIntegralActivity.this, id + "");
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });

        goodsAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                int id = goodsList.get(position).getId();
                Navigator.openIntegralDetail(MyIntegralActivity.this, id + "");
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * 切换 红白
     *
     * @param isGS true 显示精选礼品，false 显示虚拟商品
     */
    public void switchTab(boolean isGS) {
        // Only backgrounds, text colors and visibility change. Both lists keep their data, and no
        // request is sent.
        if (isGS) {
            taskAndShoppingLayout.setBackground(getResources().getDrawable(R.mipmap.integral_shoping_bg));
            taskTabText.setTextColor(getResources().getColor(R.color.white));
            shoppingTabText.setTextColor(getResources().getColor(R.color.color_898580));
            giftLayout.setVisibility(View.VISIBLE);
            virtualLayout.setVisibility(View.GONE);
        } else {
            taskTabText.setTextColor(getResources().getColor(R.color.color_898580));
            shoppingTabText.setTextColor(getResources().getColor(R.color.white));
            taskAndShoppingLayout.setBackground(getResources().getDrawable(R.mipmap.integral_task_bg));
            giftLayout.setVisibility(View.GONE);
            virtualLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_integral_sign: //签到
                //进行签到
                if (!signedToday) {
                    // Dismissed in the request-131 branch of loadSuccess, whatever errCode is,
                    // or in loadFailure.
                    showLoadingDialog(this);
                    viewModel.getIntegralSign(ECApplication.getInstance().getToken());
                } else {
                    ToastUtils.show("您今天已经签到");
                }
                break;
            case R.id.tv_rule:
                // Opens the rule page in a web view with an empty title.
                Navigator.openWebView(this, "https://static.app.example/score/rule.html", "");
                break;
            case R.id.ll_record:
                // The record page opens with 0 here and with 1 from the exchange order icon.
                Navigator.openIntegralRecord(this, 0);
                break;
            case R.id.iv_my_integral_back:
                finish();
                break;
            case R.id.ll_integral_expire:
                // Shows the gift goods first. The app bar collapse, with animation, is posted to
                // run on the main thread 100 ms later.
                switchTab(true);
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        appBarLayout.setExpanded(false, true);
                    }
                }, 100);
                break;
            case R.id.iv_exchange_order:
                Navigator.openIntegralRecord(this, 1);
                //兑换订单历史
                break;
        }
    }

    @Override
    public void loadSuccess(int requestType, Object result) {
        // Every successful reply, whatever its type, replaces the loading view with the content.
        statusLayoutManager.showContent();
        if (requestType == 130) {
            //更新积分
            if (result instanceof MyIntegralBean) {
                MyIntegralBean myIntegralBean = (MyIntegralBean) result;
                MmkvStore.INSTANCE.putValue(SettingsUtils.SCORE_KEY, myIntegralBean.getScore());
                AppRouter.refreshWidgets(this);
                List<MyIntegralBean.EverydayTaskBean> everydayTask = myIntegralBean.getEverydayTask();
                List<MyIntegralBean.FixTaskBean> fixTask = myIntegralBean.getFixTask();
                // Appends seven placeholders. This relies on signDays having been emptied before
                // the request (in onResume, after sign-in, after a claim); otherwise the strip
                // grows by seven on each reply.
                for (int i = 0; i < 7; i++) {
                    signDays.add(i + "");
                }
                // Both everydayTask and fixTask are used without null checks, so the reply must
                // carry both lists. Daily tasks come first, then fixed tasks.
                everydayTasks.addAll(everydayTask);
                // Each fixed task is copied field by field into a new EverydayTaskBean so that one
                // adapter can draw both kinds.
                for (int i = 0; i < fixTask.size(); i++) {
                    MyIntegralBean.EverydayTaskBean dailyTaskBean = new MyIntegralBean.EverydayTaskBean();
                    dailyTaskBean.setName(fixTask.get(i).getName());
                    dailyTaskBean.setNum(fixTask.get(i).getNum());
                    dailyTaskBean.setStatus(fixTask.get(i).getStatus());
                    dailyTaskBean.setType(fixTask.get(i).getType());
                    dailyTaskBean.setToDo(fixTask.get(i).getToDo());
                    dailyTaskBean.setId(fixTask.get(i).getId());
                    dailyTaskBean.setImage(fixTask.get(i).getImage());
                    dailyTaskBean.setInfo(fixTask.get(i).getInfo());
                    everydayTasks.add(dailyTaskBean);
                }
                for (int i = 0; i < everydayTasks.size(); i++) {
                    everydayTasks.get(i).getNum();
                }
                taskAdapter.notifyDataSetChanged();
                integralNumView.setText(BigDecimalUtils.formatDecimal(myIntegralBean.getScore()));
                try {
                    // A score above 5, for example 12, switches the text to sp_30. Any exception
                    // from the conversion is caught and printed, and the size is left unchanged.
                    if (KeyboardUtils.toInt(myIntegralBean.getScore()) > 5) {
                        integralNumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_30));
                    } else if (KeyboardUtils.toInt(myIntegralBean.getScore()) > 7) {
                        integralNumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_28));
                    } else if (KeyboardUtils.toInt(myIntegralBean.getScore()) > 9) {
                        integralNumView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.sp_24));
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                // Example: days 4 with isSignIn true keeps currentDay 4, so cell 4 shows complete.
                // Days 4 with isSignIn false gives currentDay 5, so cell 5 shows current. The
                // button text and background follow the same flag.
                currentDay = myIntegralBean.getDays();
                signedToday = myIntegralBean.isSignIn();
                if (signedToday) {
                    signView.setText("今日已签到");
                    signView.setBackground(getResources().getDrawable(R.drawable.bg_retangle_cccccc));
                } else {
                    currentDay = currentDay + 1;
                    signView.setText("点击签到");
                    signView.setBackground(getResources().getDrawable(R.drawable.bg_gradient_circle));
                }
                LogUtils2.print("mDays = " + currentDay);
                // Refreshed only after currentDay and signedToday are set, because convert reads
                // both.
                signAdapter.notifyDataSetChanged();
                final List<MyIntegralBean.ScoreRemindH5Bean> remindList = myIntegralBean.getScoreRemindH5();
                // Reminders are copied into NewsListBean objects for the ticker. The ticker
                // section is shown only when the reply has at least one reminder.
                newsList.clear();
                if (remindList != null && remindList.size() > 0) {
                    for (int i = 0; i < remindList.size(); i++) {
                        NewListBean.NewsListBean newsBean = new NewListBean.NewsListBean();
                        newsBean.setTitle(remindList.get(i).getTitle());
                        newsBean.setH5Html(remindList.get(i).getH5Html());
                        // newsList is cleared above, so each 130 result replaces the entries.
                        newsList.add(newsBean);
                    }
                    scrollLayout.setVisibility(View.VISIBLE);
                    showScoreNews(newsList);
                    // Only the first reminder's showPopup flag decides whether the popup appears.
                    boolean showPopUp = remindList.get(0).isShowPopup();
                    if (showPopUp) {
                        new ScoreRemindPopup(MyIntegralActivity.this, new ScoreRemindPopup.OnConfirmListener() {
                            @Override
                            public void onConfirm(int type) {
                                if (remindList != null && remindList.size() > 0) {
                                    String h5Html = remindList.get(0).getH5Html();
                                    if (!TextUtils.isEmpty(h5Html)) {
                                        Navigator.openWebView(MyIntegralActivity.this, h5Html, remindList.get(0).getTitle());
                                    }
                                }
                                // Sent on every confirm, even when the first reminder has no page
                                // to open.
                                viewModel.getIntegralShowPop();
                            }
                        }).show(R.layout.activity_my_integral);
                    }
                } else {
                    scrollLayout.setVisibility(View.GONE);
                }
            }
        } else if (requestType == 131) {
            dismissLoadingDialog();
            if (result instanceof IntegralSignBean) {
                IntegralSignBean integralSignBean = (IntegralSignBean) result;
                // With errCode 0, currentDay takes the days from the reply and a popup is shown.
                // The lists are reset and the summary reloaded only when the user confirms that
                // popup. Any other errCode does nothing more.
                if (integralSignBean.getErrCode() == 0) {
                    currentDay = integralSignBean.getDays();
                    new IntegralSignPopup(this, integralSignBean, new IntegralSignPopup.OnConfirmListener() {
                        @Override
                        public void onConfirm(int type) {
                            //签到成功，刷新页面
                            signDays.clear();
                            // Emptied before the reload because the 130 handler appends to these
                            // lists.
                            everydayTasks.clear();
                            fixTasks.clear();
                            loadIntegralData();
                        }
                    }).show(R.layout.activity_my_integral);
                }
            }
        } else if (requestType == 143) {
            //领积分
            dismissLoadingDialog();
            if (result instanceof SimpleBean) {
                SimpleBean simpleBean = (SimpleBean) result;
                if (simpleBean.getErrCode() == 0) {
                    // The claimed task is redrawn from the fresh summary, not changed locally.
                    ToastUtils.show("领取成功");
                    signDays.clear();
                    everydayTasks.clear();
                    fixTasks.clear();
                    loadIntegralData();
                }
            }
        } else if (requestType == 214) {
            // 积分过期
            if (result instanceof IntegralShoppingExpireShowBean) {
                IntegralShoppingExpireShowBean integralShoppingExpireShowBean = (IntegralShoppingExpireShowBean) result;
                if (integralShoppingExpireShowBean.getErrCode() == 0) {
                    // A positive expiring amount shows the banner with that amount in its text and
                    // hides the description; zero or less does the reverse. A non-zero errCode
                    // leaves both as they are.
                    if (integralShoppingExpireShowBean.getData().getExpireScore() > 0) {
                        expireLayout.setVisibility(View.VISIBLE);
                        descriptionView.setVisibility(View.GONE);
                        Spanned source = Html.fromHtml("您的" + integralShoppingExpireShowBean.getData().getExpireScore() + "积分将在30天后过期，快去兑换吧～");
                        expireNumView.setText(source);
                    } else {
                        expireLayout.setVisibility(View.GONE);
                        descriptionView.setVisibility(View.VISIBLE);
                    }
                }
            }

        } else if (requestType == 138) {
            if (result instanceof IntegralShoppingListBean) {
                IntegralShoppingListBean integralShoppingListBean = (IntegralShoppingListBean) result;
                if (integralShoppingListBean.getErrCode() == 0) {
                    List<IntegralShoppingListBean.VirtualListBean> virtualListBeans = integralShoppingListBean.getVirtualList();
                    List<IntegralShoppingListBean.GoodsListBean> goodsListBeans = integralShoppingListBean.getGoodsList();
                    integralShoppingListBean.getCourseOrVipCardList();
                    // Appended without clearing, because this request is sent only once, from
                    // onCreate.
                    virtualList.addAll(virtualListBeans);
                    goodsList.addAll(goodsListBeans);
                    virtualAdapter.notifyDataSetChanged();
                    goodsAdapter.notifyDataSetChanged();
                    // With the type extra set to 1 (default 0), a background task waits 1500 ms,
                    // then on the UI thread scrolls to giftLayout's top plus dp_350 and switches
                    // to the virtual tab. For example, top 800 px and dp_350 resolving to 1050 px
                    // scrolls to 1850.
                    int type = getIntent().getIntExtra("type", 0);
                    if (type == 1) {
                        ThreadUtils.INSTANCE.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(1500);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            int top = giftLayout.getTop();
                                            float dim = getResources().getDimension(R.dimen.dp_350);
                                            scrollView.scrollTo(0, (int) (top + dim));
                                            switchTab(false);
                                        }
                                    });
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } else {
                    // On a non-zero errCode the server message is shown, and both shop lists stay
                    // as they were.
                    ToastUtils.show(integralShoppingListBean.getMsg());
                }

            }
        }
    }

    /**
     * Called on each 130 reply that has reminders. It sets the adapter data starting at index 0,
     * reattaches the adapter, starts scrolling and sets the click listener again.
     */
    public void showScoreNews(List<NewListBean.NewsListBean> newsList) {
        // 绑定适配器
        scrollerAdapter.setNews(newsList, 0);
        limitScroller.setDataAdapter(scrollerAdapter);
        limitScroller.start();
        limitScroller.setOnItemClickListener(new LimitScrollerView.OnItemClickListener() {
            @Override
            public void onItemClick(Object obj) {
                LogUtils2.print("obj  == " + obj);
                // Ticker items are the NewsListBean objects built in loadSuccess. A click opens
                // the item's page only when its html link is not empty.
                NewListBean.NewsListBean tempBean = (NewListBean.NewsListBean) obj;
                String h5Html = tempBean.getH5Html();
                if (!TextUtils.isEmpty(h5Html)) {
                    Navigator.openWebView(MyIntegralActivity.this, h5Html, tempBean.getTitle());
                }
            }
        });
    }

    /**
     * The status layout callbacks (child clicks, switches, retries) are all empty, so taps on
     * those views trigger nothing.
     */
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
    public void loadFailure(int requestType, String errorMsg) {
        // A toast, and the loading dialog of a sign-in or task claim is closed. The loading view is
        // left as it is.
        dismissLoadingDialog();
        ToastUtils.show(errorMsg);
    }

    @Override
    public void onStatusSwitch(int status) {

    }

    @Override
    public void onStatusRetry(int status) {

    }

    @Override
    protected void onStart() {
        // Restarts the ticker that onPause stopped. After a pause that skipped onStop, the ticker
        // starts again only when the 130 reply from onResume calls showScoreNews.
        super.onStart();
        if (limitScroller != null) {
            limitScroller.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (limitScroller != null) {
            limitScroller.stop();
        }
    }

    @Override
    protected void onResume() {
        // Runs after onCreate and on every return to the page, so changes made on pages opened
        // from here (tasks, details, sign-in) show in the reloaded summary. The lists are emptied
        // first because the 130 handler appends.
        super.onResume();
        if (signDays != null) {
            signDays.clear();
        }
        if (everydayTasks != null) {
            everydayTasks.clear();
        }
        if (fixTasks != null) {
            fixTasks.clear();
        }
        if (viewModel != null) {
            loadIntegralData();
        }
        LogUtils2.print("MyIntegralActivity onResume");
    }
}
