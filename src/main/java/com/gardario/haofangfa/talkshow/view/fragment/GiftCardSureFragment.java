/*
 * Lists a gift card bean's not-yet-received cards, each with an image, a name, a price and a send
 * button that opens the send-to-friend screen for its order code. The bean can arrive through
 * setData before or after the view is built. initData fills the list from a stored bean, and later
 * setData calls refill the shared mData list that the adapter reads. The empty layout gets a
 * visible button that posts a new, empty MyGiftCardBean on the default EventBus.
 */
package com.gardario.haofangfa.talkshow.view.fragment;

import android.os.Bundle;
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
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GiftCardSureFragment extends BaseFragment implements StatusLayoutListener {
    private List<MyGiftCardBean.NoReceiveBean> mData;
    private CommonAdapter<MyGiftCardBean.NoReceiveBean> mAdapter;
    private RecyclerView mRecyclerView;
    /**
     * Holds only the bean from the first setData call; later calls refresh the list without
     * replacing it.
     */
    private MyGiftCardBean mMyGiftCardBean;
    private StatusLayoutManager statusLayoutManager;
    private TextView mTvButton;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_gift_card_sure, container, false);
        initUI(view);
        initData();
        return view;
    }

    private void initUI(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recycle);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        statusLayoutManager = StatusLayoutHelper.create(mRecyclerView, getActivity(), this);
        // The empty layout's button is relabelled and made visible, and a tap posts a fresh
        // MyGiftCardBean for whichever bus subscriber handles it.
        mTvButton = (TextView) statusLayoutManager.getEmptyLayout().findViewById(R.id.tv_button_content);
        mTvButton.setText("去购买赠送卡");
        mTvButton.setVisibility(View.VISIBLE);
        mTvButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new MyGiftCardBean());
            }
        });
    }

    private void initData() {
        mData = new ArrayList<>();
        mAdapter = new CommonAdapter<MyGiftCardBean.NoReceiveBean>(getActivity(), R.layout.item_fragment_my_gift_card, mData) {
            @Override
            protected void convert(ViewHolder holder, final MyGiftCardBean.NoReceiveBean noReceive, int position) {
                ImageLoader2.loadImage(getActivity(), noReceive.getImgPath(), (ImageView) holder.getView(R.id.iv_logo));
                holder.setText(R.id.tv_name, noReceive.getVipName());
                // The price follows a yen sign and a space, so 99 shows as "¥ 99".
                holder.setText(R.id.tv_price, "\u00A5 " + noReceive.getVipPrice());
                TextView tvSend = (TextView) holder.getView(R.id.tv_send_friend);
                tvSend.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The order code is turned into a string by concatenation, so 12345 is
                        // passed as "12345".
                        Navigator.openGiftCardSendFriend(getActivity(), noReceive.getOrderCode() + "");
                    }
                });
            }
        };
        mRecyclerView.setAdapter(mAdapter);

        // A stored bean fills the list; an empty list shows the empty layout with its button, and
        // any other size shows success.
        if (mMyGiftCardBean != null) {
            LogUtils2.log("===myGiftCardBean.getNoReceive().size() = " + mMyGiftCardBean.getNoReceive().size());
            mData.clear();
            mData.addAll(mMyGiftCardBean.getNoReceive());
            mAdapter.notifyDataSetChanged();

            if (mData.size() <= 0) {
                statusLayoutManager.showEmptyLayout();
            } else {
                statusLayoutManager.showSuccessLayout();
            }
        }
    }

    /**
     * The first call only stores the bean for initData. Any later call refills mData and mAdapter,
     * so it relies on initData having run already.
     */
    public void setData(MyGiftCardBean myGiftCardBean) {
        if (mMyGiftCardBean == null) {
            mMyGiftCardBean = myGiftCardBean;
        } else {
            LogUtils2.log("null myGiftCardBean.getNoReceive().size() = " + myGiftCardBean.getNoReceive().size());
            mData.clear();
            mData.addAll(myGiftCardBean.getNoReceive());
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
