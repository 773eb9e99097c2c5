/*
 * Logs a member in, opens the coupon screen from the My tab, checks which coupons each tab of its
 * ViewPager lists, then opens one unused coupon's share popup. Each tab's rows are read from the
 * fragment the pager's adapter holds at that index, through the page helper. A tab is selected by
 * clicking its title in the tab bar before its rows are read. The server is started before and
 * stopped after each test.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static com.gardario.haofangfa.talkshow.JobRun.findText;
import static com.gardario.haofangfa.talkshow.JobRun.textsOnceShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * My -> 优惠券: the member's coupons in the unused, used and expired tabs, and sharing an unused one
 * (CouponPopup2). A tall screen shows every row at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CouponActivityTest {

    @Before
    public void setUp() throws Exception {
        JobRun.startServer();
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    /**
     * The test reads index 0 as the unused tab, 1 as the used tab and 2 as the expired tab. The
     * cast only holds while the pager's adapter is a FragmentPagerAdapter.
     */
    private static View page(ViewPager pager, int index) {
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    @Test
    public void couponsByStateAndSharingOne() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn("13802700001");
        JobRun.clickText(main.getWindow().getDecorView(), "我的");
        // The My fragment's views appear only once the tab switch has been processed, so the test
        // waits for the coupon entry before clicking it.
        assertTrue(JobRun.waitFor(() -> main.findViewById(R.id.ll_my_fragment_coupon) != null));
        main.findViewById(R.id.ll_my_fragment_coupon).performClick();
        CouponActivity coupons = JobRun.open(JobRun.nextStarted(main));
        ViewPager pager = coupons.findViewById(R.id.coupon_ac_viewpager);

        List<String> unused = textsOnceShown(page(pager, 0), "新人立减券");
        System.out.println("Unused coupons: " + unused);
        assertTrue(unused.toString(), unused.contains("会员满减券"));
        assertTrue(unused.toString(), unused.contains("满99可用"));
        // The unused tab must not list the expired coupon that the expired tab shows below.
        assertFalse(unused.toString(), unused.contains("限时体验券"));
        JobRun.clickText(coupons.findViewById(R.id.coupon_ac_tb), "已过期");
        List<String> expired = textsOnceShown(page(pager, 2), "限时体验券");
        assertTrue(expired.toString(), expired.contains("已过期"));
        assertFalse(expired.toString(), expired.contains("新人立减券"));
        JobRun.clickText(coupons.findViewById(R.id.coupon_ac_tb), "已使用");
        // The used tab has no expected title to wait for, so a fixed 500 ms idle lets it load.
        // Only the absence of the unused coupon is checked there.
        JobRun.idle(500);
        assertFalse(JobRun.texts(page(pager, 1)).contains("新人立减券"));
        JobRun.clickText(coupons.findViewById(R.id.coupon_ac_tb), "未使用");

        View row = findText(page(pager, 0), "新人立减券");
        // Climbs from the coupon's title to the nearest ancestor that contains a share button,
        // which is that coupon's row. This way the share button of this coupon, and not another
        // row's, is clicked.
        while (row.findViewById(R.id.ll_coupon_share) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.ll_coupon_share).performClick();
        View popup = JobRun.latestPopup();
        // The share popup must carry the tapped coupon's amount, 20.
        assertEquals("20", ((TextView) popup.findViewById(R.id.coupon_item_money)).getText().toString());
        popup.findViewById(R.id.share_to_wechat_friend).performClick();
    }
}
