/*
 * Shows one of two recommended course lists fetched through ClassDetailsViewModel and opens a
 * course's detail page when it is tapped. The "type" intent extra chooses the list: 1, which is
 * the default, shows the first recommendation group, and any other value shows the second.
 * onCreate shows a loading view and issues the request. loadSuccess copies the chosen group's
 * courses into goodClassList, which the adapter renders. Success and failure both swap the loading
 * view for the content view, and a failure also shows a toast.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.MoreClassBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GoodClassListActivity extends BaseActivity<ClassDetailsViewModel> implements SimpleLoadListener, StatusLayoutListener {
    
    private StatusLayoutManager statusLayoutManager;
    private RecyclerView recyclerView;
    private List<MoreClassBean.DataBean.RecommendTypeListBean.RecommendCourseListBean> goodClassList;
    private CommonAdapter<MoreClassBean.DataBean.RecommendTypeListBean.RecommendCourseListBean> adapter;
    /**
     * 1 selects the first recommend type group and the first title; any other value selects the
     * second group and title.
     */
    private int listType;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_good_class_list);
        initHeader();
        listType = getIntent().getIntExtra("type",1);
        if (listType==1){
            setHeadTitle("精品课程推荐");
        }else{
            setHeadTitle("系列课程推荐");
        }
        initViews();
        statusLayoutManager = StatusLayoutHelper.create(recyclerView,this,this);
        statusLayoutManager.showLoading();
        requestGoodClasses();
        setupAdapter();
        // Registers this activity so the view model's responses reach loadSuccess and loadFailure.
        viewModel.setUiListener(this);
    }
    
    private void initViews() {
        recyclerView = findViewById(R.id.recycle);
    }
    
    private void requestGoodClasses() {
        viewModel.getMoreClass();
    }
    
    private void setupAdapter() {
        goodClassList = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Each row binds the image, name, speaker and sale count of one course bean from
        // goodClassList.
        adapter = new CommonAdapter<MoreClassBean.DataBean.RecommendTypeListBean.RecommendCourseListBean>(this, R.layout.fragment_more_good_item, goodClassList) {
            @Override
            protected void convert(ViewHolder holder, MoreClassBean.DataBean.RecommendTypeListBean.RecommendCourseListBean bean, int position) {
                ImageLoader2.loadImageIntoTarget(GoodClassListActivity.this,bean.getGoodsImgUrl(),holder.<ImageView>getView(R.id.iv_more_good_icon));
                holder.setText(R.id.tv_more_good_title,bean.getGoodsName());
                holder.setText(R.id.tv_more_good_speaker,bean.getSpeakerName());
                holder.setText(R.id.tv_home_late_play_num,bean.getSaleNum()+"人在学习");

            }
        };
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                // Passes the tapped course's name, sort and id; position indexes goodClassList
                // directly because the adapter renders that list one-to-one.
                Navigator.openClassDetails(
                        GoodClassListActivity.this,
                        goodClassList.get(position).getGoodsName(),
                        goodClassList.get(position).getGoodsSort(),
                        goodClassList.get(position).getGoodsId()
                );


            }

            @Override
            public boolean onItemLongClick(View itemView, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
    }
    
    @Override
    public void loadSuccess(int what, Object o) {
        // Leaves the loading view for any response code, before the code is checked.
        statusLayoutManager.showContent();
        if (what == 250){
            MoreClassBean bean = (MoreClassBean) o;
            List<MoreClassBean.DataBean.RecommendTypeListBean> recommendTypeList = bean.getData().getRecommendTypeList();
            if (listType==1){
                // Uses group index 0 for type 1 and index 1 otherwise. The courses are appended to
                // the list, and then the whole adapter is refreshed.
                List<MoreClassBean.DataBean.RecommendTypeListBean.RecommendCourseListBean> recommendCourseList = recommendTypeList.get(0).getRecommendCourseList();
                goodClassList.addAll(recommendCourseList);
            }else{
                List<MoreClassBean.DataBean.RecommendTypeListBean.RecommendCourseListBean> recommendCourseList = recommendTypeList.get(1).getRecommendCourseList();
                goodClassList.addAll(recommendCourseList);
            }
            adapter.notifyDataSetChanged();
        }
        
    }
    
    @Override
    public void loadFailure(int what, String e) {
        // Also switches to the content view so the loading view does not remain, then shows the
        // error text as a toast.
        statusLayoutManager.showContent();
        ToastUtils.show(e);
    }
    
    @Override
    public void onCustomerChildClick(View customerChildClick) {
        
    }
    
    /**
     * Tapping the empty view does nothing here, and neither do the error and custom views.
     */
    @Override
    public void onEmptyChildClick(View retryView) {
        
    }
    
    @Override
    public void onErrorChildClick(View retryView) {
        
    }
}
