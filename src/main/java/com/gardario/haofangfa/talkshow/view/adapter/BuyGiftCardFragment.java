/*
 * Shows a list of purchasable gift cards and a description image inside a status layout that
 * switches between loading, success, empty and error views. onCreateView binds the views,
 * registers the fragment as the view model's UI listener and calls loadCards, which shows the
 * loading view and asks GiftCardViewModel for the cards. The result comes back through loadSuccess
 * or loadFailure. A response with error code 0 refills the cards list that backs the RecyclerView
 * adapter, and the buy button opens an order for the first card in that list. Taps on the empty,
 * error or custom child of the status layout reload the cards.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragment;
import com.gardario.haofangfa.talkshow.bean.BuyGiftCardBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.popuwindow.CardPopup;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.GiftCardViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BuyGiftCardFragment extends BaseFragment<GiftCardViewModel> implements SimpleLoadListener, StatusLayoutListener {

    private RecyclerView recyclerView;
    private StatusLayoutManager statusManager;
    /**
     * Backing list handed to cardAdapter in initView; loadSuccess changes this same list in place,
     * so notifyDataSetChanged is enough for the adapter to show the new rows.
     */
    private List<BuyGiftCardBean.ListBean> cards;
    private CommonAdapter<BuyGiftCardBean.ListBean> cardAdapter;
    private ScrollView scrollView;
    private ImageView reasonImage;
    private TextView whatCardText;
    private TextView buyButton;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buy_gift_card, container, false);
        recyclerView = view.findViewById(R.id.recycle);
        whatCardText = view.findViewById(R.id.tv_what_giftcard);
        buyButton = view.findViewById(R.id.tv_buy_gift_card_send);
        reasonImage = view.findViewById(R.id.iv_gift_card_reson);
        scrollView = view.findViewById(R.id.scroll_view);
        // The status layout wraps the scroll view and reports its child clicks back to this
        // fragment, which is why the retry callbacks below all lead to loadCards.
        statusManager = StatusLayoutHelper.create(scrollView, getActivity(), this);
        // The listener is set before loadCards fires the request, so the view model's result has
        // somewhere to go.
        mViewModel.setUiListener(this);
        loadCards();
        initView();
        setListener();
        return view;
    }

    private void setListener() {
        whatCardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CardPopup(getActivity()).show(R.layout.fragment_buy_gift_card);
            }
        });
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first card's id goes to the order screen; with an empty list the tap
                // does nothing.
                if (cards.size() > 0) {
                    Navigator.openGiftCardOrder(getActivity(), cards.get(0).getId());
                }
            }
        });
    }

    private void initView() {
        cards = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        // Each row shows the card image, the name and the activity price after a yuan sign, so an
        // activity price of 99 renders as ¥99.
        cardAdapter = new CommonAdapter<BuyGiftCardBean.ListBean>(getActivity(), R.layout.fragment_gift_card_item, cards) {
            @Override
            protected void convert(ViewHolder holder, BuyGiftCardBean.ListBean model, int pos) {
                ImageLoader2.loadImage(getActivity(), model.getImgPath(), (ImageView) holder.getView(R.id.iv_icon));
                holder.setText(R.id.tv_title, model.getName());
                holder.setText(R.id.tv_price, "¥" + model.getActivityPrice());
            }
        };
        recyclerView.setAdapter(cardAdapter);
        // Item clicks are taken with no action, and long clicks return false, so long presses are
        // not consumed here.
        cardAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int pos) {

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int pos) {
                return false;
            }
        });
    }

    private void loadCards() {
        // The loading view stays up until loadSuccess or loadFailure replaces it.
        statusManager.showLoadingLayout();
        mViewModel.getBuyGiftCard();
    }

    @Override
    public void loadSuccess(int requestCode, Object data) {
        // Only request code 102 is handled; results for any other code change nothing.
        switch (requestCode) {
            case 102:
                // The success layout and the cleared list come before the payload is checked, so a
                // non-zero error code ends with the success view, no rows and a toast with the
                // server message.
                statusManager.showSuccessLayout();
                cards.clear();
                if (data instanceof BuyGiftCardBean) {
                    BuyGiftCardBean result = (BuyGiftCardBean) data;
                    if (result.getErrCode() == 0) {
                        List<BuyGiftCardBean.ListBean> list = result.getList();
                        cards.addAll(list);
                        cardAdapter.notifyDataSetChanged();
                        // Error code 0 with no cards switches to the empty layout, whose child
                        // click reloads through onEmptyChildClick.
                        if (cards.size() <= 0) {
                            statusManager.showEmptyLayout();
                        }
                        // The description image path from the response is appended to the image
                        // base URL read from settings before loading.
                        ImageLoader2.loadImage(getActivity(), SettingsUtils.getImageBaseUrl(ECApplication.getInstance()) + result.getTalkShowOpeningDescriptionImg(), reasonImage);
                    } else {
                        ToastUtils.showToast(result.getMsg());
                    }
                }
                break;
        }
    }

    @Override
    public void loadFailure(int requestCode, String message) {
        // Every failure, whatever the request code, shows the error layout; its child click
        // retries through onErrorChildClick.
        statusManager.showErrorLayout();
    }

    /**
     * All three status-layout child clicks retry the same request, which shows the loading view
     * again.
     */
    @Override
    public void onEmptyChildClick(View emptyChildView) {
        loadCards();
    }

    @Override
    public void onErrorChildClick(View emptyChildView) {
        loadCards();
    }

    @Override
    public void onCustomerChildClick(View customerChildView) {
        loadCards();
    }
}
