package com.gardario.haofangfa.talkshow.view.activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.ChapterPlayBean;
import com.gardario.haofangfa.talkshow.bean.ChineseAndEnglishBean;
import com.gardario.haofangfa.talkshow.bean.PlayChapterPageListBean;
import com.gardario.haofangfa.talkshow.bean.TimerBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.event.ResultEvent;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.TimerPopup;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.CountDownTimer2;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.NetworkUtils;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.TimeFormatUtils2;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BackgroundPlayMP3Activity extends BaseActivity<ClassDetailsViewModel> implements
		View.OnClickListener, SimpleLoadListener, StatusLayoutListener {

	/**
	 * -1 means no chapter is chosen yet. It is set from the list entry whenever advanceChapter
	 * moves to an audio chapter.
	 */
	private int chapterId = -1;
	private String chapterCategoryId = "";

	private StatusLayoutManager statusLayoutManager;
	private NestedScrollView scrollView;
	private FrameLayout flRoot;
	private ConstraintLayout clPlayerBg;
	private ConstraintLayout clCover;
	private CollapsingToolbarLayout collapsingToolbar;

	private TextView speedText;
	private TextView playModeText;
	private TextView downloadText;
	private TextView titleText;
	private TextView authorText;
	private TextView speakText;
	private TextView remainTimeText;
	private TextView chineseTab;
	private TextView englishTab;
	private TextView bannerPageText;
	private TextView introTabText;
	private TextView aiText;
	private View errorText;
	private TextView emptyText;
	private ImageView coverImage;
	private ImageView actionImage;
	private View dividerView;
	private LinearLayout introLayout, autoChaptersLayout;

	/**
	 * 2 asks for the page after the last listed chapter and 1 for the page before the first.
	 * requestNextChapter and requestPrevChapter set it before loading.
	 */
	private int loadDirection = 2;
	private int loadMode = 1;
	private int courseId;
	/**
	 * advanceChapter steps forward through pageList when this is 1 and backward for any other
	 * value. At 2, reaching index 0 also loads the earlier page.
	 */
	private int defaultSpeed = 1;
	private boolean isFirstLoad = false;
	private List<PlayChapterPageListBean.DataBean> pageList = new ArrayList<>();
	private int currentIndex;
	private long currentPosition;
	private long playedTime = 0;
	private List<ChineseAndEnglishBean> bilingualList;
	private boolean isEnglishMode = false;
	private List<ChapterPlayBean.DataBean.TingwuAutoChaptersBean> autoChapters;
	private boolean autoPlay = true;
	/**
	 * The stored language mode is read once, when the activity is constructed. resetState writes 0
	 * back to the same setting.
	 */
	private int languageMode = ECApplication.getInstance().getPollInterval();
	private int clickCount = 0;
	private int lastClickIndex = -1;
	private boolean isUserScrolling = false;
	private int downloadCount = 0;
	private int languageMode2 = 0;
	private int failedCount = 0;
	private int autoChapterMode = 0;
	private int currentPageIndex = 0;
	private boolean autoPlayNext;
	private TimerPopup timerPopup;
	private TimerBean timerBean;
	private CountDownTimer2 countDownTimer;

	public IWXAPI wxApi = SplashActivity.getInstance().getWxApi();

	private int speedLevelOne = 1;
	private int speedLevelTwo = 2;
	private int speedLevelThree = 3;
	private int speedLevelFour = 4;
	/**
	 * Holds the speed level 1 to 4. It starts from the value saved through setOrientation.
	 */
	private int currentSpeed = ECApplication.getInstance().getOrientation();
	/**
	 * Its method is called from page script, on a WebView background thread rather than the UI
	 * thread.
	 */
	public class JsBridge {

		@JavascriptInterface
		public void startPhotoActivity(String s) {
			if (!s.isEmpty()) {
				LogUtils2.log(" JavascriptInterface = " + s);
			}
		}
	}
	/**
	 * Lists are cleared in place and skipped when null. The Chinese tab is left highlighted, and
	 * language mode 0 is saved for later screens.
	 */
	public void resetState() {
		autoChapterMode = 0;
		clickCount = 0;
		lastClickIndex = -1;
		isUserScrolling = false;
		downloadCount = 0;
		languageMode2 = 0;
		failedCount = 0;
		errorText.setVisibility(View.VISIBLE);
		dividerView.setVisibility(View.INVISIBLE);
		introTabText.setTextColor(getResources().getColor(R.color.color_222325));
		emptyText.setTextColor(getResources().getColor(R.color.color_898580));
		aiText.setTextColor(getResources().getColor(R.color.color_898580));
		introLayout.setVisibility(View.VISIBLE);
		autoChaptersLayout.setVisibility(View.GONE);
		chineseTab.setBackground(getResources().getDrawable(R.drawable.bg_retangle_99000000_12));
		englishTab.setBackground(null);
		languageMode = 0;
		ECApplication.getInstance().setPollInterval(languageMode);
		failedCount = 0;
		if (autoChapters != null) autoChapters.clear();
		if (bilingualList != null) bilingualList.clear();
		isEnglishMode = false;

	}
	/**
	 * At the last index this fetches the page after the last chapter id. At index 0 with
	 * defaultSpeed 2 it fetches the page before the first id. Otherwise, or when offline, it steps
	 * locally. An empty list while online does nothing.
	 */
	public void requestNextChapter() {
		if (NetworkUtils.isConnected()) {
			if (viewModel != null)  viewModel.getVipInfo(ECApplication.getInstance().getToken());
			if (pageList != null && pageList.size() > 0) {
				loadMode = 1;
				if (currentIndex == pageList.size() - 1) {
					loadDirection = 2;
					isFirstLoad = true;
					loadChapterPageList("" + getEdgeChapterId(false), "" + courseId, chapterCategoryId, loadMode, getCurrentPlayMode(), loadDirection);
				} else if (currentIndex == 0 && defaultSpeed == 2) {
					loadDirection = 1;
					isFirstLoad = true;
					loadChapterPageList("" + getEdgeChapterId(true), "" + courseId, chapterCategoryId, loadMode, getCurrentPlayMode(), loadDirection);
				} else {
					advanceChapter();
				}
			}
		} else {
			advanceChapter();
		}
	}

	/**
	 * The body matches requestNextChapter. Direction comes from currentIndex and defaultSpeed, not
	 * from which method was called.
	 */
	public void requestPrevChapter() {
		if (NetworkUtils.isConnected()) {
			if (viewModel != null)  viewModel.getVipInfo(ECApplication.getInstance().getToken());
			if (pageList != null && pageList.size() > 0) {
				loadMode = 1;
				if (currentIndex == pageList.size() - 1) {
					loadDirection = 2;
					isFirstLoad = true;
					loadChapterPageList("" + getEdgeChapterId(false), "" + courseId, chapterCategoryId, loadMode, getCurrentPlayMode(), loadDirection);
				} else if (currentIndex == 0 && defaultSpeed == 2) {
					loadDirection = 1;
					isFirstLoad = true;
					loadChapterPageList("" + getEdgeChapterId(true), "" + courseId, chapterCategoryId, loadMode, getCurrentPlayMode(), loadDirection);
				} else {
					advanceChapter();
				}
			}
		} else {
			advanceChapter();
		}
	}

	// Code 1 carries the chosen speed level, code 100 asks to download every chapter.
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void setPlayStatus(ResultEvent event) {
		LogUtils2.log("tag", "event3.type = " + event.getCode());
		if (event.getCode() == 1) {
			// getData must hold an Integer for code 1. Values 1 to 3 map to their levels and any
			// other number maps to level four.
			if ((int) event.getData() == 1) {
				currentSpeed = speedLevelOne;
			} else if ((int) event.getData() == 2) {
				currentSpeed = speedLevelTwo;
			} else if ((int) event.getData() == 3) {
				currentSpeed = speedLevelThree;
			} else {
				currentSpeed = speedLevelFour;
			}
			ECApplication.getInstance().setOrientation(currentSpeed);
		} else if (event.getCode() == 100) {
			// The download-all prompt is shown only on Wi-Fi. Without Wi-Fi the membership dialog
			// is shown instead.
			if (KeyboardUtils.isWifiConnected(this)) {
				new AlertDialog.Builder(this)
						.setMessage("是否确定下载全部")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (pageList.size() > 0 && null != pageList) {
									for (int i = 0; i < pageList.size(); i++) {
										downloadChapter(pageList.get(i));
									}
								}
							}
						}).create().show();
			} else {
				new CommonDialog.ConfirmDialogBuilder(this)
						.setMessage("下载权益仅对知识脱口秀VIP开放")
						.setPositiveButton("开通会员", new DialogCallbacks.ButtonListeners.OnConfirmListener() {
							@Override
							public void onClick() {
								Navigator.openTalkMemberOpening(BackgroundPlayMP3Activity.this);
							}
						}).setNegativeButton("以后再说", (DialogCallbacks.ButtonListeners.OnCancelListener) null)
						.setCancelable(true).build().show();
			}
		}
	}
	/**
	 * From the last index this wraps to 0. Otherwise it moves one step in the defaultSpeed
	 * direction, and a negative result is clamped to 0.
	 */
	public void advanceChapter() {
		Intent intent = new Intent();
		if (currentIndex == pageList.size() - 1) {
			currentIndex = 0;
		} else {
			if (defaultSpeed == 1) {
				currentIndex++;
			} else {
				currentIndex--;
			}
		}
		if (currentIndex < 0) {
			currentIndex = 0;
		}
		// Position is in milliseconds and is saved as whole seconds. For example, 83,500 ms gives
		// 83.
		int currentProgress = (int) Math.floor((currentPosition) / (1000));
		SettingsUtils.saveStudyTime(this, currentProgress);
		intent.setAction("talkshow_up_load_studay_time");
		this.sendBroadcast(intent);
		if (pageList.size() > 0) {
			if (pageList.size() > currentIndex && currentIndex >= 0) {
				// The path is checked for "mp3" in lower or upper case only. Any other chapter
				// leaves this screen.
				if (pageList.get(currentIndex).getVideopath().contains("mp3") || pageList.get(currentIndex).getVideopath().contains("MP3")) {
					if (NetworkUtils.isConnected()) {
						if (viewModel != null) {
							viewModel.getChapterPlay(ECApplication.getInstance().getToken(),
									"" + pageList.get(currentIndex).getId());
							viewModel.getVersion();
						}
						chapterId = pageList.get(currentIndex).getId();
					} else {
						chapterId = pageList.get(currentIndex).getId();
						playLocalChapter();
					}
				} else {
					// Non-audio chapters are opened in another screen and this one closes.
					if (NetworkUtils.isConnected()) {
						Navigator.openClassDetailVideo(BackgroundPlayMP3Activity.this,
								-1, 1, pageList.get(currentIndex).getId(), "", currentIndex);
					} else {
						Navigator.openClassDetailVideoWithCourse(BackgroundPlayMP3Activity.this,
								1, 1, pageList.get(currentIndex).getId(), "", currentIndex, Integer.valueOf(courseId));
					}
					// After the hand-off the index moves again. From 0 it wraps to the last entry,
					// and otherwise the isAutoPlay setting picks the direction. The result is
					// saved through setScreenType below.
					finish();
					if (currentIndex == 0) {
						currentIndex = pageList.size() - 1;
					} else {
						if (ECApplication.getInstance().isAutoPlay()) {
							currentIndex--;
						} else {
							currentIndex++;
						}
					}
				}
			}
		}
		refreshPlayState();
		autoPlay = false;
		autoPlayNext = false;
		ECApplication.getInstance().setScreenType(currentIndex);
	}

	/**
	 * Offline playback. The header is filled from the matching list entry, then the service is
	 * asked by broadcast to play the local file.
	 */
	private void playLocalChapter() {
		LogUtils2.log("playLocal  classId = " + chapterId);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (pageList != null && pageList.size() > 0) {
					for (int i = 0; i < pageList.size(); i++) {
						// The list entry is matched only while still offline. If the connection
						// returns first, the header is not updated.
						if (chapterId == Integer.valueOf(pageList.get(i).getId()) && !NetworkUtils.isConnected()) {
							currentIndex = i;
							titleText.setText(pageList.get(i).getChapterName());
							authorText.setText(pageList.get(i).getChapterName());
							speakText.setText(StorageUtils.formatSize(Double.valueOf(pageList.get(i).getConvertFileSize())));
							boolean isDownloaded = UserStore.getInstance().isDownloaded(chapterId);
							updateDownloadState(isDownloaded, null);
							collapsingToolbar.setContentScrim(new ColorDrawable(Color.parseColor("#7A7F80")));
							flRoot.setBackgroundColor(Color.parseColor("#7A7F80"));
							clPlayerBg.setBackground(getResources().getDrawable(R.mipmap.play_mp3_bg1));
							clCover.setBackgroundColor(Color.parseColor("#997A7F80"));
							ArrayList<String> bannerList = new ArrayList<>();
							// The banner gets the speaker image only when both the speaker and its
							// image are present. Otherwise it gets an empty list.
							if (pageList.get(i).getSpeakerEntity() != null &&
									pageList.get(i).getSpeakerEntity().getSpeakerimage() != null) {
								bannerList.add(ApiUrls.cdnBaseUrl + pageList.get(i).getSpeakerEntity().getSpeakerimage());
							}
							bannerPageText.setVisibility(View.GONE);
							setBannerImages(bannerList);
						}
					}
				}
			}
		});
		// Give the UI a moment before asking the service to play the local file.
		new Thread(){
			@Override
			public void run() {
				super.run();
				try {
					// chapterId is read after this one-second wait. A change made during the wait
					// is what gets sent to the service.
					Thread.sleep(1000);
					Intent intent = new Intent();
					intent.setAction("talkshow_to_service_play_local");
					intent.putExtra("id", chapterId);
					sendBroadcast(intent);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
		// This runs at once, before the delayed broadcast is sent.
		statusLayoutManager.showContent();
	}

	/**
	 * Returns 2 when isAutoPlay is set and 1 otherwise. It is used when there is no chapter
	 * category.
	 */
	public int getPlayLoopMode() {
		if (ECApplication.getInstance().isAutoPlay()) {
			return 2;
		} else {
			return 1;
		}
	}

	public int getPlayOrderMode() {
		if (ECApplication.getInstance().isTablet()) {
			return 2;
		} else {
			return 1;
		}
	}

	/**
	 * An empty or null chapterCategoryId selects the loop mode. Any other value selects the order
	 * mode.
	 */
	public int getCurrentPlayMode() {
		return TextUtils.isEmpty(chapterCategoryId) ? getPlayLoopMode() : getPlayOrderMode();
	}

	/**
	 * Returns 0 for a null or empty list. That 0 is then sent as the chapter id.
	 */
	public int getEdgeChapterId(boolean isFirst) {
		if (pageList != null && pageList.size() > 0) {
			return isFirst ? pageList.get(0).getId() : pageList.get(pageList.size() - 1).getId();
		}
		return 0;
	}

	public void initTimerDialog() {
		timerPopup = new TimerPopup(this, new TimerPopup.TimerCallback() {
			@Override
			public void onTimerSelected(TimerBean bean) {
				timerBean = bean;
				// Flags 0, 1, 6 and 7 each stop any running countdown and reset the label. The
				// remaining flags start a countdown only when the entry is selected, and the popup
				// is always dismissed.
				if (bean.getFlag() == 0) {
					ECApplication.getInstance().setFlagH(false);
					if (countDownTimer != null) {
						countDownTimer.stop();
					}
					// Only flag 0 clears the saved duration.
					ECApplication.getInstance().setDurationTime(0);
					ECApplication.getInstance().setLoggedIn(false);
					remainTimeText.setText("定时");
				} else if (bean.getFlag() == 1) {
					if (countDownTimer != null) {
						countDownTimer.stop();
						currentPageIndex = 0;
					}
					remainTimeText.setText("定时");
					ECApplication.getInstance().setFlagH(true);
					ECApplication.getInstance().setLoggedIn(false);
				} else if (bean.getFlag() == 6) {
					if (countDownTimer != null) {
						countDownTimer.stop();
						currentPageIndex = 0;
					}
					remainTimeText.setText("定时");
					ECApplication.getInstance().setFlagH(false);
					ECApplication.getInstance().setFlagI(true);
					ECApplication.getInstance().setFlagJ(false);
					ECApplication.getInstance().setLoggedIn(false);
				} else if (bean.getFlag() == 7) {
					if (countDownTimer != null) {
						countDownTimer.stop();
						currentPageIndex = 0;
					}
					remainTimeText.setText("定时");
					ECApplication.getInstance().setFlagH(false);
					ECApplication.getInstance().setFlagI(false);
					ECApplication.getInstance().setFlagJ(true);
					ECApplication.getInstance().setLoggedIn(false);
				} else if (bean.isSelect()) {
					startCountdown(bean.getTimerTime());
					ECApplication.getInstance().setLoggedIn(true);
				}
				timerPopup.dismiss();
			}
		}, 0);
	}

	public void startCountdown(long countdown) {
		// The previous timer is always stopped. A value of 3000 ms or less therefore cancels
		// without starting a new one.
		if (countDownTimer != null) countDownTimer.stop();
		LogUtils2.log("startTimer  = " + countdown);
		if (countdown > 3000) {
			countDownTimer = new CountDownTimer2();
			countDownTimer.setTotalTime(countdown);
			countDownTimer.setIntervalTime(1000);
			countDownTimer.setListener(new CountDownTimer2.TimerListener() {
				@Override
				public void onFinish() {
					currentPageIndex = 0;
					if (remainTimeText != null) {
						remainTimeText.setText("定时");
					}
					Intent intent = new Intent();
					// When the timer ends, the service is told to pause by broadcast.
					intent.setAction("talkshow_to_service_play_operate_pause");
					sendBroadcast(intent);
				}

				@Override
				public void onTick(long millisUntilFinished) {
					// Remaining milliseconds are kept in playedTime and shown as seconds. For
					// example, 125,000 ms is passed as 125.
					playedTime = millisUntilFinished;
					String secMeg = TimeFormatUtils2.formatDuration(millisUntilFinished / 1000);
					if (remainTimeText != null) {
						remainTimeText.setText("" + secMeg);
					}
				}
			});
			countDownTimer.start();
		}
	}
}
