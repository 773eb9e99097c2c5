/*
 * Opens the AI assistant from the My tab and checks both what it shows and what the server holds.
 * Opening it shows a greeting, suggested questions and earlier chat; "换一换" swaps in a new batch of
 * questions; a tapped question shows its answer. "清空记录" clears the chat on screen and on the
 * server. The test then queries the server directly to confirm the history for the current session
 * is empty and that an unknown session id is refused.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import static com.gardario.haofangfa.talkshow.JobRun.ask;
import static com.gardario.haofangfa.talkshow.JobRun.clickText;
import static com.gardario.haofangfa.talkshow.JobRun.nextStarted;
import static com.gardario.haofangfa.talkshow.JobRun.textsOnceShown;
import static com.gardario.haofangfa.talkshow.JobRun.toastOnceShown;
import static com.gardario.haofangfa.talkshow.JobRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.gardario.haofangfa.talkshow.JobRun;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.view.fragment.MainFragmentActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The AI assistant from the My tab, against the backend stand-in's ai/robot endpoints. */
@RunWith(RobolectricTestRunner.class)
public class AiExActivityTest {

    @Before
    public void setUp() throws Exception {
        JobRun.startServer();
    }

    @After
    public void tearDown() throws Exception {
        // Gives the app's pending work 1.5 s to run while the server is still up, before stopping
        // it.
        JobRun.idle(1500);
        JobRun.stopServer();
    }

    /**
     * The assistant greets, offers three questions and the member's earlier chat; "换一换" offers the next three;
     * a question tapped shows its answer; "清空记录" deletes the chat on the server. A wrong session is refused.
     */
    @Test
    public void assistantGreetsChangesQuestionsAndClearsHistory() throws Exception {
        MainFragmentActivity main = JobRun.startLoggedIn("13801900003");
        View screen = main.getWindow().getDecorView();
        clickText(screen, "我的");
        // The robot icon must be present and shown after the tab switch before it can be clicked.
        assertTrue(waitFor(() -> main.findViewById(R.id.iv_robot) != null && main.findViewById(R.id.iv_robot).isShown()));
        main.findViewById(R.id.iv_robot).performClick();
        AiExActivity ai = JobRun.open(nextStarted(main));
        View page = ai.getWindow().getDecorView();
        // Waits for that text on the opened page, then checks the greeting, another question and
        // an earlier answer in the same snapshot.
        List<String> first = textsOnceShown(page, "孩子挑食怎么办？");
        assertTrue(first.toString(), first.contains("你好，我是AI育儿助手，有什么想问的？"));
        assertTrue(first.toString(), first.contains("孩子写作业拖拉怎么办？"));
        assertTrue(first.toString(), first.contains("给孩子两个都能接受的选择。"));

        clickText(page, "换一换");
        // The new batch is recognised by a question it contains; the absence of a first-batch
        // question shows the batch was replaced.
        List<String> next = textsOnceShown(page, "孩子沉迷手机怎么办？");
        assertFalse(next.toString(), next.contains("孩子写作业拖拉怎么办？"));
        clickText(page, "孩子沉迷手机怎么办？");
        assertTrue(textsOnceShown(page, "和孩子一起定使用时间，到点由孩子自己关机。")
                .contains("和孩子一起定使用时间，到点由孩子自己关机。"));

        clickText(page, "清空记录");
        assertEquals("记录已清空", toastOnceShown("记录已清空"));
        // The text waited for when the page opened is gone once the record is cleared.
        assertFalse(JobRun.texts(page).contains("孩子挑食怎么办？"));
        // The session id comes from the entry endpoint, so the history check below uses the same
        // session the page showed.
        String session = ask("ai/robot/first/time/entry").getAsJsonObject("data").get("firstSessionId").getAsString();
        assertEquals(0, ask("ai/robot/history/log", "firstSessionId", session).getAsJsonArray("data").size());
        // An id the server does not know is refused with errCode 4 and its message, rather than
        // returning an empty list.
        JsonObject wrong = ask("ai/robot/history/log", "firstSessionId", "nope");
        assertEquals(4, wrong.get("errCode").getAsInt());
        assertEquals("会话不存在", wrong.get("msg").getAsString());
    }
}
