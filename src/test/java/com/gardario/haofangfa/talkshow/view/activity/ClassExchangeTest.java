/*
 * Tests two entries on the My tab: redeeming an order code, and the teacher card. Each test logs
 * in a fresh user against a local server. openFromMy switches to My, waits for the wanted view,
 * taps it and opens the screen it starts; it reads the main field, so each test sets main first.
 * Server calls through JobRun.ask check state the screens cannot show, such as a refused second
 * redemption, and ReportsTest.assertSaved checks that a long press saved an image.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static com.gardario.haofangfa.talkshow.JobRun.clickText;
import static com.gardario.haofangfa.talkshow.JobRun.nextStarted;
import static com.gardario.haofangfa.talkshow.JobRun.textsOnceShown;
import static com.gardario.haofangfa.talkshow.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

/**
 * From the program's start: redeeming a Douyin order code from My (the notice, a refused unknown
 * code, the redemption, a refused second use, the record list) and the teacher card from My, whose image a
 * long press saves.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClassExchangeTest {

    /**
     * One user serves both tests; setUp clears UserStore and restarts the server, so each test
     * begins with no redemption.
     */
    private static final String PHONE = "13803100004";

    /**
     * Set by each test when it logs in; openFromMy needs it set before it is called.
     */
    private MainFragmentActivity main;

    @Before
    public void setUp() throws Exception {
        UserStore.getInstance().clear();
        JobRun.startServer();
        // Storage and media permissions are granted before any screen starts, so the long-press
        // saves find them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
    }

    @After
    public void tearDown() {
        JobRun.stopServer();
    }

    /** The screen a tap on the My tab's view id opens. */
    private <T extends android.app.Activity> T openFromMy(int id) throws Exception {
        View screen = main.getWindow().getDecorView();
        clickText(screen, "我的");
        // The My page may not be built right after the tab tap, so the view id is awaited before
        // the tap.
        assertTrue(waitFor(() -> screen.findViewById(id) != null));
        screen.findViewById(id).performClick();
        return JobRun.open(nextStarted(main));
    }

    @Test
    public void redeemADouyinOrderCode() throws Exception {
        main = JobRun.startLoggedIn(PHONE);
        ClassExchangeActivity exchange = openFromMy(R.id.ll_exchange);
        TextView notice = exchange.findViewById(R.id.tv_exchange_know);
        // The notice text loads after the screen opens, so the test waits for its opening words.
        assertTrue(waitFor(() -> notice.getText().toString().startsWith("1. 在抖音购买课程后")));

        // An empty code gives a prompting toast, and an unknown code below gives a not-found
        // toast.
        exchange.findViewById(R.id.iv_exchange).performClick();
        assertEquals("输入订单号/兑换码", JobRun.toastOnceShown("输入订单号/兑换码"));
        EditText code = exchange.findViewById(R.id.et_exchange);
        code.setText("DY20259999");
        exchange.findViewById(R.id.iv_exchange).performClick();
        assertEquals("订单号不存在，请核对后再试", JobRun.toastOnceShown("订单号不存在，请核对后再试"));

        // A known code leads to the success screen, whose extra carries the teacher image path.
        code.setText("DY20250031");
        exchange.findViewById(R.id.iv_exchange).performClick();
        ClassExchangeSuccessActivity success = JobRun.open(nextStarted(exchange));
        assertTrue(success.getIntent().getStringExtra("teraherImg").endsWith("img/teacher/wechat.png"));
        // A long press on the teacher image saves it.
        success.findViewById(R.id.ric_teacher).performLongClick();
        ReportsTest.assertSaved();

        // Redeeming the same code again through the server is refused with an already-redeemed
        // message.
        JsonObject again = JobRun.ask("douyin/exchange/ordercode", "ordercode", "DY20250031");
        assertEquals("该订单已兑换", again.get("msg").getAsString());

        // The exchange screen is opened again from My; its header button opens the record list,
        // which shows the redeemed code, the course and its status.
        ClassExchangeActivity second = openFromMy(R.id.ll_exchange);
        second.findViewById(R.id.head_title_call).performClick();
        ClassExchangeRecordActivity records = JobRun.open(nextStarted(second));
        List<String> texts = textsOnceShown(records.getWindow().getDecorView(), "订单号：DY20250031");
        System.out.println("exchange records: " + texts);
        assertTrue(texts.toString(), texts.contains("兑换课程：好好说话：亲子沟通课") && texts.contains("已兑换"));
    }

    @Test
    public void teacherCardSavesItsImage() throws Exception {
        main = JobRun.startLoggedIn(PHONE);
        // A different code is redeemed through the server first, and must return errCode 0, before
        // the teacher card is opened.
        assertEquals(0, JobRun.ask("douyin/exchange/ordercode", "ordercode", "DY20250032").get("errCode").getAsInt());
        TeacherActivity teacher = openFromMy(R.id.ll_my_teacher);
        android.widget.ImageView logo = teacher.findViewById(R.id.riv_teacher_logo);
        // The image loads after the screen opens, so its drawable is awaited before the long
        // press.
        assertTrue("the teacher's image is shown", waitFor(() -> logo.getDrawable() != null));
        teacher.findViewById(R.id.ll_teacher).performLongClick();
        ReportsTest.assertSaved();
        // After the redemption, the server reports the teacher entry as shown for this user.
        assertTrue(JobRun.ask("douyin/teacher/entry/show").getAsJsonObject("data").get("show").getAsBoolean());
    }
}
