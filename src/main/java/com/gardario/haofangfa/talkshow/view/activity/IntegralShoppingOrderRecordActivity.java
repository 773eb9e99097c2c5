package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.view.fragment.IntegralShoppingOrderRecordFragment;

/**
 * 订单记录
 * <p>
 * The points-shop orders on a screen of their own: the same list as the orders tab of the points
 * records, under the common header.
 */
public class IntegralShoppingOrderRecordActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_shopping_order_record);
        pageName = "订单记录";
        initHeader();
        setHeadTitle("订单记录");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_container, new IntegralShoppingOrderRecordFragment())
                    .commit();
        }
    }
}
