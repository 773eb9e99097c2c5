package com.gardario.haofangfa.talkshow.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragment;
import com.gardario.haofangfa.talkshow.bean.MyGiftCardBean;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.adapter.TabFragmentAdapter;
import com.gardario.haofangfa.talkshow.viewModel.GiftCardViewModel;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的礼品卡
 * <p>
 * The member's gift cards in two tabs: the cards not yet given, each with its send button
 * (GiftCardSureFragment), and the friends who received one (GiftCardSendFragment). The cards are
 * loaded each time the page shows, so a card given away meanwhile moves to the second tab.
 */
public class MyGiftCardFragment extends BaseFragment<GiftCardViewModel> implements SimpleLoadListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private GiftCardSureFragment sureFragment;
    private GiftCardSendFragment sendFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_gift_card, container, false);
        tabLayout = view.findViewById(R.id.tab_my_gift_card);
        viewPager = view.findViewById(R.id.page_my_gift_card);
        mViewModel.setUiListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        mViewModel.getMyGiftCard();
    }

    @Override
    public void loadSuccess(int what, Object data) {
        if (what != 107) {
            return;
        }
        MyGiftCardBean bean = (MyGiftCardBean) data;
        if (bean.getErrCode() != 0) {
            ToastUtils.show(bean.getMsg());
            return;
        }
        if (bean.getNoReceive() == null) {
            bean.setNoReceive(new ArrayList<MyGiftCardBean.NoReceiveBean>());
        }
        if (bean.getReceive() == null) {
            bean.setReceive(new ArrayList<MyGiftCardBean.ReceiveBean>());
        }
        if (sureFragment == null) {
            // The pages show the bean they were given before their views were made, so the first
            // answer goes to them before the pager makes them; later answers refresh them.
            sureFragment = new GiftCardSureFragment();
            sendFragment = new GiftCardSendFragment();
            sureFragment.setData(bean);
            sendFragment.setData(bean);
            List<Fragment> fragments = new ArrayList<>();
            fragments.add(sureFragment);
            fragments.add(sendFragment);
            List<String> titles = new ArrayList<>();
            titles.add("未赠送");
            titles.add("已赠送");
            viewPager.setAdapter(new TabFragmentAdapter(getChildFragmentManager(), fragments, titles));
            tabLayout.setupWithViewPager(viewPager);
        } else {
            sureFragment.setData(bean);
            sendFragment.setData(bean);
        }
    }

    @Override
    public void loadFailure(int what, String message) {
        ToastUtils.show(message);
    }
}
