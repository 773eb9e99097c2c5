/*
 * Shows the express tracking for an order: the courier name and tracking number come from the
 * intent, a copy button puts the number on the clipboard, and a timeline list is filled from a
 * tracking query made through Retrofit. onCreate shows the loading state, calls loadData to start
 * the query, then builds the list and its adapter. When the query responds, the callback appends
 * the entries to trackList and refreshes the adapter, or switches to the error state. The
 * view-model listener methods are left empty.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingOrderTrackInfoBean;
import com.gardario.haofangfa.talkshow.http.HttpClient;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.TalkShowApi;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.viewModel.IntegralViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class IntegralShoppingOrderTrackInfoActivity extends BaseActivity<IntegralViewModel> implements SimpleLoadListener, StatusLayoutListener {

    private StatusLayoutManager statusLayoutManager;
    private LinearLayout rootView;
    private RecyclerView trackRecyclerView;
    /**
     * Holds the entries the adapter renders. Each successful query appends to it.
     */
    private List<IntegralShoppingOrderTrackInfoBean.TrackInfoBean.DataBean> trackList;
    private CommonAdapter<IntegralShoppingOrderTrackInfoBean.TrackInfoBean.DataBean> trackAdapter;
    private TextView companyText;
    private TextView numberText;
    private TextView copyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_shopping_order_track_info);
        initHeader();
        setHeadTitle("快递信息");
        initViews();
        statusLayoutManager = StatusLayoutHelper.create(rootView, this, this);
        statusLayoutManager.showLoading();
        loadData();
        setupRecyclerView();
        viewModel.setUiListener(this);
    }

    private void initViews() {
        rootView = findViewById(R.id.root_view);
        trackRecyclerView = findViewById(R.id.recycle_track_info);
        companyText = findViewById(R.id.tv_kuaidi_com);
        numberText = findViewById(R.id.tv_kuaidi_num);
        copyText = findViewById(R.id.tv_kuaidi_copy);
    }

    /**
     * Reads num, com and name from the intent on every call, so a retry repeats the same query.
     * The copy listener is set again on each call, and the latest one replaces the earlier.
     */
    private void loadData() {
        String num = getIntent().getStringExtra("num");
        String com = getIntent().getStringExtra("com");
        String name = getIntent().getStringExtra("name");
        queryTrackInfo(num, com);
        companyText.setText(name);
        numberText.setText(num);
        copyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.copyText(IntegralShoppingOrderTrackInfoActivity.this, num);
                ToastUtils.showToast("复制成功");
            }
        });
    }

    private void setupRecyclerView() {
        trackList = new ArrayList<>();
        LinearLayoutManager trackLayoutManager = new LinearLayoutManager(this);
        trackRecyclerView.setLayoutManager(trackLayoutManager);
        // The first row is highlighted, and every other row gets the original backgrounds captured
        // the first time its views were bound. Without those stored originals, a recycled row that
        // once held position 0 would keep the highlight.
        trackAdapter = new CommonAdapter<IntegralShoppingOrderTrackInfoBean.TrackInfoBean.DataBean>(this, R.layout.item_activity_integral_shopping_order_track_info, trackList) {
            @Override
            protected void convert(ViewHolder holder, IntegralShoppingOrderTrackInfoBean.TrackInfoBean.DataBean bean, int position) {
                holder.setText(R.id.tv_tract_info_content, bean.getContext());
                holder.setText(R.id.tv_tract_info_time, bean.getTime());
                TextView circleText = holder.getView(R.id.tv_tract_info_circle);
                TextView lineText = holder.getView(R.id.tv_tract_info_line);
                // The array is stored as a tag on the circle view, keyed by its own view id, so it
                // stays with that view across rebinding.
                Drawable[] defaults = (Drawable[]) circleText.getTag(R.id.tv_tract_info_circle);
                if (defaults == null) {
                    defaults = new Drawable[]{circleText.getBackground(), lineText.getBackground()};
                    circleText.setTag(R.id.tv_tract_info_circle, defaults);
                }
                if (position == 0) {
                    circleText.setBackground(getResources().getDrawable(R.drawable.bg_circle_empty_solid_ff8200));
                    lineText.setBackground(new ColorDrawable(getResources().getColor(R.color.color_4bb1fe)));
                } else {
                    circleText.setBackground(defaults[0]);
                    lineText.setBackground(defaults[1]);
                }
                // The connecting line is hidden on the last entry. With three entries, positions 0
                // and 1 show it and position 2 does not.
                if (trackList.size() - 1 == position) {
                    lineText.setVisibility(View.GONE);
                } else {
                    lineText.setVisibility(View.VISIBLE);
                }
            }
        };
        trackRecyclerView.setAdapter(trackAdapter);
    }


    @Override
    public void onEmptyChildClick(View view) {
        loadData();
    }

    @Override
    public void onErrorChildClick(View view) {
        loadData();
    }

    @Override
    public void onCustomerChildClick(View view) {
        loadData();
    }

    /**
     * Sends the tracking request with the courier number and company code. The list is updated
     * inside the Retrofit callback, not through the Observable.
     */
    public void queryTrackInfo(String num, String com) {
        Observable.create(new ObservableOnSubscribe<IntegralShoppingOrderTrackInfoBean>() {
            @Override
            public void subscribe(final ObservableEmitter<IntegralShoppingOrderTrackInfoBean> emitter) throws Exception {
                HttpClient.getInstance().create(TalkShowApi.KuaidiTrack.class).queryExpressTrack(num, com).enqueue(new Callback<IntegralShoppingOrderTrackInfoBean>() {
                    @Override
                    public void onResponse(Call<IntegralShoppingOrderTrackInfoBean> call, Response<IntegralShoppingOrderTrackInfoBean> response) {
                        // The content state is shown before the body is checked and is then
                        // switched to the error state when no data arrived.
                        statusLayoutManager.showContent();
                        IntegralShoppingOrderTrackInfoBean trackList = response.body();
                        // an error response carries no body
                        if (trackList == null || trackList.getTrackInfo() == null || trackList.getTrackInfo().getData() == null) {
                            statusLayoutManager.showError();
                            return;
                        }
                        // The outer trackList field is named explicitly because the local response
                        // variable has the same name.
                        IntegralShoppingOrderTrackInfoActivity.this.trackList.addAll(trackList.getTrackInfo().getData());
                        trackAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(Call<IntegralShoppingOrderTrackInfoBean> call, Throwable t) {
                        statusLayoutManager.showError();
                    }
                });
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<IntegralShoppingOrderTrackInfoBean>() {
            @Override
            public void accept(IntegralShoppingOrderTrackInfoBean bean) throws Exception {
            }
        });
    }

    @Override
    public void loadSuccess(int what, Object obj) {

    }

    @Override
    public void loadFailure(int what, String msg) {

    }

}
