/*
 * Shows a vertically paged, full-screen feed of task-show works, where each item is either an
 * image banner (type 1) or a looping video played by one shared AliPlayer. onCreate seeds the list
 * with the item passed as JSON in the intent and requests page 1 through the view model. Results
 * come back through loadSuccess/loadFailure, keyed by request code, and are appended to taskList.
 * The ViewPagerLayoutManager listener calls bindItem and then showItemAt or playVideoAt for the
 * selected page, and reaching the bottom requests the next page. A single VideoListView surface is
 * moved into the current item's play container, and fields such as currentPosition, replaceLayout,
 * playIcon, coverImage and loadingView are reassigned on each bind or play, so they point at the
 * latest item's views.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragmentActivity;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.bean.TaskShowInfoBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.event.KeyedEvent;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.SharePopupWindow;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.AnimationFactory;
import com.gardario.haofangfa.talkshow.utils.BannerImageLoad;
import com.gardario.haofangfa.talkshow.utils.CountFormatUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.videowidget.videolist.OnViewPagerListener;
import com.gardario.haofangfa.talkshow.videowidget.videolist.VideoListView;
import com.gardario.haofangfa.talkshow.videowidget.videolist.ViewPagerLayoutManager;
import com.gardario.haofangfa.talkshow.videowidget.view.tipsview.LoadingView;
import com.gardario.haofangfa.talkshow.viewModel.MyViewModel;
import com.gardario.haofangfa.talkshow.widget.RecyclerViewNoBugLinearLayoutManager;
import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.source.UrlSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Implements SimpleLoadListener so the view model can report request results here. It is
 * registered in onCreate, after the player, surface and pager are set up.
 */
public class TaskShowDetailActivity extends BaseFragmentActivity<MyViewModel> implements SimpleLoadListener {
    private RelativeLayout rootView;
    private RecyclerView recyclerView;
    /**
     * Backing list shared by the adapter and every handler, so a list index is also an adapter
     * position. It starts with the intent item and grows as pages are appended. Pull-to-refresh
     * clears it.
     */
    private List<TaskShowInfoBean.GoodWorkListBean.ListBean> taskList;
    private CommonAdapter<TaskShowInfoBean.GoodWorkListBean.ListBean> taskAdapter;
    private ViewPagerLayoutManager layoutManager;
    private AliPlayer player;
    private VideoListView videoListView;
    private Gson gson;
    private LoadingView loadingView;
    /**
     * Index of the item last shown or played, or -1 before the first one. showItemAt and
     * playVideoAt use it to skip rebinding the same page, and like results are applied to this
     * index.
     */
    private int currentPosition = -1;
    /**
     * Incremented when the pager reaches the bottom and reset to 1 on refresh. loadFailure steps
     * it back for a failed list request above page 1, so the same page is asked for again next
     * time.
     */
    private int pageNo = 1;//当前页码
    private GestureDetector gestureDetector;//单击暂停/播放，双击点赞手势
    private RelativeLayout replaceLayout;
    /**
     * Mirror of the last value passed to onStateChanged. The tap handler and onResume treat 3 as
     * the playing state.
     */
    private int playerState = 0;//播放器状态IDLE,INITTED,PREPARED,STARTED,PAUSED,STOPPED,COMPLETION,ERROR,
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Width and height in pixels of the heart added on double tap. It is also used to offset the
     * heart from the tap point.
     */
    private int thumbSize = 100;//爱心大小
    /**
     * One of these rotation values is picked at random for each heart animation.
     */
    private int[] shakeOffsets = new int[]{-30, 0, 30};
    /**
     * True from the start of a pull-to-refresh until a list result reaches loadSuccess. While it
     * is true, the recycler's touch listener consumes every touch, so the list cannot be swiped.
     */
    private boolean refreshing = false;
    private FrameLayout guideLayout;
    private ImageView guideImage;
    private ImageView coverImage;
    private ImageView playIcon;
    private String webBaseUrl = ApiUrls.h5HostUrl;
    /**
     * Filled asynchronously by loadShareThumb. shareTo reads whatever bitmap is held at the moment
     * a share target is chosen.
     */
    private Bitmap shareThumb;//分享缩略图

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ImmersionBar.with(this).init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_show_detail);
        // taskList is created inside initRecycler, so both calls must come before the intent item
        // is added below.
        initViews();
        initRecycler();
        videoListView = new VideoListView(this);

        // The "taskShowBean" extra holds one ListBean serialized as JSON. It is parsed and added
        // as the first entry, so the page can open on it before the list request returns.
        String taskShowBeanString = getIntent().getStringExtra("taskShowBean");
        gson = new Gson();
        TaskShowInfoBean.GoodWorkListBean.ListBean taskShowBean = gson.fromJson(taskShowBeanString, TaskShowInfoBean.GoodWorkListBean.ListBean.class);
        taskList.add(taskShowBean);

        // The guide overlay appears until the user taps it, and that tap stores the shown flag.
        if (!SettingsUtils.isGuideShown(this)) {
            guideLayout.setVisibility(View.VISIBLE);
            //展示第一次进入的引导图
            ImageLoader2.loadGifResource(this, R.mipmap.task_show_detail_guide, guideImage);
        }

        //停止全局播放器
        if (ECApplication.getInstance().getAliPlayer() != null) {
            // Stops the application-wide player and clears its playing chapter id before this
            // screen's own player starts.
            ECApplication.getInstance().getAliPlayer().stop();
        }
        ECApplication.getInstance().setPlayingChapterId(0);
        // The first request carries the opened item's id. Paging and refresh later pass 0 instead.
        requestDetail(pageNo, taskShowBean.getId());

        // The player is created before the surface callbacks that hand it a display. initViewPager
        // then replaces the layout manager set in initRecycler.
        initPlayer();
        initSurface();
        initViewPager();
        mViewModel.setUiListener(this);
        initRefresh();
    }

    private void initViews() {
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshlayout);
        guideImage = (ImageView) findViewById(R.id.iv_task_show_guide);
        guideLayout = (FrameLayout) findViewById(R.id.fl_task_show_guide);

        ImageView backImage = (ImageView) findViewById(R.id.iv_task_show_back);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Dismissing the guide also persists the flag, so the overlay is skipped on later visits.
        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                guideLayout.setVisibility(View.GONE);
                SettingsUtils.setGuideShown(TaskShowDetailActivity.this, true);
            }
        });

        // Shared detector fed by the touch listener that bindItem puts on each item's
        // rl_banner_video. A single tap toggles playback, and a double tap shows a heart and may
        // send a like.
        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A confirmed single tap toggles playback. It does not fire on the first tap of a
                // double tap, and an image item has no video to toggle.
                if (currentPosition >= 0 && taskList.size() > currentPosition && taskList.get(currentPosition).getType() == 1) {
                    return true;
                }
                // State 3 is treated as playing: pause and show the play icon. Any other state
                // starts playback and hides the icon.
                if (playerState == 3) {
                    if (playIcon != null) {
                        playIcon.setVisibility(View.VISIBLE);
                    }
                    player.pause();
                } else {
                    if (playIcon != null) {
                        playIcon.setVisibility(View.GONE);
                    }
                    player.start();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                showLoveBurst(e);
                // The like request is sent only when the item is not yet liked ("0"), so a double
                // tap never unlikes. The like button in bindItem sends the same request without
                // this check, and loadSuccess toggles the state.
                if (taskList != null && taskList.size() > 0 && taskList.get(currentPosition).getIsGreat().equals("0")) {
                    mViewModel.getTalkShowGreat(taskList.get(currentPosition).getId() + "");
                }
                return super.onDoubleTap(e);
            }

            // Returning true from onDown keeps the detector receiving the rest of the gesture. The
            // item's touch listener returns the detector's result, so without this the tap and
            // double-tap callbacks would not be reached.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });

        //刷新时禁止列表滑动
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming the touch here blocks scrolling while a refresh is in progress.
                if (refreshing) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * 视频列表详情
     *
     * @param PageNo 页码
     */
    private void requestDetail(int PageNo, int goodWorkId) {
        //请求列表
        mViewModel.getTalkShowDetail("", PageNo + "", goodWorkId + "");
    }


    /**
     * 初始化recycleView
     */
    private void initRecycler() {
        // The adapter keeps this same list reference, so later clear/addAll calls followed by
        // notifyDataSetChanged are reflected in the list.
        taskList = new ArrayList<>();
        // Placeholder layout manager. initViewPager swaps in the ViewPagerLayoutManager.
        recyclerView.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));

        // convert only sets the like count and the heart state. Names, texts and click handlers
        // are set by bindItem for the selected page, so notifyDataSetChanged after a like
        // refreshes the count without re-wiring handlers.
        taskAdapter = new CommonAdapter<TaskShowInfoBean.GoodWorkListBean.ListBean>(this, R.layout.item_activity_task_show_detail, taskList) {
            @Override
            protected void convert(ViewHolder holder, TaskShowInfoBean.GoodWorkListBean.ListBean listBean, int position) {
                TextView taskNumText = holder.getView(R.id.tv_item_task_show_num);
                ImageView taskLoveImage = holder.getView(R.id.iv_item_task_show_love);
                ImageView taskShareImage = holder.getView(R.id.iv_item_task_show_share);
                taskNumText.setText(CountFormatUtils.formatCount(taskList.get(position).getGreateNum()) + "");
                // isGreat "0" means not liked, shown as a white count and an empty heart. Any
                // other value is shown as liked, with an orange count.
                if (taskList.get(position).getIsGreat().equals("0")) {
                    taskLoveImage.setImageResource(R.mipmap.task_show_love_no);
                    taskNumText.setTextColor(getResources().getColor(R.color.white));
                } else {
                    taskLoveImage.setImageResource(R.mipmap.task_show_love_yes);
                    taskNumText.setTextColor(getResources().getColor(R.color.color_ff8200));
                }
            }
        };
        recyclerView.setAdapter(taskAdapter);
    }

    /**
     * 初始化surface,并设置给播放器
     */
    private void initSurface() {
        // Keeps the player's display in step with VideoListView's surface, which is created and
        // destroyed as attachPlayer moves the view between items. The display is handed over on
        // create, redrawn on size change, and cleared on destroy so the player is not left drawing
        // to a released surface.
        videoListView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(holder);
                    player.redraw();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (player != null) {
                    player.redraw();
                }

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (player != null) {
                    player.setDisplay(null);
                }
            }

        });

    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {

        layoutManager = new ViewPagerLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // This listener is the only thing that drives binding, showing and playing as pages
        // settle.
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {

            @Override
            public void onInitComplete() {
                // On first layout, item 0 is bound and then shown as images or played as video,
                // according to its type.
                if (taskList != null && taskList.size() > 0) {
                    if (taskList.get(0).getType() == 1) {
                        bindItem(0);
                        showItemAt(0);
                    } else {
                        bindItem(0);
                        playVideoAt(0);
                    }
                }
                LogUtils2.log("onInitComplete = ");
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                LogUtils2.log("onPageRelease = position  = " + position);
                // When a page is released, the last bound item's cover overlay is shown again, so
                // stale video frames stay hidden until a new video starts rendering.
                if (replaceLayout != null) {
                    replaceLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                LogUtils2.log("onPageSelected = position " + position);
                if (taskList != null && taskList.size() > 0) {
                    // Type 1 items are image banners; every other type is handled as a video.
                    if (taskList.get(position).getType() == 1) {
                        bindItem(position);
                        showItemAt(position);
                    } else {
                        // The overlay is raised before the player switches source, except on the
                        // bottom page.
                        if (replaceLayout != null && !isBottom) {
                            replaceLayout.setVisibility(View.VISIBLE);
                        }
                        bindItem(position);
                        playVideoAt(position);
                    }
                }
                // Reaching the bottom asks for the next page with goodWorkId 0. pageNo is advanced
                // first, and loadFailure rolls it back if the request fails.
                if (isBottom) {
                    pageNo++;
                    requestDetail(pageNo, 0);
                }
            }
        });
    }

    /**
     * 播放器初始化
     */
    private void initPlayer() {
        //创建播放器对象
        player = AliPlayerFactory.createAliPlayer(this.getApplicationContext());
        //enable replay
        player.setLoop(true);

        CacheConfig cacheConfig = new CacheConfig();
        // 必须要打开开关
        cacheConfig.mEnable = true;
        // 可缓存的最长视频时长（秒）
        cacheConfig.mMaxDurationS = 100;
        cacheConfig.mDir = "缓存的文件目录";
        cacheConfig.mMaxSizeMB = 200;

        //设置错误监听器
        player.setOnErrorListener(new IPlayer.OnErrorListener() {
            // Errors are only logged; the overlay and loading view are left as they are.
            @Override
            public void onError(ErrorInfo errorInfo) {
                LogUtils2.log("errorInfo = " + errorInfo.getMsg());


            }
        });

        //Prepare事件监听器，注册后，在视频源加载成功以后调用。
        player.setOnPreparedListener(new IPlayer.OnPreparedListener() {
            // Playback is started explicitly once the source is prepared, and then the current
            // item's play icon and cover are hidden.
            @Override
            public void onPrepared() {
                LogUtils2.log("onPrepared = ");
                if (player != null) {
                    player.start();
                }
                if (playIcon != null) {
                    playIcon.setVisibility(View.GONE);
                }
                if (coverImage != null) {
                    coverImage.setVisibility(View.GONE);
                }
            }
        });
        //开始缓冲监听器
        player.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            // loadingView is the one found by the last bindItem call. It is shown while buffering,
            // and its percentage is set from the progress callback.
            @Override
            public void onLoadingBegin() {
                LogUtils2.log("onLoadingBegin");
                if (loadingView != null) {
                    loadingView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadingProgress(int i, float v) {
                if (loadingView != null) {
                    loadingView.setLoadingPercent(i);
                }
            }

            @Override
            public void onLoadingEnd() {
                // Buffering end hides both the loading view and the cover overlay.
                LogUtils2.log("onLoadingEnd");
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                if (replaceLayout != null) {
                    replaceLayout.setVisibility(View.GONE);
                }
            }
        });


        //状态改变监听器
        player.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                // Stored so the tap toggle and onResume can tell whether the video is playing.
                playerState = newState;
            }
        });

        //视频就绪监听器
        player.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                LogUtils2.log("onRenderingStart");
                //视频开始渲染后隐藏遮挡视图
                if (replaceLayout != null) {
                    // The first rendered frame removes the overlay that hid the previous video.
                    replaceLayout.setVisibility(View.GONE);
                }

            }
        });
    }


    /**
     * Plays an item's relative video path under ApiUrls.imageCdnUrl; for example "v/1.mp4" becomes
     * imageCdnUrl followed by "v/1.mp4". prepare triggers onPrepared, which starts playback. The
     * call is ignored once onDestroy has nulled the player.
     */
    private void playUrl(String url) {
        if (player != null) {
            LogUtils2.log("url = " + url);
            UrlSource urlSource = new UrlSource();
            urlSource.setUri(ApiUrls.imageCdnUrl + url);
            player.setAutoPlay(true);
            player.setDataSource(urlSource);

            player.prepare();

        }
    }

    //设置正在刷新，控制禁止滑动
    private void initRefresh() {
        swipeRefreshLayout.setColorSchemeResources(R.color.color_ff8200);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // Refresh sets the touch block, empties the list and asks for page 1 with id 0. The
            // adapter is not notified until the result arrives in loadSuccess.
            @Override
            public void onRefresh() {
                refreshing = true;
                taskList.clear();
                pageNo = 1;
                requestDetail(pageNo, 0);
            }
        });
    }

    /**
     * Switches the item at position to its image banner and pauses the shared player, leaving the
     * surface in its last container.
     */
    private void showItemAt(int position) {
        // Reselecting the current page only hides the overlay.
        if (position == currentPosition) {
            if (replaceLayout != null) {
                replaceLayout.setVisibility(View.GONE);
            }
            return;
        }

        View itemView = layoutManager.findViewByPosition(position);
        // If the item is not laid out yet, the method returns before currentPosition is updated,
        // so a later call for the same position still runs.
        if (itemView == null) {
            return;
        }


        ViewGroup playViewLayout = (ViewGroup) itemView.findViewById(R.id.ll_item_task_show_aliyPlayView);
        LinearLayout bannerLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_task_show_banner);
        LinearLayout bannerPointLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_task_show_point);
        Banner banner = (Banner) itemView.findViewById(R.id.item_task_show_banner);
        ImageView shareImage = (ImageView) itemView.findViewById(R.id.iv_item_task_show_share);
        currentPosition = position;
        playViewLayout.setVisibility(View.GONE);
        bannerLayout.setVisibility(View.VISIBLE);
        banner.setVisibility(View.VISIBLE);
        if (player != null) {
            player.pause();
        }
        if (replaceLayout != null) {
            replaceLayout.setVisibility(View.GONE);
        }
        //设置banner图片数据
        String images = taskList.get(position).getImages();
        // images is a ";"-separated list. For "a.jpg;b.jpg;c.jpg" this yields three URLs,
        // firstImage "a.jpg" and three indicator dots. A string without ";" gives one URL and no
        // dot, and null leaves the banner unset and firstImage "".
        List<String> imageUrls = new ArrayList<>();
        imageUrls.clear();
        String[] url = null;
        String firstImage = "";
        if (images != null) {
            if (images.contains(";")) {
                url = images.split(";");
                for (int i = 0; i < url.length; i++) {
                    if (i == 0) {
                        firstImage = url[0];
                    }
                    imageUrls.add(url[i]);
                    addIndicatorDot(bannerPointLayout);
                }
            } else {
                firstImage = images;
                imageUrls.add(images);
            }

            setBanner(banner, imageUrls);
        }
        // The first image path is captured for the share thumbnail. This listener replaces the one
        // bindItem set on the same share view, because onPageSelected calls bindItem before
        // showItemAt.
        final String sharePath = firstImage;
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guests get a login prompt instead of the share popup.
                if (!KeyboardUtils.isGuest()) {
                    // The thumbnail load starts before the popup opens, giving it time to finish
                    // before a target is picked.
                    loadShareThumb(sharePath);
                    TaskShowDetailActivity context = TaskShowDetailActivity.this;
                    SharePopupWindow sharePop = new SharePopupWindow(context, new SharePopupWindow.OnShareItemClickListener() {
                        @Override
                        public void onShareItemClick(int id) {
                            // 1 shares to a chat session and 2 to the timeline; any other id does
                            // nothing.
                            if (id == 1) {
                                shareTo(1, taskList.get(position));
                            } else if (id == 2) {
                                shareTo(2, taskList.get(position));
                            }
                        }
                    });
                    sharePop.setShareMode(2);
                    sharePop.show(R.layout.activity_task_show_detail);
                } else {
                    KeyboardUtils.showLoginPrompt(TaskShowDetailActivity.this);
                }
            }
        });
    }

    /**
     * Appends one oval-backed TextView to the indicator row, with no explicit size set.
     */
    private void addIndicatorDot(LinearLayout linearLayout) {
        // 添加一个指示点
        TextView dot = new TextView(this);
        dot.setBackground(getResources().getDrawable(R.drawable.bg_oval_solid_f8f9fd));
        linearLayout.addView(dot);
    }

    /**
     * 绑定内容数据到视图
     *
     * @param position 列表位置
     */
    private void bindItem(int position) {
        // Binds the texts, like state and click handlers of the item at position. It also stores
        // that item's replaceLayout and loadingView in the fields that the player callbacks
        // update.
        View itemView = layoutManager.findViewByPosition(position);
        // If the view is not laid out yet, the overlay is hidden so it does not stay over the
        // content, and nothing is bound.
        if (itemView == null) {
            if (replaceLayout != null) {
                replaceLayout.setVisibility(View.GONE);
            }
            return;
        }
        TextView taskNameText = (TextView) itemView.findViewById(R.id.tv_item_task_show_name);
        TextView taskNumText = (TextView) itemView.findViewById(R.id.tv_item_task_show_num);
        ImageView taskLoveImage = (ImageView) itemView.findViewById(R.id.iv_item_task_show_love);
        TextView taskDesText = (TextView) itemView.findViewById(R.id.tv_item_task_show_des);
        TextView taskClassLaba = (TextView) itemView.findViewById(R.id.tv_item_task_show_class_laba);
        LinearLayout taskLoveLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_task_show_love);//点赞
        RelativeLayout relativeLayout = (RelativeLayout) itemView.findViewById(R.id.rl_banner_video);//播放/暂停
        replaceLayout = (RelativeLayout) itemView.findViewById(R.id.rl_replace);//视频开始渲染前遮挡播放视图
        ImageView shareImage = (ImageView) itemView.findViewById(R.id.iv_item_task_show_share);
        ImageView iconImage = (ImageView) itemView.findViewById(R.id.iv_item_task_show_icon);
        TextView contentText = (TextView) itemView.findViewById(R.id.tv_item_task_show_content);
        TextView speakerText = (TextView) itemView.findViewById(R.id.tv_item_task_show_speaker);
        LinearLayout bottomLayout = (LinearLayout) itemView.findViewById(R.id.ll_task_show_bottom);
        loadingView = itemView.findViewById(R.id.video_loading);
        if (taskList != null && taskList.size() > 0) {
            taskNameText.setText(taskList.get(position).getUsername());
            taskDesText.setText(taskList.get(position).getTitle());
            taskNumText.setText(CountFormatUtils.formatCount(taskList.get(position).getGreateNum()) + "");
            // Builds a Chinese line from the item's sale count and course name, giving the number
            // of subscribers and an invitation to join.
            taskClassLaba.setText("已有" + taskList.get(position).getSaleNum() + "人订阅《" + taskList.get(position).getGoodName() + "》课程，快来加入吧！");
            if (taskList.get(position).getIsGreat().equals("0")) {
                taskLoveImage.setImageResource(R.mipmap.task_show_love_no);
                taskNumText.setTextColor(getResources().getColor(R.color.white));
            } else {
                taskLoveImage.setImageResource(R.mipmap.task_show_love_yes);
                taskNumText.setTextColor(getResources().getColor(R.color.color_ff8200));
            }

            contentText.setText(taskList.get(position).getGoodName());
            speakerText.setText("主讲人：" + taskList.get(position).getSpeakers());

            ImageLoader2.loadImageIntoTarget(this, taskList.get(position).getGoodImgUrl(), iconImage);

            taskLoveLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A logged-in tap sends a like request for this item. loadSuccess then flips
                    // the like state at currentPosition.
                    if (!KeyboardUtils.isGuest()) {
                        //点赞
                        mViewModel.getTalkShowGreat(taskList.get(position).getId() + "");
                    } else {
                        KeyboardUtils.showLoginPrompt(TaskShowDetailActivity.this);
                    }

                }
            });

            //点击跳转到课程详情
            bottomLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!KeyboardUtils.isGuest()) {
                        // goodId 1000 posts KeyedEvent(0, null) on EventBus and closes this
                        // screen. Otherwise goodSort 1, 2 and 3 open course details with type 0, 1
                        // and 2, and any other sort does nothing.
                        int goodSort = taskList.get(position).getGoodSort();
                        int goodId = taskList.get(position).getGoodId();
                        if (goodId == 1000) {
                            org.greenrobot.eventbus.EventBus.getDefault().post(new KeyedEvent(0, null));
                            finish();
                        } else {

                            if (goodSort == 1) {
                                Navigator.openClassDetailsByType(TaskShowDetailActivity.this, -1, 0, goodId);
                            } else if (goodSort == 2) {
                                Navigator.openClassDetailsByType(TaskShowDetailActivity.this, -1, 1, goodId);

                            } else if (goodSort == 3) {
                                Navigator.openClassDetailsByType(TaskShowDetailActivity.this, -1, 2, goodId);
                            }
                        }
                    } else {
                        KeyboardUtils.showLoginPrompt(TaskShowDetailActivity.this);
                    }
                }
            });
        }

        ViewGroup playViewLayout = (ViewGroup) itemView.findViewById(R.id.ll_item_task_show_aliyPlayView);

        // Touches on the item's play area go to the shared gestureDetector. Its result (true after
        // onDown) means the view consumes them.
        relativeLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
        // This share handler has no guest check and passes the whole images string as the
        // thumbnail path. For image items showItemAt overwrites it afterwards, so it stays in
        // effect only for video items.
        shareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadShareThumb(taskList.get(position).getImages());
                TaskShowDetailActivity context = TaskShowDetailActivity.this;
                SharePopupWindow sharePop = new SharePopupWindow(context, new SharePopupWindow.OnShareItemClickListener() {
                    @Override
                    public void onShareItemClick(int id) {
                        if (id == 1) {
                            shareTo(1, taskList.get(position));
                        } else if (id == 2) {
                            shareTo(2, taskList.get(position));
                        }
                    }
                });
                sharePop.setShareMode(2);
                sharePop.show(R.layout.activity_task_show_detail);
            }
        });

    }

    /**
     * Moves the shared surface into the item at position and starts its video. Reselecting the
     * current page only hides the overlay.
     */
    private void playVideoAt(int position) {
        if (position == currentPosition) {
            if (replaceLayout != null) {
                replaceLayout.setVisibility(View.GONE);
            }
            return;
        }


        View itemView = layoutManager.findViewByPosition(position);
        // The method returns without updating currentPosition if the item is not laid out, so a
        // later call can still play it.
        if (itemView == null) {
            return;
        }

        ViewGroup playViewLayout = (ViewGroup) itemView.findViewById(R.id.ll_item_task_show_aliyPlayView);
        // The cover and play icon are cached in fields so onPrepared, tap toggling and onResume
        // act on this item.
        coverImage = (ImageView) itemView.findViewById(R.id.iv_video_cover);
        playIcon = (ImageView) itemView.findViewById(R.id.iv_video_play);
        LinearLayout bannerLayout = (LinearLayout) itemView.findViewById(R.id.ll_item_task_show_banner);
        Banner banner = (Banner) itemView.findViewById(R.id.item_task_show_banner);
        playViewLayout.setVisibility(View.VISIBLE);
        bannerLayout.setVisibility(View.GONE);
        banner.setVisibility(View.GONE);
        String coverPath = taskList.get(position).getImages();

        // currentPosition is set before playback starts, so likes and tap handling target this
        // item.
        currentPosition = position;
        attachPlayer(playViewLayout);
        //设置视频链接地址
        playUrl(taskList.get(position).getVideoPath());

    }

    /**
     * A view can have only one parent, so the surface is detached from its previous container
     * first. Adding it at index 0 places it below the container's other children, such as the
     * cover and the play icon.
     */
    private void attachPlayer(ViewGroup playViewLayout) {
        ViewGroup parent = (ViewGroup) videoListView.getParent();
        if (parent != null) {
            parent.removeView(videoListView);
        }
        playViewLayout.addView(videoListView, 0);
    }

    /**
     * Configures and starts a circle-indicator banner over the given URLs, loaded through
     * BannerImageLoad. Auto play is switched off, so the banner changes only when swiped.
     */
    public void setBanner(Banner banner, final List<String> mImages) {
        //设置banner样式
        banner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        banner.setImageLoader(new BannerImageLoad());
        //设置图片集合
        banner.setImages(mImages);
        //设置banner动画效果
        banner.setBannerAnimation(Transformer.ScaleInOut);
        //关闭自动轮播
        banner.isAutoPlay(false);
        //设置轮播时间
        banner.setDelayTime(3500);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(BannerConfig.CENTER);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }


    /**
     * 展示跳动的爱心
     *
     * @param e 双击事件
     */
    private void showLoveBurst(MotionEvent e) {
        // Adds a heart above the double-tap point; for example, a tap at (300, 500) with thumbSize
        // 100 gives a left margin of 250 and a top margin of 400.
        final ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.mipmap.task_show_love_yes);
        rootView.addView(imageView);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(thumbSize, thumbSize);
        layoutParams.leftMargin = (int) e.getX() - thumbSize / 2;
        layoutParams.topMargin = (int) e.getY() - thumbSize;
        imageView.setLayoutParams(layoutParams);
        animateAndRemove(imageView);
    }

    private void animateAndRemove(final View target) {
        // Combines a random tilt from shakeOffsets with scale, alpha and translate animations
        // built by AnimationFactory. true makes every animation in the set share one interpolator.
        AnimationSet animationSet = new AnimationSet(true);
        Animation bubbleShake = AnimationFactory.rotate(0, 0, shakeOffsets[new Random().nextInt(3)]);
        animationSet.addAnimation(bubbleShake);

        Animation bubbleScale = AnimationFactory.scale(100, 2f, 1f, 0);
        animationSet.addAnimation(bubbleScale);

        Animation bubbleAlpha = AnimationFactory.alpha(0f, 1f, 100, 0);
        animationSet.addAnimation(bubbleAlpha);

        Animation bubbleScale1 = AnimationFactory.scale(500, 1f, 1.8f, 300);
        animationSet.addAnimation(bubbleScale1);

        Animation bubbleAlpha1 = AnimationFactory.alpha(1f, 0f, 500, 300);
        animationSet.addAnimation(bubbleAlpha1);

        Animation bubbleTy = AnimationFactory.translate(500, 0, 0, 0, -400, 300);
        animationSet.addAnimation(bubbleTy);

        animationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                rootView.removeView(target);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        target.startAnimation(animationSet);
    }


    @Override
    public void loadSuccess(int requestCode, Object data) {
        // Request code 188 carries list pages. Any result of the right type stops the refresh
        // spinner and lifts the touch block, and a page is appended only when errCode is 0 and it
        // has items.
        if (requestCode == 188) {
            if (data instanceof TaskShowInfoBean) {
                swipeRefreshLayout.setRefreshing(false);
                refreshing = false;
                TaskShowInfoBean taskShowInfoBean = (TaskShowInfoBean) data;
                if (taskShowInfoBean != null && taskShowInfoBean.getErrCode() == 0) {
                    if (taskShowInfoBean.getGoodWorkList().getList().size() > 0) {
                        taskList.addAll(taskShowInfoBean.getGoodWorkList().getList());
                        taskAdapter.notifyDataSetChanged();
                    }
                }
            }

        } else if (requestCode == 189) {
            // Request code 189 carries like results. On success the like state at currentPosition
            // is flipped and its count adjusted, so "0" with 12 becomes "1" with 13, and "1" with
            // 13 becomes "0" with 12.
            if (data instanceof SimpleBean) {
                SimpleBean simpleBean = (SimpleBean) data;
                if (simpleBean.getErrCode() == 0) {
                    if (taskList.get(currentPosition).getIsGreat().equals("0")) {
                        taskList.get(currentPosition).setIsGreat("1");
                        taskList.get(currentPosition).setGreateNum(taskList.get(currentPosition).getGreateNum() + 1);
                    } else {
                        taskList.get(currentPosition).setIsGreat("0");
                        taskList.get(currentPosition).setGreateNum(taskList.get(currentPosition).getGreateNum() - 1);
                    }
                    taskAdapter.notifyDataSetChanged();
                    // After the change, an empty TaskShowInfoBean is posted on the default
                    // EventBus.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new TaskShowInfoBean());
                }
            }
        }
    }

    @Override
    public void loadFailure(int requestCode, String msg) {
        // Every failure shows the message. Only a list request above page 1 also rolls pageNo
        // back.
        ToastUtils.show(msg);
        if (requestCode == 188 && pageNo > 1) {
            pageNo--;
        }
    }


    /*
     * 分享到微信
     */
    private void shareTo(int flag, TaskShowInfoBean.GoodWorkListBean.ListBean classDetail) {
        // Builds the H5 link from the item id and the current user id as inviteId; for id 42 it is
        // webBaseUrl + "/#/goodHwDetail?id=42&inviteId=" followed by the user id.
        String shareUrl = webBaseUrl + "/#/goodHwDetail?id=" + classDetail.getId() + "&inviteId=" + UserStore.getInstance().getUserId();
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // The title joins the work's title and author with "-". The description is a fixed Chinese
        // invitation to view the course's excellent homework.
        msg.title = classDetail.getTitle() + "-" + classDetail.getUsername();
        msg.description = "示例课堂优秀作业，快来围观! ";

        msg.setThumbImage(shareThumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildShareId("webpage");
        req.message = msg;
        // Flag 1 sends to a chat session and flag 2 to the timeline, both through the API held by
        // SplashActivity; other flags send nothing.
        if (flag == 1) {// 分享到对话
            req.scene = SendMessageToWX.Req.WXSceneSession;
            SplashActivity.getInstance().getWxApi().sendReq(req);
        } else if (flag == 2) {// 分享到朋友圈
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            SplashActivity.getInstance().getWxApi().sendReq(req);
        }
    }

    /**
     * Fetches a 150x150 center-cropped thumbnail of ApiUrls.cdnBaseUrl plus imagePath. Glide's
     * get() blocks, which is why the work is subscribed on the IO scheduler.
     */
    public void loadShareThumb(String imagePath) {
        //加载分享缩略图
        io.reactivex.Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                Bitmap bitmap;
                try {
                    bitmap = com.bumptech.glide.Glide.with(TaskShowDetailActivity.this)
                            .load(ApiUrls.cdnBaseUrl + imagePath)
                            .asBitmap().centerCrop()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(150, 150)
                            .get();
                } catch (Exception e) {
                    // Any load failure falls back to the default_icon resource, scaled to the same
                    // 150x150 size.
                    e.printStackTrace();
                    bitmap = Bitmap.createScaledBitmap(
                            BitmapFactory.decodeResource(TaskShowDetailActivity.this.getResources(), R.mipmap.default_icon),
                            150, 150, true);
                }
                emitter.onNext(bitmap);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).cache().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        // Delivered on the main thread, so shareThumb is written from the UI
                        // thread that shareTo runs on.
                        shareThumb = bitmap;
                    }
                });
    }

    /**
     * 构建一个唯一值
     *
     * @param flag 标识
     * @return 唯一值
     */
    private String buildShareId(String flag) {
        // Returns the flag followed by the current milliseconds, for example "webpage" plus the
        // clock value, or the milliseconds alone when flag is null.
        return flag == null ? String.valueOf(System.currentTimeMillis()) : flag + System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here changes playerState away from 3, so onResume shows the play icon and the
        // user resumes with a tap.
        if (player != null) {
            player.pause();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The play icon is synced with the player state; onResume does not restart playback
        // itself.
        if (playerState == 3) {
            if (playIcon != null) {
                playIcon.setVisibility(View.GONE);
            }
        } else {
            if (playIcon != null) {
                playIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is reset, released and nulled. The null checks in playUrl, onPrepared,
        // onPause and the surface callbacks then skip player work.
        if (player != null) {
            //释放播放器
            player.reset();
            player.release();

            player = null;
        }
    }


}
