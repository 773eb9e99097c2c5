/*
 * Shows points-shop search results for a keyword taken from the launching Intent, in two
 * two-column grids: course packages backed by vipCards and courses backed by courses. A third
 * chapter section is hidden in onCreate and never shown. onCreate binds the views and registers
 * the activity as the view model's UI listener. It requests the search, with a loading layout,
 * only when the keyword is non-empty, then builds the adapters over the two backing lists. The
 * view model answers through loadSuccess or loadFailure, and the status layout's retry callbacks
 * reissue the same search with the stored keyword.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingClassMoreSearchResultBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.IntegralViewModel;
import com.gardario.haofangfa.talkshow.widget.MyRecyclerView;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class IntegralShoppingClassMoreSearchResultActivity extends BaseActivity<IntegralViewModel> implements SimpleLoadListener, StatusLayoutListener {

    private LinearLayout rootView;

    private TextView classCountView;

    private TextView vipPackageCountView;

    private TextView chapterCountView;

    private TextView searchTextView;

    private TextView searchCloseText;

    private MyRecyclerView classRecyclerView;

    private MyRecyclerView vipPackageRecyclerView;

    private MyRecyclerView chapterRecyclerView;

    private LinearLayout classLayout;

    private TextView classNameView;

    private LinearLayout packageLayout;

    private TextView packageNameView;

    private LinearLayout chapterLayout;

    private TextView chapterNameView;

    //搜索词
    private String keyWord;

    /**
     * Backing lists that the adapters are built over in initAdapters; loadSuccess appends into
     * them and then notifies the adapters, so these references must not be reassigned after the
     * adapters exist.
     */
    private List<IntegralShoppingClassMoreSearchResultBean.DataBean.VipCardListBean> vipCards;
    private List<IntegralShoppingClassMoreSearchResultBean.DataBean.CourseListBean> courses;

    /**
     * Wraps the course grid with loading, success and error states; its child clicks come back
     * through the three retry callbacks below.
     */
    private StatusLayoutManager statusLayoutManager;
    private CommonAdapter<IntegralShoppingClassMoreSearchResultBean.DataBean.VipCardListBean> vipCardAdapter;
    private CommonAdapter<IntegralShoppingClassMoreSearchResultBean.DataBean.CourseListBean> courseAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result_new);

        keyWord = getIntent().getStringExtra("keyWord");
        pageName = "搜索结果";
        initHeader();
        setHeadTitle("搜索结果");
        // Registering the listener before any request is issued lets loadSuccess and loadFailure
        // reach this activity.
        viewModel.setUiListener(this);

        rootView = (LinearLayout) findViewById(R.id.root_view);
        classCountView = (TextView) findViewById(R.id.tv_class_count);
        searchTextView = (TextView) findViewById(R.id.tv_search);
        searchCloseText = (TextView) findViewById(R.id.search_close_tv);
        classRecyclerView = (MyRecyclerView) findViewById(R.id.mrv_class);
        vipPackageCountView = (TextView) findViewById(R.id.tv_vip_package_count);
        vipPackageRecyclerView = (MyRecyclerView) findViewById(R.id.mrv_vip_package);
        chapterCountView = (TextView) findViewById(R.id.tv_chapter_count);
        chapterRecyclerView = (MyRecyclerView) findViewById(R.id.mrv_chapter);
        classLayout = (LinearLayout) findViewById(R.id.ll_class);
        classNameView = (TextView) findViewById(R.id.tv_class_name);
        packageLayout = (LinearLayout) findViewById(R.id.ll_class_packge);
        packageNameView = (TextView) findViewById(R.id.tv_class_packge_name);
        chapterLayout = (LinearLayout) findViewById(R.id.ll_class_chapter);
        chapterNameView = (TextView) findViewById(R.id.tv_class_chapter_name);

        // Both result grids use two columns and have nested scrolling turned off.
        classRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        vipPackageRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        classRecyclerView.setNestedScrollingEnabled(false);
        vipPackageRecyclerView.setNestedScrollingEnabled(false);
        // The chapter section is hidden here, and no code in this class makes it visible again.
        chapterLayout.setVisibility(View.GONE);
        chapterRecyclerView.setVisibility(View.GONE);

        // The activity is passed both as context and as the StatusLayoutListener, so retry clicks
        // land in onEmptyChildClick, onErrorChildClick and onCustomerChildClick.
        statusLayoutManager = StatusLayoutHelper.create(classRecyclerView, this, this);
        // Without a keyword no request is made and no loading layout is shown, so the page keeps
        // its empty lists and the search box stays unset.
        if (keyWord != null && !TextUtils.isEmpty(keyWord)) {
            statusLayoutManager.showLoadingLayout();
            viewModel.getIntegralShoppingClassSearch(keyWord);
            searchTextView.setText(keyWord);
        }
        initAdapters();
        searchCloseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Creates the two backing lists and wires one adapter and one click listener to each grid.
     */
    private void initAdapters() {
        vipCards = new ArrayList<>();
        courses = new ArrayList<>();
        // Both adapters use the same item layout: they show the class icon, hide the other icon,
        // load the goods image into it, and print the points value followed by a fixed suffix.
        vipCardAdapter = new CommonAdapter<IntegralShoppingClassMoreSearchResultBean.DataBean.VipCardListBean>(this, R.layout.item_activity_integral_shopping, vipCards) {
            @Override
            protected void convert(ViewHolder holder, IntegralShoppingClassMoreSearchResultBean.DataBean.VipCardListBean vipCard, int position) {
                ImageView classIcon = holder.getView(R.id.iv_integral_shopping_class_icon);
                ImageView icon = holder.getView(R.id.iv_integral_shopping_icon);
                classIcon.setVisibility(View.VISIBLE);
                icon.setVisibility(View.GONE);
                ImageLoader2.loadImage(IntegralShoppingClassMoreSearchResultActivity.this, vipCard.getGoodsImg(), classIcon);
                holder.setText(R.id.tv_integral_shopping_name, vipCard.getGoodsName());
                holder.setText(R.id.tv_integral_shopping_num, vipCard.getGoodsIntegral() + "积分");
            }
        };
        // The vip card adapter feeds the package grid, while the course adapter goes to
        // classRecyclerView, the grid labelled as courses.
        vipPackageRecyclerView.setAdapter(vipCardAdapter);

        courseAdapter = new CommonAdapter<IntegralShoppingClassMoreSearchResultBean.DataBean.CourseListBean>(this, R.layout.item_activity_integral_shopping, courses) {
            @Override
            protected void convert(ViewHolder holder, IntegralShoppingClassMoreSearchResultBean.DataBean.CourseListBean course, int position) {
                ImageView classIcon = holder.getView(R.id.iv_integral_shopping_class_icon);
                ImageView icon = holder.getView(R.id.iv_integral_shopping_icon);
                classIcon.setVisibility(View.VISIBLE);
                icon.setVisibility(View.GONE);
                ImageLoader2.loadImage(IntegralShoppingClassMoreSearchResultActivity.this, course.getGoodsImg(), classIcon);
                holder.setText(R.id.tv_integral_shopping_name, course.getGoodsName());
                holder.setText(R.id.tv_integral_shopping_num, course.getGoodsIntegral() + "积分");
            }
        };
        classRecyclerView.setAdapter(courseAdapter);

        vipCardAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The click position indexes straight into the backing list, and the numeric id is
                // turned into a string for the detail page.
                int id = vipCards.get(position).getId();
                Navigator.openIntegralDetail(IntegralShoppingClassMoreSearchResultActivity.this, id + "");
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });

        courseAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                int id = courses.get(position).getId();
                Navigator.openIntegralDetail(IntegralShoppingClassMoreSearchResultActivity.this, id + "");
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }

    @Override
    public void loadSuccess(int flag, Object info) {
        if (flag == 202) {
            statusLayoutManager.showSuccessLayout();
            // A payload of another type switches to the success layout but changes no lists.
            if (info instanceof IntegralShoppingClassMoreSearchResultBean) {
                IntegralShoppingClassMoreSearchResultBean resultBean = (IntegralShoppingClassMoreSearchResultBean) info;
                List<IntegralShoppingClassMoreSearchResultBean.DataBean.VipCardListBean> vipCardList = resultBean.getData().getVipCardList();
                List<IntegralShoppingClassMoreSearchResultBean.DataBean.CourseListBean> courseList = resultBean.getData().getCourseList();
                // A null or empty package list hides the package header and grid. For example,
                // three cards set the count label to "3" followed by the results suffix.
                if (vipCardList != null && vipCardList.size() != 0 && vipCards != null) {
                    packageNameView.setText("课程包");
                    vipPackageCountView.setText(vipCardList.size() + "个搜索结果");
                    packageLayout.setVisibility(View.VISIBLE);
                    vipPackageRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    packageLayout.setVisibility(View.GONE);
                    vipPackageRecyclerView.setVisibility(View.GONE);
                }
                // The course list is used without a null check, unlike the package list above.
                if (courseList.size() != 0 && courses != null) {
                    classNameView.setText("课程");
                    classCountView.setText(courseList.size() + "个搜索结果");
                    classLayout.setVisibility(View.VISIBLE);
                    classRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    classLayout.setVisibility(View.GONE);
                    classRecyclerView.setVisibility(View.GONE);
                }

                // Results are appended rather than replacing earlier ones, so a second successful
                // response adds to the items already shown.
                if (vipCardList != null) {
                    vipCards.addAll(vipCardList);
                }
                courses.addAll(courseList);
                // Both adapters are notified only after both appends, because they read the shared
                // backing lists directly.
                courseAdapter.notifyDataSetChanged();
                vipCardAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void loadFailure(int flag, String errorMsg) {
        ToastUtils.show(errorMsg);
        statusLayoutManager.showErrorLayout();
    }

    @Override
    public void onEmptyChildClick(View view) {
        viewModel.getIntegralShoppingClassSearch(keyWord);
    }

    @Override
    public void onErrorChildClick(View view) {
        // Same retry as the empty-state case, triggered from the error layout.
        viewModel.getIntegralShoppingClassSearch(keyWord);
    }

    @Override
    public void onCustomerChildClick(View view) {
        // The custom status view also retries the same search.
        viewModel.getIntegralShoppingClassSearch(keyWord);
    }
}
