/*
 * Holds the chosen count in num, which starts at 1 and is changed by the minus and plus buttons
 * and shown in the text view. The goods fields fill the header once in initData, which the
 * constructor calls after goods is set. The sure button closes the popup and reports num with an
 * empty spec and an id of 0.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingDetailBean;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;

/**
 * Picks how many of a goods to exchange, at least one; the goods' answer has no specs, so the
 * specs reported are empty and the spec id is 0.
 */
public class GoodsSpecPopup extends BasePopupWindow {

    private final IntegralShoppingDetailBean.GoodsInfoBean goods;
    private final SpecSelectListener listener;
    /**
     * Starts at 1 and never drops below it; plus has no upper limit here.
     */
    private int num = 1;
    private ImageView goodsImage;
    private TextView nameText, integralText, minusButton, numText, plusButton, sureButton;

    public GoodsSpecPopup(Activity activity, IntegralShoppingDetailBean.GoodsInfoBean goods, SpecSelectListener listener) {
        super(activity, true);
        this.goods = goods;
        this.listener = listener;
        // initData reads goods, so it runs only after that field is set; the base constructor has
        // already found the views.
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_goods_spec_layout;
    }

    @Override
    protected void findViews(View contentView) {
        goodsImage = contentView.findViewById(R.id.iv_spec_goods);
        nameText = contentView.findViewById(R.id.tv_spec_name);
        integralText = contentView.findViewById(R.id.tv_spec_integral);
        minusButton = contentView.findViewById(R.id.tv_spec_minus);
        numText = contentView.findViewById(R.id.tv_spec_num);
        plusButton = contentView.findViewById(R.id.tv_spec_plus);
        sureButton = contentView.findViewById(R.id.tv_spec_sure);
    }

    @Override
    protected void initData() {
        nameText.setText(goods.getGoodsName());
        integralText.setText(goods.getGoodsIntegral() + "积分");
        ImageLoader2.loadNetworkImage(mContext, goods.getGoodsImg(), goodsImage);
    }

    @Override
    protected void setListeners() {
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At 1 a minus tap changes nothing, which keeps the count at one or more.
                if (num > 1) {
                    num--;
                    // numText is written only when the count changes, so until the first tap it
                    // shows the layout's own text.
                    numText.setText(String.valueOf(num));
                }
            }
        });
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                num++;
                numText.setText(String.valueOf(num));
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // num is read at tap time, so the count reported is the last one shown.
                listener.onSpecSelected("", num, 0);
            }
        });
    }

    public interface SpecSelectListener {
        void onSpecSelected(String specs, int num, int mPid);
    }
}
