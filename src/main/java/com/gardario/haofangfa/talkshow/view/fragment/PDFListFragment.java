/*
 * Shows a paged list of PDF files for one course and category, loaded only once the tab's view
 * exists and the tab is visible. Tapping a row downloads or opens its file. Page requests go
 * through the view model, which answers in loadSuccess or loadFailure with request code 192, ten
 * rows per page. A tap first makes sure storage permission is granted. If UserStore records the
 * file as downloaded, it opens in the PDF reader; otherwise an OkDownload task fetches it, records
 * the download and redraws the rows. The downloaded key is the row's name followed by the last
 * path segment of its URL, and the row binder and startDownload both build it.
 */
package com.gardario.haofangfa.talkshow.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragment;
import com.gardario.haofangfa.talkshow.bean.DownloadBean;
import com.gardario.haofangfa.talkshow.bean.FilePDFPreviewBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;
import com.lzy.okserver.OkDownload;
import com.lzy.okserver.download.DownloadListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PDFListFragment extends BaseFragment<ClassDetailsViewModel> implements SimpleLoadListener, StatusLayoutListener {

    private View mView;
    private SmartRefreshLayout mSmartrefreshlayout;
    private RecyclerView mRecyclerView;
    /**
     * One-based page of the last request. Refresh resets it to 1, load-more increments it, and
     * retries resend it unchanged.
     */
    private int page = 1;

    /**
     * Both flags must be true for lazyLoad to request, and both are reset after it does. A new
     * onCreateView is then needed before lazyLoad requests again.
     */
    private boolean isViewCreated;
    private boolean isUIVisible;
    /**
     * Set only by the two-argument constructor and sent with every page request.
     */
    private String mCourseId;
    private String mCateId;
    /**
     * Backs the adapter, which holds this same list; it is changed in place and followed by
     * notifyDataSetChanged.
     */
    private List<FilePDFPreviewBean.DataBean.ListBean> mData;
    private CommonAdapter<FilePDFPreviewBean.DataBean.ListBean> mAdapter;
    private StatusLayoutManager statusLayoutManager;
    private int pos;


    public PDFListFragment() {
    }

    public PDFListFragment(String mCourseId, String mCateId) {
        this.mCourseId = mCourseId;
        this.mCateId = mCateId;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_pdf_list, container, false);
        isViewCreated = true;
        // Requests at once when the visible hint arrived before the view was created.
        lazyLoad();
        return mView;
    }

    private void lazyLoad() {
        if (isViewCreated && isUIVisible) {
            loadData(page);
            isViewCreated = false;
            isUIVisible = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Going invisible only clears the flag, so a pending first load waits for the next visible
        // hint.
        if (isVisibleToUser) {
            isUIVisible = true;
            lazyLoad();
        } else {
            isUIVisible = false;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mRecyclerView = mView.findViewById(R.id.recycle);
        mSmartrefreshlayout = mView.findViewById(R.id.smartrefreshlayout);
        statusLayoutManager = StatusLayoutHelper.create(mSmartrefreshlayout, getActivity(), this);
        // The loading view stays until the first loadSuccess or loadFailure replaces it.
        statusLayoutManager.showLoading();
        mViewModel.setUiListener(this);

        // The listeners and adapter are set up after the status layout, because the adapter is
        // built on mData, which initData creates.
        initData();
    }

    private void loadData(int page) {
        // Always asks for ten rows. loadSuccess compares the returned count with the pageSize in
        // the response to end paging.
        mViewModel.getFilePDFPreview(page + "", "10", mCourseId, "", mCateId);
    }

    private void initData() {
        mSmartrefreshlayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Page 1 makes loadSuccess clear mData, and load-more is re-enabled because a
                // short page disables it.
                page = 1;
                loadData(page);
                mSmartrefreshlayout.setEnableLoadMore(true);
            }
        });
        mSmartrefreshlayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                page = page + 1;
                loadData(page);
            }
        });

        mData = new ArrayList<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new CommonAdapter<FilePDFPreviewBean.DataBean.ListBean>(getActivity(), R.layout.item_activity_pdf_list, mData) {
            @Override
            protected void convert(ViewHolder viewHolder, FilePDFPreviewBean.DataBean.ListBean o, int position) {
                LinearLayout ll_download_no = ((LinearLayout) viewHolder.getView(R.id.ll_download_no));
                TextView tv_download_yes = ((TextView) viewHolder.getView(R.id.tv_download_yes));
                viewHolder.setText(R.id.tv_name, o.getName());
                // The first 10 characters of createTime are shown. For a null or shorter value,
                // tv_time is cleared.
                if (o.getCreateTime() != null && o.getCreateTime().length() >= 10) {
                    // For example, a 19-character createTime gives its first 10 characters, six
                    // spaces, then the formatted file size.
                    viewHolder.setText(R.id.tv_time, o.getCreateTime().substring(0, 10) + "      " + StorageUtils.formatFileSize(o.getFileSize()));
                } else {
                    viewHolder.setText(R.id.tv_time, "");
                }
                ImageLoader2.loadImage(getActivity(), o.getIcon(), (ImageView) viewHolder.getView(R.id.iv_logo));
                //截取URL中的文件名
                String url = SettingsUtils.getServerUrl(ECApplication.getInstance()) + o.getUrl();
                // For a relative URL "docs/a.pdf" the segment is "a.pdf". With no slash at all,
                // lastIndexOf returns −1 and the whole string is kept.
                int i = url.lastIndexOf("/");
                String downName = url.substring(i + 1, url.length());
                //判断是否已下载
                if (UserStore.getInstance().isDownloaded(o.getName() + downName)) {
                    tv_download_yes.setVisibility(View.VISIBLE);
                    ll_download_no.setVisibility(View.GONE);
                } else {
                    tv_download_yes.setVisibility(View.GONE);
                    ll_download_no.setVisibility(View.VISIBLE);
                }


            }
        };

        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The permission request runs asynchronously. Its callback starts the download
                // only when every storage permission is granted, and opens the settings screen
                // when they are denied for good.
                if (!XXPermissions.isGranted(getActivity(), Permission.Group.STORAGE)) {
                    XXPermissions.with(getActivity())
                            .unchecked()
                            .permission(Permission.Group.STORAGE)
                            .request(new OnPermissionCallback() {
                                @Override
                                public void onGranted(List<String> permissions, boolean all) {
                                    if (all) {
                                        pos = position;
                                        //下载文件
                                        startDownload(ApiUrls.cdnBaseUrl + mData.get(position).getUrl(), position, holder);
                                    }
                                }

                                @Override
                                public void onDenied(List<String> permissions, boolean never) {
                                    if (never) {
                                        XXPermissions.startPermissionActivity(getActivity(), permissions);
                                    }
                                }
                            });
                } else {
                    pos = position;
                    //下载文件
                    startDownload(ApiUrls.cdnBaseUrl + mData.get(position).getUrl(), position, holder);
                }


            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Long presses are not consumed.
                return false;
            }
        });
    }


    /**
     * Opens the file if it was already downloaded, otherwise starts a download; position indexes
     * mData at the time of the tap.
     */
    public void startDownload(String downUrl, int position, RecyclerView.ViewHolder holder) {
        LogUtils2.log("url ====== " + downUrl);
        //获取下载文件名称
        String downName = downUrl.substring(downUrl.lastIndexOf("/") + 1, downUrl.length());
        LogUtils2.log("downName ====== " + downName);
        //文件名称
        String fileName = mData.get(position).getName();
        if (UserStore.getInstance().isDownloaded(fileName + downName)) {
            // The size passed to the reader is the file size divided by 1024 × 1024.
            Navigator.openPdfReader(getActivity(), fileName, mData.get(position).getFileSize() / (1024 * 1024), downName, downUrl);
        } else {
            ToastUtils.show("正在下载，稍后打开");
            // The task is tagged by its URL and saves under the row's name in legacyCacheDir; the
            // toast only announces that the download has started.
            OkDownload.request(downUrl, OkGo.get(downUrl))
                    .save()
                    .fileName(fileName)
                    .folder(StorageUtils.legacyCacheDir)
                    .register(new DownloadListener(downUrl) {
                        @Override
                        public void onRemove(Progress progress) {

                        }

                        @Override
                        public void onStart(Progress progress) {

                        }

                        @Override
                        public void onError(Progress progress) {
                            ToastUtils.showLong("下载失败，请重试");
                            // Removing the task by its URL tag lets a later tap on the same row
                            // start a new download.
                            OkDownload.getInstance().removeTask(downUrl);
                        }

                        @Override
                        public void onFinish(File file, Progress progress) {
                            ToastUtils.showLong("下载完成，点击打开");
                            DownloadBean downloadBean = new DownloadBean();
                            // The same name-plus-segment key that startDownload and the row binder
                            // check.
                            downloadBean.setFileName(fileName + downName);
                            UserStore.getInstance().saveDownload(downloadBean);
                            OkDownload.getInstance().removeTask(downUrl);
                            // Redraws every row so the tapped one now shows the downloaded label.
                            mAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onProgress(Progress progress) {

                        }
                    })
                    .start();
        }
    }

    @Override
    public void loadSuccess(int requestType, Object object) {

        // The content view comes first; an empty result below switches to the empty view
        // afterwards.
        statusLayoutManager.showContent();
        mSmartrefreshlayout.finishRefresh();
        mSmartrefreshlayout.finishLoadMore();
        switch (requestType) {
            case 192:
                FilePDFPreviewBean filePdfPreviewBean = (FilePDFPreviewBean) object;
                if (filePdfPreviewBean.getErrCode() == 0) {
                    if (page == 1) {
                        mData.clear();
                    }

                    // With pageSize 10, a page of 7 rows turns load-more off. A last page of
                    // exactly 10 keeps it on until the next request returns fewer.
                    if (filePdfPreviewBean.getData().getList().size() < filePdfPreviewBean.getData().getPageSize()) {
                        //刷新完成并没有更多数据
                        mSmartrefreshlayout.setEnableLoadMore(false);
                    }

                    mData.addAll(filePdfPreviewBean.getData().getList());
                    // Checked after appending, so the empty view appears only when no page has
                    // produced any row.
                    if (mData.size() <= 0) {
                        statusLayoutManager.showEmpty();
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void loadFailure(int requestType, String msg) {
        // Any failure, including a failed load-more, replaces the list with the error view.
        statusLayoutManager.showError();
        mSmartrefreshlayout.finishRefresh();
        mSmartrefreshlayout.finishLoadMore();
        ToastUtils.show(msg);
    }

    @Override
    public void onEmptyChildClick(View view) {
        // The empty, error and custom buttons all retry the current page.
        loadData(page);
    }

    @Override
    public void onErrorChildClick(View view) {
        loadData(page);
    }

    @Override
    public void onCustomerChildClick(View view) {
        loadData(page);
    }
}
