/*
 * Lists the receive records of a gift card bean, each with a masked phone, a receive time and an
 * avatar, and switches between the empty and success layouts. The bean can arrive through setData
 * before or after the view is built. initData fills the list from a stored bean, and later setData
 * calls refill the shared mData list that the adapter reads. The retry callbacks do nothing.
 */
package com.gardario.haofangfa.talkshow.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragment;
import com.gardario.haofangfa.talkshow.bean.MyGiftCardBean;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class GiftCardSendFragment extends BaseFragment implements StatusLayoutListener {
    /**
     * Holds only the bean from the first setData call; later calls refresh the list without
     * replacing it, so initData on a recreated view uses that first bean.
     */
    private MyGiftCardBean mMyGiftCardBean;
    private List<MyGiftCardBean.ReceiveBean> mData;
    private CommonAdapter<MyGiftCardBean.ReceiveBean> mAdapter;
    private RecyclerView mRecyclerView;
    private StatusLayoutManager statusLayoutManager;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_gift_card_send, container, false);
        initUI(view);
        initData();
        return view;
    }

    private void initUI(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycle);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        statusLayoutManager = StatusLayoutHelper.create(mRecyclerView, getActivity(), this);
    }

    private void initData() {
        mData = new ArrayList<>();
        // The adapter keeps the mData reference, so clearing it, refilling it and then notifying
        // redraws the rows.
        mAdapter = new CommonAdapter<MyGiftCardBean.ReceiveBean>(getActivity(), R.layout.fragment_exper_get_record_item, mData) {
            @Override
            protected void convert(ViewHolder holder, final MyGiftCardBean.ReceiveBean receive, int position) {
                String telephone = receive.getTelephone();
                if (!TextUtils.isEmpty(telephone)) {
                    // Masks the middle four of eleven digits, e.g. 13812345678 becomes
                    // 138****5678. A number without such a run is shown unchanged, and an empty
                    // one clears the text.
                    holder.setText(R.id.tv_phone, telephone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
                } else {
                    holder.setText(R.id.tv_phone, "");
                }
                ((TextView) holder.getView(R.id.tv_time)).setText("领取时间：" + receive.getReceiveDate());
                ImageView imageView = holder.getView(R.id.iv_icon);
                ImageLoader2.loadUserLogo(getActivity(), receive.getHeadImage(), imageView);
            }
        };
        mRecyclerView.setAdapter(mAdapter);

        // With no bean stored yet, the status layout stays as StatusLayoutHelper created it until
        // setData is called.
        if (mMyGiftCardBean != null) {
            mData.clear();
            mData.addAll(mMyGiftCardBean.getReceive());
            mAdapter.notifyDataSetChanged();

            // An empty receive list shows the empty layout; any other size shows success.
            if (mData.size() <= 0) {
                statusLayoutManager.showEmptyLayout();
            } else {
                statusLayoutManager.showSuccessLayout();
            }
        }
    }

    /**
     * The first call only stores the bean, and its rows appear when initData runs. Any later call
     * refills mData and mAdapter, so it relies on initData having run already.
     */
    public void setData(MyGiftCardBean myGiftCardBean) {
        if (mMyGiftCardBean == null) {
            mMyGiftCardBean = myGiftCardBean;
        } else {
            mData.clear();
            mData.addAll(myGiftCardBean.getReceive());
            mAdapter.notifyDataSetChanged();

            if (mData.size() <= 0) {
                statusLayoutManager.showEmptyLayout();
            } else {
                statusLayoutManager.showSuccessLayout();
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
}
