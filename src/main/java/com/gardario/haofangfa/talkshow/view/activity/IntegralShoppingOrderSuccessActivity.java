package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.IntegralShoppingExchangeOrderSurePayFreight;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * 兑换成功
 * <p>
 * Shown after a points-shop exchange. The "integralShoppingExchangeOrderSureBean" extra is the
 * exchange answer as JSON; when it carries an order (goods paid with a freight), its code is
 * shown. From here the member looks at the orders or goes back to the shop.
 */
public class IntegralShoppingOrderSuccessActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_shopping_order_success);
        pageName = "兑换成功";
        initHeader();
        setHeadTitle("兑换成功");

        TextView orderText = findViewById(R.id.tv_order_code);
        String json = getIntent().getStringExtra("integralShoppingExchangeOrderSureBean");
        try {
            IntegralShoppingExchangeOrderSurePayFreight.DataBean data =
                    new Gson().fromJson(json, IntegralShoppingExchangeOrderSurePayFreight.DataBean.class);
            if (data != null && data.getOrder() != null && !TextUtils.isEmpty(data.getOrder().getOrderCode())) {
                orderText.setText("订单编号：" + data.getOrder().getOrderCode());
                orderText.setVisibility(View.VISIBLE);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }

        findViewById(R.id.tv_look_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openIntegralOrderRecord(IntegralShoppingOrderSuccessActivity.this);
                finish();
            }
        });
        findViewById(R.id.tv_back_shop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
