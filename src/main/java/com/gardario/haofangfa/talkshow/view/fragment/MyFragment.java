/*
 * Builds the personal page: a header with avatar, name and VIP badge, a grid of entry rows, a
 * horizontal strip of featured task items, an exchange-record panel with an optional teacher
 * image, and a draggable floating AI button. onCreateView inflates the layout, wires the views in
 * initView and fires the first view-model requests. onActivityCreated then makes this fragment the
 * view model's listener and builds both list adapters, so results return through loadSuccess and
 * loadFailure, which switch on an integer action code. KeyboardUtils.isGuest gates most requests
 * and every tap routed through onClick. Login, logout and phone-change events arriving over
 * EventBus re-render the header, with bus registration in onCreateView paired with unregistering
 * in onDestroy.
 */
package com.gardario.haofangfa.talkshow.view.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragment;
import com.gardario.haofangfa.talkshow.bean.AdPopupBean;
import com.gardario.haofangfa.talkshow.bean.DouYinExchangeDataBean;
import com.gardario.haofangfa.talkshow.bean.LogoutBean;
import com.gardario.haofangfa.talkshow.bean.MemberVipInfoBean;
import com.gardario.haofangfa.talkshow.bean.MyCoinBean;
import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.bean.StudyBean;
import com.gardario.haofangfa.talkshow.bean.TaskShowInfoBean;
import com.gardario.haofangfa.talkshow.bean.TeacherDataBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.event.KeyedEvent;
import com.gardario.haofangfa.talkshow.event.TextEvent;
import com.gardario.haofangfa.talkshow.factory.ViewModelFactories;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.permissions.PermissionCallback;
import com.gardario.haofangfa.talkshow.permissions.PermissionsUtil;
import com.gardario.haofangfa.talkshow.popuwindow.AdPopupWindow;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.AppRouter;
import com.gardario.haofangfa.talkshow.utils.AppUtils;
import com.gardario.haofangfa.talkshow.utils.CountFormatUtils;
import com.gardario.haofangfa.talkshow.utils.DensityUtils;
import com.gardario.haofangfa.talkshow.utils.GsonUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.MmkvStore;
import com.gardario.haofangfa.talkshow.utils.ScreenUtils;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.MyViewModel;
import com.gardario.haofangfa.talkshow.view.service.BackgroundPlayMp3Service;
import com.gardario.haofangfa.talkshow.widget.FloatLayout;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.gardario.haofangfa.talkshow.widget.roundedimageview.RoundedImageView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends BaseFragment<MyViewModel> implements View.OnClickListener, SimpleLoadListener {

    private View             view;
    private RelativeLayout   layout;
    private RoundedImageView userIcon;
    private TextView         userName;
    private ImageView        ivVip;
    private TextView         userPhone;
    private TextView         userPhoneEx;
    private TextView         logoutBtn;
    private LinearLayout     llIcon;

    private ImageView ivRobot;
    private ImageView ivRobotLeft;
    private ImageView ivRobotClose;

    private LinearLayout     llzhanghu;
    private LinearLayout    llTask;
    private LinearLayout     llCourse;
    private LinearLayout     llCoin;
    private LinearLayout     llOrder;
    private LinearLayout     llPromotion;
    private LinearLayout     llCollect;
    private LinearLayout     llDownload;
    private TextView         tvToday;
    private TextView         tvTotal;
    private LinearLayout     llCoustomerServiceLL;
    private ImageView        ivSetting;
    private LinearLayout     layoutTime;
    private TextView         mTvVersion;
    private LinearLayout llMemberVenter;
    private LinearLayout llGiftCard;
    private LinearLayout llGiftCardExchage;
    private LinearLayout llMyIntegral;
    private TextView tvMyCoin;
    private TextView tvMyIntegral;

    private LinearLayout  llMyLiveClass;
    private LinearLayout  llMyHistory;
    private LinearLayout  llMyInviteFriend;
    private LinearLayout  llIntegralShopping;
    private ImageView     mIvIntegralSign;
    private ImageView     mIvInviteGift;
    private LinearLayout  mLlMyLiveClassTotal;
    private LinearLayout  llMyComment;
    private LinearLayout  llMyWrongQuestion;
    private LinearLayout  llMyUpdate;
    private LinearLayout  llMyComputerDown;
    private LinearLayout  llExchange;
    private ImageView     ivMyRess;
    private FloatLayout   floatAI;
    private ImageView     ivHeadRess;
    private ImageView     mIvOpenMember;
    private RecyclerView  recyGoodTask;
    private TextView      tvGoodTaskMore;
    private RelativeLayout rlGoodTask;
    private RelativeLayout mRlDouyinExchange;
    private RecyclerView  mRecyDouyin;
    private FrameLayout   mFlTeacher;
    private RoundedImageView   mRIvTeacherLogo;
    private LinearLayout  llTeacher;
    private TextView      mTvGo;
    private ImageView     mIvClose;
    private Handler mHandler = new Handler();

    /**
     * Built in onActivityCreated over mTaskShowList, the same list object loadSuccess later clears
     * and refills in place, so notifyDataSetChanged is enough to show new items.
     */
    private CommonAdapter<TaskShowInfoBean.GoodWorkListBean.ListBean> mTaskShowAdapter;
    /**
     * Backing list of mTaskShowAdapter; it is mutated in place and never reassigned, because the
     * adapter keeps a reference to this exact instance.
     */
    private List<TaskShowInfoBean.GoodWorkListBean.ListBean> mTaskShowList = new ArrayList<>();
    private CommonAdapter<DouYinExchangeDataBean.DataBean.ListBean> mDouyinAdapter;
    /**
     * Stays null until onActivityCreated creates it and hands it to mDouyinAdapter; the
     * exchange-record result in loadSuccess clears and refills it in place.
     */
    private List<DouYinExchangeDataBean.DataBean.ListBean> douyinList ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is kept in the field because initView finds every child through it and
        // showSharePop later posts the popup display onto it.
        view = inflater.inflate(R.layout.fragment_my, container, false);
        initView();
        // Pairs with the unregister in onDestroy; from here on the @Subscribe methods below
        // receive TextEvent, PhoneLoginBean and LogoutBean posts on the main thread.
        EventBus.getDefault().register(this);
        try {
            // Reads versionName from the package manager and shows it after the app name, joined
            // with " V "; if the package lookup throws, the version text keeps its layout default.
            String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            mTvVersion.setText(getActivity().getResources().getString(R.string.app_name)+" V "+versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Guests skip the popup-ad, exchange-record and teacher requests, while the featured-task
        // request below runs for everyone; each result comes back later through loadSuccess.
        if(!KeyboardUtils.isGuest()){
            mViewModel.loadAdPopupWindow(2,3);
            mViewModel.getDouYinExchangeData();
            mViewModel.getTeacherData();
        }

        // Results of this call are expected in loadSuccess as a TaskShowInfoBean, which fills the
        // horizontal featured-task strip.
        mViewModel.getTalkShowInfo("1","1");
        return view;

    }

    /**
     * Shared by the ad popup's close and click callbacks: each sets it, 2 on close and 1 on click,
     * right before passing it to saveWindowLogClick, so the logged type is always the one just
     * set.
     */
    private int adType = 1;

    /**
     * Looks up every view from the inflated root, applies the stored feature switches to
     * visibility, places the floating AI button, sets the header through initLoginAndLogout and
     * attaches click handlers. Most rows route to onClick through this fragment; the robot, its
     * close tab and mTvGo get their own listeners.
     */
    private void initView() {
        layout = (RelativeLayout) view.findViewById(R.id.root_layout);
        llCoin = (LinearLayout) view.findViewById(R.id.ll_my_coin);
        llOrder = (LinearLayout) view.findViewById(R.id.ll_order);
        llPromotion = (LinearLayout) view.findViewById(R.id.ll_promotion);
        logoutBtn = (TextView) view.findViewById(R.id.my_fragment_logout_tv);
        userName = (TextView) view.findViewById(R.id.my_fragment_user_name_tv);
        userPhone = (TextView) view.findViewById(R.id.my_fragment_user_phone_tv);
        userPhoneEx = (TextView) view.findViewById(R.id.my_fragment_user_phone_tv_ex);
        userIcon = (RoundedImageView) view.findViewById(R.id.iv_icon);
        llIcon = (LinearLayout) view.findViewById(R.id.ll_icon);
        ivVip = (ImageView) view.findViewById(R.id.iv_vip);
        llzhanghu = (LinearLayout) view.findViewById(R.id.ll_my_zhanghu);
        llTask = (LinearLayout) view.findViewById(R.id.ll_my_fragment_task);
        llCourse = (LinearLayout) view.findViewById(R.id.ll_course);
        tvToday = (TextView) view.findViewById(R.id.tv_today);
        tvTotal = (TextView) view.findViewById(R.id.tv_total);
        llCoustomerServiceLL = (LinearLayout) view.findViewById(R.id.ll_my_fragment_contact_customer_service);
        ivSetting = (ImageView) view.findViewById(R.id.my_fragment_edit_iv);
        layoutTime = (LinearLayout) view.findViewById(R.id.layout_study_time);

        mTvVersion = (TextView) view.findViewById(R.id.my_fragment_version_tv);
        llCollect = (LinearLayout) view.findViewById(R.id.ll_my_collect);
        llDownload = (LinearLayout) view.findViewById(R.id.ll_my_download);
        llMemberVenter = (LinearLayout) view.findViewById(R.id.ll_my_member_center);
        mIvOpenMember = (ImageView) view.findViewById(R.id.iv_open_member);

        llGiftCard = (LinearLayout) view.findViewById(R.id.ll_my_gift_card);
        llGiftCardExchage = (LinearLayout) view.findViewById(R.id.ll_my_gift_card_exchange);
        llMyIntegral = (LinearLayout) view.findViewById(R.id.ll_my_integral);
        tvMyCoin = (TextView) view.findViewById(R.id.tv_my_coin);
        tvMyIntegral = (TextView) view.findViewById(R.id.tv_my_integral);
        llMyLiveClass = (LinearLayout) view.findViewById(R.id.ll_my_live_class);
        llMyHistory = (LinearLayout) view.findViewById(R.id.ll_history);
        llMyInviteFriend = (LinearLayout) view.findViewById(R.id.ll_my_invite_friend);
        // 积分商城
        llIntegralShopping = (LinearLayout) view.findViewById(R.id.ll_integral_shopping);
        mIvIntegralSign = (ImageView) view.findViewById(R.id.iv_my_integral_sign);
        // 邀请有礼活动跳转图片按钮
        mIvInviteGift = (ImageView) view.findViewById(R.id.iv_my_invite_gift);
        // 直播课程模块
        mLlMyLiveClassTotal = (LinearLayout) view.findViewById(R.id.ll_my_live_class_total);

        // mLlMyCoupon is declared further down, next to onClick, but must be assigned here before
        // its listener is attached below.
        mLlMyCoupon = (LinearLayout) view.findViewById(R.id.ll_my_fragment_coupon);

        llMyComment = (LinearLayout) view.findViewById(R.id.ll_my_fragment_comment);

        llMyWrongQuestion = (LinearLayout) view.findViewById(R.id.ll_my_fragment_wrong_question);

        llMyUpdate = (LinearLayout) view.findViewById(R.id.ll_my_fragment_update);

        llMyComputerDown = (LinearLayout) view.findViewById(R.id.ll_my_fragment_computer_down);

        tvGoodTaskMore = (TextView) view.findViewById(R.id.tv_good_task_more);
        recyGoodTask = (RecyclerView) view.findViewById(R.id.recy_task);
        rlGoodTask = (RelativeLayout) view.findViewById(R.id.rl_good_task);

        llExchange = (LinearLayout) view.findViewById(R.id.ll_exchange);

        ivMyRess = (ImageView) view.findViewById(R.id.iv_my_ress);

        ivHeadRess = (ImageView) view.findViewById(R.id.iv_head_ress);

        floatAI = (FloatLayout) view.findViewById(R.id.fl_ai);

        ivRobot = (ImageView) view.findViewById(R.id.iv_robot);

        ivRobotLeft = (ImageView) view.findViewById(R.id.iv_robot_left);

        ivRobotClose = (ImageView) view.findViewById(R.id.iv_robot_close);

        mRlDouyinExchange = (RelativeLayout) view.findViewById(R.id.rl_douyin_exchange);
        mRecyDouyin = (RecyclerView) view.findViewById(R.id.recy_douyin);
        mTvGo = (TextView) view.findViewById(R.id.tv_go);
        mIvClose = (ImageView) view.findViewById(R.id.iv_close);
        mFlTeacher = (FrameLayout) view.findViewById(R.id.fl_teacher);
        mRIvTeacherLogo = (RoundedImageView) view.findViewById(R.id.riv_teacher_logo);

        llTeacher = (LinearLayout) view.findViewById(R.id.ll_my_teacher);

        //获取邀请图片
        String inviteImg = MmkvStore.INSTANCE.getString("inviteActivityjumpImg");
        // A missing or empty stored image URL under the inviteActivityjumpImg key hides the invite
        // button with GONE; otherwise the image is loaded and the anim_big_small animation is
        // started on it.
        if(TextUtils.isEmpty(inviteImg)) {
            mIvInviteGift.setVisibility(View.GONE);
        }else {
            mIvInviteGift.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(getActivity(), inviteImg,mIvInviteGift);
            Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_big_small);
            mIvInviteGift.startAnimation(anim);
        }
        // Only the value 1 shows the comment row, and the exchange row below follows the same
        // rule; any other value makes them INVISIBLE, which keeps their layout space instead of
        // collapsing it.
        if(SettingsUtils.getCommentSwitch(getActivity())==1){
            llMyComment.setVisibility(View.VISIBLE);
        }else {
            llMyComment.setVisibility(View.INVISIBLE);
        }
        if(SettingsUtils.getExchangeSwitch(getActivity())==1){
            llExchange.setVisibility(View.VISIBLE);
        }else {
            llExchange.setVisibility(View.INVISIBLE);
        }
        // Read before the tablet check but only used on phones.
        int aiSwtich = SettingsUtils.getAiSwitch(getActivity());
        // Tablet layouts always hide the floating AI button with GONE, whatever the switch says;
        // on phones a switch of 1 shows it and any other value leaves it INVISIBLE.
        if (ECApplication.getInstance().isTabletLayout(getActivity())) {
            LogUtils2.log("isPad = 是平板");
            floatAI.setVisibility(View.GONE);
        }else{
            LogUtils2.log("isPad = 是手机");
            if(aiSwtich == 1){
                floatAI.setVisibility(View.VISIBLE);
            }else {
                floatAI.setVisibility(View.INVISIBLE);
            }
        }
        // The test here is the reverse of the switches above: only 0 hides the pendant entry, so
        // any non-zero value shows it.
        if(SettingsUtils.getRessSwitch(getActivity())==0){
            ivMyRess.setVisibility(View.GONE);
        }else {
            ivMyRess.setVisibility(View.VISIBLE);
        }

        // The float is draggable, snaps to the nearest edge and is kept on screen; these flags are
        // set before setPosition so the placement below uses them.
        floatAI.setDraggable(true);
        floatAI.setAttachToEdge(true);
        floatAI.setStayInBounds(true);
        // Both screen sizes go through DensityUtils.px2dp and are scaled to five sevenths with
        // integer division; for example, a converted width of 360 gives 360 * 5 / 7 = 257 and a
        // height of 780 gives 557, with the last two arguments passed as 0.
        floatAI.setPosition(DensityUtils.px2dp(ScreenUtils.getScreenWidth()) * 5 / 7, DensityUtils.px2dp(ScreenUtils.getScreenHeight()) * 5 / 7, 0, 0);
        // requestLayout and invalidate make the new position take effect on the next layout and
        // draw pass.
        floatAI.requestLayout();
        floatAI.invalidate();

        // Sets the header for guest or signed-in state before listeners are attached; the same
        // method runs again from goToLogin and goToLoginOut, so the header follows later account
        // changes.
        initLoginAndLogout();

        ivSetting.setOnClickListener(this);
        logoutBtn.setOnClickListener(this);
        llCoustomerServiceLL.setOnClickListener(this);
        llCoin.setOnClickListener(this);
        llOrder.setOnClickListener(this);
        llPromotion.setOnClickListener(this);
        llTask.setOnClickListener(this);
        llCourse.setOnClickListener(this);
        tvTotal.setOnClickListener(this);
        layoutTime.setOnClickListener(this);
        llIcon.setOnClickListener(this);
        llzhanghu.setOnClickListener(this);
        llCollect.setOnClickListener(this);
        llDownload.setOnClickListener(this);
        llMemberVenter.setOnClickListener(this);
        mIvOpenMember.setOnClickListener(this);

        llGiftCard.setOnClickListener(this);
        llGiftCardExchage.setOnClickListener(this);
        llMyIntegral.setOnClickListener(this);
        mIvIntegralSign.setOnClickListener(this);
        llMyLiveClass.setOnClickListener(this);
        llMyHistory.setOnClickListener(this);
        llMyInviteFriend.setOnClickListener(this);
        userPhone.setOnClickListener(this);
        // 积分商城
        llIntegralShopping.setOnClickListener(this);
        mIvInviteGift.setOnClickListener(this);
        mLlMyCoupon.setOnClickListener(this);
        llMyComment.setOnClickListener(this);
        llMyWrongQuestion.setOnClickListener(this);
        llMyUpdate.setOnClickListener(this);
        llMyComputerDown.setOnClickListener(this);
        llExchange.setOnClickListener(this);
        mRlDouyinExchange.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        llTeacher.setOnClickListener(this);

        ivMyRess.setOnClickListener(this);
        // Closing hides the robot and its close button and shows the side tab ivRobotLeft; the
        // tab's listener below reverses all three, so the two handlers toggle between the expanded
        // robot and the collapsed tab.
        ivRobotClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivRobotClose.setVisibility(View.GONE);
                ivRobot.setVisibility(View.GONE);
                ivRobotLeft.setVisibility(View.VISIBLE);
            }
        });
        ivRobotLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivRobotClose.setVisibility(View.VISIBLE);
                ivRobot.setVisibility(View.VISIBLE);
                ivRobotLeft.setVisibility(View.GONE);
            }
        });
        ivRobot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only signed-in users open the AI screen.
                if(!KeyboardUtils.isGuest()){
                    Navigator.openAiEx(getActivity());
                }else {
                    KeyboardUtils.showLoginPrompt(getActivity());
                }
            }
        });
        // Unlike most entries, this button has no guest check and opens the class list with
        // argument 0 for anyone.
        mTvGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openMyClass(getActivity(),0);
            }
        });
        if(KeyboardUtils.isGuest()){
            logoutBtn.setText("立即登录");
        }else {
            logoutBtn.setText("退出登录");
        }

    }

    /**
     * 登录 退出登录 显示/隐藏
     */
    private void initLoginAndLogout() {
        // Signed out, the header shows the login prompt and the membership
        // button. The stored head pendant URL is emptied so onStart and initUserInfo keep the
        // pendant hidden.
        if (KeyboardUtils.isGuest()) {
            // The VIP badge and the learning-time line are hidden for guests, and userPhoneEx
            // takes the place of userPhone.
            ivVip.setVisibility(View.GONE);
            userPhone.setVisibility(View.GONE);
            userPhoneEx.setVisibility(View.VISIBLE);
            userName.setText("点击登录");
            // The avatar is reset with an empty URL so a previous user's picture does not stay on
            // screen after logout.
            ImageLoader2.loadUserAvatar(getActivity(), "", userIcon);
            mIvOpenMember.setVisibility(View.VISIBLE);
            logoutBtn.setText("立即登录");
            ivHeadRess.setVisibility(View.GONE);
            // Emptying the stored pendant URL means the next onStart or initUserInfo finds it
            // empty and keeps ivHeadRess hidden.
            SettingsUtils.setHeadRessUrl(getActivity(),"");
        }else {
            // Signed-in users see userPhone, which loadSuccess later fills with the weekly
            // learning minutes and which opens the study report when tapped.
            userPhoneEx.setVisibility(View.GONE);
            userPhone.setVisibility(View.VISIBLE);
            logoutBtn.setText("退出登录");
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // From here on the view model reports results to loadSuccess and loadFailure; the adapters
        // and lists built below must exist before the task and exchange-record results arrive,
        // because those branches use them directly.
        mViewModel.setUiListener(this);

        // The featured-task strip scrolls horizontally; the exchange-record list further down uses
        // the default vertical layout.
        recyGoodTask.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        // Binds each featured work: title, author and formatted like count as text, the love icon
        // chosen by the isGreat flag (the value "0" picks task_show_love_p, anything else
        // task_show_love), and the play overlay hidden for type 1.
        mTaskShowAdapter = new CommonAdapter<TaskShowInfoBean.GoodWorkListBean.ListBean>(getActivity(), R.layout.fragment_task_show_item, mTaskShowList) {
            @Override
            protected void convert(ViewHolder holder, TaskShowInfoBean.GoodWorkListBean.ListBean taskShowBeanList, int position) {

                holder.setText(R.id.tv_item_task_show_content, taskShowBeanList.getTitle());
                holder.setText(R.id.tv_item_task_show_name, taskShowBeanList.getUsername());

                // The formatted count is prefixed with an empty string so setText always receives
                // a String whatever formatCount returns.
                holder.setText(R.id.tv_item_task_show_num, "" + CountFormatUtils.formatCount(taskShowBeanList.getGreateNum()));
                ImageView imgae = holder.getView(R.id.iv_item_task_show_love);

                if (taskShowBeanList.getIsGreat().equals("0")) {
                    imgae.setImageResource(R.mipmap.task_show_love_p);
                } else {
                    imgae.setImageResource(R.mipmap.task_show_love);
                }

                // Only type 1 hides the play overlay; any other type shows it.
                if (taskShowBeanList.getType() == 1) {
                    holder.getView(R.id.iv_item_task_show_play).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.iv_item_task_show_play).setVisibility(View.VISIBLE);
                }
                ImageView imagePic = holder.getView(R.id.iv_item_task_show_icon);

                // A null images value leaves the cover untouched; a value with semicolons loads
                // only the first entry, so "a.jpg;b.jpg" loads "a.jpg", and a single URL is loaded
                // as it is.
                String imageUrl = taskShowBeanList.getImages();
                if (imageUrl != null) {
                    // 图片不为空
                    if (taskShowBeanList.getImages().contains(";")) {
                        // 多张图片时取第一张
                        String[] imgArray = imageUrl.split(";");
                        ImageLoader2.loadNetworkImageWhite(mContext, imgArray[0], imagePic);
                    } else {
                        ImageLoader2.loadNetworkImageWhite(mContext, imageUrl, imagePic);
                    }
                }
            }
        };

        recyGoodTask.setAdapter(mTaskShowAdapter);
        mTaskShowAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The tapped item is serialized to JSON with GsonUtils and passed as a string to
                // the detail screen, which must parse it back; the position indexes mTaskShowList,
                // the same list the adapter shows.
                String showList = GsonUtils.toJson(mTaskShowList.get(position));
                Navigator.openTaskShowDetail(getActivity(),showList);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled so they fall through to the
                // default behavior.
                return false;
            }
        });

        tvGoodTaskMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests get the login prompt instead of the full featured-task list.
                if(!KeyboardUtils.isGuest()){
                    Navigator.openTaskShowMore(getActivity());
                }else {
                    KeyboardUtils.showLoginPrompt(getActivity());
                }
            }
        });
        douyinList = new ArrayList<>();
        mRecyDouyin.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each row hides any part whose text is null or empty, as TextUtils.isEmpty treats both
        // alike: the course name and expiry lines use GONE, and the message block ll_des is hidden
        // as a whole.
        mDouyinAdapter = new CommonAdapter<DouYinExchangeDataBean.DataBean.ListBean>(getActivity(),
                R.layout.item_fragment_douyin_data,douyinList) {
            @Override
            protected void convert(ViewHolder holder, DouYinExchangeDataBean.DataBean.ListBean listBean, int position) {

                TextView tvTitle = holder.getView(R.id.tv_title);
                TextView tvTime = holder.getView(R.id.tv_time);
                LinearLayout llDes = holder.getView(R.id.ll_des);
                TextView tvDes = holder.getView(R.id.tv_des);
                if(!TextUtils.isEmpty(listBean.getCourseName())) {
                    tvTitle.setVisibility(View.VISIBLE);
                    // The course name is prefixed with a fixed label; the expiry line below is
                    // built the same way with its own label.
                    tvTitle.setText("课程已兑现：" + listBean.getCourseName());
                }else {
                    tvTitle.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(listBean.getCourseExpiration())) {
                    tvTime.setVisibility(View.VISIBLE);
                    tvTime.setText("课程有效期：" + listBean.getCourseExpiration());
                }else {
                    tvTime.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(listBean.getMessage())) {
                    llDes.setVisibility(View.VISIBLE);
                    tvDes.setText(listBean.getMessage());
                }else {
                    llDes.setVisibility(View.GONE);
                }
            }
        };
        mRecyDouyin.setAdapter(mDouyinAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        LogUtils2.log("myfragment  onStart");
        // Only signed-in users get their stored profile re-read on each start; guests keep the
        // header set by initLoginAndLogout.
        if (!KeyboardUtils.isGuest()) {
            initUserInfo();
        }
        // The pendant overlay follows the stored URL on every start, guest or not;
        // initLoginAndLogout empties it for guests, so for them this branch hides the view.
        String ivHeadRessUrl = SettingsUtils.getHeadRessUrl(getActivity());
        if(TextUtils.isEmpty(ivHeadRessUrl)){
            ivHeadRess.setVisibility(View.GONE);
        }else {
            ivHeadRess.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(getActivity(),ivHeadRessUrl,ivHeadRess);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils2.log("myfragment  onResume");

        // The null check covers calls arriving before initView has run; the GIF is reloaded on
        // every resume, bypassing the image cache.
        if (mIvIntegralSign != null) {
            ImageLoader2.loadResourceWithoutCache(getActivity(),R.mipmap.my_integral_sign_gif, mIvIntegralSign);

        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils2.log(" myfragment onHiddenChanged = " + hidden);

        // The sign-in GIF is reloaded on both hide and show, for the same reason as in onResume.
        if (mIvIntegralSign != null) {
            ImageLoader2.loadResourceWithoutCache(getActivity(),R.mipmap.my_integral_sign_gif, mIvIntegralSign);
        }
        // Only a signed-in user whose page has just become visible triggers a refresh of VIP info
        // and exchange records; hiding the page sends no requests.
        if (!KeyboardUtils.isGuest() && !hidden) {
            mViewModel.getVipInfo(ECApplication.getInstance().getToken());
            mViewModel.getDouYinExchangeData();

        }
    }

    /**
     * 初始化用户信息
     */
    private void initUserInfo() {
        // Reads the stored login bean on the io scheduler and applies it on the main thread, so
        // the store read stays off the UI thread while all view updates happen on it. One value is
        // emitted per call, so the consumer runs once each time.
        Observable.create(new ObservableOnSubscribe<PhoneLoginBean>() {
            @Override
            public void subscribe(ObservableEmitter<PhoneLoginBean> e) throws Exception {
                e.onNext(UserStore.getInstance().getLoginBean());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<PhoneLoginBean>() {
            @Override
            public void accept(PhoneLoginBean phoneLoginBean) throws Exception {
                String phones = phoneLoginBean.getMemberEntity().getTelephone();
                if (phones != null && !TextUtils.isEmpty(phones)) {
                    // Keeps the first three and last four of an eleven-digit run and masks the
                    // middle four; for example "12345678901" becomes "123****8901". Strings with
                    // no such run are left as they are.
                    phones = phones.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                }
                String userNameS = phoneLoginBean.getMemberEntity().getUsername();
                userName.setText(userNameS);
                // A null or empty head image leaves whatever avatar is already shown instead of
                // clearing it.
                if (phoneLoginBean.getMemberEntity().getHeadimage() == null || phoneLoginBean.getMemberEntity().getHeadimage().isEmpty()) {

                } else {
                    String headUrl = phoneLoginBean.getMemberEntity().getHeadimage();
                    ImageLoader2.loadUserAvatar(getActivity(),headUrl, userIcon);
                }
                // The badge follows KeyboardUtils.isVip at render time, which action 87 in
                // loadSuccess updates through setVipType and setVipEndTime before it calls this
                // method again.
                if(KeyboardUtils.isVip(getActivity())){
                    ivVip.setVisibility(View.VISIBLE);
                }else {
                    ivVip.setVisibility(View.GONE);
                }

                // Repeats the pendant rule from onStart so a refresh triggered by an event or a
                // VIP result also updates the overlay; the null check covers calls arriving after
                // the views are gone.
                if(ivHeadRess!=null) {
                    String ivHeadUrl = SettingsUtils.getHeadRessUrl(getActivity());
                    if (TextUtils.isEmpty(ivHeadUrl)) {
                        ivHeadRess.setVisibility(View.GONE);
                    } else {
                        ivHeadRess.setVisibility(View.VISIBLE);
                        ImageLoader2.loadImage(getActivity(), ivHeadUrl, ivHeadRess);
                    }
                }
            }
        });
    }


    /**
     * A TextEvent re-reads the stored profile so the header shows the latest stored details.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changePhoneNum(TextEvent event) {
        LogUtils2.log("changePhoneNum");
        initUserInfo();
    }

    @Override
    public MyViewModel getViewModel() {
        // BaseFragment takes its view model from here; the instance comes from the shared factory
        // in ViewModelFactories.
        return ViewModelFactories.getFactory().getMyViewModel();
    }

    /**
     * Coupon entry row, assigned in initView and routed through onClick like the other rows.
     */
    private LinearLayout  mLlMyCoupon;
    @Override
    public void onClick(View v) {

        // The guest check wraps the whole dispatch, so for a guest any tap here, including the
        // logout button, opens the login prompt.
        int id = v.getId();
        // A guest's every tap here goes to the login screen instead.
        if (!KeyboardUtils.isGuest()) {
            // 已经登录
            if (id == R.id.my_fragment_logout_tv) {
                // Logout runs only after the confirm button; its outcome comes back under action
                // 10, with cleanup in loadSuccess and a failure toast in loadFailure.
                new CommonDialog.ConfirmDialogBuilder(getActivity()).setMessage(getActivity().getResources().getString(R.string.logout_hint))
                        .setTitle(getActivity().getResources().getString(R.string.dialog_title)).setPositiveButton(getActivity().getResources().getString(R.string.dialog_ok), new DialogCallbacks.Listeners.onConfirmListener() {
                    @Override
                    public void onClick() {
                        mViewModel.logout();
                    }
                }).setNegativeButton(getActivity().getResources().getString(R.string.dialog_cancel), null).setCancelable(true).create().show();
            } else if (id == R.id.my_fragment_edit_iv) {
                //用户信息设置
                Navigator.openUserSetting(getActivity());
            }

            else if (id == R.id.ll_my_fragment_contact_customer_service) {
                // The dialing dialog opens at once if CALL_PHONE is already granted; otherwise an
                // explanation dialog asks first and requests the permission only after
                // confirmation.
                int permissionState = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CALL_PHONE);

                if (permissionState == PackageManager.PERMISSION_GRANTED) {
                    showDialog(getString(R.string.coustomer_service));
                } else {
                    new CommonDialog.ConfirmDialogBuilder(getActivity()).setMessage("需要申请您的拨打电话和管理通话权限\n来拨打人工客服电话")
                            .setTitle(getActivity().getResources().getString(R.string.dialog_title)).setPositiveButton(getActivity().getResources().getString(R.string.dialog_ok), new DialogCallbacks.Listeners.onConfirmListener() {
                        @Override
                        public void onClick() {
                            //去请求权限
                            PermissionsUtil.requestPermissions(getActivity(), new PermissionCallback() {
                                        // On grant the same dialog opens as in the already-granted
                                        // path, so both routes end in showDialog with the same
                                        // string.
                                        @Override
                                        public void onPermissionsGranted(String... permissions) {
                                            //权限授予
                                            showDialog(getString(R.string.coustomer_service));
                                        }

                                        // Denial is silently ignored: no toast, and the user can
                                        // tap the row again to retry.
                                        @Override
                                        public void onPermissionsDenied(String... permissions) {
                                        }
                                    },
                                    new String[]{Manifest.permission.CALL_PHONE});
                        }
                    }).setNegativeButton(getActivity().getResources().getString(R.string.dialog_cancel), null).setCancelable(true).create().show();
                }
            } else if (id == R.id.ll_my_zhanghu) {
                // 我的账户
                Navigator.openMyCoins(getActivity());
            } else if (id == R.id.ll_my_coin) {
                //我的铜钱
                Navigator.openMyCoins(getActivity());
            } else if (id == R.id.ll_order) {
                //我的订单
                Navigator.openMyOrder(getActivity());
            } else if (id == R.id.ll_promotion) {
                // 会员推广中心
                Navigator.openPromotionCenter(getActivity());
            } else if (id == R.id.ll_icon) {
                //个人信息
                Navigator.openUserInfoEdit(getActivity());
            } else if (id == R.id.ll_my_fragment_task) {
                // 我的任务
                Navigator.openTaskList(getActivity());
            } else if (id == R.id.ll_course) {
                //我的课程
                Navigator.openMyClass(getActivity(), 0);
            } else if (id == R.id.tv_total || id == R.id.layout_study_time) {
                //学习统计
            } else if (id == R.id.ll_my_collect) {
                //我的收藏
                Navigator.openMyCollection(getActivity());
            } else if (id == R.id.ll_my_download) {
                //我的下载
                Navigator.openDownload(getActivity());
            } else if (id == R.id.ll_my_member_center) {
                //会员中心
                EventBus.getDefault().post(new KeyedEvent(2, null));
            } else if (id == R.id.iv_open_member) {
                //开通会员
                Navigator.openTalkMemberOpening(getActivity());
            } else if (id == R.id.ll_my_gift_card) {
                //卡券中心
                Navigator.openGiftCard(getActivity());
            } else if (id == R.id.ll_my_gift_card_exchange) {
                //卡券兑换
            } else if (id == R.id.ll_my_integral) {
                //我的积分
                Navigator.openMyIntegral(getActivity(),0);
            } else if (id == R.id.iv_my_integral_sign) {
                //积分签到
                Navigator.openMyIntegral(getActivity(),0);
            } else if (id == R.id.ll_my_live_class) {
                //我的直播课程
            } else if (id == R.id.ll_history) {
                // 浏览历史模块
                Navigator.openPlayLogList(getActivity());
            } else if (id == R.id.ll_my_invite_friend) {
                // 邀请好友模块
                Navigator.openPromotionCenter(getActivity());
            } else if( id == R.id.my_fragment_user_phone_tv) {
                // userPhone holds the weekly learning minutes set under action 87, so tapping that
                // line opens the study report.
                Navigator.openStudyReport(getActivity());
            }else if (id == R.id.ll_integral_shopping) {
                // 积分商城
                Navigator.openMyIntegral(getActivity(),0);
            } else if (id == R.id.iv_my_invite_gift) {
                // 邀请有礼活动按钮图片
                if (!TextUtils.isEmpty(MmkvStore.INSTANCE.getString("inviteActivityjumpH5Path"))){
                    // The H5 path is read again at tap time, so a value stored after initView is
                    // used; an empty path makes the tap do nothing.
                    Navigator.openWebView(getActivity(), MmkvStore.INSTANCE.getString("inviteActivityjumpH5Path"),"");
                }
             } else if (id == R.id.ll_my_fragment_coupon) {
                 // 优惠券模块
                 Navigator.openCoupon(getActivity());
            } else if (id == R.id.ll_my_fragment_comment) {
                // 客户评论
                Navigator.openAdminComment(getActivity());
            } else if (id == R.id.ll_my_fragment_wrong_question) {
                // 课后错题列表
                Navigator.openWrongQuestion(getActivity());
            } else if( id == R.id.ll_my_fragment_update){
                // 版本更新
                Navigator.openVersion(getActivity());
            } else if (id == R.id.ll_my_fragment_computer_down){
                        // 电脑端下载
                Navigator.openComputerDown(getActivity());
            }  else if (id == R.id.ll_exchange){
                // 课程兑换
                Navigator.openClassExchange(getActivity());
            } else if (id == R.id.iv_my_ress){
                // 头像挂件
                Navigator.openHeadRessList(getActivity());
            }   else if (id == R.id.iv_close){
                // 抖音数据
                mRlDouyinExchange.setVisibility(View.GONE);
            }
                  else if (id == R.id.rl_douyin_exchange){
                // 抖音兑换
            } else if(id == R.id.ll_my_teacher){
                // Taps on the exchange panel itself, the study-time views, gift-card exchange and
                // live-class rows fall through empty branches and do nothing for a signed-in user;
                // the close icon above only hides the exchange panel.
                Navigator.openTeacher(getActivity());
            }
        } else {
            // Guests end here for every view this fragment listens to.
            KeyboardUtils.showLoginPrompt(getActivity());
        }
    }

    /**
     * Takes a snapshot of the teacher image for saving; returns null only if the view was never
     * found, which the long-press handler reports with a toast.
     */
    private Bitmap getViewShot() {
        if(mRIvTeacherLogo!=null) {
            // The snapshot is drawn directly from the view and the drawing cache is cleared
            // afterwards; the view must be laid out, since createBitmap rejects a width or height
            // of 0.
            Bitmap bitmap = loadBitmapFromView(mRIvTeacherLogo);
            mRIvTeacherLogo.destroyDrawingCache();
            return bitmap;
        }
        return null;
    }
    /**
     * Draws the given view into a new ARGB_8888 bitmap of its current size and returns it; the
     * caller owns the bitmap.
     */
    private Bitmap loadBitmapFromView(View view) {

        // 生成要显示的view的Bitmap
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filling with white first makes transparent parts of the view, such as the corners
        // outside the rounded image, come out white instead of transparent.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void loadSuccess(int action, Object result) {
        // Action 10 carries the local cleanup after a successful logout: playback is paused, local
        // data cleared, the playing chapter reset to -1 and the background MP3 service stopped
        // before the user's data is wiped.
        if(action == 10){
            ECApplication.getInstance().getAliPlayer().pause();
            AppUtils.clearLocalData();
            ECApplication.getInstance().setPlayingChapterId(-1);
            Intent mp3 = new Intent(getActivity(), BackgroundPlayMp3Service.class);
            getActivity().stopService(mp3);

            // 清除用户信息
            UserStore.getInstance().clear();
            SettingsUtils.setFlagH(getActivity(), "0");
            SettingsUtils.setFlagI(getActivity(), "0");
            SettingsUtils.setCommentSwitch(getActivity(), 0);
            // LogoutBean is posted before KEY_TOKEN and KEY_REFRESH_TOKEN are emptied below, so
            // any subscriber that runs during the post still sees the old token values; this
            // fragment's own goToLoginOut receives it too.
            EventBus.getDefault().post(new LogoutBean());
            MmkvStore.INSTANCE.putValue(SettingsUtils.KEY_VIP_LEVEL,0);
            // The router is reset twice, once before and once after the head image is cleared,
            // with resetRouterAfterLogout as the second step.
            AppRouter.resetRouter(getActivity());
            MmkvStore.INSTANCE.putValue(SettingsUtils.KEY_HEAD_IMAGE,"");
            AppRouter.resetRouterAfterLogout(getActivity());
            MmkvStore.INSTANCE.putValue(SettingsUtils.KEY_TOKEN,"");
            MmkvStore.INSTANCE.putValue(SettingsUtils.KEY_REFRESH_TOKEN,"");
        } else if (action == 98) {
            //学习统计的返回数据
            StudyBean response = (StudyBean) result;
        } else if (action == 44) {
            //获取到的铜钱
            MyCoinBean coins = (MyCoinBean) result;
            // An error code of 0 fills both the coin and points counters; any other code shows the
            // server message in a toast and leaves the counters unchanged.
            if (coins.getErrCode() == 0) {
                // The coin value is turned into text through BigDecimal built from its string
                // form, so the shown text is BigDecimal.toString of that form, for example 100
                // shows as "100".
                tvMyCoin.setText(new BigDecimal("" + coins.getCoins()).toString());
                tvMyIntegral.setText(String.valueOf(coins.getScore()));
            } else {
                ToastUtils.showToast("获取铜钱出错：" + coins.getMsg());
            }
        } else if (action == 164) {
            // 直播课程
            SimpleBean simpleBean = (SimpleBean) result;
            if (simpleBean.getValue() == 1){
                mLlMyLiveClassTotal.setVisibility(View.GONE);
            } else {
                mLlMyLiveClassTotal.setVisibility(View.GONE);
            }
        } else if(action == 87){
            // Action 87 carries member info: the weekly learning line, the VIP status image,
            // stored VIP type and end time, and the profile name and head image.
            MemberVipInfoBean memberVipInfoBean = (MemberVipInfoBean) result;
            userPhone.setText("本周已学" + memberVipInfoBean.getTotalWeekTime() + "分钟>");
            // An empty status image hides the open-member button for this user; a non-empty one
            // loads into it and makes it visible.
            if(!TextUtils.isEmpty(memberVipInfoBean.getVipStatusImg())){
                mIvOpenMember.setVisibility(View.VISIBLE);
                ImageLoader2.loadImage(getActivity(), memberVipInfoBean.getVipStatusImg(),mIvOpenMember);
            }else {
                mIvOpenMember.setVisibility(View.GONE);
            }
            SettingsUtils.setVipType(getActivity(),memberVipInfoBean.getMemberEntity().getVipType());
            SettingsUtils.setVipEndTime(getActivity(), memberVipInfoBean.getMemberEntity().getVipEndTime());
            // Null values are skipped so an incomplete response does not wipe the stored head
            // image or name.
            if (memberVipInfoBean.getMemberEntity().getHeadimage() != null) {
                UserStore.getInstance().setHeadImage(memberVipInfoBean.getMemberEntity().getHeadimage());
            }
            if (memberVipInfoBean.getMemberEntity().getUsername() != null) {
                UserStore.getInstance().setUserName(memberVipInfoBean.getMemberEntity().getUsername());
            }
            // Runs last so the header re-renders from the store after the setters above have
            // written the new name, avatar and VIP data.
            initUserInfo();
        } else if (action == 67){
            // The popup-ad result goes straight to showSharePop, which does its own checks for an
            // empty or missing ad.
            showSharePop((AdPopupBean)result);
        } else if (action == 187){
            // The instanceof check skips the branch for any other result type; only an error code
            // of 0 updates the strip.
            if (result instanceof TaskShowInfoBean) {
                    TaskShowInfoBean taskShowInfoBean = (TaskShowInfoBean) result;
                    if(taskShowInfoBean!=null) {
                        if (taskShowInfoBean.getErrCode() == 0) {
                            if (taskShowInfoBean.getGoodWorkList() != null) {
                                rlGoodTask.setVisibility(View.VISIBLE);
                                // An empty list keeps the section visible with whatever items were
                                // already shown; only a non-empty list replaces them.
                                if (taskShowInfoBean.getGoodWorkList().getList().size() > 0) {
                                    mTaskShowList.clear();
                                    mTaskShowList.addAll(taskShowInfoBean.getGoodWorkList().getList());
                                    mTaskShowAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // A missing good-work list hides the whole featured-task section.
                                rlGoodTask.setVisibility(View.GONE);
                            }
                        }
                    }
            }
        }  else if(action == 362){
                DouYinExchangeDataBean douyinExchangeDataBean = (DouYinExchangeDataBean) result;
                // The panel is shown only when data and a non-empty list are both present;
                // otherwise it is hidden with GONE.
                if(douyinExchangeDataBean.getData()!=null&&
                        douyinExchangeDataBean.getData().getList()!=null&&
                        douyinExchangeDataBean.getData().getList().size()>0){
                    mRlDouyinExchange.setVisibility(View.VISIBLE);
                    douyinList.clear();
                    douyinList.addAll(douyinExchangeDataBean.getData().getList());
                    mDouyinAdapter.notifyDataSetChanged();
                    String teacherImg = "";
                    // The loop keeps overwriting teacherImg, so the last item with a non-null
                    // value wins, even an empty one: items with "x" then "" leave it empty and the
                    // teacher image stays hidden.
                    for (int i = 0; i < douyinList.size(); i++) {
                        if(douyinList.get(i).getTeacherImg()!=null){
                            teacherImg = douyinList.get(i).getTeacherImg();
                        }
                    }
                    // With a teacher image the list gets a 2dp bottom margin and a fixed 220dp
                    // height once it has two or more items; for example one item wraps its content
                    // and three items use 220dp.
                    if(!TextUtils.isEmpty(teacherImg)){
                        mFlTeacher.setVisibility(View.VISIBLE);
                        // The cast assumes the list's parent is a LinearLayout; the same params
                        // object is edited and set back so the new margin and height apply.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mRecyDouyin.getLayoutParams();
                        params.bottomMargin = DensityUtils.dp2px(2.0F);
                        if(douyinList.size()>=2) {
                            params.height = DensityUtils.dp2px(220.0F);
                        }else {
                            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;;
                        }
                        mRecyDouyin.setLayoutParams(params);

                        ImageLoader2.loadImage(getActivity(), teacherImg,mRIvTeacherLogo);
                        // A long press on the teacher image saves a snapshot of it through
                        // StorageUtils.saveImageWithPermission; returning true consumes the press
                        // so no click follows.
                        mFlTeacher.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                Bitmap bitmap = getViewShot();
                                if (bitmap != null) {
                                    StorageUtils.saveImageWithPermission(getActivity(), "", bitmap);
                                } else {
                                    ToastUtils.showToast("保存图片失败，请重试");
                                }
                                return true;
                            }
                        });
                    }else {
                        // Without a teacher image the list moves up to a 62dp bottom margin and
                        // only fixes its height, at 420dp, from four items on; three items still
                        // wrap their content.
                        mFlTeacher.setVisibility(View.GONE);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)mRecyDouyin.getLayoutParams();
                        params.bottomMargin = DensityUtils.dp2px(62.0F);
                        if(douyinList.size()>=4) {
                            params.height = DensityUtils.dp2px(420.0F);
                        }else {
                            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;;
                        }
                        mRecyDouyin.setLayoutParams(params);
                    }
                }else {
                    mRlDouyinExchange.setVisibility(View.GONE);
                }
            }
        else if(action == 363){
            // Action 363 toggles the teacher entry; hiding uses INVISIBLE, so the row keeps its
            // space in the layout.
            TeacherDataBean teacherBean = (TeacherDataBean) result;
            if(teacherBean.getData().isShow()){
                llTeacher.setVisibility(View.VISIBLE);
            }else {
                llTeacher.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 广告弹窗
     */
    private AdPopupWindow advertPopupWindow;

    /**
     * Builds and shows the ad popup for the first entry of the result, wiring its close and click
     * callbacks to navigation and click logging. It does nothing when there is no usable ad or the
     * activity is gone.
     */
    public void showSharePop(AdPopupBean adPopupBean) {

        // Bails out unless there is at least one popup and the first has a non-empty image, which
        // is the one the popup is expected to show.
        if (adPopupBean == null || adPopupBean.getPopupWindows() == null || adPopupBean.getPopupWindows().size() == 0 || adPopupBean.getPopupWindows().get(0) == null || TextUtils.isEmpty(adPopupBean.getPopupWindows().get(0).getImage())) {
            return;
        }
        // A finishing or detached activity cannot host a window, so the popup is not built.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        advertPopupWindow = new AdPopupWindow(getActivity(), new AdPopupWindow.AdPopupListener() {
            @Override
            public void onAdClose(AdPopupBean.ADList aDList) {
                // Closing logs the ad with type 2 through the same logging call used for clicks.
                adType = 2;
                mViewModel.saveWindowLogClick("" + aDList.getId(), "" + adType);
            }

            @Override
            public void onAdClick(AdPopupBean.ADList aDList) {
                // 广告位跳转事件
                if (aDList != null) {
                    adType = 1;
                    // The ad's type picks the destination and its foreign id or URL supplies the
                    // target; the video and live branches both call openClassDetailsByType with -1
                    // first and differ in the second argument, 0 here and 2 for type 3.
                    if (aDList.getType() == 1) {
                        // 1 视频课程
                        int classId = aDList.getForeignId();

                        Navigator.openClassDetailsByType(getActivity(), -1, 0, classId);

                    } else if (aDList.getType() == 2) {
                        // 2 音频课程
                        int classId = aDList.getForeignId();

                        Navigator.openBackgroundPlayMp3(getActivity(), classId);

                    } else if (aDList.getType() == 3) {
                        // 3 直播课程
                        int classId = aDList.getForeignId();

                        Navigator.openClassDetailsByType(getActivity(), -1, 2, classId);

                    } else if (aDList.getType() == 5) {
                        // 5外链
                        if (!TextUtils.isEmpty(aDList.getUrl())) {
                            // An external-link ad with an empty URL opens nothing but is still
                            // logged below.
                            Navigator.openWebView(getActivity(), aDList.getUrl(), "");
                        }
                    } else if (aDList.getType() == 8) {
                        // 8充值铜钱界面
                        Navigator.openMyCoins(getActivity());

                    }  else if (aDList.getType() == 10) {
                        // Type 10 opens the member-opening screen; types with no branch, such as 4
                        // or 6, open nothing yet still reach the logging call below.
                        Navigator.openTalkMemberOpening(getActivity());
                    } else if (aDList.getType() == 11) {
                        // 11签到界面
                        Navigator.openMyIntegral(getActivity(),1);
                    } else if (aDList.getType() == 12) {
                        // 12答题界面
                        Navigator.openAnswerToIntegral(getActivity());

                    }else if (aDList.getType() == 13|| aDList.getType()==16) {
                        // 13 年度报告
                        Navigator.openYearReport(getActivity());

                    }else if (aDList.getType() == 14) {
                        // 14 每日任务
                        Navigator.openAnswerToIntegral(getActivity());

                    }
                    // Every non-null clicked ad is logged with type 1 after routing, whatever its
                    // type; a null ad skips both routing and logging.
                    mViewModel.saveWindowLogClick("" + aDList.getId(), "" + adType);
                }
            }
        });
        // Data is set before display so the popup has its content when the posted show runs.
        advertPopupWindow.setData(adPopupBean);
        //展示PopWindow
        view.post(new Runnable() {
            @Override
            public void run() {
                // The show is posted onto the root view's queue so it runs after the current
                // frame; the null check covers a popup cleared in between.
                if (advertPopupWindow != null) {
                    advertPopupWindow.show(R.layout.fragment_home);
                }
            }
        });
    }

    @Override
    public void loadFailure(int action, String message) {
        // Only a failed logout, action 10, is reported to the user; action 71 is only logged and
        // any other failure is ignored.
        if (action == 10) {
            ToastUtils.showToast("退出登录失败");
        } else if (action == 71){
            LogUtils2.log("savegift=="+"loadFailure"+action+"=="+message);

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes the result straight to the superclass; the permission flow above reports through
        // PermissionCallback rather than this method.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Shows a confirm dialog and, on confirm, opens the dialer with code as the number; the
     * callers pass R.string.coustomer_service. The message text is fixed and does not come from
     * code.
     */
    public void showDialog(String code) {
        new CommonDialog.ConfirmDialogBuilder(getActivity()).setMessage("是否Call客服 400-555-0100").setTitle(getActivity().getResources().getString(R.string.dialog_title)).setPositiveButton(getActivity().getResources().getString(R.string.dialog_ok), new DialogCallbacks.Listeners.onConfirmListener() {
            @Override
            public void onClick() {
                try {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call itself.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + code));
                    // NEW_TASK lets the dialer start in its own task, separate from this
                    // activity's.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // 检查是否有应用可以处理拨号Intent
                    if (intent.resolveActivity(getActivity().getPackageManager()) != null) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(getActivity(), "设备不支持拨号功能", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Any other failure while building or launching the intent is logged and
                    // reported with a toast instead of crashing.
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "无法启动拨号应用", Toast.LENGTH_SHORT).show();
                }
            }
        }).setNegativeButton(getActivity().getResources().getString(R.string.dialog_cancel), null).setCancelable(true).create().show();
    }

    /**
     * A posted PhoneLoginBean means a login just happened: after a short delay the VIP info and
     * teacher data are requested again and the header is re-rendered for the signed-in state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goToLogin(PhoneLoginBean keyedEvent) {
        LogUtils2.log("HoneFragment goToLogin = ");
        Thread thread = new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    // Waits 500 ms on a plain background thread before refreshing, so the main
                    // thread is never blocked by the delay.
                    Thread.sleep(500);
                    android.app.Activity activity = getActivity();
                    // If the fragment has been detached during the wait, there is no activity to
                    // post to and the refresh is dropped.
                    if (activity == null) {
                        return;
                    }
                    // The view-model calls and header updates must run on the main thread, so they
                    // are posted back through the activity.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mViewModel.getVipInfo(ECApplication.getInstance().getToken());
                            mViewModel.getTeacherData();
                            initUserInfo();
                            initLoginAndLogout();
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    /**
     * A posted LogoutBean resets the header to the guest layout; loadSuccess posts it during
     * logout cleanup.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goToLoginOut(LogoutBean keyedEvent) {
        initLoginAndLogout();
    }

    @Override
    public void onDestroy () {
        super.onDestroy();
        // Unregistering in onDestroy pairs with the register in onCreateView, so events stop
        // reaching this fragment once it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
