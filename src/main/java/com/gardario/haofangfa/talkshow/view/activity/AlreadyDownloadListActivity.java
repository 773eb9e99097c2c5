/*
 * Lists the downloaded chapters of one course, read from UserStore on an IO thread in the chosen
 * sort order, under a header with cover, title, downloaded count and the server's chapter total.
 * Tapping a chapter decides whether it may play. Online, it requests course details and chapter
 * membership, and loadSuccess saves both results to UserStore before choosing a player or a pay
 * dialog. Offline, it uses those saved values. Paths containing "mp3" open the audio player, and
 * all others open the video screen. EventBus messages update the count, close the screen when
 * nothing is left, or reload the list.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.CourseDetailsBean;
import com.gardario.haofangfa.talkshow.bean.DownloadBean;
import com.gardario.haofangfa.talkshow.bean.DownloadChapterTotalBean;
import com.gardario.haofangfa.talkshow.bean.MemberBelongBean;
import com.gardario.haofangfa.talkshow.bean.UpdateDownloadEvent;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.event.CountEvent2;
import com.gardario.haofangfa.talkshow.listener.ItemPositionClickListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.NetworkUtils;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ThreadUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.adapter.DownloadChapterAdapter;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.gardario.haofangfa.talkshow.widget.dialog.BaseDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.roundedimageview.RoundedImageView;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.google.gson.Gson;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 已下载章节列表
 */
public class AlreadyDownloadListActivity extends BaseActivity<ClassDetailsViewModel> implements ItemPositionClickListener, SimpleLoadListener, StatusLayoutListener {

	private List<DownloadBean> downloadList = new ArrayList<>();
	private RecyclerView recyclerView;
	private DownloadChapterAdapter adapter;
	private StatusLayoutManager statusLayoutManager;
	private RoundedImageView coverImage;
	private TextView titleText, totalCountText, downloadCountText;
	private ImageView moreImage;
	private LinearLayout deleteLayout, handOrderLayout, orderLayout;
	private TextView orderText;
	/**
	 * Course id from the intent, kept as a string and parsed to int wherever UserStore or
	 * Navigator need a number.
	 */
	private String courseId = "";
	private String downloadJson = "";
	/**
	 * Sort direction passed to UserStore. The order button flips it, and later reloads reuse it.
	 */
	private boolean ascending = true;
	private List<DownloadBean> cachedDownloads = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_alreadydownload_list);
		initHeader();
		setHeadTitle("详情");
		EventBus.getDefault().register(this);
		viewModel.setUiListener(this);

		// 初始化视图
		recyclerView = findViewById(R.id.ac_alreadydownload_recyclerview);
		coverImage = findViewById(R.id.riv_down_icon);
		titleText = findViewById(R.id.tv_down_title);
		totalCountText = findViewById(R.id.tv_total_num);
		downloadCountText = findViewById(R.id.tv_down_num);
		moreImage = findViewById(R.id.iv_down_more);
		deleteLayout = findViewById(R.id.ll_download_delete);
		handOrderLayout = findViewById(R.id.ll_hand_order);
		orderLayout = findViewById(R.id.ll_order);
		orderText = findViewById(R.id.tv_order);

		// 获取传递过来的参数
		Intent intent = getIntent();
		courseId = intent.getStringExtra("courseId");
		String courseTitle = intent.getStringExtra("courseTitle");
		String courseImageUrl = intent.getStringExtra("courseImaUrl");
		// The starting label depends on whether the course is "1000", while ascending always
		// starts true.
		if (courseId.equals("1000")) {
			orderText.setText("正序");
		} else {
			orderText.setText("倒序");
		}

		// The status layout wraps the RecyclerView and shows loading until the first query
		// returns.
		statusLayoutManager = StatusLayoutHelper.create(recyclerView, this, this);
		statusLayoutManager.showLoadingLayout();

		// 初始化适配器
		adapter = new DownloadChapterAdapter(this, downloadList, this);

		// 设置RecyclerView布局
		LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);

		// 加载已下载数据并更新列表
		loadDownloads(ascending);

		ImageLoader2.loadImage(this, courseImageUrl, coverImage);
		titleText.setText(courseTitle);
		// The total is only requested online. Offline the label is made INVISIBLE, which keeps its
		// space in the header.
		if (NetworkUtils.isConnected()) {
			viewModel.getDownloadChapterTotal(courseId);
		} else {
			totalCountText.setVisibility(View.INVISIBLE);
		}

		deleteLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Navigator.openDownloadBatchDelete(AlreadyDownloadListActivity.this, courseId);
			}
		});

		moreImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Navigator.openDownloadBatchDown(AlreadyDownloadListActivity.this, courseId);
			}
		});

		orderLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag and the label text are flipped separately, so the label keeps
				// alternating from whatever text onCreate gave it.
				if (!ascending) {
					loadDownloads(true);
					ascending = true;
				} else {
					loadDownloads(false);
					ascending = false;
				}

				if (orderText.getText().toString().equals("正序")) {
					orderText.setText("倒序");
				} else {
					orderText.setText("正序");
				}
			}
		});

		handOrderLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The hand-ordering screen replaces this one.
				Navigator.openDownloadHandOrder(AlreadyDownloadListActivity.this, courseId);
				finish();
			}
		});

	}

	public void loadDownloads(boolean ascending) {
		// A null or empty course id shows an error toast and closes the screen before any query.
		if (courseId == null || courseId.isEmpty()) {
			ToastUtils.showError("视频不存在，请重新下载");
			finish();
			return;
		}
		// 加载已下载课程列表
		int courseId1 = Integer.valueOf(courseId);
		// The current course is stored in UserStore before the list is read.
		UserStore.getInstance().setCurrentCourse(courseId1);
		Observable.create(new ObservableOnSubscribe<List<DownloadBean>>() {
			@Override
			public void subscribe(ObservableEmitter<List<DownloadBean>> e) throws Exception {
				// Runs on an IO thread. The ascending used here is the method parameter, not the
				// field.
				List<DownloadBean> mlist = UserStore.getInstance().getDownloadList(courseId, ascending);
				Gson gson = new Gson();
				downloadJson = gson.toJson(mlist);
				e.onNext(mlist);
			}
		}).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Consumer<List<DownloadBean>>() {
					@Override
					public void accept(List<DownloadBean> o) throws Exception {
						// Delivered on the main thread. The adapter gets the new list, and the
						// downloaded count label is only rewritten when the list is not empty.
						cachedDownloads = o;
						adapter.setChapters(o);
						if (o.size() > 0) {
							statusLayoutManager.showSuccessLayout();
							downloadCountText.setText("已下载" + o.size() + "节");
						} else {
							statusLayoutManager.showEmptyLayout();
						}
					}
				});
	}

	@Override
	public void itemOnclick(Object data, int position) {
		DownloadBean downloadBean = (DownloadBean) data;
		if (NetworkUtils.isConnected()) {
			viewModel.getCourseDetailsInfo(downloadBean.getSrcCourseId());
			// The membership request is sent 200 ms later on a worker thread, so the
			// course-details request goes out first. Their responses arrive as actions 13 and 92.
			ThreadUtils.INSTANCE.execute(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(200);
						viewModel.getChapterBelong(downloadBean.getClassId());
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			// Offline, the decision uses access and membership values saved by earlier online
			// responses.
			try {
				LogUtils2.log("belong = " + UserStore.getInstance().getChapterBelong(Integer.valueOf(downloadBean.getClassId())) + "");
				LogUtils2.log("access = " + UserStore.getInstance().getCourseAccess(Integer.valueOf(downloadBean.getSrcCourseId())) + "");
				// An access value of 1 plays the chapter without checking chapter membership.
				if (UserStore.getInstance().getCourseAccess(Integer.valueOf(downloadBean.getSrcCourseId())) == 1) {//权限数据位为1的跳转播放界面
					// A path containing "mp3" or "MP3" opens the audio player; any other path
					// opens the video screen.
					if(!downloadBean.getDownloadPath().contains("mp3")&&!downloadBean.getDownloadPath().contains("MP3")){
						Navigator.openClassDetailVideoWithCourse(AlreadyDownloadListActivity.this, 1,
								1,Integer.valueOf(downloadBean.getClassId()),"",position,Integer.valueOf(courseId));
					}else{
						Navigator.openAudioPlayer(AlreadyDownloadListActivity.this,Integer.valueOf(downloadBean.getClassId()),
								Integer.valueOf(courseId));
					}
				} else {
					// An empty class id is looked up as "1".
					if(UserStore.getInstance().getChapterBelong(Integer.valueOf(TextUtils.isEmpty(downloadBean.getClassId()) ? "1" : downloadBean.getClassId())) == 1){
						if(!downloadBean.getDownloadPath().contains("mp3")&&!downloadBean.getDownloadPath().contains("MP3")){
							Navigator.openClassDetailVideoWithCourse(AlreadyDownloadListActivity.this,1,
									1,Integer.valueOf(downloadBean.getClassId()),"", position,Integer.valueOf(courseId));
						}else{
							Navigator.openAudioPlayer(AlreadyDownloadListActivity.this, Integer.valueOf(downloadBean.getClassId()),
									Integer.valueOf(courseId));
						}
					}else {
						// The pay dialog gets 0 here, so its confirm button opens class details
						// for id 0 instead of the member page.
						showPayDialog(0);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void loadSuccess(int action, Object object) {
		// Action 293 fills in the server's chapter total when data is present.
		if (action == 293) {
			DownloadChapterTotalBean bean = (DownloadChapterTotalBean) object;
			if (bean.getData() != null) {
				totalCountText.setText("共" + bean.getData().getDownloadChapterTotal() + "节");
			}
		} else if (action == 92) {
			if (object instanceof MemberBelongBean) {
				MemberBelongBean bean = (MemberBelongBean) object;
				LogUtils2.log("belong = " + bean.getBelong() + " chapterId = " + bean.getChapterId());
				// Membership is saved for offline taps before the screen acts on it.
				UserStore.getInstance().saveChapterBelong(bean.getBelong(), bean.getChapterId());
				if (bean.getBelong() == 1) { //权限数据位为1的跳转播放界面
					if (!bean.getVideopath().contains("mp3") && !bean.getVideopath().contains("MP3")) {
						Navigator.openClassDetailVideo(AlreadyDownloadListActivity.this, -1, 1, bean.getChapterId(), "", 0);
					} else {
						Navigator.openBackgroundPlayMp3(AlreadyDownloadListActivity.this, bean.getChapterId());
					}
				} else {   //跳转弹框，去付款
					// Unlike the offline path, the pay dialog here gets the real course id.
					showPayDialog(bean.getCourseId());
				}
			}
		} else if (action == 13) {
			CourseDetailsBean bean1 = (CourseDetailsBean) object;
			if (bean1 != null) {
				LogUtils2.log("access = " + bean1.getAccess() + " courseId = " + bean1.getCourseInfoEntity().getId());
				// Action 13 saves the course access flag for offline decisions.
				UserStore.getInstance().saveCourseAccess(bean1.getAccess(), bean1.getCourseInfoEntity().getId());
			}
		}
	}

	private void showPayDialog(final int courseId) {
		new CommonDialog.ConfirmDialogBuilder(AlreadyDownloadListActivity.this)
				.setMessage("本课程为付费内容，需购买后解锁收听权限")
				.setTitle(getResources().getString(R.string.dialog_title))
				.setPositiveButton("去购买", new BaseDialog.DialogCallbacks.OnConfirmListener() {
					@Override
					public void onClick() {
						// Course 1000 leads to the member sign-up page; any other id leads to that
						// course's detail page.
						if (courseId == 1000) {
							Navigator.openTalkMemberOpening(AlreadyDownloadListActivity.this);
						} else {
							Navigator.openClassDetailsByType(AlreadyDownloadListActivity.this, 1, 0, courseId);
						}

					}
				})
				.setNegativeButton(getResources().getString(R.string.dialog_cancel), null)
				.setCancelable(true)
				.create().show();

	}

	/**
	 * Failures of any request are ignored, and the screen stays as it is.
	 */
	@Override
	public void loadFailure(int action, String errMsg) {

	}

	@Override
	public void onEmptyChildClick(View view) {
		// The empty view retries the local query with the current order.
		statusLayoutManager.showLoadingLayout();
		loadDownloads(ascending);
	}

	@Override
	public void onErrorChildClick(View view) {

	}

	@Override
	public void onCustomerChildClick(View view) {

	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updateDownloadSize(CountEvent2 event) {
		// CountEvent2 carries the new downloaded count. Zero or less closes the screen.
		downloadCountText.setText("已下载" + event.getCount() + "节");
		if (event.getCount() <= 0) {
			finish();
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updateDownloadData(UpdateDownloadEvent event) {
		// The list is reloaded in the current sort order.
		loadDownloads(ascending);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
