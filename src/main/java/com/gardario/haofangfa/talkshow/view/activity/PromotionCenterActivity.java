/*
 * Shows the signed-in member's promotion summary: avatar and name, two counters, a scrolling
 * ticker of recent invitations, and a leaderboard of up to three entries. onCreate registers this
 * activity as the view model's load listener, binds the views and sends two requests. Responses
 * arrive in loadSuccess, which branches on the request code and fills either the counters and
 * ticker or the leaderboard. Taps on the counters, the ranking link, both share buttons and the
 * withdraw button go to Navigator, and the explain text opens a rule dialog. The ticker is started
 * when data arrives and on each resume, and stopped on pause.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.NewListBean;
import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.bean.PromotionBean;
import com.gardario.haofangfa.talkshow.bean.PromotionCenterAddIncomeRankingBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.adapter.NewsScrollerAdapter;
import com.gardario.haofangfa.talkshow.viewModel.PromotionViewModel;
import com.gardario.haofangfa.talkshow.widget.LimitScrollerView;
import com.gardario.haofangfa.talkshow.widget.roundedimageview.RoundedImageView;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements SimpleLoadListener to receive view-model results, and StatusLayoutListener, whose
 * three click callbacks are all left empty here.
 */
public class PromotionCenterActivity extends BaseActivity<PromotionViewModel>implements SimpleLoadListener, StatusLayoutListener {

    private NestedScrollView scrollView;
    private ImageView shareButton,headRessImage;
    private RoundedImageView mineIcon;
    private TextView mineName, coinText,peopleText,rankingText,explainText;
    private LinearLayout coinLayout, peopleLayout,rankOneLayout,rankTwoLayout,rankThreeLayout,promotionBgLayout,scrollerLayout;
    private RoundedImageView rankOneIcon,rankTwoIcon,rankThreeIcon;
    private TextView rankOneName,rankTwoName,rankThreeName,rankOneCoin,rankTwoCoin,rankThreeCoin,getMoneyButton;
    /**
     * Passed as the third argument of the leaderboard request in loadData; nothing else reads it.
     */
    private int rankingType = 2;
    private ImageView shareBottomButton;
    private RelativeLayout rankingLayout;
    /**
     * Scroll offset that the scroll listener compares against. It stays 0 until the delayed
     * runnable in setListeners measures the layout.
     */
    private int  scrollThreshold = 0;
    private String baseUrl = ApiUrls.h5HostUrl;
    private LimitScrollerView limitScroller;

    private NewsScrollerAdapter newsAdapter;
    /**
     * Ticker entries built from invitation broadcasts. initAdapter creates the list and
     * loadSuccess appends to it.
     */
    private List<NewListBean.NewsListBean> newsList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_center);
        initHeader();
        setHeadTitle("邀请好友");

        // The listener is registered before loadData so that loadSuccess and loadFailure are in
        // place to receive both responses.
        viewModel.setUiListener(this);
        initViews();
        loadData();
        // initAdapter creates newsList and newsAdapter, which loadSuccess and showInviteList
        // depend on when request 58 returns.
        initAdapter();
        setListeners();

    }

    /**
     * Binds every view by id, fills the member header from the stored login, and shows or hides
     * the head image depending on a saved URL.
     */
    private void initViews() {
        scrollView = findViewById(R.id.scroll_view);
        shareButton = findViewById(R.id.iv_pro_center_share);
        mineIcon = findViewById(R.id.iv_mine_icon);
        mineName = findViewById(R.id.tv_pro_center_mine_name);
        coinLayout = findViewById(R.id.ll_pro_center_coin);
        coinText = findViewById(R.id.tv_pro_center_mine_coin);
        peopleLayout = findViewById(R.id.ll_pro_center_people);
        peopleText = findViewById(R.id.tv_pro_center_mine_people);
        rankingText = findViewById(R.id.tv_pro_center_ranking);
        explainText = findViewById(R.id.tv_promotion_center_explain);
        rankOneIcon = findViewById(R.id.iv_icon_one);
        rankTwoIcon = findViewById(R.id.iv_icon_two);
        rankThreeIcon = findViewById(R.id.iv_icon_three);
        rankOneName = findViewById(R.id.tv_name_one);
        rankOneCoin = findViewById(R.id.tv_coin_one);
        rankOneLayout = findViewById(R.id.ll_rank_one);
        promotionBgLayout = findViewById(R.id.ll_promotion_bg);
        rankTwoName = findViewById(R.id.tv_name_two);
        rankTwoCoin = findViewById(R.id.tv_coin_two);
        rankTwoLayout = findViewById(R.id.ll_rank_two);
        rankThreeName = findViewById(R.id.tv_name_three);
        rankThreeCoin = findViewById(R.id.tv_coin_three);
        rankThreeLayout = findViewById(R.id.ll_rank_three);
        getMoneyButton = findViewById(R.id.tv_get_money);
        shareBottomButton = findViewById(R.id.iv_pro_center_share_botoom);
        rankingLayout = findViewById(R.id.rl_center_ranking);
        scrollerLayout = findViewById(R.id.ll_scrollerView);
        headRessImage = findViewById(R.id.iv_head_ress);
        limitScroller = (LimitScrollerView) findViewById(R.id.limitScroll);

        // The login bean and its member entity may each be null. In either case the avatar and
        // name keep their layout defaults.
        PhoneLoginBean loginBean = UserStore.getInstance().getLoginBean();
        if (loginBean != null) {
            PhoneLoginBean.MemberEntityBean loginBeanMemberEntity = loginBean.getMemberEntity();
            if (loginBeanMemberEntity != null) {
                ImageLoader2.loadImageIntoTarget(PromotionCenterActivity.this, loginBeanMemberEntity.getHeadimage(), mineIcon);
                mineName.setText(loginBeanMemberEntity.getUsername());
            }
        }

        // A null or empty URL hides the image with GONE so it takes no space; otherwise the image
        // is made visible and loaded.
        String headRessUrl = SettingsUtils.getHeadRessUrl(PromotionCenterActivity.this);
        if (TextUtils.isEmpty(headRessUrl)){
            headRessImage.setVisibility(View.GONE);
        }else {
            headRessImage.setVisibility(View.VISIBLE);
            ImageLoader2.loadImageIntoTarget(PromotionCenterActivity.this, headRessUrl, headRessImage);
        }

    }

    /**
     * Sends the summary request and the leaderboard request; with rankingType at 2, the second
     * call is made with the arguments 1, 3 and 2. Results come back through loadSuccess or
     * loadFailure.
     */
    private void loadData() {
        viewModel.getPromotionData();
        viewModel.getPromotionCenterAddIncomeRanking(1,3,rankingType);
    }

    /**
     * Attaches the click handlers, schedules the threshold measurement and installs the scroll
     * listener.
     */
    private void setListeners() {
        coinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openPromotionIncome(PromotionCenterActivity.this);
            }
        });

        peopleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openPromotionInvite(PromotionCenterActivity.this);
            }
        });

        rankingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openPromotionRanking(PromotionCenterActivity.this);
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openSharePosterInviteMember(PromotionCenterActivity.this);
            }
        });
        // The bottom share button opens the same invite poster screen as the top one.
        shareBottomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openSharePosterInviteMember(PromotionCenterActivity.this);
            }
        });

        explainText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rule layout is inflated with no parent, so each tap builds and shows a new
                // dialog.
                View dialogView = View.inflate(PromotionCenterActivity.this, R.layout.dialog_promotion_rule, null);
                AlertDialog dialog = new AlertDialog.Builder(PromotionCenterActivity.this)
                        //可添加标题、消息或按钮的文本
                        .setView(dialogView)
                        .create();
                dialog.show();
            }
        });

        getMoneyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openPromotionWithdraw(PromotionCenterActivity.this);
            }
        });
        // This Handler is created on the UI thread and posts to it. The 200 ms delay matters
        // because getTop and getHeight return 0 until the first layout pass has run.
        Handler handler = new Handler();
        Runnable runnable = new Runnable(){
            @Override
            public void run() {
                // The threshold is the share button's top plus the leaderboard's height. For
                // example, a top of 300 px and a height of 400 px give 700.
                scrollThreshold = shareButton.getTop()+ rankingLayout.getHeight();

            }
        };
        handler.postDelayed(runnable, 200);

        // Each vertical offset is compared with scrollThreshold. Before the runnable runs, the
        // threshold is 0, so every offset counts as past it.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY>= scrollThreshold){


                }else {

                }
            }
        });

    }

    /**
     * Creates the empty ticker list and the adapter. The adapter gets its data only in
     * showInviteList.
     */
    private void initAdapter() {
        newsList = new ArrayList<>();
        newsAdapter = new NewsScrollerAdapter(PromotionCenterActivity.this);
    }


    /**
     * Passes the list to the adapter, attaches the adapter to the ticker and starts scrolling. The
     * item click listener ignores taps.
     */
    public void showInviteList(List<NewListBean.NewsListBean> newsDatas) {
        newsAdapter.setNews(newsDatas,1);
        limitScroller.setDataAdapter(newsAdapter);
        limitScroller.start();
        limitScroller.setOnItemClickListener(new LimitScrollerView.OnItemClickListener() {
            @Override
            public void onItemClick(Object itemObject) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The ticker scrolls only between onResume and onPause. The null check covers calls made
        // before initViews has run.
        if(limitScroller != null) limitScroller.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if(limitScroller != null) limitScroller.stop();
    }


    /**
     * Dispatches on the request code. Code 58 carries a PromotionBean for the counters and ticker,
     * and code 208 a PromotionCenterAddIncomeRankingBean for the leaderboard; any other code is
     * ignored.
     */
    @Override
    public void loadSuccess(int requestCode, Object o) {
        if (requestCode == 58){
            PromotionBean promotionBean = (PromotionBean)o;
            PromotionBean.DataBean promotionData = promotionBean.getData();
            List<PromotionBean.DataBean.InvitationBroadcastUserVosBean> invitationBroadcastUserVos = promotionBean.getData().getInvitationBroadcastUserVos();
            // Concatenating with an empty string turns the numbers into text. coinText shows the
            // extension days and peopleText shows the invitation count.
            coinText.setText(promotionData.getInvitationExtensionDays()+"");
            peopleText.setText(promotionData.getInvitationCount()+"");
            // Each broadcast becomes one ticker title: the phone number followed by a fixed
            // message. With two broadcasts, two entries are appended and the scroller area is
            // shown. With none, the whole scroller area is hidden.
            if (invitationBroadcastUserVos.size()>0){
                for (int i = 0; i < invitationBroadcastUserVos.size(); i++) {
                    NewListBean.NewsListBean newsSquareListBean = new NewListBean.NewsListBean();
                    newsSquareListBean.setTitle(invitationBroadcastUserVos.get(i).getTelephone()+"成功邀请1名好友");
                    newsList.add(newsSquareListBean);
                }
                showInviteList(newsList);
                scrollerLayout.setVisibility(View.VISIBLE);
            }else {
                scrollerLayout.setVisibility(View.GONE);

            }


        }else if (requestCode == 208){
            // The instanceof check guards the cast. Any other payload, or a non-zero error code,
            // leaves the leaderboard as it was.
            if (o instanceof PromotionCenterAddIncomeRankingBean){
                PromotionCenterAddIncomeRankingBean promotionCenterRankingBean = (PromotionCenterAddIncomeRankingBean) o;
                if (promotionCenterRankingBean.getErrCode() ==0){
                    // If the list is null, the method returns early and no leaderboard view
                    // changes.
                    if (promotionCenterRankingBean != null && promotionCenterRankingBean.getData().getList()!=null){
                        // The list size picks how many of the three rank slots are shown. Sizes 1
                        // to 3 fill the slots in order and use the large background. Size 0 hides
                        // the leaderboard and switches to the small background. Any other size
                        // changes nothing.
                        if (promotionCenterRankingBean.getData().getList().size()==1){
                            rankingLayout.setVisibility(View.VISIBLE);
                            promotionBgLayout.setBackground(getResources().getDrawable(R.mipmap.promotion_center_my_invite_bg));
                            ImageLoader2.loadUserLogo(PromotionCenterActivity.this,promotionCenterRankingBean.getData().getList().get(0).getHeadImage(),rankOneIcon);
                            rankOneName.setText(promotionCenterRankingBean.getData().getList().get(0).getUserName());
                            // Counts get a 人 suffix, so an invitation count of 5 is shown as 5人.
                            rankOneCoin.setText(promotionCenterRankingBean.getData().getList().get(0).getInvitationCount()+"人");
                            rankOneLayout.setVisibility(View.VISIBLE);
                            rankTwoLayout.setVisibility(View.GONE);
                            rankThreeLayout.setVisibility(View.GONE);
                        }else if (promotionCenterRankingBean.getData().getList().size()==2){
                            promotionBgLayout.setBackground(getResources().getDrawable(R.mipmap.promotion_center_my_invite_bg));
                            rankingLayout.setVisibility(View.VISIBLE);
                            ImageLoader2.loadUserLogo(PromotionCenterActivity.this,promotionCenterRankingBean.getData().getList().get(0).getHeadImage(),rankOneIcon);
                            ImageLoader2.loadUserLogo(PromotionCenterActivity.this,promotionCenterRankingBean.getData().getList().get(1).getHeadImage(),rankTwoIcon);
                            rankOneName.setText(promotionCenterRankingBean.getData().getList().get(0).getUserName());
                            rankTwoName.setText(promotionCenterRankingBean.getData().getList().get(1).getUserName());
                            rankOneCoin.setText(promotionCenterRankingBean.getData().getList().get(0).getInvitationCount()+"人");
                            rankTwoCoin.setText(promotionCenterRankingBean.getData().getList().get(1).getInvitationCount()+"人");
                            rankOneLayout.setVisibility(View.VISIBLE);
                            rankTwoLayout.setVisibility(View.VISIBLE);
                            rankThreeLayout.setVisibility(View.GONE);
                        }else if (promotionCenterRankingBean.getData().getList().size()==3){
                            rankingLayout.setVisibility(View.VISIBLE);
                            promotionBgLayout.setBackground(getResources().getDrawable(R.mipmap.promotion_center_my_invite_bg));
                            ImageLoader2.loadUserLogo(PromotionCenterActivity.this,promotionCenterRankingBean.getData().getList().get(0).getHeadImage(),rankOneIcon);
                            ImageLoader2.loadUserLogo(PromotionCenterActivity.this,promotionCenterRankingBean.getData().getList().get(1).getHeadImage(),rankTwoIcon);
                            ImageLoader2.loadUserLogo(PromotionCenterActivity.this,promotionCenterRankingBean.getData().getList().get(2).getHeadImage(),rankThreeIcon);
                            rankOneName.setText(promotionCenterRankingBean.getData().getList().get(0).getUserName());
                            rankTwoName.setText(promotionCenterRankingBean.getData().getList().get(1).getUserName());
                            rankThreeName.setText(promotionCenterRankingBean.getData().getList().get(2).getUserName());
                            rankOneCoin.setText(promotionCenterRankingBean.getData().getList().get(0).getInvitationCount()+"人");
                            rankTwoCoin.setText(promotionCenterRankingBean.getData().getList().get(1).getInvitationCount()+"人");
                            rankThreeCoin.setText(promotionCenterRankingBean.getData().getList().get(2).getInvitationCount()+"人");
                            rankOneLayout.setVisibility(View.VISIBLE);
                            rankTwoLayout.setVisibility(View.VISIBLE);
                            rankThreeLayout.setVisibility(View.VISIBLE);
                        }else if (promotionCenterRankingBean.getData().getList().size()==0){
                            promotionBgLayout.setBackground(getResources().getDrawable(R.mipmap.promotion_center_my_invite_little_bg));
                            rankingLayout.setVisibility(View.GONE);
                        }
                    }else {
                        return;
                    }

                }
            }
        }
    }

    /**
     * Only a failure of request 58 shows a toast with the message. A failed leaderboard request
     * leaves its views as they are.
     */
    @Override
    public void loadFailure(int requestCode, String message) {
        if (requestCode == 58) {
            ToastUtils.showToast(message);
        }
    }

    /**
     * Taps on the empty, error or custom status views do nothing, because these callbacks are
     * empty.
     */
    @Override
    public void onEmptyChildClick(View view) {

    }

    @Override
    public void onErrorChildClick(View view) {

    }

    @Override
    public void onCustomerChildClick(View view) {

    }
}
