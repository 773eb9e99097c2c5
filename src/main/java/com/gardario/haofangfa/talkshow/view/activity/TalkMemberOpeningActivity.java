/*
 * Shows a purchase page for a talk-show membership. It asks the view model for the member's plans
 * and lists them in a horizontal list with one card highlighted. Once the service agreement is
 * accepted, it passes the chosen plan id to the payment screen. Data goes from loadMemberSetMeal
 * to the view model and comes back through loadSuccess into mealList; the adapter then redraws
 * each card against selectedIndex. Each pair of plain and "Ex" views (buy button, agreement
 * checkbox, price description) is updated together, and a member event on the bus triggers a full
 * reload.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.EventMemberBean;
import com.gardario.haofangfa.talkshow.bean.MemberSetMealBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.viewModel.TalkMemberViewModel;
import com.gardario.haofangfa.talkshow.widget.dialog.BaseDialog.DialogCallbacks;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.roundedimageview.RoundedImageView;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.gyf.immersionbar.ImmersionBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TalkMemberOpeningActivity extends BaseActivity<TalkMemberViewModel> implements View.OnClickListener, SimpleLoadListener, StatusLayoutListener {
    private NestedScrollView nestedScrollView;
    private RelativeLayout headLayout;
    private RelativeLayout bottomLayout;
    private LinearLayout headBackLayout;
    private ImageView backImage;
    /**
     * Vertical scroll offset above which the header and bottom bar are shown; it stays 0 until the
     * delayed measurement runs, so any positive offset shows them before then.
     */
    private int scrollThreshold = 0;
    private ImageView memberReasonImage;
    private TextView nowOpenText;
    private RoundedImageView logoImage;
    private ImageView vipImage;
    private TextView nameText;
    private TextView timeText;
    private ImageView giftImage;
    private RecyclerView mealRecyclerView;
    private TextView openDesText;
    private TextView openDesExText;
    private TextView douyinText;
    private TextView agreementText;
    private TextView nowOpenExText;
    private TextView agreementExText;
    /**
     * Backing list handed to the adapter at construction; loadSuccess clears and refills this same
     * instance, so notifyDataSetChanged picks up the new plans.
     */
    private List<MemberSetMealBean.DataBean.VipTalkShowEntityListBean> mealList;
    /**
     * Price formatter shared by the card binding, the click handler and loadSuccess, so every
     * price reads the same way.
     */
    private NumberFormat priceFormat;
    private CommonAdapter<MemberSetMealBean.DataBean.VipTalkShowEntityListBean> mealAdapter;
    /**
     * Adapter position drawn as selected; it starts at 0 and is not reset when plans are reloaded.
     */
    private int selectedIndex=0;
    private ImageView agreementImage,agreementExImage;
    /**
     * Drives both checkbox images at once; it becomes true either by tapping a checkbox or by
     * confirming the agreement dialog.
     */
    private boolean agreementChecked=false;
    /**
     * Plan id passed to the payment screen; set from the first plan on load and from each card
     * click, and left at 0 if no plan ever arrives.
     */
    private int selectedMealId;
    private StatusLayoutManager statusLayoutManager;
    private ImageView headResImage;
    private ImageView headGiftImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Sets the flag before super.onCreate, while ImmersionBar is initialised directly on the
        // line above.
        noImmersionBar=true;
        ImmersionBar.with(this).init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talk_member_opening);
        pageName="开通脱口秀会员";
        // Registration is paired with unregister in onDestroy; events arrive at upDateMemberInfo
        // on the main thread.
        EventBus.getDefault().register(this);
        initHeader();
        initViews();
        initMealList();
        // The plan result comes back through loadSuccess, because this activity is registered
        // below as the view model's UI listener.
        loadMemberSetMeal();
        // Wraps the scroll view in a status layout whose child click callbacks are the empty
        // handlers further down.
        statusLayoutManager= StatusLayoutHelper.create(nestedScrollView,this,this);
        viewModel.setUiListener(this);
        // "#.##" keeps at most two decimals and drops trailing zeros: 30.0 gives "30", 12.50 gives
        // "12.5", and 9.999 rounds to "10".
        priceFormat=new DecimalFormat("#.##");
        String headResUrl=SettingsUtils.getHeadRessUrl(this);
        // The header image is shown only when a stored URL exists, and is hidden otherwise.
        if(TextUtils.isEmpty(headResUrl)){
            headResImage.setVisibility(View.GONE);
        }else{
            headResImage.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(this,headResUrl,headResImage);
        }
    }

    private void initViews(){
        nestedScrollView=findViewById(R.id.nscrollview);
        headLayout=findViewById(R.id.rl_head);
        headBackLayout=findViewById(R.id.head_back);
        backImage=findViewById(R.id.iv_back);
        memberReasonImage=findViewById(R.id.iv_member_reson);
        nowOpenText=findViewById(R.id.tv_memeber_now_open);
        nowOpenExText=findViewById(R.id.tv_memeber_now_open_ex);
        logoImage=findViewById(R.id.iv_logo);
        vipImage=findViewById(R.id.iv_vip);
        nameText=findViewById(R.id.tv_name);
        timeText=findViewById(R.id.tv_time);
        headGiftImage=findViewById(R.id.iv_head_gift);
        giftImage=findViewById(R.id.iv_gift);
        mealRecyclerView=findViewById(R.id.rc_member_meal);
        openDesText=findViewById(R.id.tv_open_des);
        openDesExText=findViewById(R.id.tv_open_des_ex);
        bottomLayout=findViewById(R.id.rl_bootom);
        douyinText=findViewById(R.id.tv_douyin);
        agreementImage=findViewById(R.id.iv_agreement);
        agreementText=findViewById(R.id.tv_agreement);
        agreementExImage=findViewById(R.id.iv_agreement_ex);
        agreementExText=findViewById(R.id.tv_agreement_ex);
        headResImage=findViewById(R.id.iv_head_ress);
        // The VIP badge reflects the state at creation only; a reload does not recheck it.
        if(KeyboardUtils.isVip(this)){
            vipImage.setVisibility(View.VISIBLE);
        }else {
            vipImage.setVisibility(View.GONE);
        }
        // Both buy texts, both checkbox images and both agreement texts route to this activity's
        // onClick, where each pair shares one case.
        nowOpenText.setOnClickListener(this);
        nowOpenExText.setOnClickListener(this);
        agreementImage.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        agreementExImage.setOnClickListener(this);
        agreementExText.setOnClickListener(this);
        douyinText.setOnClickListener(this);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Tapping the membership status text opens the opening-record screen.
        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openTalkMemberOpenRecord(TalkMemberOpeningActivity.this);
            }
        });
        // Measure after layout: the header and bottom bar appear once scrolled past the description image
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: if the description image's top is at 600 px, the threshold is 520, so
                // the bars appear once the scroll offset passes 520, while the image top is still
                // 80 px below the view's top.
                scrollThreshold=memberReasonImage.getTop()-80;
            }
        },200);
        nestedScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Compares oldScrollY, so visibility follows the offset from before this scroll
                // step.
                if(oldScrollY>scrollThreshold){
                    headLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                }else {
                    headLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        });
        // The body gift image and the header gift image both open the same gift-card screen.
        giftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openGiftCard(TalkMemberOpeningActivity.this);
            }
        });
        headGiftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openGiftCard(TalkMemberOpeningActivity.this);
            }
        });
    }

    private void initMealList(){
        mealList=new ArrayList<>();
        mealRecyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        // convert runs for every bound card and reads selectedIndex, so a full
        // notifyDataSetChanged is what moves the highlight.
        mealAdapter=new CommonAdapter<MemberSetMealBean.DataBean.VipTalkShowEntityListBean>(this,R.layout.item_talk_member_opening,mealList) {
            @Override
            protected void convert(ViewHolder holder, MemberSetMealBean.DataBean.VipTalkShowEntityListBean mealBean, int position) {
                RelativeLayout mealLayout=holder.getView(R.id.rl_meal);
                TextView tipText=holder.getView(R.id.tv_meal_recommend);
                TextView typeText=holder.getView(R.id.tv_type);
                TextView desText=holder.getView(R.id.tv_des);
                TextView priceText=holder.getView(R.id.tv_price);
                TextView priceUnitText=holder.getView(R.id.tv_price_unit);
                typeText.setText(mealBean.getName());
                priceText.setText(priceFormat.format(mealBean.getActivityPrice()));
                priceUnitText.setText(mealBean.getUnit());
                desText.setText(mealBean.getExtraRemark());
                // Gives the selected card the pressed background and blue text. It also writes the
                // page-level description views from this plan's price remark, hiding both views
                // when the remark is empty.
                if(selectedIndex==position){
                    mealLayout.setBackground(getResources().getDrawable(R.mipmap.member_open_two_press));
                    typeText.setTextColor(getResources().getColor(R.color.color_1657C7));
                    priceText.setTextColor(getResources().getColor(R.color.color_1657C7));
                    priceUnitText.setTextColor(getResources().getColor(R.color.color_1657C7));
                    tipText.setBackground(getResources().getDrawable(R.mipmap.open_meal_recommend_bg));
                    if(!TextUtils.isEmpty(mealBean.getExtraPriceRemark())){
                        openDesText.setVisibility(View.VISIBLE);
                        openDesText.setText(mealBean.getExtraPriceRemark());
                        openDesExText.setVisibility(View.VISIBLE);
                        openDesExText.setText(mealBean.getExtraPriceRemark());
                    }else {
                        openDesText.setVisibility(View.GONE);
                        openDesExText.setVisibility(View.GONE);
                    }
                }else {
                    // Unselected cards get the normal background and grey text and leave the
                    // description views untouched.
                    mealLayout.setBackground(getResources().getDrawable(R.mipmap.member_open_two_normal));
                    typeText.setTextColor(getResources().getColor(R.color.color_A9A9AA));
                    priceText.setTextColor(getResources().getColor(R.color.color_A9A9AA));
                    priceUnitText.setTextColor(getResources().getColor(R.color.color_A9A9AA));
                    tipText.setBackground(getResources().getDrawable(R.mipmap.open_meal_recommend_no_bg));
                }
                // The recommend tag shows whenever the plan has a remark, whether or not the card
                // is selected; only its background depends on selection.
                if(!TextUtils.isEmpty(mealBean.getRecommendIconRemark())){
                    tipText.setVisibility(View.VISIBLE);
                    tipText.setText(mealBean.getRecommendIconRemark());
                }else {
                    tipText.setVisibility(View.GONE);
                }
                // The card at position 0 also writes the shared description views from its own
                // remark, whether or not it is selected.
                if (position==0){
                    if(!TextUtils.isEmpty(mealBean.getExtraPriceRemark())){
                        openDesText.setVisibility(View.VISIBLE);
                        openDesExText.setVisibility(View.VISIBLE);
                        openDesText.setText(mealBean.getExtraPriceRemark());
                        openDesExText.setText(mealBean.getExtraPriceRemark());
                    }else {
                        openDesText.setVisibility(View.GONE);
                        openDesExText.setVisibility(View.GONE);
                    }
                }
            }
        };
        mealRecyclerView.setAdapter(mealAdapter);
        mealAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Stores the position and plan id, then redraws all cards. Both buy labels get the
                // formatted price, so a price of 198.0 becomes "198" followed by the fixed label
                // text.
                selectedIndex=position;
                selectedMealId=mealList.get(position).getId();
                mealAdapter.notifyDataSetChanged();
                nowOpenText.setText(priceFormat.format(mealList.get(position).getActivityPrice())+"铜钱 立即开通 全年畅听");
                nowOpenExText.setText(priceFormat.format(mealList.get(position).getActivityPrice())+"铜钱 立即开通 全年畅听");
                // The link text is shown only when the plan's switch equals 1; any other value
                // hides it.
                if(mealList.get(position).getDouyinJumpSwitch()==1){
                    douyinText.setVisibility(View.VISIBLE);
                }else {
                    douyinText.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    private void loadMemberSetMeal(){
        // Passes the application's current token; the response arrives in loadSuccess.
        viewModel.getMemberSetMeal(ECApplication.getInstance().getToken());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_memeber_now_open:
            case R.id.tv_memeber_now_open_ex:
                // Without agreement, a confirm dialog appears. Confirming ticks both checkboxes,
                // sets the flag and then opens payment with selectedMealId; the null cancel
                // listener just lets the dialog close.
                if(!agreementChecked){
                    CommonDialog dialog = new CommonDialog.ConfirmDialogBuilder(this)
                            .setMessage("我已经阅读并同意《知识脱口秀会员服务协议》，确认开通会员")
                            .setTitle(getResources().getString(R.string.dialog_title))
                            .setConfirmButton("继续支付", new DialogCallbacks.OnConfirmListener(){
                                        @Override
                                        public void onClick() {
                                            agreementImage.setImageResource(R.mipmap.mp3_radio_check);
                                            agreementExImage.setImageResource(R.mipmap.mp3_radio_check);
                                            agreementChecked=true;
                                            Navigator.openMemberPay(TalkMemberOpeningActivity.this,selectedMealId);
                                        }
                                    }
                            )
                            .setCancelButton(getResources().getString(R.string.dialog_cancel), (DialogCallbacks.OnCancelListener) null)
                            .setCancelable(true)
                            .create();
                    dialog.show();
                }else {
                    // With the agreement already ticked, payment opens at once for the current
                    // plan id.
                    Navigator.openMemberPay(this,selectedMealId);
                }
                break;
            case R.id.tv_douyin:
                // Checks that the package is installed before firing the intent, and shows a toast
                // otherwise. The intent carries only a data URI, so the system resolves the
                // handler from its scheme.
                if (KeyboardUtils.isAppInstalled(TalkMemberOpeningActivity.this,"com.ss.android.ugc.aweme")) {
                    Intent intent = new Intent();
                    intent.setData(Uri.parse("snssdk1128://user/profile/1000000000000001?refer=web&gd_label=click_wap_profile_bottom&type=need_follow&needlaunchlog=1"));
                    startActivity(intent);
                }else {
                    Toast.makeText(TalkMemberOpeningActivity.this,"未安装此应用",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_agreement:
            case R.id.tv_agreement_ex:
                // Both agreement texts open the same rules page in the in-app web view.
                Navigator.openWebView(this, ApiUrls.knowledgeAgreementUrl,"会员服务规则");
                break;
            case R.id.iv_agreement:
            case R.id.iv_agreement_ex:
                // Toggles the flag and swaps both checkbox images together, so the two copies
                // always match.
                if(!agreementChecked) {
                    agreementImage.setImageResource(R.mipmap.mp3_radio_check);
                    agreementExImage.setImageResource(R.mipmap.mp3_radio_check);
                    agreementChecked = true;
                }else {
                    agreementImage.setImageResource(R.mipmap.mp3_radio_uncheck);
                    agreementExImage.setImageResource(R.mipmap.mp3_radio_uncheck);
                    agreementChecked = false;
                }
                break;
        }
    }

    @Override
    public void onCustomerChildClick(View view) {

    }

    @Override
    public void onErrorChildClick(View view) {

    }

    @Override
    public void onEmptyChildClick(View view) {

    }

    @Override
    public void loadSuccess(int functionToken, Object object) {
        // 81: result of the member set meal request
        if(functionToken==81){
            // Shows the success layout before checking the payload type, so the page leaves its
            // status state even if the object is not a MemberSetMealBean.
            statusLayoutManager.showSuccessLayout();
            if(object instanceof MemberSetMealBean){
                MemberSetMealBean data= (MemberSetMealBean) object;
                MemberSetMealBean.DataBean.MemberEntityBean memberEntity=data.getData().getMemberEntity();
                List<MemberSetMealBean.DataBean.VipTalkShowEntityListBean> vipTalkShowEntityList=data.getData().getVipTalkShowEntityList();
                // Clears and then refills the list. A null list leaves it empty, so no cards are
                // drawn and the buy labels keep their previous text.
                mealList.clear();
                if(vipTalkShowEntityList!=null){
                    mealList.addAll(vipTalkShowEntityList);
                }
                mealAdapter.notifyDataSetChanged();
                if(vipTalkShowEntityList!=null&&vipTalkShowEntityList.size()>0){
                    // The first plan becomes the default id and sets the buy labels and link
                    // visibility; selectedIndex is not reset, so after a reload the highlight
                    // stays at the earlier position.
                    selectedMealId=vipTalkShowEntityList.get(0).getId();
                    nowOpenText.setText(priceFormat.format(vipTalkShowEntityList.get(0).getActivityPrice())+"铜钱 立即开通 全年畅听");
                    nowOpenExText.setText(priceFormat.format(mealList.get(0).getActivityPrice())+"铜钱 立即开通 全年畅听");
                    if(vipTalkShowEntityList.get(0).getDouyinJumpSwitch()==1){
                        douyinText.setVisibility(View.VISIBLE);
                    }else {
                        douyinText.setVisibility(View.GONE);
                    }
                }
                // The description image URL is the stored base URL with the server's relative path
                // appended.
                ImageLoader2.loadImageNoResize(this, SettingsUtils.getImageBaseUrl(ECApplication.getInstance())+data.getData().getTalkShowOpeningDescriptionImg(),memberReasonImage);
                // Fills the member header (avatar, name and status text) from the same response.
                ImageLoader2.loadUserAvatar(this,memberEntity.getHeadimage(),logoImage);
                nameText.setText(memberEntity.getUsername());
                timeText.setText(data.getData().getVipStatusRemark());
            }
        }
    }

    @Override
    public void loadFailure(int functionToken, String tip) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDateMemberInfo(EventMemberBean data){
        loadMemberSetMeal();
    }

    @Override
    public void onDestroy() {
        // Unregisters from EventBus so no events reach this activity after it is destroyed.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
