/*
 * Shows the chapters that match a search keyword and takes the user from tapping a chapter to
 * opening it or unlocking it. onCreate requests the results through the view model, and every
 * reply comes back as a typed call to loadSuccess or loadFailure. A tap asks whether the user owns
 * the chapter. An unowned chapter is offered either for keys or for purchase through a signed
 * order. The key count, coin balance and tapped chapter are kept in fields so that later replies
 * and popups can read them. An order reply (type 42) either completes at once or goes through
 * WeChat pay, whose outcome arrives as a TaggedEvent and triggers an order query. Each successful
 * unlock posts an EventMemberBean and reloads the search.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.EventMemberBean;
import com.gardario.haofangfa.talkshow.bean.MemberBelongBean;
import com.gardario.haofangfa.talkshow.bean.MemberSearchResultBean;
import com.gardario.haofangfa.talkshow.bean.QueryOrderBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.bean.SubmitOrderBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.event.TaggedEvent;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.BuyClassGetIntegralPopupWindow;
import com.gardario.haofangfa.talkshow.popuwindow.LockDialogPopup;
import com.gardario.haofangfa.talkshow.popuwindow.OrderPayPopupWindow;
import com.gardario.haofangfa.talkshow.popuwindow.PayConfirmPopup;
import com.gardario.haofangfa.talkshow.utils.BigDecimalUtils;
import com.gardario.haofangfa.talkshow.utils.CountFormatUtils;
import com.gardario.haofangfa.talkshow.utils.FastClickUtils;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.SignUtils;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.TalkMemberViewModel;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会员搜索结果界面
 */
public class TalkMemberSearchResultActivity extends BaseActivity<TalkMemberViewModel> implements View.OnClickListener, SimpleLoadListener, StatusLayoutListener {
    private TextView searchTextView;
    private TextView closeTextView;
    private RecyclerView recyclerView;
    private StatusLayoutManager statusLayoutManager;
    /**
     * Backing list handed to the adapter. loadSuccess clears and refills this same instance, so
     * the adapter never needs a new list.
     */
    private List<MemberSearchResultBean.ListBean> memberList;
    private CommonAdapter<MemberSearchResultBean.ListBean> memberAdapter;
    private String keyWord;
    /**
     * Key count from the latest search reply, compared with requiredKeys when deciding whether key
     * unlocking is offered.
     */
    private int cardNum;
    /**
     * Coin balance from the latest search reply. A positive value selects the discounted
     * OrderPayPopupWindow instead of PayConfirmPopup.
     */
    private double coins;
    /**
     * Set only by a successful type 159 reply. With 0 the purchase popup opens directly, with 1 a
     * dialog offering purchase or a key pack comes first, and any other value shows nothing.
     */
    private int unlockFlag;
    private String userId;
    /**
     * Seconds since the epoch, captured once in initData and reused in the sign of every order
     * this screen submits.
     */
    private String timeStamp;
    private int chapterId;
    private String videoPath;
    /**
     * The tapped row, together with chapterId, videoPath and requiredKeys, is recorded on tap and
     * read later by the ownership reply, the popups and the unlock thread.
     */
    private MemberSearchResultBean.ListBean selectedItem;
    private int requiredKeys;
    private Gson gson;
    /**
     * Latest order reply. The order query (type 45) and the WeChat event read its order number and
     * score from here, so they depend on a type 42 reply having arrived first.
     */
    private SubmitOrderBean submitOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_member_search_result);
        pageName = "会员搜索结果";
        // initViews must run before StatusLayoutHelper.create because it looks up recyclerView,
        // and statusLayoutManager must exist before initData, which shows the loading layout.
        initViews();
        statusLayoutManager = StatusLayoutHelper.create(recyclerView, this, this);
        initData();
        viewModel.setUiListener(this);
        // Registration lets the WeChat payment result, posted as a TaggedEvent, reach
        // weChatPayListener.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from holding and calling this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    private void initViews() {
        searchTextView = findViewById(R.id.tv_search);
        closeTextView = findViewById(R.id.search_close_tv);
        recyclerView = findViewById(R.id.recycle);
        closeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        // The keyword from the starting intent is displayed and reused for every reload after an
        // unlock.
        keyWord = getIntent().getStringExtra("keyWord");
        searchTextView.setText(keyWord);
        // Integer division drops the milliseconds, so for example 12345678 ms becomes "12345".
        timeStamp = System.currentTimeMillis() / 1000 + "";
        userId = ECApplication.getInstance().getToken();
        gson = new Gson();

        // The list is created before the request goes out because the search reply fills it.
        memberList = new ArrayList<>();
        statusLayoutManager.showLoadingLayout();
        viewModel.getMemberSearchResult(keyWord, userId);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row is bound from fragment_member_item using the chapter at that position.
        memberAdapter = new CommonAdapter<MemberSearchResultBean.ListBean>(this, R.layout.fragment_member_item, memberList) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, MemberSearchResultBean.ListBean memberBean, int position) {
                ImageView iv_lock = holder.getView(R.id.iv_lock);
                ImageView iv_free = holder.getView(R.id.iv_free);
                ImageView iv_new = holder.getView(R.id.iv_new);
                TextView tv_play_time = holder.getView(R.id.tv_play_time);
                holder.setText(R.id.tv_title, memberBean.getChaptername());
                holder.setText(R.id.tv_time, memberBean.getCreateDay() + "");
                holder.setText(R.id.tv_during, memberBean.getChapterduration() + "");
                // Any exception from formatting the play count is caught, which leaves that text
                // unchanged while the rest of the row still binds.
                try {
                    holder.setText(R.id.tv_play_num, CountFormatUtils.formatCount(memberBean.getPlayTotal()) + "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A chaptertype of 1 shows the free badge and hides the new badge whatever isNew
                // is. Otherwise the new badge appears only when isNew is 1.
                if (memberBean.getChaptertype() == 1) {
                    iv_free.setVisibility(View.VISIBLE);
                    iv_new.setVisibility(View.GONE);
                } else {
                    iv_free.setVisibility(View.GONE);
                    if (memberBean.getIsNew() == 1) {
                        iv_new.setVisibility(View.VISIBLE);
                    } else {
                        iv_new.setVisibility(View.GONE);
                    }
                }

                showPlayProgress(tv_play_time, memberBean);
            }
        };
        recyclerView.setAdapter(memberAdapter);
        memberAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // While KeyboardUtils reports blocked, a tap is passed to handleBlocked and no
                // request is made.
                if (!KeyboardUtils.isBlocked()) {
                    // These fields are stored before the ownership request because its type 92
                    // reply reads them to pick the next step.
                    chapterId = memberList.get(position).getId();
                    selectedItem = memberList.get(position);
                    TalkMemberSearchResultActivity.this.videoPath = memberList.get(position).getVideopath();
                    requiredKeys = memberList.get(position).getKeyNumbers();
                    viewModel.getMemberBelong(chapterId + "", ECApplication.getInstance().getToken());
                } else {
                    KeyboardUtils.handleBlocked(TalkMemberSearchResultActivity.this);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Study count outranks percentage. For example, time 3 shows "已学3遍" in grey. Time 0 with
     * playPlan 40 shows "已学40%" in orange. When both are 0 the label is hidden.
     */
    public void showPlayProgress(TextView tv_play_time, MemberSearchResultBean.ListBean memberSearchChapter) {
        if (memberSearchChapter.getTime() > 0) {
            tv_play_time.setVisibility(View.VISIBLE);
            tv_play_time.setTextColor(getResources().getColor(R.color.color_cccccc));
            tv_play_time.setText("已学" + memberSearchChapter.getTime() + "遍");
        } else {
            if (memberSearchChapter.getPlayPlan() == 0) {
                tv_play_time.setVisibility(View.GONE);
            } else {
                tv_play_time.setVisibility(View.VISIBLE);
                tv_play_time.setTextColor(getResources().getColor(R.color.color_FD5A35));
                tv_play_time.setText("已学" + memberSearchChapter.getPlayPlan() + "%");
            }
        }
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void loadSuccess(int type, Object object) {
        if (type == 90) {//搜索结果
            // The success layout is shown first and is then replaced by the empty or error layout
            // when the reply calls for it.
            statusLayoutManager.showSuccessLayout();
            dismissLoadingDialog();
            if (object instanceof MemberSearchResultBean) {
                MemberSearchResultBean memberSearchResultBean = (MemberSearchResultBean) object;
                // Keys and coins are updated before errCode is checked, so they change even on an
                // error reply.
                cardNum = Integer.valueOf(memberSearchResultBean.getCardNum());
                coins = memberSearchResultBean.getCoins();
                if (memberSearchResultBean.getErrCode() == 0) {
                    // An empty result shows the empty layout but leaves the previous rows in
                    // memberList.
                    if (memberSearchResultBean.getList().size() > 0) {
                        memberList.clear();
                        memberList.addAll(memberSearchResultBean.getList());
                        memberAdapter.notifyDataSetChanged();
                    } else {
                        statusLayoutManager.showEmptyLayout();
                    }
                } else {
                    statusLayoutManager.showErrorLayout();
                }
            }
        } else if (type == 92) {//章节归属
            if (object instanceof MemberBelongBean) {
                MemberBelongBean zgcBelongBean = (MemberBelongBean) object;
                if (zgcBelongBean.getBelong() == 0) {//未购买
                    // Key unlocking is offered only when at least one key is held and enough are
                    // held. For example, cardNum 3 with requiredKeys 2 opens the key popup, while
                    // cardNum 1 with requiredKeys 2 falls through to the purchase paths.
                    if (cardNum > 0 && cardNum >= requiredKeys) {
                        LockDialogPopup lockDialogPopup = new LockDialogPopup(this, R.mipmap.member_detail_pop_lock, "想免费解锁章节内容吗",
                                "您目前拥有" + cardNum + "把课程钥匙，需要消耗" + requiredKeys + "把课程钥匙即可解锁该章节", "立即解锁", new LockDialogPopup.OnUnlockListener() {
                                    @Override
                                    public void onUnlock(int position) {
                                        showLoadingDialog(TalkMemberSearchResultActivity.this);
                                        // The worker waits 1500 ms before requesting the key
                                        // exchange with type "2" and the chapter id. The loading
                                        // dialog stays up until a reply dismisses it.
                                        new Thread() {
                                            @Override
                                            public void run() {
                                                super.run();
                                                try {
                                                    Thread.sleep(1500);
                                                    viewModel.getExchangeChapter("2", selectedItem.getId() + "", null);
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        }.start();
                                    }
                                });
                        lockDialogPopup.show(R.layout.activity_talk_member_search_result);
                    } else {
                        // unlockFlag decides whether the purchase popup opens directly (0) or only
                        // after a confirm dialog (1).
                        if (unlockFlag == 0) {
                            showUnlockPopup();
                        } else if (unlockFlag == 1) {
                            new CommonDialog.ConfirmDialogBuilder(TalkMemberSearchResultActivity.this)
                                    .setTitle("想畅听该章节的内容吗")
                                    .setMessage("解锁该章节需要" + requiredKeys + "把课程钥匙，您的钥匙数量不足，可以购买钥匙包或单独购买")
                                    .setNegativeButton("单独购买", new DialogCallbacks.Buttons.OnConfirmListener() {
                                        @Override
                                        public void onClick() {
                                            showUnlockPopup();
                                        }
                                    }).setPositiveButton("购买钥匙包", new DialogCallbacks.Buttons.OnConfirmListener() {
                                        @Override
                                        public void onClick() {
                                            Navigator.noOpFirst(TalkMemberSearchResultActivity.this);
                                        }
                                    })
                                    .setCancelable(false)
                                    .create()
                                    .show();
                        }
                    }

                } else if (zgcBelongBean.getBelong() == 1) {
                    // A path containing "mp3" or "MP3" opens the background audio player. Any
                    // other path, including a null one, opens class details.
                    if (videoPath != null && (videoPath.contains("mp3") || videoPath.contains("MP3"))) {
                        Navigator.openBackgroundPlayMp3(this, chapterId);
                    } else {
                        Navigator.openClassDetailsByType(this, 1, 1, chapterId);
                    }
                } else {
                    // Any ownership value other than 0 or 1 only shows the server's message.
                    ToastUtils.showToast(zgcBelongBean.getMsg());
                }
            }
        } else if (type == 42) {//提交订单
            submitOrder = (SubmitOrderBean) object;
            if (submitOrder.getErrCode() == 0) {
                // A getWeChat value of -1 hands payment to WeChat. Any other value is treated as
                // already unlocked: a toast, a score popup, an event and a reload follow.
                if (submitOrder.getWeChat() == -1) {
                    if (FastClickUtils.isWeChatInstalled()) {
                        dismissLoadingDialog();
                        payWithWeChat(submitOrder);
                    } else {
                        // Without WeChat installed only a toast is shown, and the loading dialog
                        // is not dismissed here.
                        ToastUtils.showToast("您还没有安装微信");
                    }
                } else {
                    ToastUtils.showToast("解锁成功");
                    showScorePopup(submitOrder.getScoreNumNew());
                    EventMemberBean memberEvent = new EventMemberBean();
                    EventBus.getDefault().post(memberEvent);
                    viewModel.getMemberSearchResult(keyWord, userId);
                }
            } else {
                ToastUtils.showToast("订单提交失败：" + submitOrder.getMsg());
                dismissLoadingDialog();
            }
        } else if (type == 45) {//查询订单
            // Only errCode 0 is acted on. The score comes from the earlier order reply, not from
            // this query.
            QueryOrderBean queryOrderBean = (QueryOrderBean) object;
            if (queryOrderBean.getErrCode() == 0) {
                ToastUtils.showToast("解锁成功");
                dismissLoadingDialog();
                EventMemberBean memberEvent = new EventMemberBean();
                EventBus.getDefault().post(memberEvent);
                showScorePopup(submitOrder.getScoreNumNew());
                viewModel.getMemberSearchResult(keyWord, userId);
            }
        } else if (type == 126) {
            // A successful type 126 reply unlocks like an order but shows no score popup.
            SimpleBean simpleBean = (SimpleBean) object;
            if (simpleBean.getErrCode() == 0) {
                ToastUtils.showToast("解锁成功");
                dismissLoadingDialog();
                EventMemberBean memberEvent = new EventMemberBean();
                EventBus.getDefault().post(memberEvent);
                viewModel.getMemberSearchResult(keyWord, userId);
            }
        } else if (type == 159) {
            SimpleBean simpleBean = (SimpleBean) object;
            if (simpleBean.getErrCode() == 0) {
                // Stores the flag that showUnlockPopup's callers use to choose the purchase path.
                unlockFlag = simpleBean.getFlag();
            }
        }
    }

    @Override
    public void loadFailure(int type, String msg) {
        // Only a failed search replaces the list with the error layout.
        dismissLoadingDialog();
        if (type == 90) {
            statusLayoutManager.showErrorLayout();
        }
    }

    public void showScorePopup(int scoreNumNew) {
        // Nothing is shown for zero or negative scores. The window is posted through
        // runOnUiThread, so it opens on the main thread whichever thread calls this method.
        if (scoreNumNew > 0) {
            BuyClassGetIntegralPopupWindow buyClassGetIntegralPopupWindow = new BuyClassGetIntegralPopupWindow(this, scoreNumNew, new BuyClassGetIntegralPopupWindow.OnIntegralClickListener() {
                @Override
                public void onIntegralChosen(int tag) {

                }
            });
            final BuyClassGetIntegralPopupWindow finalPopupWindow = buyClassGetIntegralPopupWindow;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    finalPopupWindow.show(R.layout.activity_talk_member_search_result);
                }
            });
        }
    }

    private void showUnlockPopup() {
        // The order body identifies the chapter by id, carries its price, and has type "2" and
        // coinFlag "1". It is serialised once so that the signed JSON and the JSON sent are
        // identical.
        Map<String, Object> map = new HashMap<>();
        map.put("type", "2");
        map.put("foreignId", selectedItem.getId() + "");
        map.put("price", selectedItem.getChapterprice());
        map.put("userSource", "---android");
        map.put("activityId", "");
        map.put("couponId", "0");
        map.put("coinFlag", "1");
        map.put("otherPay", "0");
        final String json = gson.toJson(map);
        // code joins the URL-encoded JSON, userId, timeStamp and signKey in that order. The same
        // json and timeStamp are later sent with the sign. UTF-8 is always supported, so the catch
        // is not reached.
        String code = null;
        try {
            code = (URLEncoder.encode(json, "UTF-8") + userId + timeStamp + SignUtils.signKey);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The sign is the MD5 of code, written as 32 lowercase hex characters.
        final String sign = new String(org.apache.commons.codec.binary.Hex.encodeHex(org.apache.commons.codec.digest.DigestUtils.md5(code)));

        if (coins > 0) {
            // When coins exceed the price, the discount equals the price and nothing is left to
            // pay. Otherwise coins are subtracted. For example, price "10" with coins 15 gives
            // disPrice "10" and payPrice "0". Price "10" with coins 3 gives disPrice "3.0" and
            // payPrice equal to 10 minus 3.
            String disPrice = coins > Double.valueOf(selectedItem.getChapterprice())
                    ? selectedItem.getChapterprice() : "" + coins;
            String payPrice = !(coins > Double.valueOf(selectedItem.getChapterprice()))
                    ? "" + BigDecimalUtils.subtract(BigDecimalUtils.parseDecimal(selectedItem.getChapterprice()), BigDecimalUtils.parseDecimal(coins + ""))
                    : "0";
            OrderPayPopupWindow orderPayPopupWindow = new OrderPayPopupWindow(TalkMemberSearchResultActivity.this, "解锁章节", selectedItem.getChapterprice(), disPrice, payPrice, "", "", 2, new OrderPayPopupWindow.OnPaySuccessListener() {
                @Override
                public void onPaySuccess() {
                    // Confirming submits the signed order. Its reply returns to loadSuccess as
                    // type 42.
                    viewModel.submitOrderNew(sign, json, timeStamp);
                    showLoadingDialog(TalkMemberSearchResultActivity.this);
                }
            });
            orderPayPopupWindow.show(R.layout.activity_talk_member_search_result);
        } else {
            final String finalSign = sign;
            final String finalJson = json;
            // With no coins the popup shows the full price with a zero discount. Confirming
            // submits the same sign, json and timeStamp as the coin path.
            PayConfirmPopup payConfirmPopup = new PayConfirmPopup(this, "", selectedItem.getChapterprice(), "0", selectedItem.getChapterprice(), "0", "", 2, new PayConfirmPopup.OnPayConfirmListener() {
                @Override
                public void onPayConfirm() {
                    viewModel.submitOrderNew(finalSign, finalJson, timeStamp);
                    showLoadingDialog(TalkMemberSearchResultActivity.this);
                }
            });
            payConfirmPopup.show(R.layout.activity_talk_member_search_result);
        }


    }

    /**
     * Builds the payment request from the server-signed fields of the order reply. packageValue is
     * the fixed string the WeChat SDK expects for app payment.
     */
    private void payWithWeChat(SubmitOrderBean result) {
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        PayReq request = new PayReq();
        request.appId = "YOUR_WECHAT_APP_ID";
        request.partnerId = result.getPartnerid();
        request.prepayId = result.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = result.getNoncestr();
        request.timeStamp = result.getTimestamp();
        request.sign = result.getPaySign();
        msgApi.sendReq(request);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void weChatPayListener(TaggedEvent taggedEvent) {
        // Both 0 and -1 lead to an order query, so the server reply decides whether the unlock
        // happened. A value of -2, WeChat's user-cancel code, cancels the order instead.
        if (taggedEvent.getCode() == 0 || taggedEvent.getCode() == -1) {
            viewModel.queryOrder(submitOrder.getOrderNum(), "");
        } else if (taggedEvent.getCode() == -2) {
            viewModel.CancelOrder(submitOrder.getOrderNum());
        }
    }

    @Override
    public void onEmptyChildClick(View emptyView) {

    }

    @Override
    public void onErrorChildClick(View errorView) {

    }

    @Override
    public void onCustomerChildClick(View customerView) {

    }
}
