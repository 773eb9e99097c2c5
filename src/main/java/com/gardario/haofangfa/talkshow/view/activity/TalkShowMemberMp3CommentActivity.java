/*
 * Shows a paged, sortable list of comments for one chapter whose id comes from the launching
 * Intent extra "id", and posts new comments with up to three images. Every request goes through a
 * ClassDetailsViewModel, which reports back through loadSuccess and loadFailure. An integer code
 * in those callbacks picks the branch: 16 list, 17 posted, 27 deleted, 63 image uploaded, 203
 * pinned, 204 reply. pageNum, sortType and commentLoadMode decide each list request. The path, URL
 * and imageCount fields carry a new comment from onActivityResult through compression and upload
 * until it is submitted. EventBus is registered in onCreate and unregistered in onDestroy, and a
 * PlaybackEvent reloads the list sorted by heat.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.ComentReplayBean;
import com.gardario.haofangfa.talkshow.bean.CommentBean;
import com.gardario.haofangfa.talkshow.bean.CommentImageUploadBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.eventbusbean.PlaybackEvent;
import com.gardario.haofangfa.talkshow.factory.ViewModelFactories;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.CommentActionPopup;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.adapter.CommentAdapter;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.gardario.haofangfa.talkshow.viewModel.IViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * This instance is the view model's load listener, the adapter's click and long-press listener and
 * the status layout listener, so network results and UI events all arrive as callbacks here.
 */
public class TalkShowMemberMp3CommentActivity extends BaseActivity implements SimpleLoadListener, CommentAdapter.CommentActionListener, StatusLayoutListener {


    private LinearLayout rootView;
    private RecyclerView commentRecyclerView;
    private SmartRefreshLayout refreshLayout;
    private TextView memberCommentText;
    private TextView sortNameView;
    private TextView sortTextView;
    private LinearLayout sortSelectLayout;
    private ImageView hotIcon;
    private ImageView timeIcon;
    private LinearLayout sortPanelBg;
    private LinearLayout sortHotLayout;
    private LinearLayout sortTimeLayout;

    private StatusLayoutManager statusLayoutManager;
    private CommentAdapter commentAdapter;
    private LinearLayoutManager linearLayoutManager;
    /**
     * chapterId is 0 when the Intent has no "id" extra. pageNum is the page of the latest list
     * request, starting at 1. sortType is 1 for the hot order and 2 for the time order. Only a
     * deviceType of 1 enables the long-press menu. selectedPosition is the adapter index of the
     * comment last acted on, and -1 until a long press or a confirmed delete.
     */
    private int chapterId, pageNum = 1, sortType = 1, deviceType, selectedPosition = -1;
    private CommentActionPopup actionPopup;
    /**
     * True while the sort choices are hidden; the sort label click toggles it and
     * collapseSortPanel sets it back.
     */
    private boolean sortPanelCollapsed = true;
    /**
     * Passed as the last argument of every list request. It is 0 at start and after each sort
     * change, and onActivityResult sets it to 1 when a new comment is submitted.
     */
    private int commentLoadMode = 0;
    /**
     * The path fields hold local image files from the write screen, and the URL fields fill in
     * upload-response order. commentImages joins the URLs with ";" and coverImageUrl is always the
     * first URL.
     */
    private String commentContent, firstImagePath, secondImagePath, thirdImagePath, firstImageUrl, secondImageUrl, thirdImageUrl, commentImages, coverImageUrl;
    /**
     * Set from the highest-numbered non-empty path slot, so the upload handler knows which URL
     * slot must be filled before submitting.
     */
    private int imageCount;


    /**
     * Supplies the view model from the shared factory; the inherited viewModel field is cast to
     * ClassDetailsViewModel throughout this class.
     */
    @Override
    public IViewModel getViewModel() {
        return createViewModel();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_mp3_comment);
        pageName = "评论";
        initHeader();
        setHeadTitle("学习笔记");
        // Registered before any list load so PlaybackEvent posts reach updata; onDestroy undoes
        // it.
        EventBus.getDefault().register(this);
        initViews();
        setListeners();
        // Built again around rootView after initViews built one around refreshLayout; this later
        // instance is the one the rest of the class uses.
        statusLayoutManager = StatusLayoutHelper.create(rootView, this,this);
        // Must run after the views, listeners and status manager exist, because it shows the
        // loading state and requests page 1 at once.
        setupRecyclerAdapter();
    }


    private void initViews() {
        rootView = (LinearLayout) findViewById(R.id.root_view);
        commentRecyclerView = (RecyclerView) findViewById(R.id.fragment_comment_recyclerview);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.fragment_comment_smartrefreshlayout);
        memberCommentText = (TextView) findViewById(R.id.tv_member_commet);
        sortNameView = (TextView) findViewById(R.id.tv_comment_sort_name);
        sortTextView = (TextView) findViewById(R.id.tv_comment_sort);
        sortSelectLayout = (LinearLayout) findViewById(R.id.ll_comment_select);
        hotIcon = (ImageView) findViewById(R.id.iv_comment_hot);
        timeIcon = (ImageView) findViewById(R.id.iv_comment_time);
        sortPanelBg = (LinearLayout) findViewById(R.id.ll_comment_recycle_bg);
        sortHotLayout = (LinearLayout) findViewById(R.id.ll_comment_sort_hot);
        sortTimeLayout = (LinearLayout) findViewById(R.id.ll_comment_sort_time);
        // Replaced by the assignment in onCreate once initViews returns.
        statusLayoutManager = StatusLayoutHelper.create(refreshLayout, this, this);
        ((ClassDetailsViewModel) viewModel).setUiListener(this);
        linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        commentRecyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.comment_recycler_space));
        commentRecyclerView.addItemDecoration(itemDecoration);
        // Falls back to 0 when the extra is absent, and every comment request for this screen is
        // keyed on it.
        chapterId = getIntent().getIntExtra("id", 0);
        // Read once per creation, so a settings change only applies when the screen is opened
        // again.
        deviceType = SettingsUtils.getCommentSwitch(this);
    }

    private void setListeners() {
        sortTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (sortPanelCollapsed) {
                    sortSelectLayout.setVisibility(View.VISIBLE);
                    sortPanelBg.setVisibility(View.VISIBLE);
                    // A drawable from getDrawable has no bounds, and setCompoundDrawables draws
                    // nothing without them, hence the setBounds call below.
                    Drawable drawable = getResources().getDrawable(R.mipmap.arrow_up_soild);
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    sortTextView.setCompoundDrawables(null, null, drawable, null);
                    sortPanelBg.setBackgroundColor(getResources().getColor(R.color.transparent_bg));
                    sortPanelCollapsed = false;
                } else {
                    collapseSortPanel();
                }
            }
        });
        sortHotLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortByHot();
            }
        });
        sortTimeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sortByTime();
            }
        });
        sortPanelBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collapseSortPanel();
            }
        });
    }

    /**
     * Shows the hot order and resets paging to page 1 and mode 0. It re-enables load more, which
     * an empty later page turns off, then requests the list directly from the view model and
     * closes the panel.
     */
    private void sortByHot() {
        sortNameView.setText("按热度排序");
        hotIcon.setVisibility(View.VISIBLE);
        timeIcon.setVisibility(View.GONE);
        sortType = 1;
        pageNum = 1;
        commentLoadMode = 0;
        refreshLayout.setEnableLoadMore(true);
        ((ClassDetailsViewModel) viewModel).getChapterDetailsCommentData(chapterId, pageNum, sortType, commentLoadMode);
        collapseSortPanel();
    }

    /**
     * Same reset as sortByHot but with sortType 2, the time order.
     */
    private void sortByTime() {
        sortNameView.setText("按时间排序");
        hotIcon.setVisibility(View.GONE);
        timeIcon.setVisibility(View.VISIBLE);
        sortType = 2;
        pageNum = 1;
        commentLoadMode = 0;
        refreshLayout.setEnableLoadMore(true);
        ((ClassDetailsViewModel) viewModel).getChapterDetailsCommentData(chapterId, pageNum, sortType, commentLoadMode);
        collapseSortPanel();
    }

    /**
     * Hides both the choices and the dimmed background and restores the down arrow, so a click on
     * the background closes the panel like a second label click.
     */
    private void collapseSortPanel() {
        sortSelectLayout.setVisibility(View.GONE);
        sortPanelBg.setVisibility(View.GONE);
        Drawable drawable = getResources().getDrawable(R.mipmap.arrow_down_soild);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        sortTextView.setCompoundDrawables(null, null, drawable, null);
        sortPanelCollapsed = true;
    }

    private void setupRecyclerAdapter() {
        commentAdapter = new CommentAdapter(this, this);
        commentRecyclerView.setAdapter(commentAdapter);
        commentLoadMode = 0;
        // The loading view stays until the first code-16 result or failure calls showContent.
        statusLayoutManager.showLoading();
        loadCommentPage(pageNum);
        // With auto load off, the next page is fetched only when the user pulls up at the bottom.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Advanced before the request; loadFailure steps it back so a retry asks for the
                // same page again.
                pageNum++;
                loadCommentPage(pageNum);
            }
        });
        memberCommentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //评论
                Navigator.openWriteComment(TalkShowMemberMp3CommentActivity.this, 100);
            }
        });

    }

    /**
     * Returns without a request if no view model is set. For page 1 it clears the no-more-data
     * flag so paging can resume after a reset.
     */
    public void loadCommentPage(int page) {
        if (viewModel == null) return;
        pageNum = page;
        if (page == 1) {
            refreshLayout.setNoMoreData(false);
        }
        ((ClassDetailsViewModel) viewModel).getChapterDetailsCommentData(chapterId, page, sortType, commentLoadMode);
    }

    public ClassDetailsViewModel createViewModel() {
        return ViewModelFactories.getFactory().getClassDetailsViewModel();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void loadSuccess(int what, Object data) {
        // 16: comment list loaded
        if (what == 16) {
            // Runs before the errCode check, so the spinner stops and the loading view clears even
            // when the server reports an error.
            refreshLayout.finishLoadMore();
            statusLayoutManager.showContent();

            CommentBean commentBean = (CommentBean) data;
            if (commentBean.getErrCode() == 0) {
                List<CommentBean.PageBean.ListBean> comments = commentBean.getPage().getList();
                // The title count comes from the server total, not from the number of rows loaded.
                setHeadTitle("学习笔记(" + commentBean.getPage().getTotalCount() + ")");
                // For later pages an empty result turns load more off instead of appending, which
                // ends paging for this sort order until a sort change re-enables it.
                if (pageNum > 1) {
                    if (comments.size() == 0) {
                        refreshLayout.setEnableLoadMore(false);
                    } else {
                        commentAdapter.appendComments(comments);
                    }
                } else {
                    // An empty first page shows the empty view, and the empty list is still handed
                    // to the adapter.
                    if (comments.size() <= 0) statusLayoutManager.showEmpty();
                    commentAdapter.setComments(comments);
                }
            } else {
                ToastUtils.show(commentBean.getMsg());
            }
        // 27: comment deleted
        } else if (what == 27) {
            // A successful delete reloads from page 1 instead of removing the row locally.
            SimpleBean simpleBean = (SimpleBean) data;
            if (simpleBean.getErrCode() == 0) {
                ToastUtils.show("笔记删除成功");
                pageNum = 1;
                loadCommentPage(pageNum);
            } else {
                ToastUtils.show(simpleBean.getMsg());
            }

        // 63: comment image uploaded
        } else if (what == 63) {
            CommentImageUploadBean commImageUploadBean = (CommentImageUploadBean) data;
            if (commImageUploadBean.getErrCode() == 0) {
                // Each upload response fills the first empty URL slot, so URLs are stored in the
                // order responses arrive rather than in path order.
                if (TextUtils.isEmpty(firstImageUrl)) {
                    firstImageUrl = commImageUploadBean.getCommentImage();
                } else if (TextUtils.isEmpty(secondImageUrl)) {
                    secondImageUrl = commImageUploadBean.getCommentImage();
                } else if (TextUtils.isEmpty(thirdImageUrl)) {
                    thirdImageUrl = commImageUploadBean.getCommentImage();
                }
                // Submits only when the slot matching imageCount is filled. For example, with
                // imageCount 2 the first response fills firstImageUrl and nothing is sent. The
                // second fills secondImageUrl, giving commentImages "url1;url2" with cover url1,
                // and the comment is posted.
                if (imageCount == 1 && !TextUtils.isEmpty(firstImageUrl)) {
                    coverImageUrl = firstImageUrl;
                    commentImages = firstImageUrl;
                    ((ClassDetailsViewModel) viewModel).commentOrLike("" + chapterId, "2", commentContent, coverImageUrl, commentImages);
                } else if (imageCount == 2 && !TextUtils.isEmpty(secondImageUrl)) {
                    coverImageUrl = firstImageUrl;
                    commentImages = firstImageUrl + ";" + secondImageUrl;
                    ((ClassDetailsViewModel) viewModel).commentOrLike("" + chapterId, "2", commentContent, coverImageUrl, commentImages);
                } else if (imageCount == 3 && !TextUtils.isEmpty(thirdImageUrl)) {
                    coverImageUrl = firstImageUrl;
                    commentImages = firstImageUrl + ";" + secondImageUrl + ";" + thirdImageUrl;
                    ((ClassDetailsViewModel) viewModel).commentOrLike("" + chapterId, "2", commentContent, coverImageUrl, commentImages);
                }
            } else {
                ToastUtils.show(commImageUploadBean.getMsg());
            }
        // 17: comment posted
        } else if (what == 17) {
            // A posted comment reloads page 1, and commentLoadMode is 1 by now because
            // onActivityResult set it before submitting.
            SimpleBean simpleBean = (SimpleBean) data;
            if (simpleBean.getErrCode() == 0) {
                ToastUtils.show("写笔记成功");
                pageNum = 1;
                loadCommentPage(pageNum);
            } else {
                ToastUtils.show(simpleBean.getMsg());
            }
        // 203: comment pinned to top
        } else if (what == 203) {
            // After pinning, sortByHot switches the sort UI to the hot order and reloads page 1 so
            // the pinned comment appears in place.
            SimpleBean simpleBean = (SimpleBean) data;
            if (simpleBean.getErrCode() == 0) {
                ToastUtils.show("笔记置顶成功");
                sortByHot();
            } else {
                ToastUtils.show(simpleBean.getMsg());
            }
        // 204: reply posted
        } else if (what == 204) {
            // The reply is applied to the row at selectedPosition, which the long press recorded
            // before the reply was sent.
            ComentReplayBean commentRePlayBean = (ComentReplayBean) data;
            if (commentRePlayBean.getErrCode() == 0) {
                ToastUtils.show("笔记回复成功");
                if (commentAdapter != null) {
                    commentAdapter.updateReply(selectedPosition, commentRePlayBean.getComment());
                }
            } else {
                ToastUtils.show(commentRePlayBean.getMsg());
            }
        }
    }

    @Override
    public void loadFailure(int what, String result) {
        if (what == 16) {
            ToastUtils.show(result);
            refreshLayout.finishLoadMore();
            statusLayoutManager.showContent();
            // Undoes the increment from onLoadMore; page 1 is left as is.
            if (pageNum > 1) pageNum--;
        } else if (what == 27) {
            ToastUtils.show(result);
        } else if (what == 17) {
            ToastUtils.show(result);
        } else {
            ToastUtils.show(result);
        }
    }

    @Override
    public void itemOnclick(Object data, int index) {
        showDeleteConfirmDialog(data, index);

    }

    @Override
    public void itemLongOnclick(final Object data, final int index) {
        // Recorded before the deviceType check, so the reply result can update the right row.
        selectedPosition = index;
        // The action menu appears only when the comment switch setting is 1; otherwise a long
        // press does nothing further.
        if (deviceType == 1) {
            actionPopup = new CommentActionPopup(this, new CommentActionPopup.CommentActionCallback() {
                @Override
                public void onAction(int actionId, EditText commentEdittext) {
                    // Action 0 pins, 1 opens a reply and 2 deletes; data is cast to String and
                    // passed as-is to each request.
                    if (actionId == 0) {
                        ((ClassDetailsViewModel) viewModel).setCommentTop((String) data);
                    } else if (actionId == 1) {
                        if (commentEdittext != null) {
                            KeyboardUtils.showKeyboard(TalkShowMemberMp3CommentActivity.this, commentEdittext);
                            // The reply is sent only on the keyboard's send action. The listener
                            // returns false, so the editor still runs its default handling.
                            commentEdittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                                @Override
                                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                                    if (actionId == EditorInfo.IME_ACTION_SEND) {
                                        ((ClassDetailsViewModel) viewModel).setCommentReplay(commentEdittext.getText().toString().trim(), (String) data);
                                        actionPopup.dismiss();
                                        KeyboardUtils.hideKeyboard(TalkShowMemberMp3CommentActivity.this);
                                    }
                                    return false;
                                }
                            });
                        }
                    } else if (actionId == 2) {
                        showDeleteConfirmDialog(data, index);
                    }
                }
            });
            // Shown with this screen's layout resource id.
            actionPopup.show(R.layout.activity_member_mp3_comment);
        }
    }

    /**
     * Only the positive button sends the delete; the code-27 result then reloads the list.
     */
    private void showDeleteConfirmDialog(Object data, int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setMessage("您确定要删除该学习笔记吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Stores the index of the row being deleted in selectedPosition.
                        selectedPosition = index;
                        ((ClassDetailsViewModel) viewModel).deletedComment((String) data);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
        builder.create().show();
    }

    /**
     * The empty, error and custom child clicks of the status layout do nothing on this screen.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on a successful result for request code 100 from the write screen; a null
        // Intent is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            if (data == null) return;
            commentContent = data.getStringExtra("comment");
            // Every slot is cleared so URLs from an earlier post cannot fill slots or satisfy the
            // submit check for this one.
            firstImagePath = "";
            secondImagePath = "";
            thirdImagePath = "";
            firstImageUrl = "";
            secondImageUrl = "";
            thirdImageUrl = "";
            imageCount = 0;
            if (data.hasExtra("filePath1")) {
                firstImagePath = data.getStringExtra("filePath1");
            }
            if (data.hasExtra("filePath2")) {
                secondImagePath = data.getStringExtra("filePath2");
            }
            if (data.hasExtra("filePath3")) {
                thirdImagePath = data.getStringExtra("filePath3");
            }
            // Each non-empty path starts its own compress-and-upload, and imageCount ends at the
            // number of the last non-empty slot.
            if (!TextUtils.isEmpty(firstImagePath)) {
                compressAndUpload(new File(firstImagePath));
                imageCount = 1;
            }
            if (!TextUtils.isEmpty(secondImagePath)) {
                compressAndUpload(new File(secondImagePath));
                imageCount = 2;
            }
            if (!TextUtils.isEmpty(thirdImagePath)) {
                compressAndUpload(new File(thirdImagePath));
                imageCount = 3;
            }
            // Set before submitting so the reload after a successful post uses mode 1.
            commentLoadMode = 1;
            // With no images there is no upload to wait for, so the comment is posted at once with
            // empty cover and image list.
            if (TextUtils.isEmpty(firstImagePath) && TextUtils.isEmpty(secondImagePath) && TextUtils.isEmpty(thirdImagePath)) {
                ((ClassDetailsViewModel) viewModel).commentOrLike("" + chapterId, "2", commentContent, "", "");
            }

        }
    }

    /**
     * Compresses one image with Luban into the app image directory, skipping files under 100 KB as
     * Luban's ignoreBy rule sets, then uploads the result. The upload response returns through
     * loadSuccess with code 63.
     */
    public void compressAndUpload(final File file) {
        Luban
                .with(this)
                .load(file)
                .ignoreBy(100)
                .setTargetDir(StorageUtils.imgDir)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and .gif files, matched regardless of case, are excluded
                        // from compression.
                        return !TextUtils.isEmpty(path) && !path.toLowerCase().endsWith(".gif");
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(File file1) {
                        ((ClassDetailsViewModel) viewModel).uploadCommentImage(file1);
                    }

                    // A failed compression still uploads the original file, so every started image
                    // still produces one upload request.
                    @Override
                    public void onError(Throwable e) {
                        // compression failed: upload the original file
                        ((ClassDetailsViewModel) viewModel).uploadCommentImage(file);
                    }
                }).launch();
    }

    /**
     * Delivered on the main thread, since it touches views. Any PlaybackEvent resets the list to
     * the hot order, page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updata(PlaybackEvent event) {
        sortByHot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the destroyed activity stops receiving
        // PlaybackEvents.
        EventBus.getDefault().unregister(this);
    }
}
