/*
 * Runs the order-confirmation screen: it reads the goods and total price from the launching
 * Intent, asks the view model for a signed order preview, works out the amount due from the
 * discounts and optional coin use, and then submits a signed order. Results come back through
 * loadSuccess and loadFailure, keyed by request code. The preview must arrive first, because it
 * fills orderBean, coinsBalance and the discount fields that refreshPrice and the submit button
 * read. After submission the flow goes one of three ways: to a friend-pay screen, to a WeChat
 * payment whose EventBus callback triggers an order query, or straight to the success screen.
 * Every request reuses one timestamp, in seconds, and an MD5 signature over the URL-encoded JSON
 * body, the user token, that timestamp and SignUtils.signKey.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.CartListBean;
import com.gardario.haofangfa.talkshow.bean.CartListNewBean;
import com.gardario.haofangfa.talkshow.bean.CartListTotalBean;
import com.gardario.haofangfa.talkshow.bean.CouponCarGoodClassBean;
import com.gardario.haofangfa.talkshow.bean.LiveClassDetailBean;
import com.gardario.haofangfa.talkshow.bean.OrderBean;
import com.gardario.haofangfa.talkshow.bean.QueryOrderBean;
import com.gardario.haofangfa.talkshow.bean.SubmitOrderBean;
import com.gardario.haofangfa.talkshow.bean.ToSuccessAcBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.event.TaggedEvent;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.CouponPopup;
import com.gardario.haofangfa.talkshow.popuwindow.OrderPayPopupWindow;
import com.gardario.haofangfa.talkshow.popuwindow.PayConfirmPopup;
import com.gardario.haofangfa.talkshow.utils.BigDecimalUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.SignUtils;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.adapter.CartAdapter;
import com.gardario.haofangfa.talkshow.viewModel.OrderViewModel;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提交订单页面
 */

public class OrderNewActivity extends BaseActivity<OrderViewModel> implements SimpleLoadListener, StatusLayoutListener {
    private LinearLayout rootView;
    private RecyclerView goodsRecyclerView;
    /**
     * Wraps rootView so the screen can switch between loading, content and error states; it shows
     * loading until the preview result arrives.
     */
    private StatusLayoutManager statusLayoutManager;
    private TextView discountTitleText;
    private TextView couponPriceText;
    private TextView coinsText;
    private TextView coinsPriceText;
    private CheckBox coinsCheckBox;
    private CheckBox friendPayCheckBox;

    private TextView goodsPriceText;
    private TextView realPayText;
    private TextView realPayBottomText;
    private TextView submitButton;

    /**
     * Filled from the preview's coin count; refreshPrice treats it as the most that coins can
     * cover.
     */
    private BigDecimal coinsBalance; //当前拥有的铜钱数目
    /**
     * Parsed once from the "totalPrice" Intent extra. It is the base that every discount is
     * subtracted from, and it is also sent as the order "price".
     */
    private BigDecimal orderTotal; //当前订单的总费用
    /**
     * The preview response. It supplies the activity, the coupon list, the course-cut price and
     * the deduction price, so it is null until request code 41 succeeds.
     */
    private OrderBean orderBean;

    private List<OrderBean.CouponsList> couponsList;
    /**
     * Defaults to the coupon at couponIndex when the preview arrives and is replaced whenever a
     * coupon is picked in CouponPopup.
     */
    private OrderBean.CouponsList selectedCoupon;//已选择的优惠券

    /**
     * Set only by refreshPrice. At submit time its string form decides which confirmation popup
     * opens, and it is passed on as the amount the friend-pay screen shows.
     */
    private BigDecimal payAmount; //实际应该支付的钱
    /**
     * Starts at 0, so the first preview selects the first coupon in the list. It becomes -1 when
     * the user reopens the popup after choosing no coupon.
     */
    private int couponIndex = 0; //优惠券选择弹窗传入的index

    /**
     * timestamp is fixed once in onCreate, so the preview and every later submit sign with the
     * same seconds value.
     */
    private String userId,timestamp;
    /**
     * Together with hasCoupon this drives the coupon label: no coupon with this flag true reads as
     * none available, and with it false reads as the user declining one.
     */
    private boolean couponOptionAvailable = true; //false表示选择了不使用优惠券

    private boolean hasActivity = false; //是否有活动
    private boolean hasCoupon = false; //是否有优惠券
    /**
     * Holds the JSON of ToSuccessAcBean handed to the success screen after a paid or settled
     * order.
     */
    private String successBeanJson = ""; //带支付成功跳转结果页需要参数
    /**
     * Sum of the coupon, activity, course-cut and deduction amounts, rebuilt on each refreshPrice
     * call.
     */
    private BigDecimal discountTotal;
    /**
     * Recomputed by refreshPrice: the selected coupon's cost, or 0.0 when no coupon applies.
     */
    private BigDecimal couponCost; //优惠券抵消金额
    /**
     * Set from the preview: the activity cost when an activity exists, otherwise 0.0.
     */
    private BigDecimal activityCost; //活动减 钱
    private boolean submitting = false; //是否提交订单
    private boolean friendPayPending; //是否需要找伙伴凑单

    /**
     * Kept so the WeChat callback can query by its order number, and so the query result can carry
     * that order number to the success screen.
     */
    private SubmitOrderBean submitOrderResult; //保存提交订单结果

    /**
     * refreshPrice resets this to 0.0 when coins are unchecked or the discounts alone exceed the
     * total.
     */
    private BigDecimal coinsDeducted = new BigDecimal("0.0"); //默认铜钱抵扣为0.0
    private CartAdapter goodsAdapter;

    private LinearLayout couponLayout;
    /**
     * Selects how goods are parsed and submitted: 100 for a course list, 1000 for the coupon page,
     * 10000 for a single replay purchase, and anything else for the cart list. The value 1 also
     * decides how the screen closes after success.
     */
    private int pageFrom; //区分来源页面

    /**
     * One holder for whichever goods bean requestPreview parsed. The adapter is given it once, so
     * it is filled in place rather than replaced.
     */
    private CartListTotalBean cartData;

    /**
     * activityId, price, goodsType and goodsId come straight from Intent extras and are copied
     * into the preview request. goodsName and goodsImgUrl are derived from the parsed goods.
     */
    private String activityId, price, goodsType, goodsId, goodsImgUrl;
    private String goodsName;
    private RelativeLayout discountLayout;
    private TextView couponTitleText;

    /**
     * Set only when pageFrom is 100; the submit button reads its course list for ids and types.
     */
    private CartListTotalBean.CartListNewBean cartListNewBean;
    /**
     * Set only when pageFrom is 1000; the submit button reads its list for ids and types.
     */
    private CartListTotalBean.CouponCarGoodClassBean.PageCourseListBean pageCourseList;
    private RelativeLayout deductionLayout;
    /**
     * Copied from the preview. It is added to the discounts and shown on the deduction row only
     * when above zero.
     */
    private double deductionPrice;
    private TextView deductionClassPriceText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: views are bound and listeners attached before the preview request,
        // and the activity registers on EventBus here and unregisters in onDestroy.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        //确认订单界面
        MobclickAgent.onEvent(this, "GF_submitOrders");
        pageName = "确定订单界面";
        initHeader();
        setHeadTitle("确认订单");

        bindViews(); //绑定view

        // Registration lets weChatPayListener receive the payment result event on the main thread.
        EventBus.getDefault().register(this);
        statusLayoutManager = StatusLayoutHelper.create(rootView, this, this);
        statusLayoutManager.showLoading();

        // Makes this activity the receiver of loadSuccess and loadFailure for the preview, submit
        // and query requests.
        viewModel.setUiListener(this);

        initListeners(); //初始化监听
        // Epoch time divided by 1000 gives whole seconds, for example 1700000000123 ms becomes
        // "1700000000". This string is part of every signature below.
        timestamp = String.valueOf((System.currentTimeMillis() / 1000));
        // The token stands in as the user part of each signature string.
        userId = ECApplication.getInstance().getToken();
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        goodsRecyclerView.setLayoutManager(linearLayoutManager1);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                LinearLayoutManager.VERTICAL);
        Drawable verticalDrawable = ContextCompat.getDrawable(this, R.drawable.recycler_space_one_dp);
        dividerItemDecoration.setDrawable(verticalDrawable);
        goodsRecyclerView.addItemDecoration(dividerItemDecoration);

        // With nested scrolling off, the goods list scrolls with the surrounding page.
        goodsRecyclerView.setNestedScrollingEnabled(false);
        Intent intent = getIntent();
        String goodsStr = intent.getStringExtra("goodsStr");
        String totalPrice = intent.getStringExtra("totalPrice");
        pageFrom = intent.getIntExtra("pageFrom", 0);
        activityId = intent.getStringExtra("activityId");
        price = intent.getStringExtra("price");
        goodsType = intent.getStringExtra("type");
        goodsId = intent.getStringExtra("id");

        LogUtils2.log("tag", "totalPrice = " + totalPrice + "  ,mPrice = " + price
                + "  ,mActivityId = " + activityId + " ,mType = " + goodsType);

        // Every price computation later depends on this value, so a missing extra flows straight
        // into refreshPrice and the submitted map.
        orderTotal = BigDecimalUtils.parseDecimal(totalPrice); //得到总费用

        final Gson gson = new Gson();

        cartData = new CartListTotalBean();
        // requestPreview parses goodsStr into cartData synchronously and only then fires the
        // network call, so cartData already holds its goods when the adapter below receives it.
        requestPreview(gson, totalPrice, goodsStr); //请求接口

        goodsAdapter = new CartAdapter(this);
        goodsRecyclerView.setAdapter(goodsAdapter);
        goodsAdapter.setCartListTotal(cartData);

        //抵扣课程
        deductionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Builds the submit body from the goods ids and types, the flags chosen on screen and the
        // preview's activity and coupon, signs it, and asks for confirmation before calling
        // submitOrderNew.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final Map<String, String> map = new HashMap<>();
                String ids = "";
                String params = "";

                // Each source joins ids and types into comma-separated lists and then drops the
                // trailing comma. Two items with ids 5 and 7 of type 1 give foreignId "5,7" and
                // type "1,1". The source also decides which parsed bean is walked.
                if (pageFrom == 100) {
                    for (CartListNewBean.CourseListBean resultListBean : cartListNewBean.getCourseList()) {
                        ids += resultListBean.getGoodId() + ",";
                        params += resultListBean.getGoodType() + ",";
                    }
                    if (ids.length() > 0) {
                        ids = ids.substring(0, ids.length() - 1);
                    }

                    if (params.length() > 0) {
                        params = params.substring(0, params.length() - 1);
                    }

                } else if (pageFrom == 1000) {
                    for (CouponCarGoodClassBean.PageCourseListBean.ListBean resultListBean : pageCourseList.getList()) {
                        ids += resultListBean.getGoodId() + ",";
                        params += resultListBean.getGoodType() + ",";
                    }
                    if (ids.length() > 0) {
                        ids = ids.substring(0, ids.length() - 1);
                    }

                    if (params.length() > 0) {
                        params = params.substring(0, params.length() - 1);
                    }

                } else if (pageFrom == 10000) {
                    // A replay purchase is one item, so the Intent's id and type are used as they
                    // are.
                    ids = goodsId;
                    params = goodsType;
                } else {
                    // The cart-list path reads the foreign id and type of each cart row instead of
                    // good id and type.
                    for (CartListBean.ResultListBean resultListBean : cartData.getCartListBean().getResultList()) {
                        ids += resultListBean.getForeignid() + ",";
                        params += resultListBean.getType() + ",";
                    }
                    if (ids.length() > 0) {
                        ids = ids.substring(0, ids.length() - 1);
                    }

                    if (params.length() > 0) {
                        params = params.substring(0, params.length() - 1);
                    }
                }

                map.put("type", params);
                map.put("foreignId", ids);
                // orderTotal, the undiscounted total, is sent as the price. The server receives
                // the choices rather than the computed payAmount.
                map.put("price", orderTotal.toString());

                map.put("userSource", "---android");

                // hasActivity is only set true after a successful preview stores orderBean, and
                // the activity id is taken from that preview.
                if (hasActivity) {
                    map.put("activityId", orderBean.getActivity().getId() + "");
                } else {
                    map.put("activityId", "");
                }

                // Without a coupon the id sent is "0", whereas a missing activity is sent as an
                // empty string.
                if (hasCoupon) {
                    map.put("couponId", selectedCoupon.getId() + "");
                } else {
                    map.put("couponId", "0");
                }

                // coinFlag and otherPay mirror the two checkboxes, which initListeners keeps
                // mutually exclusive, so exactly one of them is normally "1".
                if (coinsCheckBox.isChecked()) {
                    map.put("coinFlag", "1");
                } else {
                    map.put("coinFlag", "0");
                }

                if (friendPayCheckBox.isChecked()) {
                    map.put("otherPay", "1");
                } else {
                    map.put("otherPay", "0");
                }


                try {
                    // The JSON serialized here is both the body sent and the input to the
                    // signature, so any change to the map changes the sign.
                    final String toJson = gson.toJson(map);
                    LogUtils2.log("toJson = " + toJson);
                    // The signature string is the UTF-8 URL-encoded JSON followed by the token,
                    // the shared timestamp and SignUtils.signKey, in that order. The same recipe
                    // is used in requestPreview.
                    String sign = URLEncoder.encode(toJson, "UTF-8") +
                            userId + timestamp + SignUtils.signKey;
                    // The MD5 digest is written as lowercase hex and passed along with the raw
                    // JSON and timestamp.
                    final String user_sign = new String(org.apache.commons.codec.binary.Hex.encodeHex(
                            org.apache.commons.codec.digest.DigestUtils.md5(sign)));
                    // When refreshPrice left the literal 0.0 due, the order is settled without
                    // cash and confirmed through OrderPayPopupWindow. Any other amount goes either
                    // to direct submission for friend pay or to PayConfirmPopup.
                    if (payAmount.toString().equals("0.0")){
                        new OrderPayPopupWindow(OrderNewActivity.this,
                                goodsName,
                                orderTotal.toString(),
                                coinsDeducted.toString(),
                                payAmount.toString(),
                                couponCost.toString(),
                                deductionPrice + "",1,new OrderPayPopupWindow.OnPaySuccessListener() {
                            @Override
                            public void onPaySuccess() {
                                showLoadingDialog(OrderNewActivity.this);
                                viewModel.submitOrderNew(user_sign, toJson, timestamp);
                            }
                        }).show(R.layout.activity_order);
                    }else {
                        // Friend pay skips the confirmation popup, because the payment is made
                        // later by someone else on the friend-pay screen.
                        if (friendPayCheckBox.isChecked()) {
                            showLoadingDialog(OrderNewActivity.this);
                            viewModel.submitOrderNew(user_sign, toJson, timestamp);
                        } else {
                            BigDecimal bigDecimal = BigDecimalUtils.add(activityCost, couponCost);
                            // The popup receives the total, the coin deduction, the due amount,
                            // the coupon cost and the deduction price to show the breakdown.
                            // Confirming it shows the loading dialog and submits the same signed
                            // body.
                            new PayConfirmPopup(OrderNewActivity.this,
                                    goodsName,
                                    orderTotal.toString(),
                                    coinsDeducted.toString(),
                                    payAmount.toString(),
                                    couponCost.toString(),
                                    deductionPrice + "",1,new PayConfirmPopup.OnPayConfirmListener() {
                                @Override
                                public void onPayConfirm() {
                                    showLoadingDialog(OrderNewActivity.this);
                                    viewModel.submitOrderNew(user_sign, toJson, timestamp);
                                }
                            }).show(R.layout.activity_order);

                        }
                    }
                } catch (Exception e) {
                    // Any failure while signing or opening a popup is only printed, so nothing is
                    // submitted and the screen stays as it is.
                    e.printStackTrace();
                }
            }
        });

    }

    private void initListeners() {

        // The defaults are set before the listeners are attached, so no callback and no
        // refreshPrice run before preview data exists.
        coinsCheckBox.setChecked(true);
        friendPayCheckBox.setChecked(false);

        // Toggling coins recomputes the price and then flips friend pay to the opposite state.
        // Unchecking coins checks friend pay, whose listener sets coins to false again; because
        // the box is already false no further callback fires, so the pair settles with one box
        // checked.
        coinsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                refreshPrice();
                if (coinsCheckBox.isChecked()) {
                    friendPayCheckBox.setChecked(false);
                } else {
                    friendPayCheckBox.setChecked(true);
                }
            }
        });

        // This listener never calls refreshPrice itself. The price refresh comes from the coins
        // listener, which fires when this handler changes the coins box.
        friendPayCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (friendPayCheckBox.isChecked()) {
                    coinsCheckBox.setChecked(false);
                } else {
                    coinsCheckBox.setChecked(true);
                }
            }
        });

        couponTitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The popup opens only when a coupon exists or the user has earlier declined one.
                // With an empty coupon list and no choice made, tapping does nothing.
                if (hasCoupon || !couponOptionAvailable) {
                    if (!couponOptionAvailable) {
                        //不使用优惠劵
                        couponIndex = -1;
                    }
                    // Passing -1 after a decline tells the popup that no coupon is currently
                    // chosen.
                    new CouponPopup(OrderNewActivity.this, orderBean, couponIndex,
                            new CouponPopup.CouponCallback() {
                                @Override
                                public void onCouponSelected(String data, int couponIndex) {
                                    Gson gson = new Gson();
                                    // Non-empty data is a JSON coupon that replaces
                                    // selectedCoupon. Empty data means the user chose no coupon,
                                    // which clears hasCoupon and turns the label into the declined
                                    // wording.
                                    if (!TextUtils.isEmpty(data)) {
                                        selectedCoupon = gson.fromJson(data, OrderBean.CouponsList.class);
                                        hasCoupon = true;
                                        couponOptionAvailable = true;
                                        OrderNewActivity.this.couponIndex = couponIndex;
                                        if (selectedCoupon != null) {
                                            refreshPrice();
                                        }
                                    } else {
                                        hasCoupon = false;
                                        couponOptionAvailable = false;
                                        OrderNewActivity.this.couponIndex = couponIndex;
                                        refreshPrice(); // 刷新下界面
                                    }
                                }
                            }).show(R.layout.activity_order);
                }
            }
        });

    }

    private void bindViews() {
        // Every view used by the pricing and submit code is looked up here, so the layout must
        // provide each of these ids before the listeners run.
        goodsRecyclerView = findViewById(R.id.order_ac_recyclerview);
        rootView = findViewById(R.id.order_ac_root_view);
        discountTitleText = findViewById(R.id.order_ac_discount_title);
        couponPriceText = findViewById(R.id.order_ac_coupon_price);
        coinsText = findViewById(R.id.order_ac_conins);
        coinsPriceText = findViewById(R.id.order_ac_conins_price);
        coinsCheckBox = findViewById(R.id.order_ac_conins_checkbox);
        friendPayCheckBox = findViewById(R.id.order_friend_pay_checkbox);

        goodsPriceText = findViewById(R.id.order_ac_goods_price);
        realPayText = findViewById(R.id.order_ac_real_pay_price);
        realPayBottomText = findViewById(R.id.order_ac_real_pay_price_bottom);
        submitButton = findViewById(R.id.order_ac_submit_order);
        discountLayout = findViewById(R.id.order_ac_discount_rl);
        deductionLayout = findViewById(R.id.rl_order_ac_deduction_class);
        deductionClassPriceText = findViewById(R.id.order_ac_deduction_class_price);
        couponLayout = findViewById(R.id.ll_conpon);
        couponTitleText = findViewById(R.id.tv_conpon);
    }

    /**
     * Handles the three request codes. The preview (41) fills the pricing state and shows content.
     * The submit (42) routes to friend pay, WeChat pay or the success screen. The query (45)
     * builds the WeChat success data or shows an unfinished-order dialog.
     */
    @Override
    public void loadSuccess(int requestCode, Object object) {
        //预览订单的结果 :41    提交订单的结果：42    查询订单结果 ： 45
        if (requestCode == 41) {
            //预览订单的结果
            OrderBean orderBean = (OrderBean) object;
            // Stored before the error check, so orderBean is replaced even when errCode is
            // non-zero.
            this.orderBean = orderBean;
            couponsList = orderBean.getCouponsList(); //拿到优惠券列表
            deductionPrice = orderBean.getDeductionPrice();
            // A positive deduction price shows the deduction row with the amount negated. Zero or
            // less hides the row, and refreshPrice then ignores it.
            if (orderBean.getDeductionPrice() > 0) {
                deductionLayout.setVisibility(View.VISIBLE);
                deductionClassPriceText.setText("-¥" + BigDecimalUtils.parseDecimal(String.valueOf(orderBean.getDeductionPrice())));
            } else {
                deductionLayout.setVisibility(View.GONE);
            }
            // The warning runs only when the preview lists results and flags couponWarn.
            if (orderBean.getResultList().size() > 0 && orderBean.isCouponWarn()) {
                showCouponWarning();
            }

            // Only errCode 0 fills coins, activity and coupon state. Any other code shows the
            // error layout and the server message.
            if (orderBean.getErrCode() == 0) {

                coinsBalance = BigDecimalUtils.parseDecimal(String.valueOf(this.orderBean.getCoins()));
                coinsText.setText(coinsBalance.toString() + "铜钱");
                // An activity supplies both its cost, which counts as a discount, and the discount
                // row's title. Without one the cost is zero and the row is hidden.
                if (orderBean.getActivity() != null) {
                    //是否有活动
                    hasActivity = true;

                    activityCost = BigDecimalUtils.parseDecimal(this.orderBean.getActivity().getCost() + "");

                    discountTitleText.setText(this.orderBean.getActivity().getTitle()); //优惠标题
                } else {
                    hasActivity = false;
                    activityCost = BigDecimalUtils.parseDecimal("0.0");
                    discountLayout.setVisibility(View.GONE);
                }
                if (orderBean.getCouponsList() != null && orderBean.getCouponsList().size() > 0) {
                    // couponIndex is still 0 on the first preview, so the first coupon in the list
                    // is preselected.
                    selectedCoupon = orderBean.getCouponsList().get(couponIndex);
                    hasCoupon = true;
                } else {
                    hasCoupon = false;
                } // 是否有优惠券

                // refreshPrice runs only after coinsBalance, activityCost and selectedCoupon are
                // all set, because it reads each of them.
                refreshPrice(); //刷新UI

                statusLayoutManager.showContent();

            } else {
                statusLayoutManager.showError();
                ToastUtils.show(orderBean.getMsg());
            }


        } else if (requestCode == 42) {
            //提交订单的结果
            dismissLoadingDialog();
            // Saved in the field so that weChatPayListener can later query by this order number.
            submitOrderResult = (SubmitOrderBean) object;
            if (submitOrderResult.getErrCode() == 0) {
                //提交订单成功
                if (submitOrderResult.getWeChat() == -1) {

                    // A WeChat flag of -1 means the order still needs payment: friend pay opens
                    // the friend-pay screen, and otherwise the WeChat SDK is launched.
                    if (friendPayCheckBox.isChecked()) {
                        //跳转给好友付款页面
                        String goodsName = this.goodsName != null ? this.goodsName : "";
                        String goodsImgUrl = this.goodsImgUrl != null ? this.goodsImgUrl : "";

                        // Marks that the order was passed to a friend for payment.
                        friendPayPending = true; //需要找伙伴凑单

                        if (cartData != null && cartData.getCartListBean() != null
                                && cartData.getCartListBean().getResultList().size() > 0
                                && cartData.getCartListBean().getResultList().get(0).getCourseInfoEntity() != null) {
                            //课程商品

                            CartListBean.ResultListBean.CourseInfoEntityBean entityBean =
                                    cartData.getCartListBean().getResultList().get(0).getCourseInfoEntity();
                            goodsName = entityBean.getCoursename();
                            goodsImgUrl = entityBean.getCourseimgurl();

                        } else if (cartData != null && cartData.getCartListBean() != null
                                && cartData.getCartListBean().getResultList().size() > 0
                                && cartData.getCartListBean().getResultList().get(0).getVipCardEntity() != null) {
                            //套装卡
                            CartListBean.ResultListBean.VipCardEntityBean vipCardEntity =
                                    cartData.getCartListBean().getResultList().get(0).getVipCardEntity();
                            goodsName = vipCardEntity.getCardname();
                            goodsImgUrl = vipCardEntity.getCardimg();
                        }

                        // this.goodsImgUrl is the field set from the first item in requestPreview.
                        // The last argument is the local variable, which is filled only when the
                        // first cart entry carries a course or card entity and otherwise falls
                        // back to the fields set in requestPreview.
                        Navigator.openPayByFriend(OrderNewActivity.this, submitOrderResult.getOrderNum(),
                                this.goodsImgUrl + "", payAmount.toString(), goodsName, goodsImgUrl);
                        // Friend pay ends this submission here; the screen stays open underneath
                        // the friend-pay page.
                        submitting = false;

                    } else {
                        //需要微信付款
                        launchWeChatPay(submitOrderResult);
                    }
                } else {
                    // Any WeChat flag other than -1 is handled as an order settled without a
                    // WeChat payment, so the success data records 0.0 paid and type 1.
                    BigDecimal gold = BigDecimalUtils.parseDecimal("" + submitOrderResult.getGold());
                    BigDecimal oldcoppercash = BigDecimalUtils.parseDecimal("" + submitOrderResult.getOldcoppercash());
                    BigDecimal newcoppercash = BigDecimalUtils.parseDecimal("" + submitOrderResult.getNewcoppercash());
                    BigDecimal deductionClassPrice = BigDecimalUtils.parseDecimal("" + submitOrderResult.getTotalCoin());

                    ToSuccessAcBean toSuccessAcBean = new ToSuccessAcBean();
                    // The total and the coin deduction are both taken from the submit result's
                    // total coin value, so the success screen shows them as equal amounts.
                    toSuccessAcBean.setTotalPrice("¥" + deductionClassPrice.toString());
                    toSuccessAcBean.setCouponPrice("-¥" + submitOrderResult.getCouponsCost());
                    toSuccessAcBean.setCoinsPrice("-¥" + deductionClassPrice.toString());
                    toSuccessAcBean.setType(1);
                    toSuccessAcBean.setRealPrice("0.0"); //实付为0
                    toSuccessAcBean.setOpeningDescriptionImg(submitOrderResult.getOpeningDescriptionImg());
                    toSuccessAcBean.setScoreNum(submitOrderResult.getScoreNumNew());
                    toSuccessAcBean.setOrderNum(submitOrderResult.getOrderNum());
                    // The draw and the given coupon are copied only when present, so the success
                    // bean keeps its own defaults otherwise.
                    if (submitOrderResult.getDraw() != null) {
                        toSuccessAcBean.setDraw(submitOrderResult.getDraw());
                    }
                    if (!TextUtils.isEmpty(submitOrderResult.getGive_coupon())) {
                        toSuccessAcBean.setGive_coupon(submitOrderResult.getGive_coupon());
                    }
                    Gson gson = new Gson();
                    successBeanJson = gson.toJson(toSuccessAcBean);
                    // The success screen receives the JSON together with pageFrom.
                    Navigator.openPaySuccess(this, successBeanJson, pageFrom);

                    // Coming from page 1 only this screen closes. Any other source also finishes
                    // every ClassDetailsActivity through closeOrderFlow.
                    if (pageFrom == 1) {
                        finish();
                    } else {
                        closeOrderFlow();
                    }

                    submitting = false;

                }
            } else {
                // On a server rejection the message is shown and the user stays on the screen and
                // can submit again.
                ToastUtils.show("订单提交失败：" + submitOrderResult.getMsg());
                submitting = false;
            }
        } else if (requestCode == 45) {

            //查询订单信息的结果

            final QueryOrderBean queryOrderBean = (QueryOrderBean) object;
            // A successful query after WeChat payment builds a type-2 success bean, shaped like
            // the coin-settled one but with the WeChat price filled in.
            if (queryOrderBean.getErrCode() == 0) {
                BigDecimal gold = BigDecimalUtils.parseDecimal("" + queryOrderBean.getGold());
                BigDecimal oldcoppercash = BigDecimalUtils.parseDecimal("" + queryOrderBean.getOldcoppercash());
                BigDecimal newcoppercash = BigDecimalUtils.parseDecimal("" + queryOrderBean.getNewcoppercash());
                BigDecimal deductionClassPrice = BigDecimalUtils.parseDecimal("" + queryOrderBean.getTotalCoin());
                ToSuccessAcBean toSuccessAcBean = new ToSuccessAcBean();

                toSuccessAcBean.setTotalPrice("¥" + deductionClassPrice.toString());
                toSuccessAcBean.setCouponPrice("-¥" + queryOrderBean.getCouponsCost());
                toSuccessAcBean.setCoinsPrice("-¥" + deductionClassPrice.toString()); //使用铜钱抵扣
                // The WeChat price is kept as the raw queried value, while the real price below is
                // that value passed through divideByHundred and parsed again.
                toSuccessAcBean.setWeChatPrice(queryOrderBean.getPrice() + "");
                toSuccessAcBean.setType(2); //微信支付
                toSuccessAcBean.setRealPrice(BigDecimalUtils.parseDecimal(BigDecimalUtils
                        .divideByHundred(queryOrderBean.getPrice() + "")).toString()); //实际支付
                toSuccessAcBean.setScoreNum(queryOrderBean.getScoreNum());
                // The order number comes from the saved submit result, and only when it is
                // non-empty.
                if (submitOrderResult != null && !TextUtils.isEmpty(submitOrderResult.getOrderNum())) {
                    toSuccessAcBean.setOrderNum(submitOrderResult.getOrderNum());
                }

                if (queryOrderBean.getDraw() != null) {
                    toSuccessAcBean.setWeixinDraw(queryOrderBean.getDraw());
                }
                if (!TextUtils.isEmpty(queryOrderBean.getGive_coupon())) {
                    toSuccessAcBean.setGive_coupon(queryOrderBean.getGive_coupon());
                }

                Gson gson = new Gson();
                successBeanJson = gson.toJson(toSuccessAcBean);
                Navigator.openPaySuccess(this, successBeanJson, pageFrom);

                // Same exit rule as the coin-settled path: page 1 finishes only this screen, and
                // other sources go through closeOrderFlow.
                if (pageFrom == 1) {
                    finish();
                } else {
                    closeOrderFlow();
                }

            } else {
                // A failed query leaves the order unfinished. The dialog cannot be cancelled, so
                // its confirm button, which runs closeOrderFlow, is the only way out.
                CommonDialog.ConfirmDialogBuilder builder =
                        new CommonDialog.ConfirmDialogBuilder(this);

                String message = "订单未完成，请在'我的订单->未完成'中继续完成！";

                CommonDialog commonDialog = builder.setMessage(message).setTitle(getResources()
                        .getString(R.string.dialog_title)).setPositiveButton(getResources()
                        .getString(R.string.dialog_ok), new DialogCallbacks.Listeners.OnConfirmListener() {
                    @Override
                    public void onClick() {
                        closeOrderFlow();
                    }
                }).setCancelable(false).setCanceledOnTouchOutside(false).create();
                commonDialog.show();
            }

        }
    }

    /**
     * Parses goodsStr into the bean that matches pageFrom, records it in cartData with a
     * totalType, derives goodsName and goodsImgUrl, and then sends a signed preview request. For
     * pageFrom 10000 the request is sent only when goodsStr is non-empty.
     */
    private void requestPreview(Gson gson, String totalPrice, String goodsStr) {
        if (pageFrom == 100) {
            if (!TextUtils.isEmpty(goodsStr)) {
                // The course-list bean is stored both in the field, for the submit button, and in
                // cartData, for the adapter.
                cartListNewBean = gson.fromJson(goodsStr, CartListTotalBean.CartListNewBean.class);
                // totalType records which bean cartData carries: 1 for this course list, 3 for the
                // coupon page, 4 for a replay course and 2 for the cart list.
                cartData.setTotalType(1);
                cartData.setCartListNewBean(cartListNewBean);

                if (cartListNewBean.getCourseList() != null
                        && cartListNewBean.getCourseList().size() > 0) {
                    // The image always comes from the first course, even when several are bought.
                    goodsImgUrl = cartListNewBean.getCourseList().get(0).getGoodImgUrl();
                }
                // One course uses its own name when it has one; several courses fall back to the
                // generic label.
                if (cartListNewBean.getCourseList().size() == 1) {
                    //一个课程
                    if (cartListNewBean.getCourseList().get(0).getGoodName() != null) {
                        goodsName = cartListNewBean.getCourseList().get(0).getGoodName();
                    }

                } else {
                    goodsName = "课程";
                }
            }

            try {
                Map<String, String> map = new HashMap<>();
                // An empty activityId extra is sent as an empty string, so the key is always
                // present.
                if (!TextUtils.isEmpty(activityId)) {
                    //参数 id
                    map.put("activityId", activityId);
                } else {
                    map.put("activityId", "");
                }
                map.put("price", price);
                map.put("goodsSort", goodsType);
                map.put("goodsId", goodsId);
                map.put("totalPrice", totalPrice);

                // The signature is built the same way as at submit: URL-encoded JSON, token,
                // timestamp and signKey, then MD5 as hex.
                String toJson = gson.toJson(map);
                String sign = URLEncoder.encode(toJson, "UTF-8") +
                        userId + timestamp + SignUtils.signKey;
                String user_sign = new String(org.apache.commons.codec.binary.Hex.encodeHex(
                        org.apache.commons.codec.digest.DigestUtils.md5(sign)));
                // The result arrives in loadSuccess or loadFailure under request code 41.
                viewModel.previewOrderNew(user_sign, toJson, timestamp);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (pageFrom == 1000) {
            //优惠券界面付款
            if (!TextUtils.isEmpty(goodsStr)) {
                // The coupon-page bean is stored both in the field, for the submit button, and in
                // cartData.
                pageCourseList = gson.fromJson(goodsStr, CartListTotalBean.CouponCarGoodClassBean.PageCourseListBean.class);
                cartData.setTotalType(3);
                cartData.setPageCourseListBean(pageCourseList);
                // The image comes from the first list entry when the list is non-empty.
                if (pageCourseList != null && pageCourseList.getList().size() > 0) {
                    goodsImgUrl = pageCourseList.getList().get(0).getGoodImgUrl();
                }
                if (pageCourseList.getList().size() == 1) {
                    //一个课程
                    if (pageCourseList.getList().get(0).getGoodName() != null) {
                        goodsName = pageCourseList.getList().get(0).getGoodName();
                    }

                } else {
                    goodsName = "课程";
                }
            }

            try {
                Map<String, String> map = new HashMap<>();
                if (!TextUtils.isEmpty(activityId)) {
                    //参数 id
                    map.put("activityId", activityId);
                } else {
                    map.put("activityId", "");
                }
                map.put("price", price);
                map.put("goodsSort", goodsType);
                map.put("goodsId", goodsId);
                map.put("totalPrice", totalPrice);

                String toJson = gson.toJson(map);
                String sign = URLEncoder.encode(toJson, "UTF-8") +
                        userId + timestamp + SignUtils.signKey;
                String user_sign = new String(org.apache.commons.codec.binary.Hex.encodeHex(
                        org.apache.commons.codec.digest.DigestUtils.md5(sign)));
                viewModel.previewOrderNew(user_sign, toJson, timestamp);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } else if (pageFrom == 10000) {
            //回看购买
            if (!TextUtils.isEmpty(goodsStr)) {
                // A replay purchase carries one online course, whose name becomes goodsName; no
                // image is derived on this path.
                LiveClassDetailBean.OnlineCourseBean onlineCourseBean =
                        gson.fromJson(goodsStr, LiveClassDetailBean.OnlineCourseBean.class);
                cartData.setTotalType(4);
                cartData.setOnlineCourse(onlineCourseBean);
                goodsName = onlineCourseBean.getCoursename();
                // The preview request sits inside the non-empty check, so with an empty goodsStr
                // on this path no preview is sent and the screen stays in its loading state.
                try {
                    Map<String, String> map = new HashMap<>();
                    if (!TextUtils.isEmpty(activityId)) {
                        //参数 id
                        map.put("activityId", activityId);
                    } else {
                        map.put("activityId", "");
                    }
                    map.put("price", price);
                    map.put("goodsSort", goodsType);
                    map.put("goodsId", goodsId);
                    map.put("totalPrice", totalPrice);

                    String toJson = gson.toJson(map);
                    String sign = URLEncoder.encode(toJson, "UTF-8") +
                            userId + timestamp + SignUtils.signKey;
                    String user_sign = new String(org.apache.commons.codec.binary.Hex.encodeHex(
                            org.apache.commons.codec.digest.DigestUtils.md5(sign)));
                    viewModel.previewOrderNew(user_sign, toJson, timestamp);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

        }else {

            if (!TextUtils.isEmpty(goodsStr)) {
                // In the cart-list path, a single row takes its name from whichever of the course,
                // chapter or card entities is present, checked in that order.
                CartListTotalBean.CartListBean cartListBean = gson.fromJson(goodsStr, CartListTotalBean.CartListBean.class);
                cartData.setTotalType(2);
                cartData.setCartListBean(cartListBean);

                if (cartListBean.getResultList().size() == 1) {
                    //一个课程
                    if (cartListBean.getResultList().get(0).getCourseInfoEntity() != null) {
                        goodsName = cartListBean.getResultList().get(0).getCourseInfoEntity().getCoursename();
                    } else if (cartListBean.getResultList().get(0).getCourseChapterEntity() != null) {
                        goodsName = cartListBean.getResultList().get(0).getCourseChapterEntity().getChaptername();
                    } else if (cartListBean.getResultList().get(0).getVipCardEntity() != null) {
                        goodsName = cartListBean.getResultList().get(0).getVipCardEntity().getCardname();
                    }
                } else {
                    goodsName = "课程";
                }
            }
            //请求预览订单的接口

            try {
                Map<String, String> map = new HashMap<>();
                // The cart path always sends an empty activityId and ignores the Intent's
                // activityId.
                map.put("activityId", "");
                map.put("price", price);
                map.put("goodsSort", goodsType);
                map.put("goodsId", goodsId);
                map.put("totalPrice", totalPrice);
                String toJson = gson.toJson(map);
                LogUtils2.log("order toJson = " + toJson);
                String sign = URLEncoder.encode(toJson, "UTF-8") +
                        userId + timestamp + SignUtils.signKey;
                String user_sign = new String(org.apache.commons.codec.binary.Hex.encodeHex(
                        org.apache.commons.codec.digest.DigestUtils.md5(sign)));
                // This branch sends its preview whether or not goodsStr was present.
                viewModel.previewOrderNew(user_sign, toJson, timestamp);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Reached only from a successful preview whose result list is non-empty and whose couponWarn
     * flag is set.
     */
    private void showCouponWarning() {
    }

    /* 刷新界面显示，选择优惠券后刷新*/
    public void refreshPrice() {

        // Computes the amount due and fills every price label. discountTotal is coupon + activity
        // + course cut + deduction. Example: total 100, coupon 10, activity 5 and nothing else
        // gives discounts of 15; with coins on and a balance of 30, coins cover 30 and 55 is due;
        // with a balance of 90, coins cover 85 and 0.0 is due.
        if (hasCoupon) {
            couponCost = BigDecimalUtils.parseDecimal(String.valueOf(selectedCoupon.getCost()));
            couponTitleText.setText(selectedCoupon.getTitle());
            couponPriceText.setText("-¥" + couponCost.toString());
        } else {
            couponCost = BigDecimalUtils.parseDecimal("0.0");
            if (couponOptionAvailable) {
                couponTitleText.setText("无可用优惠券");
            } else {
                couponTitleText.setText("不使用优惠券");
            }
            couponPriceText.setText("-¥0.0");
        }
        // Null coupon or activity costs count as zero, so this still works if it runs before the
        // preview set activityCost.
        discountTotal = BigDecimalUtils.add(couponCost != null ? couponCost : new BigDecimal(0.0),
                activityCost != null ? activityCost : new BigDecimal(0.0));

        // The course-cut price is added only once orderBean exists; before the preview it counts
        // as zero.
        discountTotal = BigDecimalUtils.add
                (orderBean == null ?
                                new BigDecimal(0.0) :
                                BigDecimalUtils.parseDecimal(orderBean.getCutCoursePrice() + ""),
                        discountTotal);

        // The deduction price joins the discounts only when positive, matching when its row is
        // shown.
        if (deductionPrice > 0) {
            discountTotal = BigDecimalUtils.add(BigDecimalUtils.parseDecimal(String.valueOf(deductionPrice)), discountTotal);
        }

        // With coins on, discounts come first and coins fill the gap. With coins off, only the
        // discounts reduce the total and the coin row shows zero.
        if (coinsCheckBox.isChecked()) {
            // The comparison is strict: discounts equal to the total fall to the else branch,
            // where coinsDeducted works out to total minus discounts, which is 0, and 0.0 is due.
            if (BigDecimalUtils.isGreaterThan(discountTotal, orderTotal)) {
                //课程可以被优惠完金额，或者课程被使用铜钱抵扣完
                coinsPriceText.setText("-¥0.0");
                realPayText.setText("¥0.0");
                realPayBottomText.setText("¥0.0");
                payAmount = new BigDecimal("0.0");
                coinsDeducted = new BigDecimal("0.0");
            } else {
                //优惠后计算铜钱抵扣
                BigDecimal paiedAmount = BigDecimalUtils.add(discountTotal, coinsBalance);
                // Coins are short when discounts plus the whole balance still fall below the
                // total. Then the whole balance is used and the remainder is due: 100 − (15 + 30)
                // = 55.
                if (BigDecimalUtils.isGreaterThan(orderTotal, paiedAmount)) {
                    //拥有铜钱不够抵扣
                    coinsPriceText.setText("-¥" + BigDecimalUtils.formatDecimal(Double.valueOf(coinsBalance.toString())));
                    payAmount = BigDecimalUtils.subtract(orderTotal, paiedAmount);
                    realPayText.setText("¥" + payAmount.toString());
                    realPayBottomText.setText("¥" + payAmount.toString());
                    coinsDeducted = coinsBalance;
                } else {
                    // Otherwise coins cover only what the discounts left: 100 − 15 = 85 coins,
                    // with 0.0 due.
                    coinsDeducted = BigDecimalUtils.subtract(orderTotal, discountTotal);
                    coinsPriceText.setText("-¥" + BigDecimalUtils.formatDecimal(Double.valueOf(coinsDeducted.toString())));
                    payAmount = new BigDecimal("0.0");
                    realPayText.setText("¥0.0");
                    realPayBottomText.setText("¥0.0");
                }


            }
        } else {
            // Discounts above the total are clamped to 0.0 due rather than a negative amount.
            if (BigDecimalUtils.isGreaterThan(discountTotal, orderTotal)) {
                payAmount = new BigDecimal("0.0");
            } else {
                payAmount = BigDecimalUtils.subtract(orderTotal, discountTotal);
            }
            coinsDeducted = new BigDecimal("0.0");
            coinsPriceText.setText("-¥0.0");
            realPayText.setText("¥" + payAmount.toString());
            realPayBottomText.setText("¥" + payAmount.toString());
        }

        // The goods price always shows the undiscounted order total.
        goodsPriceText.setText("¥" + orderTotal.toString());

    }

    /**
     * Only the preview (41) and submit (42) failures are handled. A preview failure shows the
     * error layout; a submit failure closes the loading dialog. Both show the error message.
     */
    @Override
    public void loadFailure(int requestCode, String errorMsg) {
        //预览订单的结果 :41    提交订单的结果：42    查询订单结果 ： 45
        if (requestCode == 41) {
            //预览订单的结果
            statusLayoutManager.showError();
            ToastUtils.show(errorMsg);
        } else if (requestCode == 42) {
            //提交订单的结果
            dismissLoadingDialog();
            ToastUtils.show(errorMsg);
        }
    }


    //发起微信支付
    private void launchWeChatPay(SubmitOrderBean submitOrderResult) {
        //接入微信支付
        IWXAPI api = WXAPIFactory.createWXAPI(OrderNewActivity.this, "YOUR_WECHAT_APP_ID");
        // The SDK is created and registered with the same app id that the request carries below.
        api.registerApp("YOUR_WECHAT_APP_ID");

        // Fields come from the server's submit result, with the fixed "Sign=WXPay" package. The
        // server's paySign covers them, so they must be passed as received.
        PayReq payReq = new PayReq();
        payReq.appId = "YOUR_WECHAT_APP_ID";
        payReq.partnerId = submitOrderResult.getPartnerid();
        payReq.prepayId = submitOrderResult.getPrepayid();
        payReq.packageValue = "Sign=WXPay";
        payReq.nonceStr = submitOrderResult.getNoncestr();
        payReq.timeStamp = submitOrderResult.getTimestamp();
        payReq.sign = submitOrderResult.getPaySign();

        // The result comes back later as a TaggedEvent, handled by weChatPayListener.
        api.sendReq(payReq);
    }

    //监听微信支付回调结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weChatPayListener(TaggedEvent taggedEvent) {
        // Codes 0 and -1 both query the order by the saved order number. The query result under
        // request code 45 then decides between the success screen and the unfinished-order dialog.
        if (taggedEvent.getCode() == 0) {
            viewModel.queryOrder(submitOrderResult.getOrderNum(), "");
        } else if (taggedEvent.getCode() == -1) {
            viewModel.queryOrder(submitOrderResult.getOrderNum(), "");
        } else {
            // Any other code shows the same non-cancellable unfinished-order dialog, whose confirm
            // button runs closeOrderFlow.
            CommonDialog.ConfirmDialogBuilder builder =
                    new CommonDialog.ConfirmDialogBuilder(this);

            String message = "订单未完成，请在'我的订单->未完成'中继续完成！";

            CommonDialog commonDialog = builder.setMessage(message).setTitle(getResources()
                    .getString(R.string.dialog_title)).setPositiveButton(getResources()
                    .getString(R.string.dialog_ok), new DialogCallbacks.Listeners.OnConfirmListener() {
                @Override
                public void onClick() {
                    closeOrderFlow();
                }
            }).setCancelable(false).setCanceledOnTouchOutside(false).create();
            commonDialog.show();
        }
        // Each payment callback clears the submitting flag, whichever branch ran.
        submitting = false;
    }



    /**
     * Finishes every ClassDetailsActivity found in the application's activity stack, then this
     * screen. The stack is only read while looping; the activities are finished afterwards from a
     * separate list.
     */
    public void closeOrderFlow() {

        List<Activity> activities = new ArrayList<>();

        Activity topActivity;
        for (Activity activity : ECApplication.getInstance().activityStack) {

            topActivity = activity;
            if (topActivity instanceof ClassDetailsActivity) {

                activities.add(topActivity);
            }
        }

        for (int i = 0; i < activities.size(); i++) {
            activities.get(i).finish();
        }

        finish();

    }

    /**
     * Unregistering here pairs with the register call in onCreate, so no payment events reach a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * These StatusLayoutListener callbacks take no action, so taps on the custom, error and empty
     * status views do nothing on this screen.
     */
    @Override
    public void onCustomerChildClick(View customerChild) {

    }

    @Override
    public void onErrorChildClick(View customerChild) {

    }

    @Override
    public void onEmptyChildClick(View customerChild) {

    }
}
