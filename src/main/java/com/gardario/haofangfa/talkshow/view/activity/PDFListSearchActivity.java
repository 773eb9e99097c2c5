/*
 * Searches the PDF files of one course by keyword, lists the matches, and opens a tapped file from
 * the cache directory or downloads it first. A search starts when the keyboard's search action
 * fires with non-empty text; the request goes to ClassDetailsViewModel, and a type 192 result
 * fills the shared results list that the adapter displays. Whether a file counts as downloaded is
 * decided by UserStore.isDownloaded on the file name, which is the last path segment of its URL,
 * both when binding rows and when handling taps. StatusLayoutManager switches the list area
 * between loading, content, empty and error views.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.DownloadBean;
import com.gardario.haofangfa.talkshow.bean.FilePDFPreviewBean;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.lzy.okgo.model.Progress;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PDFListSearchActivity extends BaseActivity<ClassDetailsViewModel> implements SimpleLoadListener, StatusLayoutListener {

    private EditText searchEdit;
    private TextView closeTv;

    private StatusLayoutManager statusLayoutManager;

    private RecyclerView recyclerView;
    /**
     * This one list object is bound by the adapter, so loadSuccess changes it in place and then
     * calls notifyDataSetChanged rather than replacing it.
     */
    private List<FilePDFPreviewBean.DataBean.ListBean> results;
    private CommonAdapter<FilePDFPreviewBean.DataBean.ListBean> adapter;

    private String courseId;

    /**
     * Starts at 1. loadSuccess clears old results only when this is 1, so a search on page 1
     * replaces the list instead of appending to it.
     */
    private int pageIndex = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_list_search);
        initHeader();
        setHeadTitle("资料库");
        pageName = "资料库";
        courseId = getIntent().getStringExtra("courseId");
        initViews();
        // Must follow initViews, because it wraps recyclerView, which initViews looks up. It must
        // also run before any search, since the editor listener calls
        // statusLayoutManager.showLoading.
        loadPage(pageIndex);
        initAdapter();
        viewModel.setUiListener(this);
    }

    /**
     * Builds a new StatusLayoutManager around recyclerView with this activity as its listener for
     * status-view clicks.
     */
    private void loadPage(int pageIndex) {
        statusLayoutManager = StatusLayoutHelper.create(recyclerView, this, this);
    }

    private void initViews() {
        searchEdit = findViewById(R.id.search_layout_hint);
        closeTv = findViewById(R.id.search_close_tv);
        recyclerView = findViewById(R.id.recycle);
        closeTv.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed by returning true. Other actions return false
                // and are left to the EditText's default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //隐藏软键盘
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(PDFListSearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    String content = searchEdit.getText().toString();
                    // An empty query shows a toast and sends no request. Text made only of spaces
                    // is not empty and is sent as typed.
                    if (content.isEmpty()) {
                        ToastUtils.show("请输入搜索内容");
                    } else {
                        statusLayoutManager.showLoading();
                        // Arguments are the page index as a string (for example "1"), a page size
                        // of "10", the course id, the query, and an empty string.
                        viewModel.getFilePDFPreview(pageIndex + "", "10", courseId + "", content, "");
                    }
                    return true;
                }
                return false;
            }
        });
    }

    private void initAdapter() {
        results = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<FilePDFPreviewBean.DataBean.ListBean>(this, R.layout.item_activity_pdf_list, results) {
            @Override
            protected void convert(ViewHolder holder, FilePDFPreviewBean.DataBean.ListBean resultsBean, int position) {
                LinearLayout ll_download_no = ((LinearLayout) holder.getView(R.id.ll_download_no));
                TextView tv_download_yes = ((TextView) holder.getView(R.id.tv_download_yes));
                holder.setText(R.id.tv_name, resultsBean.getName());
                // The date is the first 10 characters of createTime. For a null or shorter value,
                // tv_time is cleared.
                if (resultsBean.getCreateTime() != null && resultsBean.getCreateTime().length() >= 10)
                    holder.setText(R.id.tv_time, resultsBean.getCreateTime().substring(0, 10) + "      " + StorageUtils.formatFileSize(resultsBean.getFileSize()));
                else
                    holder.setText(R.id.tv_time, "");
                ImageLoader2.loadImage(PDFListSearchActivity.this, resultsBean.getIcon(), (ImageView) holder.getView(R.id.iv_logo));
                String url = SettingsUtils.getServerUrl(ECApplication.getInstance()) + resultsBean.getUrl();
                // Takes the text after the last "/", so ".../files/a.pdf" gives "a.pdf". A URL
                // with no "/" gives -1 + 1 = 0 and keeps the whole string.
                String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
                // Exactly one of the two indicators is visible: the downloaded label or the
                // download prompt.
                if (UserStore.getInstance().isDownloaded(fileName)) {
                    tv_download_yes.setVisibility(View.VISIBLE);
                    ll_download_no.setVisibility(View.GONE);
                } else {
                    tv_download_yes.setVisibility(View.GONE);
                    ll_download_no.setVisibility(View.VISIBLE);
                }
            }
        };

        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Builds the full URL the same way convert does, so the file-name lookup on tap
                // matches the state shown in the row.
                downloadAndOpen(SettingsUtils.getServerUrl(ECApplication.getInstance()) + results.get(position).getUrl(), position, holder);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    /**
     * Opens the cached copy when UserStore has the file name. Otherwise it starts an OkDownload
     * task keyed by the URL that saves into StorageUtils.cacheDir under that name. The file is not
     * opened when the download ends: onFinish records it and refreshes the list, and the next tap
     * opens it.
     */
    public void downloadAndOpen(String url, int position, RecyclerView.ViewHolder holder) {
        LogUtils2.log("url ====== " + url);
        String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
        if (UserStore.getInstance().isDownloaded(fileName)) {
            // cacheDir and the file name are joined directly, the same folder and name the
            // download below saves to.
            openFileWithViewer(this, StorageUtils.cacheDir + fileName);
        } else {
            ToastUtils.show("正在下载，稍后打开");
            com.lzy.okserver.OkDownload.request(url, com.lzy.okgo.OkGo.get(url)).save().fileName(fileName).folder(StorageUtils.cacheDir)
                    .register(new com.lzy.okserver.download.DownloadListener(url) {

                        @Override
                        public void onError(Progress progress) {
                            ToastUtils.showError("下载失败，请重试");
                            // The task keyed by this URL is removed both on error and on finish,
                            // so a later tap that finds no record sets up its own task.
                            com.lzy.okserver.OkDownload.getInstance().removeTask(url);
                        }

                        @Override
                        public void onFinish(File file, Progress progress) {
                            ToastUtils.showError("下载完成，点击打开");
                            DownloadBean metaLocal = new DownloadBean();
                            metaLocal.setFileName(fileName);
                            // Only the file name is stored, so two URLs ending in the same name
                            // share one downloaded record.
                            UserStore.getInstance().saveDownload(metaLocal);
                            com.lzy.okserver.OkDownload.getInstance().removeTask(url);
                            // Rebinds every row so convert checks isDownloaded again and the
                            // finished file shows as downloaded.
                            adapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onStart(Progress progress) {

                        }

                        @Override
                        public void onProgress(Progress progress) {

                        }

                        @Override
                        public void onRemove(Progress progress) {

                        }
                    }).start();
        }
    }

    /**
     * Picks the MIME type from the first row of KeyboardUtils.mimeTypes whose first column appears
     * anywhere in the path, so row order decides when several rows match. If no row matches, the
     * type stays empty. The file is passed to ACTION_VIEW as a file URI.
     */
    public void openFileWithViewer(Context context, String filePath) {
        if (context == null || filePath == null) {
            return;
        }
        Intent intent = new Intent();
        // NEW_TASK lets the intent start from whatever Context is passed in, not only from an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(android.content.Intent.ACTION_VIEW); // 设置intent的Action属性

        String type = "";

        for (int i = 0; i < KeyboardUtils.mimeTypes.length; i++) {
            if (filePath.toString().contains(KeyboardUtils.mimeTypes[i][0].toString())) {
                type = KeyboardUtils.mimeTypes[i][1];
                break;
            }
        }
        try {
            File file = new File(filePath);
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, type);
            context.startActivity(intent); // 调用系统程序打开该Intent所指向的文件
        } catch (Exception e) {
            // 当系统中没有能打开Intent所指向文件的程序时,提示无法打开此类文件
            ToastUtils.show("无法打开该格式文件!");
            e.printStackTrace();
        }
    }

    @Override
    public void loadSuccess(int type, Object object) {
        // The content view is shown first and then swapped for the empty view when there are no
        // results. A non-zero errCode leaves the previous results visible.
        statusLayoutManager.showContent();
        switch (type) {
            case 192:
                FilePDFPreviewBean filePDFPreviewBean = (FilePDFPreviewBean) object;
                if (filePDFPreviewBean.getErrCode() == 0) {
                    if (pageIndex == 1)
                        results.clear();
                    results.addAll(filePDFPreviewBean.getData().getList());
                    if (results.size() <= 0) {
                        statusLayoutManager.showEmpty();
                    }
                    adapter.notifyDataSetChanged();
                }
                break;

        }
    }

    @Override
    public void loadFailure(int type, String msg) {
        statusLayoutManager.showError();
        ToastUtils.show(msg);
    }

    @Override
    public void onEmptyChildClick(View view) {
        loadPage(pageIndex);
    }

    @Override
    public void onErrorChildClick(View view) {
        loadPage(pageIndex);
    }

    @Override
    public void onCustomerChildClick(View view) {
        loadPage(pageIndex);
    }
}
