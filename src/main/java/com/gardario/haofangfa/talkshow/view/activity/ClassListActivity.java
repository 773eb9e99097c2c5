/*
 * Lists the courses of a package, received as a serializable list under the "str" extra, and opens
 * a course's chapter screen on tap. The list is copied once into the adapter's backing list in
 * onCreate. No request is made, so the load and status callbacks have nothing to do.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.CoursePackageDetailsBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.viewModel.MyClassViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ClassListActivity extends BaseActivity<MyClassViewModel> implements SimpleLoadListener, StatusLayoutListener {

    private RecyclerView recyclerView;
    /**
     * This is the backing list shared with the adapter, and click positions index into it
     * directly.
     */
    private List<CoursePackageDetailsBean.CourseInfoBean> courses = new ArrayList<>();
    private CommonAdapter<CoursePackageDetailsBean.CourseInfoBean> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_list);
        initHeader();
        headTitle.setText("课程列表");
        recyclerView = findViewById(R.id.recy);
        // A missing extra leaves the list empty. The elements are read back as CourseInfoBean in
        // convert and in the click handler.
        List list = (List) getIntent().getSerializableExtra("str");
        if (list != null) {
            courses.addAll(list);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CommonAdapter<CoursePackageDetailsBean.CourseInfoBean>(this, R.layout.horizontal_class_item_talk, courses) {
            @Override
            protected void convert(ViewHolder holder, CoursePackageDetailsBean.CourseInfoBean bean, int position) {
                ImageLoader2.loadImage(ClassListActivity.this, bean.getCourseimgurl(), (ImageView) holder.getView(R.id.iv_icon));
                holder.setText(R.id.tv_title, bean.getCoursename());
                // The speaker text is a fixed string, not a value taken from the bean.
                holder.setText(R.id.tv_speaker, "李华");
                // The price is the bean's activity price followed by a fixed unit suffix.
                holder.setText(R.id.tv_price, bean.getActivityprice() + "铜钱");
            }
        };
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // No header is added, so the adapter position equals the list index.
                CoursePackageDetailsBean.CourseInfoBean course = courses.get(position);
                Navigator.openChapter(ClassListActivity.this, course.getId());
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unconsumed.
                return false;
            }
        });
    }

    @Override
    public void onCustomerChildClick(View customerLayout) {

    }

    @Override
    public void onErrorChildClick(View customerLayout) {

    }

    @Override
    public void onEmptyChildClick(View customerLayout) {

    }

    @Override
    public void loadSuccess(int action, Object object) {

    }

    @Override
    public void loadFailure(int action, String msg) {

    }
}
