/*
 * Keeps one comment list for the chapter whose id it reads from the host's intent, or -1 when the
 * extra is missing. loadCommentData stores the order and page in fields before it asks the view
 * model. loadSuccess and loadFailure then use those fields to choose between replacing, appending
 * or rolling back. Replies tagged 16 carry a comment page and replies tagged 27 a delete result. A
 * delete goes from the adapter's tap callback through a confirm dialog to the view model, and a
 * successful delete reloads page 1.
 */
package com.gardario.haofangfa.talkshow.view.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragment;
import com.gardario.haofangfa.talkshow.bean.CommentBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.adapter.CommentAdapter;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * 评论
 * <p>
 * The comment tab of the chapter its host plays (the host's "classId" extra), page by page, hot
 * first. The host reloads it with loadCommentData after a comment was posted. The member's own
 * comment can be deleted with a tap.
 */
public class ClassDetailsCommentFragment extends BaseFragment<ClassDetailsViewModel>
        implements SimpleLoadListener, CommentAdapter.CommentActionListener {

    private int chapterId;
    /**
     * Kept so that load-more and the reload after a delete continue in the order last asked for.
     */
    private int sortType = 1;
    /**
     * The page last asked for. It runs ahead of the loaded pages until the reply comes, and is
     * rolled back when that reply fails.
     */
    private int page = 1;
    private SmartRefreshLayout refreshLayout;
    private TextView emptyText;
    private CommentAdapter commentAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_details_comment, container, false);
        chapterId = getActivity().getIntent().getIntExtra("classId", -1);
        refreshLayout = view.findViewById(R.id.smartrefreshlayout);
        emptyText = view.findViewById(R.id.tv_empty);
        RecyclerView recyclerView = view.findViewById(R.id.recycle_comment);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        commentAdapter = new CommentAdapter(getActivity(), this);
        recyclerView.setAdapter(commentAdapter);
        // Pull-to-refresh is off, so a fresh list comes only from loadCommentData with page 1.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                loadCommentData(sortType, page + 1);
            }
        });
        // The listener is set before the first request so that the reply reaches this page.
        mViewModel.setUiListener(this);
        loadCommentData(sortType, 1);
        return view;
    }

    /**
     * Loads one page of the comments in the given order (1 hot, 2 latest); page 1 replaces the
     * list, a later page is appended.
     */
    public void loadCommentData(int sortType, int page) {
        // Uses refreshLayout and mViewModel, so this must only run after onCreateView has set
        // them.
        this.sortType = sortType;
        this.page = page;
        if (page == 1) {
            // Page 1 turns load-more back on, since an empty later page may have turned it off.
            refreshLayout.setEnableLoadMore(true);
        }
        mViewModel.getChapterDetailsCommentData(chapterId, page, sortType, 0);
    }

    @Override
    public void loadSuccess(int what, Object data) {
        if (what == 16) {
            refreshLayout.finishLoadMore();
            CommentBean bean = (CommentBean) data;
            // A failed later page is rolled back. Example: page 4 fails, page returns to 3, and
            // the next pull-up asks for 4 again.
            if (bean.getErrCode() != 0) {
                if (page > 1) {
                    page--;
                }
                ToastUtils.show(bean.getMsg());
                return;
            }
            List<CommentBean.PageBean.ListBean> comments = bean.getPage().getList();
            if (page == 1) {
                commentAdapter.setComments(comments);
                // The empty text is set only from page 1, because appending pages cannot empty the
                // list.
                emptyText.setVisibility(comments.isEmpty() ? View.VISIBLE : View.GONE);
            } else if (comments.isEmpty()) {
                // An empty later page marks the end. page keeps that number until the next page-1
                // load.
                refreshLayout.setEnableLoadMore(false);
            } else {
                commentAdapter.appendComments(comments);
            }
        } else if (what == 27) {
            SimpleBean bean = (SimpleBean) data;
            if (bean.getErrCode() == 0) {
                ToastUtils.show("删除成功");
                loadCommentData(sortType, 1);
            } else {
                ToastUtils.show(bean.getMsg());
            }
        }
    }

    @Override
    public void loadFailure(int what, String message) {
        // Only a failed comment page rolls back; a failed delete leaves the paging as it is.
        if (what == 16 && page > 1) {
            page--;
        }
        refreshLayout.finishLoadMore();
        ToastUtils.show(message);
    }

    /**
     * A tap on the member's own comment, with its id.
     */
    @Override
    public void itemOnclick(final Object data, int position) {
        new AlertDialog.Builder(getActivity()).setMessage("您确定要删除该评论吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The adapter passes the comment id as the tap's data, and this cast needs
                        // it to be a String.
                        mViewModel.deletedComment((String) data);
                    }
                })
                .setNegativeButton("取消", null)
                .create().show();
    }

    /**
     * Long presses are ignored.
     */
    @Override
    public void itemLongOnclick(Object data, int position) {
    }
}
