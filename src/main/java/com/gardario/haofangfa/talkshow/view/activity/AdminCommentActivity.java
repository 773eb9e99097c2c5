/*
 * Shows a paged, pull-to-refresh list of comments, each with an optional text body and a
 * three-column grid of its images. Pages are requested through the view model, which reports back
 * through loadSuccess or loadFailure by action code: 278 for a list page and 27 for a completed
 * delete. Long-pressing a row or one of its images asks for confirmation and then deletes the
 * whole comment. Tapping an image opens an image browser. PlaybackEvent messages posted to
 * EventBus then remove one image from the comment at clickPosition, and deleting its last image
 * deletes the comment.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.CommentOrLingduListBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.eventbusbean.PlaybackEvent;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.MyViewModel;
import com.gardario.haofangfa.talkshow.widget.dialog.BaseDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 评论列表
 */
public class AdminCommentActivity extends BaseActivity<MyViewModel> implements SimpleLoadListener, StatusLayoutListener {
	private SmartRefreshLayout refreshLayout;
	private androidx.recyclerview.widget.RecyclerView recyclerView;
	private CommonAdapter<CommentOrLingduListBean.DataBean.ListBean> adapter;
	private StatusLayoutManager statusLayoutManager;
	private List<CommentOrLingduListBean.DataBean.ListBean> comments;
	/**
	 * Page to request next, starting at 1. Load-more raises it before the request and refresh
	 * resets it to 1. loadSuccess reads this field, not the request argument, to decide whether to
	 * replace or append.
	 */
	private int pageNum = 1;
	/**
	 * Row index of the comment whose delete request is pending. It is set before every
	 * deletedComment call and consumed when action 27 arrives.
	 */
	private int deletePosition;
	/**
	 * Row whose image was last opened in the browser; updata uses it to find the comment a
	 * PlaybackEvent applies to.
	 */
	private int clickPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment_admin);
		// Registered for the whole lifetime of the screen and unregistered in onDestroy, so updata
		// keeps receiving events while the activity exists.
		EventBus.getDefault().register(this);
		pageName = "评论列表";
		initHeader();
		setHeadTitle("评论列表");
		initViews();
		loadComments(pageNum);
	}

	private void initViews() {
		recyclerView = findViewById(R.id.recycle);
		refreshLayout = findViewById(R.id.smartrefreshlayout);
		viewModel.setUiListener(this);

		// The status layout wraps the refresh layout, which lets loading, empty and error views
		// replace the list.
		statusLayoutManager = StatusLayoutHelper.create(refreshLayout, this, this);

		comments = new ArrayList<>();
		recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		adapter = new CommonAdapter<CommentOrLingduListBean.DataBean.ListBean>(this, R.layout.fragment_admin_comment_item, comments) {
			@Override
			protected void convert(ViewHolder holder, CommentOrLingduListBean.DataBean.ListBean bean, int position) {
				androidx.recyclerview.widget.RecyclerView alreadyRecyclerView = holder.getView(R.id.recycle_img);
				TextView tv_content = holder.getView(R.id.tv_content);
				RelativeLayout rl_root = holder.getView(R.id.rl_root);

				ImageLoader2.loadUserAvatar(AdminCommentActivity.this, bean.getHeadImage(), holder.getView(R.id.riv_icon));
				holder.setText(R.id.tv_name, bean.getNickname());
				holder.setText(R.id.tv_time, bean.getCommentTime());
				holder.setText(R.id.tv_phone, bean.getCommentPhone());

				if (TextUtils.isEmpty(bean.getCommentContent())) {
					tv_content.setVisibility(View.GONE);
				} else {
					tv_content.setVisibility(View.VISIBLE);
					tv_content.setText(bean.getCommentContent());
				}

				// The grid adapter gets its own copy. An image removed from the bean's list in
				// updata only shows up once notifyItemChanged rebinds the row and builds a new
				// copy.
				List<String> temp = new ArrayList<>();
				temp.addAll(bean.getCommentImageList());

				// A fresh layout manager and adapter are set on every bind, because a recycled
				// holder may still show the previous comment's images.
				alreadyRecyclerView.setLayoutManager(new GridLayoutManager(AdminCommentActivity.this, 3));
				CommonAdapter<String> alreadyAdapter = new CommonAdapter<String>(AdminCommentActivity.this, R.layout.image_item, temp) {
					@Override
					protected void convert(ViewHolder holder, String itemData, int position) {
						ImageLoader2.loadImage(AdminCommentActivity.this, itemData, holder.getView(R.id.iv_icon));
					}
				};
				alreadyRecyclerView.setAdapter(alreadyAdapter);
				alreadyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(View view, RecyclerView.ViewHolder holder, int position1) {
						// Stores the outer row position, not the image index, because updata needs
						// the comment.
						clickPosition = position;
						// position1 is the tapped image's index. The browser receives the image
						// list and comment id, and its deletions come back as PlaybackEvent.
						Navigator.openImageBrowserWithType(AdminCommentActivity.this, position1, (ArrayList) bean.getCommentImageList(), bean.getId(), 1);
					}

					@Override
					public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position2) {
						new CommonDialog.ConfirmDialogBuilder(AdminCommentActivity.this)
								.setMessage("确认要删除该内容吗？删除后将无法恢复哦~")
								.setTitle(getResources().getString(R.string.dialog_title))
								.setPositiveButton("确定", new BaseDialog.DialogCallbacks.OnConfirmListener() {
									@Override
									public void onClick() {
										// The row is only recorded here; it is removed from the
										// list when the delete succeeds (action 27), not when the
										// dialog is confirmed.
										deletePosition = position;
										viewModel.deletedComment(comments.get(position).getId() + "");
									}
								})
								.setNegativeButton(getResources().getString(R.string.dialog_cancel), null)
								.setCancelable(true)
								.create().show();
						return true;
					}
				});
			}
		};
		recyclerView.setAdapter(adapter);
		adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
			}

			@Override
			public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
				new CommonDialog.ConfirmDialogBuilder(AdminCommentActivity.this)
						.setMessage("确认要删除该内容吗？删除后将无法恢复哦~")
						.setTitle(getResources().getString(R.string.dialog_title))
						.setPositiveButton("确定", new BaseDialog.DialogCallbacks.OnConfirmListener() {
							@Override
							public void onClick() {
								deletePosition = position;
								viewModel.deletedComment(comments.get(position).getId() + "");
							}
						})
						.setNegativeButton(getResources().getString(R.string.dialog_cancel), null)
						.setCancelable(true)
						.create().show();
				return false;
			}
		});

		refreshLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(RefreshLayout refreshLayout) {
				// Refresh shows the loading view, restarts at page 1, and re-enables load-more,
				// which a short last page may have switched off.
				statusLayoutManager.showLoadingLayout();

				pageNum = 1;
				loadComments(pageNum);
				AdminCommentActivity.this.refreshLayout.setEnableLoadMore(true);
			}
		});
		refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
			@Override
			public void onLoadMore(RefreshLayout refreshLayout) {
				// Raised before the request, so loadSuccess sees the new page number and appends
				// instead of clearing.
				pageNum++;
				loadComments(pageNum);
			}
		});
	}

	private void loadComments(int pageNum) {
		// The first argument is passed as the fixed string "1" and the page number as a string.
		// The result arrives in loadSuccess or loadFailure under action 278.
		viewModel.getCommentOrLingduList("1", pageNum + "");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void updata(PlaybackEvent event) {
		LogUtils2.log("CommentDeleteBean = " + event.getTotal());
		// Bounds checks keep a stale clickPosition or image index from throwing after the list or
		// the image list has shrunk.
		if (comments != null && comments.size() > clickPosition) {
			if (comments.get(clickPosition).getCommentImageList() != null &&
					comments.get(clickPosition).getCommentImageList().size() > event.getPosition()
			) {
				comments.get(clickPosition).getCommentImageList().remove(event.getPosition());
				// Removing the last image deletes the whole comment. deletePosition is pointed at
				// this row so that the action 27 handler removes it.
				if (comments.get(clickPosition).getCommentImageList().size() <= 0) {
					deletePosition = clickPosition;
					viewModel.deletedComment(comments.get(clickPosition).getId() + "");
				} else {
					adapter.notifyItemChanged(clickPosition);
				}
			}
		}
	}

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
	public void loadSuccess(int action, Object object) {

		// A list page arrived. Both refresh and load-more are finished, because either may have
		// started the request.
		if (action == 278) {
			refreshLayout.finishRefresh();
			refreshLayout.finishLoadMore();
			statusLayoutManager.showSuccessLayout();
			if (object instanceof CommentOrLingduListBean) {
				CommentOrLingduListBean bean = (CommentOrLingduListBean) object;
				List<CommentOrLingduListBean.DataBean.ListBean> temp = bean.getData().getList();
				if (pageNum == 1) {
					comments.clear();
				}
				comments.addAll(temp);

				adapter.notifyDataSetChanged();
				if (bean != null && bean.getData().getList() != null) {
					// A page shorter than pageSize is treated as the last one. For example,
					// pageSize 10 with 7 items switches load-more off until the next refresh.
					if (bean.getData().getList().size() < bean.getData().getPageSize()) {
						refreshLayout.setEnableLoadMore(false);
					}
					if (comments.size() <= 0) {
						statusLayoutManager.showEmptyLayout();
					}
				}
			}
		} else if (action == 27) {
			//删除成功后刷新列表
			LogUtils2.log("删除之前 ===  mlist.size " + comments.size() + " deletePos = " + deletePosition);
			// The delete response carries no row, so the row saved in deletePosition is removed.
			// For example, with 5 rows and index 1 deleted, 4 rows remain and rows 1 to 3 are
			// rebound. Their convert closures captured old positions, so they must be rebound to
			// use the new ones.
			comments.remove(deletePosition);
			adapter.notifyItemRemoved(deletePosition);
			if (deletePosition < comments.size()) {
				adapter.notifyItemRangeChanged(deletePosition, comments.size() - deletePosition);
			}
			LogUtils2.log("删除之后 ====================  mlist.size " + comments.size() + " deletePos = " + deletePosition);
			ToastUtils.show("删除成功");
		}
	}

	@Override
	public void loadFailure(int action, String errMsg) {
		// Only a failed list request resets the refresh UI and shows the error view. A toast
		// appears for every failure, including delete errors.
		if (action == 278) {
			refreshLayout.finishRefresh();
			refreshLayout.finishLoadMore();
			statusLayoutManager.showErrorLayout();
		}
		ToastUtils.show(errMsg);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
}
