/*
 * Builds a course home screen: a search bar, history, AI and companion-app entry points, a pulsing
 * button, an ad banner, and up to two recommended-course sections filled from one view-model
 * request. onCreateView binds the views, shows the loading state, requests course data, wires the
 * listeners and, for non-guests, requests a popup ad. Results come back through loadSuccess and
 * loadFailure, keyed by a numeric tag: 250 carries course data, which picks each section's layout
 * and adapter, fills the shared lists and starts the banner, and 67 carries popup ad data.
 * Pull-to-refresh and every status-layout retry click go through loadDataTotal, which clears the
 * lists before reloading.
 */
package com.gardario.haofangfa.talkshow.view.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragment;
import com.gardario.haofangfa.talkshow.bean.AdPopupBean;
import com.gardario.haofangfa.talkshow.bean.MoreClassBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.AdPopupWindow;
import com.gardario.haofangfa.talkshow.utils.BannerImageLoad;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.NetworkUtils;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class GoodClassFragment extends BaseFragment<ClassDetailsViewModel> implements SimpleLoadListener, StatusLayoutListener {

    private SmartRefreshLayout mRefreshLayout;
    /**
     * Backing list for the first section (mRecycleMoreGood), passed to whichever first-section
     * adapter is built. loadDataTotal clears it and loadSuccess appends to it.
     */
    private List<MoreClassBean.DataBean.RecommendTypeListBean.RecommendCourseListBean> mMoreGoodList;
    /**
     * Backing list for the second section (mRecycleMoreType). It is filled only when the response
     * has exactly two type entries.
     */
    private List<MoreClassBean.DataBean.RecommendTypeListBean.RecommendCourseListBean> mMoreTypeList;
    private RecyclerView mRecycleMoreType;
    /**
     * Adapter for the second section. It stays null until a response with two type entries
     * arrives, which is why loadSuccess null-checks it before use.
     */
    private com.zhy.adapter.recyclerview.CommonAdapter<MoreClassBean.DataBean.RecommendTypeListBean.RecommendCourseListBean> mMoreTypeAdapter;
    private ImageView mIvHistory;
    private RecyclerView mRecycleMoreGood;
    /**
     * Adapter for the first section. It is rebuilt on every response with one or two type entries,
     * so its click listener has to be attached again each time.
     */
    private com.zhy.adapter.recyclerview.CommonAdapter<MoreClassBean.DataBean.RecommendTypeListBean.RecommendCourseListBean> mMoreGoodAdapter;
    private Banner banner;
    private View view;
    private StatusLayoutManager statusLayoutManager;
    private TextView mTvMoreGood;
    private TextView mTvMoreType;
    private FrameLayout mFlMoreType;
    private FrameLayout mFlMoreGood;
    private LinearLayout searchLayout;
    private ImageView ivHomeAi;
    private LinearLayout mEmptyLayout;
    /**
     * Most recently created ad popup. showSharePop replaces it on each call, and the posted
     * runnable shows whatever instance is held when it runs.
     */
    private AdPopupWindow advertPopupWindow;
    /**
     * Shared by the popup's click and close callbacks, each of which sets it just before logging.
     */
    private int adType = 1;
    private TextView mTvSearch;
    private RelativeLayout mRlOpenHaofangfa;
    private ImageView mIvOpenHaofangfaBt;
    /**
     * Kept so that onDestroyView can cancel the endlessly repeating pulse on the companion-app
     * button.
     */
    private AnimatorSet mPulseAnimator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_more_class, container, false);
        initUI(view);
        // The status layout wraps the refresh layout, and this fragment receives its retry clicks
        // through the StatusLayoutListener callbacks at the end of the class.
        statusLayoutManager = StatusLayoutHelper.create(mRefreshLayout, getActivity(), this);
        statusLayoutManager.showLoading();
        loadData();
        initListen();
        // initData creates the lists that loadSuccess fills, so it has to run before any course
        // result is delivered.
        initData();
        mViewModel.setUiListener(this);
        // The popup ad is requested only for logged-in users, and its result comes back to
        // loadSuccess as tag 67.
        if (!KeyboardUtils.isGuest()) {
            mViewModel.loadAdPopupWindow(2, 2);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // The child animators repeat forever, so without this cancel the pulse would keep running
        // after the view is gone. A new view gets a fresh animator from initUI.
        if (mPulseAnimator != null) {
            mPulseAnimator.cancel();
            mPulseAnimator = null;
        }
        super.onDestroyView();
    }

    private void initUI(View view) {
        searchLayout = view.findViewById(R.id.home_search_ll);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);
        banner = view.findViewById(R.id.home_more_banner);
        mIvHistory = view.findViewById(R.id.iv_home_history);
        mRecycleMoreGood = view.findViewById(R.id.recycle_more_good);
        mTvMoreGood = view.findViewById(R.id.tv_more_good);
        mRecycleMoreType = view.findViewById(R.id.recycle_more_type);
        mTvMoreType = view.findViewById(R.id.tv_more_type);
        mFlMoreType = view.findViewById(R.id.fl_more_type);
        mFlMoreGood = view.findViewById(R.id.fl_more_good);
        mEmptyLayout = view.findViewById(R.id.empty_layout);
        ivHomeAi = view.findViewById(R.id.iv_home_ai);
        mTvSearch = view.findViewById(R.id.search_layout_hint);
        mRlOpenHaofangfa = view.findViewById(R.id.rl_open_haofangfa);
        mIvOpenHaofangfaBt = view.findViewById(R.id.iv_open_haofangfa_bt);
        mTvSearch.setText("精品课程");
        // Load-more is turned off, so the refresh layout only supports pull-to-refresh, which
        // triggers loadDataTotal.
        mRefreshLayout.setEnableLoadMore(false);

        // Each animator scales from 1.0 to 1.3 and back to 1.0. With the 1500 ms duration set
        // below, the button grows by 30% and returns once per cycle.
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(mIvOpenHaofangfaBt, "scaleX", 1.0f, 1.3f, 1.0f);
        ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(mIvOpenHaofangfaBt, "scaleY", 1.0f, 1.3f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        //设置两者同步
        animatorSet.play(objectAnimator1).with(objectAnimator2);
        animatorSet.setDuration(1500);
        // A repeat count of -1 is ValueAnimator.INFINITE. It is set on both child animators, so
        // the set keeps pulsing until mPulseAnimator is cancelled.
        objectAnimator1.setRepeatCount(-1);
        objectAnimator2.setRepeatCount(-1);
        animatorSet.start();
        mPulseAnimator = animatorSet;
        // The screen type is compared with Configuration.ORIENTATION_PORTRAIT below.
        int screentype = SettingsUtils.getScreenType(getActivity());
        // The AI button is removed on tablets. On phones it is visible in portrait, and in
        // landscape it is INVISIBLE, which still keeps its space in the layout.
        if (ECApplication.getInstance().isTabletLayout(getActivity())) {
            LogUtils2.print("isPad = 是平板");
            ivHomeAi.setVisibility(View.GONE);
        } else {
            LogUtils2.print("isPad = 是手机");
            if (screentype == Configuration.ORIENTATION_PORTRAIT) {
                ivHomeAi.setVisibility(View.VISIBLE);
            } else {
                ivHomeAi.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initListen() {
        mTvMoreGood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openGoodClassList(getActivity(), 1);
            }
        });
        mTvMoreType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openGoodClassList(getActivity(), 2);
            }
        });
        mRefreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadDataTotal();
            }
        });
        //搜索
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openSearch(getActivity(), 1);
            }
        });
        //历史
        mIvHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the history and the AI entry require a logged-in user; guests get the login
                // prompt instead.
                if (!KeyboardUtils.isGuest()) {
                    Navigator.openPlayLogList(getActivity());
                } else {
                    KeyboardUtils.showLoginPrompt(getActivity());
                }
            }
        });
        //AI
        ivHomeAi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!KeyboardUtils.isGuest()) {
                    Navigator.openAiEx(getActivity());
                } else {
                    KeyboardUtils.showLoginPrompt(getActivity());
                }
            }
        });
        mRlOpenHaofangfa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.openCompanionApp(getActivity());
            }
        });
    }


    private void loadData() {
        mViewModel.getMoreClass();

    }

    /**
     * Only creates the two empty lists. The adapters are not built until loadSuccess knows how
     * many sections there are and how each is displayed.
     */
    private void initData() {
        mMoreGoodList = new ArrayList<>();
        mMoreTypeList = new ArrayList<>();

        // With nested scrolling off, the two lists do not take scroll gestures for themselves, so
        // the enclosing layout scrolls as a whole.
        mRecycleMoreType.setNestedScrollingEnabled(false);
        mRecycleMoreGood.setNestedScrollingEnabled(false);
    }

    /**
     * Runs at the end of every tag-250 success, so each refresh reconfigures and restarts the
     * banner. adList must not be null, because its size is read first.
     */
    public void initBanner(List<MoreClassBean.DataBean.AdListBean> adList) {
        // An empty ad list hides the banner entirely instead of leaving an empty carousel.
        if (adList.size() > 0) {
            banner.setVisibility(View.VISIBLE);
            banner.setBannerStyle(1);
            //设置图片加载器
            banner.setImageLoader(new BannerImageLoad());
            //设置图片集合
            banner.setImages(adList);
            banner.setBannerAnimation(Transformer.ScaleInOut);
            //设置自动轮播
            banner.isAutoPlay(true);
            //设置轮播时间
            banner.setDelayTime(3500);
            //设置指示器位置（当banner模式中有指示器时）
            banner.setIndicatorGravity(6);
            //设置banner点击事件
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    LogUtils2.print("goodclass OnBannerClick = " + position);
                    if (!KeyboardUtils.isGuest()) {
                        MoreClassBean.DataBean.AdListBean adListBean = adList.get(position);
                        // Maps the ad type to a screen. Types 10 and 19 share one target, as do 11
                        // and 14, and 12 and 18 both open the bootcamp. Any other type, such as 7
                        // or 9, does nothing on click.
                        if (adListBean.getAdtype()==1) {
                            Navigator.openMyCoins(getActivity());
                        } else if (adListBean.getAdtype()==2) {
                            Navigator.openTalkMemberOpening(getActivity());
                        } else if (adListBean.getAdtype()==3) {
                            // For type 3, courseid has to hold a decimal integer, because
                            // Integer.parseInt throws NumberFormatException otherwise.
                            Navigator.openBackgroundPlayMp3(getActivity(), Integer.parseInt(adListBean.getCourseid()));
                        } else if (adListBean.getAdtype()==4) {
                            Navigator.openWebView(getActivity(), adListBean.getH5url(), "");
                        } else if (adListBean.getAdtype()==5) {
                            // Types 5 and 6 open the same details screen and differ only in the
                            // title and in the second argument, "1" versus "3".
                            Navigator.openClassDetails(getActivity(), "课程详情", "1", adListBean.getCourseid()+"");
                        } else if (adListBean.getAdtype()==6) {
                            Navigator.openClassDetails(getActivity(), "课程包详情", "3", adListBean.getCourseid()+"");
                        } else if (adListBean.getAdtype()==8) {
                            Navigator.openMyIntegral(getActivity(), 1);
                        } else if (adListBean.getAdtype()==10||adListBean.getAdtype()==19) {
                            Navigator.openAnswerToIntegral(getActivity());
                        } else if (adListBean.getAdtype()==11||adListBean.getAdtype()==14) {
                            Navigator.openYearReport(getActivity());
                        } else if (adListBean.getAdtype()==12) {
                            Navigator.openBootcamp(getActivity());
                        }else if (adListBean.getAdtype()==18) {
                            Navigator.openBootcamp(getActivity());
                        }
                    } else {
                        KeyboardUtils.showLoginPrompt(getActivity());
                    }
                }
            });
            //banner设置方法全部调用完毕时最后调用
            banner.start();
        } else {
            banner.setVisibility(View.GONE);
        }

    }

    public void initTopListData() {
        // Builds the first-section adapter with the type-item row layout. loadSuccess pairs it
        // with a two-column grid when displaytype is 1.
        mMoreGoodAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<MoreClassBean.DataBean.RecommendTypeListBean.RecommendCourseListBean>(getActivity(), R.layout.fragment_more_type_item, mMoreGoodList) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, MoreClassBean.DataBean.RecommendTypeListBean.RecommendCourseListBean item, int position) {
                ImageView iv_icon = holder.getView(R.id.iv_more_type_icon);

                ImageLoader2.loadImageIntoTarget(getActivity(), item.getGoodsImgUrl(), iv_icon);
                holder.setText(R.id.tv_more_type_title, item.getGoodsName());
                holder.setText(R.id.tv_more_type_speaker, item.getSpeakerName());
                // The sale count is shown followed by a fixed suffix.
                holder.setText(R.id.tv_home_late_play_num, item.getSaleNum() + "人在学习");
            }
        };
        mRecycleMoreGood.setAdapter(mMoreGoodAdapter);
    }

    public void initTopFourData() {
        // Builds the first-section adapter with the good-item row layout. loadSuccess pairs it
        // with a vertical list when displaytype is anything other than 1.
        mMoreGoodAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<MoreClassBean.DataBean.RecommendTypeListBean.RecommendCourseListBean>(getActivity(), R.layout.fragment_more_good_item, mMoreGoodList) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, MoreClassBean.DataBean.RecommendTypeListBean.RecommendCourseListBean item, int position) {
                ImageView iv_icon = holder.getView(R.id.iv_more_good_icon);

                ImageLoader2.loadImageIntoTarget(getActivity(), item.getGoodsImgUrl(), iv_icon);
                holder.setText(R.id.tv_more_good_title, item.getGoodsName());
                holder.setText(R.id.tv_more_good_speaker, item.getSpeakerName());
                holder.setText(R.id.tv_home_late_play_num, item.getSaleNum() + "人在学习");
            }
        };
        mRecycleMoreGood.setAdapter(mMoreGoodAdapter);
    }

    public void initDownListData() {
        // Builds the second-section adapter with the type-item layout, used for the grid case when
        // the second entry's displaytype is 1.
        mMoreTypeAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<MoreClassBean.DataBean.RecommendTypeListBean.RecommendCourseListBean>(getActivity(), R.layout.fragment_more_type_item, mMoreTypeList) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, MoreClassBean.DataBean.RecommendTypeListBean.RecommendCourseListBean item, int position) {
                ImageView iv_icon = holder.getView(R.id.iv_more_type_icon);

                ImageLoader2.loadImageIntoTarget(getActivity(), item.getGoodsImgUrl(), iv_icon);
                holder.setText(R.id.tv_more_type_title, item.getGoodsName());
                holder.setText(R.id.tv_more_type_speaker, item.getSpeakerName());
                holder.setText(R.id.tv_home_late_play_num, item.getSaleNum() + "人在学习");
            }
        };
        mRecycleMoreType.setAdapter(mMoreTypeAdapter);
    }

    public void initDownFourData() {
        // Builds the second-section adapter with the good-item layout, used for the vertical-list
        // case of the second entry.
        mMoreTypeAdapter = new com.zhy.adapter.recyclerview.CommonAdapter<MoreClassBean.DataBean.RecommendTypeListBean.RecommendCourseListBean>(getActivity(), R.layout.fragment_more_good_item, mMoreTypeList) {
            @Override
            protected void convert(com.zhy.adapter.recyclerview.base.ViewHolder holder, MoreClassBean.DataBean.RecommendTypeListBean.RecommendCourseListBean item, int position) {
                ImageView iv_icon = holder.getView(R.id.iv_more_good_icon);

                ImageLoader2.loadImageIntoTarget(getActivity(), item.getGoodsImgUrl(), iv_icon);
                holder.setText(R.id.tv_more_good_title, item.getGoodsName());
                holder.setText(R.id.tv_more_good_speaker, item.getSpeakerName());
                holder.setText(R.id.tv_home_late_play_num, item.getSaleNum() + "人在学习");
            }
        };
        mRecycleMoreType.setAdapter(mMoreTypeAdapter);
    }

    @Override
    public void loadSuccess(int tag, Object object) {
        // Content is shown and the refresh spinner is stopped for every tag, including the popup
        // result 67.
        statusLayoutManager.showContent();
        mRefreshLayout.finishRefresh();
        if (tag == 250) {
            final MoreClassBean bean = (MoreClassBean) object;
            List<MoreClassBean.DataBean.RecommendTypeListBean> mData = bean.getData().getRecommendTypeList();
            // A flag of 1 shows the companion-app row, and any other value hides it.
            if (bean.getData().getHaofangfaDownloadRedirectStatus() == 1) {//1:显示    0:不显示
                mRlOpenHaofangfa.setVisibility(View.VISIBLE);
            } else {
                mRlOpenHaofangfa.setVisibility(View.GONE);
            }
            if (mData != null) {
                // Only sizes 1 and 2 rebuild adapters or fill the lists. A displaytype of 1 gives
                // a two-column grid with the type-item layout; any other value gives a vertical
                // list with the good-item layout. For example, entries with displaytypes 1 and 0
                // give a grid for the first section and a list for the second.
                if (mData.size() == 1) {
                    if (mData.get(0).getDisplaytype() == 1) {
                        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
                        mRecycleMoreGood.setLayoutManager(mLayoutManager);
                        initTopListData();
                    } else {
                        mRecycleMoreGood.setLayoutManager(new LinearLayoutManager(getActivity()));
                        initTopFourData();
                    }
                }
                if (mData.size() == 2) {
                    if (mData.get(0).getDisplaytype() == 1) {
                        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 2);
                        mRecycleMoreGood.setLayoutManager(mLayoutManager);
                        initTopListData();
                    } else {
                        mRecycleMoreGood.setLayoutManager(new LinearLayoutManager(getActivity()));
                        initTopFourData();
                    }

                    if (mData.get(1).getDisplaytype() == 1) {
                        GridLayoutManager mLayoutManager1 = new GridLayoutManager(getActivity(), 2);
                        mRecycleMoreType.setLayoutManager(mLayoutManager1);
                        initDownListData();
                    } else {
                        mRecycleMoreType.setLayoutManager(new LinearLayoutManager(getActivity()));
                        initDownFourData();
                    }

                }


                // The adapters are new objects on each success, so their click listeners are
                // attached again here. A click opens class details with the name, sort and id of
                // the item at that position in the matching backing list.
                if (mMoreTypeAdapter != null) {
                    mMoreTypeAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                            Navigator.openClassDetails(getActivity(), mMoreTypeList.get(position).getGoodsName(), mMoreTypeList.get(position).getGoodsSort(), mMoreTypeList.get(position).getGoodsId());
                        }


                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                            return false;
                        }
                    });
                }
                if (mMoreGoodAdapter != null) {
                    mMoreGoodAdapter.setOnItemClickListener(new com.zhy.adapter.recyclerview.MultiItemTypeAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                            Navigator.openClassDetails(getActivity(), mMoreGoodList.get(position).getGoodsName(), mMoreGoodList.get(position).getGoodsSort(), mMoreGoodList.get(position).getGoodsId());
                        }

                        @Override
                        public boolean onItemLongClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
                            return false;
                        }
                    });
                }
                // With one entry, the header shows the bare type name and the second section is
                // hidden. With two entries, both sections are shown and each header gets ">"
                // appended.
                if (mData != null && mData.size() == 1) {
                    // addAll appends, so the lists must already be empty. On the first load they
                    // are new, and on refresh or retry loadDataTotal clears them first.
                    mMoreGoodList.addAll(mData.get(0).getRecommendCourseList());
                    mFlMoreType.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.GONE);
                    mTvMoreGood.setText(mData.get(0).getIndexTypeName());
                } else if (mData != null && mData.size() == 2) {
                    mMoreGoodList.addAll(mData.get(0).getRecommendCourseList());
                    mMoreTypeList.addAll(mData.get(1).getRecommendCourseList());
                    mFlMoreType.setVisibility(View.VISIBLE);
                    mEmptyLayout.setVisibility(View.GONE);
                    mTvMoreGood.setText(mData.get(0).getIndexTypeName() + ">");
                    mTvMoreType.setText(mData.get(1).getIndexTypeName() + ">");
                }
                // Notifying after the lists are filled makes the newly built adapters draw the
                // appended items.
                if (mMoreTypeAdapter != null) {
                    mMoreTypeAdapter.notifyDataSetChanged();
                }
                if (mMoreGoodAdapter != null) {
                    mMoreGoodAdapter.notifyDataSetChanged();
                }
            }
            // A null or empty type list shows the empty layout and hides only the second section
            // frame. The banner is still set up below.
            if (mData == null || mData.size() <= 0) {
                mEmptyLayout.setVisibility(View.VISIBLE);
                mFlMoreType.setVisibility(View.GONE);
            }
            // getData is read without a null check here, as it already was above, so a tag-250
            // result needs a data object.
            initBanner(bean.getData().getAdList());
        } else if (tag == 67) {
            final AdPopupBean adPopupBean = (AdPopupBean) object;
            showSharePop(adPopupBean);
        }
    }


    /**
     * A popup is built only when the first popup entry exists, has a non-empty image, and the
     * activity is present and not finishing.
     */
    public void showSharePop(final AdPopupBean adPopupBean) {
        if (adPopupBean != null && adPopupBean.getPopupWindows() != null && adPopupBean.getPopupWindows().size() != 0 && adPopupBean.getPopupWindows().get(0) != null) {
            if (!TextUtils.isEmpty(adPopupBean.getPopupWindows().get(0).getImage())) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        AdPopupWindow.AdPopupListener popupListener = new AdPopupWindow.AdPopupListener() {
                            @Override
                            public void onAdClick(AdPopupBean.ADList data) {
                                if (data != null) {
                                    // adType is 1 for a click and 2 for a close, and it is sent as
                                    // a string with the entry id to saveWindowLogClick. Every
                                    // non-null click is logged, including types that open nothing.
                                    adType = 1;
                                    // The type numbers here use a different mapping from the
                                    // banner's adtype. For example, coins are type 8 here and 1 on
                                    // the banner. Types 12, 14 and 19 all open the answer screen,
                                    // type 5 opens nothing when its URL is empty, and types such
                                    // as 4, 6, 7 or 9 open nothing but are still logged.
                                    if (data.getType() == 1) {
                                        int id = data.getForeignId();
                                        Navigator.openClassDetailsByType(getActivity(), -1, 0,id);
                                    } else if (data.getType() == 2) {
                                        int id = data.getForeignId();
                                        Navigator.openBackgroundPlayMp3(getActivity(), id);
                                    } else if (data.getType() == 3) {
                                        int id = data.getForeignId();
                                        Navigator.openClassDetailsByType(getActivity(), -1, 2, id);
                                    } else if (data.getType() == 5) {
                                        if (!TextUtils.isEmpty(data.getUrl())) {
                                            Navigator.openWebView(getActivity(), data.getUrl(), "");
                                        }
                                    } else if (data.getType() == 8) {
                                        Navigator.openMyCoins(getActivity());
                                    } else if (data.getType() == 10) {
                                        Navigator.openTalkMemberOpening(getActivity());
                                    } else if (data.getType() == 11) {
                                        Navigator.openMyIntegral(getActivity(), 1);
                                    } else if (data.getType() == 12 || data.getType() == 19) {
                                        Navigator.openAnswerToIntegral(getActivity());
                                    } else if (data.getType() == 13 || data.getType() == 16) {
                                        Navigator.openYearReport(getActivity());
                                    } else if (data.getType() == 14) {
                                        Navigator.openAnswerToIntegral(getActivity());
                                    }

                                    mViewModel.saveWindowLogClick(data.getId() + "", adType + "");
                                }
                            }

                            @Override
                            public void onAdClose(AdPopupBean.ADList data) {
                                // Closing only logs the entry with type 2 and opens no screen.
                                adType = 2;

                                mViewModel.saveWindowLogClick(data.getId() + "", adType + "");
                            }
                        };
                        // A new popup is built on every call, and the previous reference is
                        // overwritten.
                        advertPopupWindow = new AdPopupWindow(getActivity(), popupListener);
                        advertPopupWindow.setData(adPopupBean);
                    }

                    // Posting defers show() to a later pass of the main thread's message loop,
                    // after the current call returns, and the null check guards the field read at
                    // that later time.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            if (advertPopupWindow != null) {
                                advertPopupWindow.show(R.layout.fragment_home);
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * The lists are cleared before the request so that the addAll calls in loadSuccess start from
     * empty and do not duplicate items.
     */
    public void loadDataTotal() {
        statusLayoutManager.showLoading();
        mMoreGoodList.clear();
        mMoreTypeList.clear();
        loadData();
    }

    @Override
    public void loadFailure(int tag, String msg) {
        // The refresh spinner is stopped for every failure tag so that pull-to-refresh never
        // hangs.
        mRefreshLayout.finishRefresh();
        // Tags 67 and 68 are ignored beyond stopping the refresh, so an ad failure never replaces
        // the course content with an error screen.
        if (tag == 67 || tag == 68) {
            return;
        }

        // When connected, the error state is shown with the server message as a toast. When
        // offline, a no-network layout is shown instead, whose tv_repeat child calls back into
        // onCustomerChildClick.
        if (NetworkUtils.isConnected()) {
            statusLayoutManager.showError();
            ToastUtils.show(msg);
        } else {
            statusLayoutManager.showCustomLayout(R.layout.net_no_layout, new int[]{R.id.tv_repeat});
        }

    }

    //StatusLayoutListener
    @Override
    public void onEmptyChildClick(View view) {
        // All three status-layout retry callbacks, for the empty, error and custom layouts, reload
        // the whole screen the same way.
        loadDataTotal();
    }

    @Override
    public void onErrorChildClick(View view) {
        loadDataTotal();
    }

    @Override
    public void onCustomerChildClick(View view) {
        loadDataTotal();
    }
}
