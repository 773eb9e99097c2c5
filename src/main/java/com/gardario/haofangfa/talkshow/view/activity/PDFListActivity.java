/*
 * Builds a tabbed PDF library for one course. onCreate reads courseId from the intent, turns the
 * header's call button into a search button and asks ClassDetailsViewModel for the file
 * categories. Tabs and pages are created only when loadSuccess receives type 194, with one
 * PDFListFragment per category, so the pager stays empty until then. Failures are shown as a
 * toast, and any NotifyEvent from the EventBus closes the screen.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.FilePDFPreviewCategoryBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.event.NotifyEvent;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.adapter.TabFragmentAdapter;
import com.gardario.haofangfa.talkshow.view.fragment.PDFListFragment;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PDFListActivity extends BaseActivity<ClassDetailsViewModel> implements SimpleLoadListener, StatusLayoutListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    private TabFragmentAdapter adapter;
    private List<Fragment> fragments;
    private List<String> titles;

    /**
     * Taken unchanged from the launching intent and passed to the category request, to every page
     * and to the search screen; it is null if the extra is absent.
     */
    private String courseId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_list);
        initHeader();
        setHeadTitle("资料库");
        pageName = "资料库";
        courseId = getIntent().getStringExtra("courseId");
        EventBus.getDefault().register(this);
        initViews();
        loadCategories();
        viewModel.setUiListener(this);
    }

    private void initViews() {
        tabLayout = findViewById(R.id.pdf_tb);
        viewPager = findViewById(R.id.pdf_viewpager);
        // A text size of 0 hides any label, so only the search icon set as the background shows.
        callBtn.setTextSize(0);
        callBtn.setVisibility(View.VISIBLE);
        callBtn.setBackgroundResource(R.mipmap.search_black);
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openPdfListSearch(PDFListActivity.this, courseId);
            }
        });
    }

    /**
     * Fresh lists are created before the request is sent so loadSuccess appends into empty lists.
     * The listener is set first so the response reaches this activity's loadSuccess.
     */
    private void loadCategories() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        viewModel.setUiListener(this);
        viewModel.getFilePDFPreviewCategory(courseId);
    }

    @Override
    public void loadSuccess(int type, Object object) {
        switch (type) {
            case 194:
                FilePDFPreviewCategoryBean listBean = (FilePDFPreviewCategoryBean) object;
                List<FilePDFPreviewCategoryBean.DataBean> categories = listBean.getData();
                // Fills titles and fragments in lockstep, so category i becomes tab i. The numeric
                // id is turned into a String by concatenation; for example, id 7 becomes "7". An
                // empty data list leaves the pager with no pages.
                for (int i = 0; i < categories.size(); i++) {
                    titles.add(categories.get(i).getName());
                    fragments.add(new PDFListFragment(courseId, categories.get(i).getId() + ""));
                }
                adapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles);
                // A limit equal to the category count keeps every category page alive once
                // created.
                viewPager.setOffscreenPageLimit(fragments.size());
                viewPager.setAdapter(adapter);
                tabLayout.setupWithViewPager(viewPager);
                break;
        }
    }

    /**
     * Ignores the event's contents: any NotifyEvent finishes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateStatus(NotifyEvent event) {
        finish();
    }

    @Override
    public void loadFailure(int type, String msg) {
        ToastUtils.show(msg);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCustomerChildClick(View view) {

    }

    @Override
    public void onEmptyChildClick(View view) {

    }

    @Override
    public void onErrorChildClick(View view) {

    }
}
