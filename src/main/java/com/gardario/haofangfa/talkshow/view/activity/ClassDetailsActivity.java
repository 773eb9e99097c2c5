/*
 * Shows the detail screen for either a single course or a course package, chosen by the
 * "classType" intent extra: "1" means a course and any other value means a package. onCreate reads
 * the extras, builds two tab fragments and calls loadDetails, which asks the view model for the
 * matching data. Results come back through loadSuccess, under request id 13 for a course, 15 for a
 * package and 31 for a collection toggle, or through loadFailure. loadSuccess fills the header,
 * sets the buy button's text and action, and hands data to both fragments through argument
 * bundles. It also stores speakerName, physicalBookUrl and a thumbnail that the share dialog reads
 * later. EventBus payment and login events trigger a reload; registration happens in onCreate and
 * is undone in onDestroy.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.AddCollectionBean;
import com.gardario.haofangfa.talkshow.bean.CartListBean;
import com.gardario.haofangfa.talkshow.bean.CourseDetailsBean;
import com.gardario.haofangfa.talkshow.bean.CoursePackageDetailsBean;
import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.event.StatusEvent;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.SharePopupWindow;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.GsonUtils;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.FastClickUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.fragment.ClassDetailFragment;
import com.gardario.haofangfa.talkshow.view.fragment.ClassIntroduceFragment;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.tabs.TabLayout;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements SimpleLoadListener so the view model can deliver results here, and
 * StatusLayoutListener so taps on the empty, error or custom status views retry loadDetails.
 */
public class ClassDetailsActivity extends BaseActivity<ClassDetailsViewModel> implements
        SimpleLoadListener, StatusLayoutListener {


    private LinearLayout statusContainer;//容器
    private StatusLayoutManager statusLayoutManager;//全局管理器

    /**
     * Comes from the "id" extra and is used both for view model requests and in share links; the
     * "" + courseId concatenations turn a null id into the text "null".
     */
    private String courseId;
    private TextView speakerView;
    private TextView countView;
    private TextView priceView;
    private TextView numView;
    private ImageView iconView;
    private TextView titleView;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView buyButton;
    private ImageView collectionIcon;
    private ImageView shareIcon;
    private ImageView physicalBookIcon;
    /**
     * Set only when loaded data carries a non-empty jump URL; the icon's click handler ignores
     * taps while this is empty or null.
     */
    private String physicalBookUrl;

    /**
     * Filled asynchronously by loadThumbnail, so a share made before the first thumbnail arrives
     * passes null as the thumbnail.
     */
    private Bitmap thumbBitmap;

    private List<String> titles;
    private List<Fragment> fragments;
    /**
     * "1" selects the course path in initTabs, loadDetails and loadSuccess, and any other value
     * selects the package path; share links are built only for "1" and "3".
     */
    private String classType;

    private TabPagerAdapter pagerAdapter;

    private ClassIntroduceFragment introduceFragment;
    private ClassDetailFragment detailFragment;
    /**
     * Rebuilt on each share; for a classType other than "1" or "3" it keeps its previous value,
     * which starts as null.
     */
    private String shareUrl;
    private String baseUrl = ApiUrls.h5HostUrl;
    /**
     * Set in loadSuccess from the course speaker or the package teachers field, and read only by
     * the share title check.
     */
    private String speakerName;
    private LinearLayout headBack;
    private TextView headTitle2;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_details);

        // Must stay paired with the unregister in onDestroy; payCourseListener and goToLogin are
        // the subscribers it enables.
        EventBus.getDefault().register(this);

        findViews();

        // statusContainer must already be bound, which is why findViews runs first; passing this
        // activity as the listener routes retry taps to loadDetails.
        statusLayoutManager = StatusLayoutHelper.create(statusContainer, this, this);//初始化管理器
        String title = getIntent().getStringExtra("title");
        courseId = getIntent().getStringExtra("id");

        findViews();
        // Starts with the outline collection icon; loadSuccess switches to the filled one when the
        // loaded data reports collection 1.
        collectionIcon.setImageResource(R.mipmap.details_collection_icon);

        // classType must be read before initTabs and loadDetails, because both call
        // classType.equals and would throw if the extra were missing.
        classType = getIntent().getStringExtra("classType");
        initTabs();
        loadDetails();


        // Routes view model results to loadSuccess and loadFailure below.
        viewModel.setUiListener(this);
        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that comes too soon after the last one is dropped and handed to
                // KeyboardUtils.onFastClick, so repeat taps cannot open several share windows.
                if (FastClickUtils.isFastClick()) {
                    KeyboardUtils.onFastClick(ClassDetailsActivity.this);
                    return;
                }
                showShareDialog();
            }
        });

        collectionIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (FastClickUtils.isFastClick()) {
                    KeyboardUtils.onFastClick(ClassDetailsActivity.this);
                    return;
                }
                // The result comes back as reqId 31, where the icon follows the collection flag
                // returned in the response rather than any local state.
                viewModel.addCollection("" + courseId, "" + classType);

            }
        });

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        physicalBookIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the link with a VIEW intent so an installed handler such as a browser
                // shows it; with no URL loaded the tap does nothing.
                if (!TextUtils.isEmpty(physicalBookUrl)) {
                    Uri uri = Uri.parse(physicalBookUrl);
                    Intent intentPro = new Intent("android.intent.action.VIEW", uri);
                    startActivity(intentPro);
                }
            }
        });

    }

    /**
     * Reused by the retry callbacks and both event handlers. The course request is handled in
     * loadSuccess under reqId 13, and the package request under 15; the package call reads the
     * token at call time, so a reload after login sends the new one.
     */
    private void loadDetails() {
        statusLayoutManager.showLoading();
        if (classType.equals("1")) {
            viewModel.getCourseDetailsInfo(courseId);
        } else {
            viewModel.getCoursePackageDetailsInfo("" + courseId, ECApplication.getInstance().getToken());
        }
    }


    /**
     * Binds every view field; must run before any view is touched, including by
     * StatusLayoutHelper.create.
     */
    private void findViews() {
        statusContainer = findViewById(R.id.ll_layout);
        speakerView = findViewById(R.id.tv_speaker);
        countView = findViewById(R.id.tv_count);
        priceView = findViewById(R.id.tv_price);
        numView = findViewById(R.id.tv_num);
        iconView = findViewById(R.id.iv_icon);
        collectionIcon = findViewById(R.id.iv_collection);
        shareIcon = findViewById(R.id.iv_share);
        headTitle2 = findViewById(R.id.head_title);
        titleView = findViewById(R.id.tv_title);
        headBack = findViewById(R.id.head_back);
        tabLayout = findViewById(R.id.tabLayout_class_detail);
        viewPager = findViewById(R.id.viewpager_class_detail);
        buyButton = findViewById(R.id.tv_go_buy);
        physicalBookIcon = findViewById(R.id.iv_new_paper);

    }

    /**
     * Builds two titles chosen by classType and two fragments in the same order, so tab 0 is the
     * introduce page and tab 1 the detail page.
     */
    private void initTabs() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        if (classType.equals("1")) {
            titles.add("课程介绍");
            titles.add("课程表");
        } else {
            titles.add("课程包介绍");
            titles.add("课程列表");
        }

        introduceFragment = new ClassIntroduceFragment();
        detailFragment = new ClassDetailFragment();

        fragments.add(introduceFragment);
        fragments.add(detailFragment);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // With two pages, a limit equal to the fragment count keeps both pages alive when the user
        // switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(pagerAdapter);
        // The TabLayout takes its tab labels from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * getCount reads titles while getItem reads fragments, so the two lists must stay the same
     * length.
     */
    class TabPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instances built in initTabs, so the argument bundles set in loadSuccess
            // land on the same objects the pager shows.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }


    /**
     * Collects each VIP teacher entry's first course speaker and prepends the name with a comma
     * and the description with three spaces. For teachers A then B, names go "A," then "B,A," and
     * are trimmed to "B,A", while info becomes "descB   descA   ", so order is reversed. Each
     * entry needs at least one relation, and an empty teacher list leaves the name empty so
     * substring(0, -1) throws. The local speakerName shadows the field, so this method never
     * changes the share title.
     */
    public String[] getSpeakerInfo(CoursePackageDetailsBean bean) {
        String speakerName = "";
        String speakerInfo = "";
        List<CoursePackageDetailsBean.VipteacherListBean> vipteacherList = bean.getVipteacherList();
        for (CoursePackageDetailsBean.VipteacherListBean classBean : vipteacherList) {
            String speakername = classBean.getCardCourseRelationList().get(0).getCourseInfoEntity().getSpeakerEntity().getSpeakername();
            String speakerdesc = classBean.getCardCourseRelationList().get(0).getCourseInfoEntity().getSpeakerEntity().getSpeakerdesc();
            speakerName = speakername + "," + speakerName;
            speakerInfo = speakerdesc + "   " + speakerInfo;
        }
        // Drops the trailing comma left after the first name processed.
        speakerName = speakerName.substring(0, speakerName.length() - 1);
        return new String[]{speakerName, speakerInfo};
    }

    /**
     * Opens the share popup; its callback builds a webpage message and sends it on shareType 1 or
     * 2, or opens the poster page for any other type.
     */
    private void showShareDialog() {
        SharePopupWindow window = new SharePopupWindow(ClassDetailsActivity.this, new SharePopupWindow.OnShareItemClickListener() {
            @Override
            public void onShareItemClick(int shareType) {
                // Puts the sharer's user id into the link as inviteId.
                String inviteId = UserStore.getInstance().getUserId();
                WXWebpageObject webpageObject = new WXWebpageObject();

                if (classType.equals("1")) {
                    // With inviteId "7", courseId "42" and classType "1" this gives baseUrl +
                    // "/#/courseDetail?inviteId=7&id=42&courseType=1", a hash route on the H5
                    // host.
                    shareUrl = baseUrl + "/#/courseDetail?inviteId=" + inviteId + "&id=" + courseId + "&courseType=" + classType;
                } else if (classType.equals("3")) {
                    shareUrl = baseUrl + "/#/cardDetail?inviteId=" + inviteId + "&id=" + courseId + "&courseType=" + classType;
                }

                webpageObject.webpageUrl = shareUrl;
                WXMediaMessage msg = new WXMediaMessage(webpageObject);

                // A speaker name containing one particular name switches the title to a dedicated
                // prefix; all others get the generic prefix. Both prefixes are followed by the
                // course title from titleView. speakerName is set in loadSuccess; until then the
                // generic prefix is used.
                if (speakerName != null && speakerName.contains("陈思远")) {
                    msg.title = "陈思远给孩子讲知识——" + titleView.getText().toString();
                } else {
                    msg.title = "知识脱口秀——" + titleView.getText().toString();
                }

                // The description is the bare title, while the title above carries a prefix.
                msg.description = titleView.getText().toString();
                msg.setThumbImage(thumbBitmap);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // Yields "webpage" followed by the current milliseconds, giving each request a
                // time-based transaction string.
                req.transaction = buildTransaction("webpage");
                // 创建 的Message
                req.message = msg;
                if (shareType == 1) {
                    //分享给好友
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    // Both send paths go through the API object held by the SplashActivity
                    // instance.
                    SplashActivity.getInstance().getWxApi().sendReq(req);
                } else if (shareType == 2) {
                    //分享到朋友圈
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    SplashActivity.getInstance().getWxApi().sendReq(req);
                } else {
                    // Any shareType other than 1 or 2 skips messaging and opens the poster page
                    // with the type, id and displayed title.
                    Navigator.openSharePosterClassDetail(ClassDetailsActivity.this, classType, courseId, titleView.getText().toString());
                }

            }
        });
        window.setGravity(Gravity.NO_GRAVITY);
        window.show(R.layout.activity_class_details);

    }

    /**
     * A null type returns just the millisecond string; otherwise the type is prefixed to it.
     */
    private String buildTransaction(String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Shows content first for every reqId, including a collection result, then branches on the
     * request id.
     */
    @Override
    public void loadSuccess(int reqId, Object data) {
        statusLayoutManager.showContent();
        if (reqId == 13) {
            CourseDetailsBean courseDetailsBean = (CourseDetailsBean) data;
            if (courseDetailsBean != null) {
                titleView.setText(courseDetailsBean.getCourseInfoEntity().getCoursename());
                headTitle2.setText(courseDetailsBean.getCourseInfoEntity().getCoursename());
                speakerView.setText(courseDetailsBean.getCourseInfoEntity().getSpeakerEntity().getSpeakername());
                countView.setText(courseDetailsBean.getCourseInfoEntity().getChaptercount() + "课时");
                priceView.setText(courseDetailsBean.getCourseInfoEntity().getActivityprice() + "铜钱");
                numView.setText(courseDetailsBean.getCourseInfoEntity().getCoursesalenumber() + "人在学习");
                // The share thumbnail URL below is built by prefixing the image base URL from
                // settings to the same course image path.
                ImageLoader2.loadImage(ClassDetailsActivity.this, courseDetailsBean.getCourseInfoEntity().getCourseimgurl(), iconView);

                speakerName = courseDetailsBean.getCourseInfoEntity().getSpeakerEntity().getSpeakername();
                loadThumbnail(SettingsUtils.getImageBaseUrl(this) + courseDetailsBean.getCourseInfoEntity().getCourseimgurl());

                // Shows the physical book icon and stores its URL only when a non-empty jump URL
                // is present; otherwise the icon is hidden.
                if (courseDetailsBean.getPhysicalBook() != null) {
                    if (!TextUtils.isEmpty(courseDetailsBean.getPhysicalBook().getJumpUrl())) {
                        physicalBookIcon.setVisibility(View.VISIBLE);
                        physicalBookUrl = courseDetailsBean.getPhysicalBook().getJumpUrl();
                    } else {
                        physicalBookIcon.setVisibility(View.GONE);
                    }
                } else {
                    physicalBookIcon.setVisibility(View.GONE);

                }

                // Coursetype 1 overrides the price text with the free label and offers listening.
                // Otherwise access 1 offers listening, and any other access shows the price with a
                // buy label and the orange background.
                if (courseDetailsBean.getCourseInfoEntity().getCoursetype() == 1) {
                    priceView.setText("免费");
                    buyButton.setText("立即听课");
                    buyButton.setBackground(getResources().getDrawable(R.drawable.bg_gradient_circle));

                } else {
                    if (courseDetailsBean.getAccess() == 1) {
                        buyButton.setText("立即听课");
                        buyButton.setBackground(getResources().getDrawable(R.drawable.bg_gradient_circle));
                    } else {
                        buyButton.setText(courseDetailsBean.getCourseInfoEntity().getActivityprice() + "铜钱 立即购买");
                        buyButton.setBackground(getResources().getDrawable(R.drawable.bg_fd5a35_24));
                    }
                }
                // The click repeats the same checks on the captured bean: free or owned courses
                // open the class list page by course id, and others go to buyCourse.
                buyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LogUtils2.log("courseDetailsBean.getCourseInfoEntity().getCoursetype() = " + courseDetailsBean.getCourseInfoEntity().getCoursetype());
                        if (FastClickUtils.isFastClick()) {
                            KeyboardUtils.onFastClick(ClassDetailsActivity.this);
                            return;
                        }

                        if (courseDetailsBean.getCourseInfoEntity().getCoursetype() == 1) {
                            if (courseDetailsBean != null) {
                                Navigator.openMyClassListPage(ClassDetailsActivity.this, courseDetailsBean.getCourseInfoEntity().getId(), "");
                            }
                        } else {
                            if (courseDetailsBean.getAccess() == 1) {
                                if (courseDetailsBean != null) {
                                    Navigator.openMyClassListPage(ClassDetailsActivity.this, courseDetailsBean.getCourseInfoEntity().getId(), "");
                                }
                            } else {
                                buyCourse(courseDetailsBean);
                            }
                        }
                    }
                });

                // Only switches to the filled icon; the outline icon comes from onCreate or a
                // reqId 31 result.
                if (courseDetailsBean.getCollection() == 1) {
                    collectionIcon.setImageResource(R.mipmap.details_collection_icon_p);
                }

                // Detail fragment arguments: classType, access, the course id as a string, and the
                // whole bean under "msg" as a Serializable.
                Bundle bundle = new Bundle();
                bundle.putString("classType", classType);
                bundle.putInt("access", courseDetailsBean.getAccess());
                bundle.putString("courseId", "" + courseDetailsBean.getCourseInfoEntity().getId());
                bundle.putSerializable("msg", courseDetailsBean);
                detailFragment.setArguments(bundle);

                CourseDetailsBean.CourseInfoEntityBean courseInfoEntity = courseDetailsBean.getCourseInfoEntity();
                String introduce = courseInfoEntity.getCoursedetails();
                String speakerInfo = courseInfoEntity.getSpeakerEntity().getSpeakerdesc();

                String purchaseInstructions = courseInfoEntity.getPurchaseInstructions();
                String wxGroupInfo = courseInfoEntity.getWxGroupInfo();
                // The mind map value is always passed as an empty string.
                String mMindMap = "";

                // Introduce fragment arguments; for a course, isBuy carries the bean's access
                // value.
                Bundle bundle2 = new Bundle();
                bundle2.putString("introduce", introduce);
                bundle2.putString("speakInfo", speakerInfo);
                bundle2.putString("purchaseInstructions", purchaseInstructions);
                bundle2.putString("wxGroupInfo", wxGroupInfo);
                bundle2.putString("mMindMap", mMindMap);
                bundle2.putInt("isBuy", courseDetailsBean.getAccess());
                introduceFragment.setArguments(bundle2);


            }


        } else if (reqId == 15) {

            CoursePackageDetailsBean courseDetailsBean = (CoursePackageDetailsBean) data;

            // The package branch reads the title, counts, price and image from getVipCardEntity.
            headTitle2.setText(courseDetailsBean.getVipCardEntity().getCardname());
            titleView.setText(courseDetailsBean.getVipCardEntity().getCardname());
            countView.setText(courseDetailsBean.getVipCardEntity().getChapterCount() + "课时");
            priceView.setText(courseDetailsBean.getVipCardEntity().getCardprice() + "铜钱");
            numView.setText(courseDetailsBean.getVipCardEntity().getCardsalenumber() + "人在学习");
            ImageLoader2.loadImage(ClassDetailsActivity.this, courseDetailsBean.getVipCardEntity().getCardimg(), iconView);

            // The share title uses this teachers text, while the speaker row below shows the names
            // joined by getSpeakerInfo.
            speakerName = courseDetailsBean.getVipCardEntity().getTeachers();
            loadThumbnail(SettingsUtils.getImageBaseUrl(this) + courseDetailsBean.getVipCardEntity().getCardimg());

            if (courseDetailsBean.getPhysicalBook() != null) {
                if (!TextUtils.isEmpty(courseDetailsBean.getPhysicalBook().getJumpUrl())) {
                    physicalBookIcon.setVisibility(View.VISIBLE);
                    physicalBookUrl = courseDetailsBean.getPhysicalBook().getJumpUrl();
                } else {
                    physicalBookIcon.setVisibility(View.GONE);
                }
            } else {
                physicalBookIcon.setVisibility(View.GONE);

            }

            if (courseDetailsBean.getAccess() == 1) {
                buyButton.setText("立即听课");
                buyButton.setBackground(getResources().getDrawable(R.drawable.bg_gradient_circle));
            } else {
                buyButton.setText(courseDetailsBean.getVipCardEntity().getCardprice() + "铜钱 立即购买");
                buyButton.setBackground(getResources().getDrawable(R.drawable.bg_fd5a35_24));
                courseDetailsBean.getCourseInfoList();
            }
            // An owned package opens the class list by card id with -1 and an empty string;
            // otherwise buyPackage starts checkout.
            buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (courseDetailsBean.getAccess() == 1) {
                        //已购
                        Navigator.openMyClassList(ClassDetailsActivity.this, courseDetailsBean.getVipCardEntity().getId(), -1, "");
                    } else {
                        //未购
                        buyPackage(courseDetailsBean);
                    }
                }
            });
            if (courseDetailsBean.getCollection() == 1) {
                collectionIcon.setImageResource(R.mipmap.details_collection_icon_p);
            }
            // speaker[0] holds the joined names for the header, and speaker[1] the joined
            // descriptions for the introduce tab.
            String[] speaker = getSpeakerInfo(courseDetailsBean);
            speakerView.setText(speaker[0]);

            Bundle bundle = new Bundle();
            bundle.putString("classType", classType);
            bundle.putInt("access", courseDetailsBean.getAccess());
            // The course list is stored as "msg" through a Serializable cast, so its runtime type
            // must be serializable.
            bundle.putSerializable("msg", (Serializable) courseDetailsBean.getCourseInfoList());
            detailFragment.setArguments(bundle);

            CoursePackageDetailsBean.VipCardEntityBean vipCardEntity = courseDetailsBean.getVipCardEntity();
            String introduce = vipCardEntity.getCarddetail();
            String speakerInfo = speaker[1];

            String purchaseInstructions = vipCardEntity.getPurchaseInstructions();
            String wxGroupInfo = vipCardEntity.getWxGroupInfo();
            String mMindMap = "";

            Bundle bundle2 = new Bundle();
            bundle2.putString("introduce", introduce);
            bundle2.putString("speakInfo", speakerInfo);
            bundle2.putString("purchaseInstructions", purchaseInstructions);
            bundle2.putString("wxGroupInfo", wxGroupInfo);
            bundle2.putString("mMindMap", mMindMap);
            // isBuy is always 0 for packages, unlike the course branch, which passes access.
            bundle2.putInt("isBuy", 0);
            introduceFragment.setArguments(bundle2);


        } else if (reqId == 31) {
            AddCollectionBean addCollectionBean = (AddCollectionBean) data;
            if (addCollectionBean.getErrCode() == 0) {
                if (addCollectionBean.getCollection() == 0) {
                    collectionIcon.setImageResource(R.mipmap.details_collection_icon);
                    ToastUtils.show("已移除收藏");
                } else {
                    collectionIcon.setImageResource(R.mipmap.details_collection_icon_p);
                    ToastUtils.show("收藏成功");
                }
            } else {
                ToastUtils.show("收藏失败：" + addCollectionBean.getMsg());
            }
        }
    }

    // 加载分享用的缩略图，失败时使用默认图标
    public void loadThumbnail(final String avater) {
        // Glide's blocking get() runs on the io scheduler and the 150x150 center-cropped result is
        // delivered on the main thread into thumbBitmap. Each call builds a fresh Observable, so a
        // reload replaces the thumbnail; cache() replays the value to later subscribers, and this
        // code adds just one.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                Bitmap bitmap = null;
                try {
                    // into(150, 150).get() blocks until the image is ready, which is why
                    // subscribeOn(Schedulers.io()) must stay in place.
                    bitmap = Glide.with(ClassDetailsActivity.this)
                            .load(avater)
                            .asBitmap()
                            .centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(150, 150).get();
                } catch (Exception e) {
                    e.printStackTrace();
                    // The fallback decodes the bundled default icon and scales it to the same
                    // 150x150 size.
                    bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.default_icon), 150, 150, true);
                }
                // Only onNext is emitted, never onComplete.
                emitter.onNext(bitmap);
            }
        }).subscribeOn(Schedulers.io())
                .cache()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        thumbBitmap = bitmap;
                    }
                });
    }

    /**
     * An off-shelf course (status 3) shows a toast and stops. Otherwise it builds a one-item cart
     * of type 1 keyed by the course id, serializes it to JSON and opens the order page with the
     * activity price as both price arguments and "1" as the type.
     */
    private void buyCourse(CourseDetailsBean bean) {
        CartListBean cartListBean = new CartListBean();
        CartListBean.ResultListBean resultListBean = new CartListBean.ResultListBean();
        List<CartListBean.ResultListBean> resultListBeans = new ArrayList<>();
        if (bean.getCourseInfoEntity().getCoursestatus() == 3) {
            ToastUtils.show("已下架");
            return;
        }
        // Serializing with Gson and parsing into the cart's class copies only the fields whose
        // JSON names match between the two bean types.
        CartListBean.ResultListBean.CourseInfoEntityBean courseInfoEntityBean = GsonUtils.fromJson(GsonUtils.toJson(bean.getCourseInfoEntity()), CartListBean.ResultListBean.CourseInfoEntityBean.class);
        resultListBean.setCourseInfoEntity(courseInfoEntityBean);
        resultListBean.setForeignid(bean.getCourseInfoEntity().getId());
        resultListBean.setType(1);
        resultListBeans.add(resultListBean);
        cartListBean.setResultList(resultListBeans);
        String jsonData = GsonUtils.toJson(cartListBean);
        String price = bean.getCourseInfoEntity().getActivityprice();
        Navigator.openOrderNew(this, price, price, "1", bean.getCourseInfoEntity().getId() + "", "", 1, jsonData);
    }

    /**
     * An off-shelf package (card status 2) shows a toast and stops. Otherwise it copies the card
     * entity through JSON and builds a type 3 cart entry keyed by card id. The order page opens
     * with "3" and the card price.
     */
    private void buyPackage(CoursePackageDetailsBean bean) {
        CartListBean cartListBean = new CartListBean();
        CartListBean.ResultListBean resultListBean = new CartListBean.ResultListBean();
        List<CartListBean.ResultListBean> resultListBeans = new ArrayList<>();
        if (bean.getVipCardEntity().getCardstatus() == 2) {
            ToastUtils.show("已下架");
            return;
        }
        CartListBean.ResultListBean.VipCardEntityBean vipCardEntityBean = GsonUtils.fromJson(GsonUtils.toJson(bean.getVipCardEntity()), CartListBean.ResultListBean.VipCardEntityBean.class);
        resultListBean.setForeignid(bean.getVipCardEntity().getId());
        String[] speaker = getSpeakerInfo(bean);
        List<CartListBean.ResultListBean.VipCardEntityBean.CardCourseRelationListBean> cardCourseRelationListBeans = new ArrayList<>();
        CartListBean.ResultListBean.VipCardEntityBean.CardCourseRelationListBean cardCourseRelationListBean = new CartListBean.ResultListBean.VipCardEntityBean.CardCourseRelationListBean();

        CartListBean.ResultListBean.VipCardEntityBean.CardCourseRelationListBean.CourseInfoEntityBeanX courseInfoEntityBean = new CartListBean.ResultListBean.VipCardEntityBean.CardCourseRelationListBean.CourseInfoEntityBeanX();
        CartListBean.ResultListBean.VipCardEntityBean.CardCourseRelationListBean.CourseInfoEntityBeanX.SpeakerEntityBeanXX speakerEntityBeanXX = new CartListBean.ResultListBean.VipCardEntityBean.CardCourseRelationListBean.CourseInfoEntityBeanX.SpeakerEntityBeanXX();

        speakerEntityBeanXX.setSpeakername(speaker[0]);
        courseInfoEntityBean.setSpeakerEntity(speakerEntityBeanXX);
        cardCourseRelationListBean.setCourseInfoEntity(courseInfoEntityBean);
        cardCourseRelationListBeans.add(cardCourseRelationListBean);

        // Replaces whatever relation list the JSON copy produced with a single relation whose
        // speaker name is the joined names from getSpeakerInfo.
        vipCardEntityBean.setCardCourseRelationList(cardCourseRelationListBeans);


        resultListBean.setVipCardEntity(vipCardEntityBean);
        resultListBean.setType(3);
        resultListBeans.add(resultListBean);
        cartListBean.setResultList(resultListBeans);
        String jsonData = GsonUtils.toJson(cartListBean);
        String price = bean.getVipCardEntity().getCardprice();
        Navigator.openOrderNew(this, price, price, "3", bean.getVipCardEntity().getId() + "", "", 1, jsonData);
    }

    /**
     * Shows the error layout for any failed request, including a collection toggle; its retry tap
     * calls loadDetails.
     */
    @Override
    public void loadFailure(int reqId, String msg) {
        statusLayoutManager.showError();
    }

    @Override
    public void onEmptyChildClick(View view) {
        loadDetails();
    }

    @Override
    public void onErrorChildClick(View view) {
        loadDetails();
    }

    @Override
    public void onCustomerChildClick(View view) {
        loadDetails();
    }


    /**
     * A status of 1 reloads details, so the buy button and access values are refreshed from the
     * server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payCourseListener(StatusEvent bean) {
        if (bean.getStatus() == 1) {
            loadDetails();
        }
    }

    /**
     * Waits 500 ms on a plain background thread, then reloads on the UI thread, so the package
     * request picks up the token read at call time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void goToLogin(PhoneLoginBean phoneLoginBean) {
        LogUtils2.log("HoneFragment goToLogin = ");
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    Thread.sleep(500);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadDetails();
                        }
                    });
                } catch (InterruptedException e) {
                    // If the sleep is interrupted, only the stack trace is printed and no reload
                    // happens.
                    e.printStackTrace();
                }
            }
        }.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops EventBus from delivering events to this activity once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
