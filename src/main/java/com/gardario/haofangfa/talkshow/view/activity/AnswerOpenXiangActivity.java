/*
 * Plays a box-opening animation for a box whose id and score arrive as intent extras (both default
 * to 0), while asking the view model to open that box on the server. Two background threads drive
 * the timeline: after 2 seconds one hands the score text and a second GIF to the UI thread, and
 * after 6 seconds the other finishes the activity. A load result with request code 337 posts a
 * ProgressEvent on the default EventBus, and any failure only shows a toast. onDestroy interrupts
 * both threads, so a thread that is still sleeping skips its UI work.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.event.ProgressEvent;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.ProgressHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.viewModel.TaskViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifImageView;

public class AnswerOpenXiangActivity extends BaseActivity<TaskViewModel> implements SimpleLoadListener, StatusLayoutListener {
    private int boxId;
    private int score;
    private GifImageView xiangGifView;
    private GifImageView integralGifView;
    private TextView integralTextView;
    private RelativeLayout scoreLayout;
    /**
     * Both thread references are kept so that onDestroy can interrupt whichever timers are still
     * pending.
     */
    private Thread scoreThread;
    private Thread closeThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_open_xiang);
        boxId = getIntent().getIntExtra("id",0);
        score = getIntent().getIntExtra("score",0);
        initViews();
        requestOpenXiang();
        viewModel.setUiListener(this);
    }

    private void initViews() {
        xiangGifView = findViewById(R.id.gif_xiang);
        integralGifView = findViewById(R.id.gif_integral);
        integralTextView = findViewById(R.id.tv_num);
        scoreLayout = findViewById(R.id.rl_score);
        xiangGifView.setImageResource(R.mipmap.answer_open_xiang_gif);
        ProgressHelper progressHelper = ProgressHelper.getInstance(this);
        // The delayed runnable below captures this ProgressHelper instance and moves it to its
        // next step when the score appears.
        progressHelper.showProgress(9);
        Thread thread = new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    // An interrupt from onDestroy during this sleep throws InterruptedException,
                    // which is caught below, so the score views are not touched after the activity
                    // is gone.
                    Thread.sleep(2000);
                    // Views may only change on the main thread, so the worker passes its updates
                    // to runOnUiThread instead of setting them itself.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            integralTextView.setText("获得"+score+"积分");
                            progressHelper.showProgress(10);
                            integralGifView.setImageResource(R.mipmap.answer_open_itegral_gif);

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
        scoreThread = thread;
        Thread thread2 = new Thread(){
            @Override
            public void run() {
                super.run();
                try {
                    // Six seconds leaves the score display, shown at the 2-second mark, on screen
                    // for about four seconds before the activity closes itself.
                    Thread.sleep(6*1000);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                                 finish();

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        thread2.start();
        closeThread = thread2;
    }
    private void requestOpenXiang()
    {
        // The box id is sent as a string, so a missing "id" extra becomes "0".
        viewModel.getAnswerOpenXiang(""+boxId);
    }
    @Override
    public void loadSuccess(int requestCode, Object result) {
        // Only request code 337 is acted on; other successful results are ignored here.
        if (requestCode==337)
        {
            LogUtils2.log("开宝箱成功");
            EventBus.getDefault().post(new ProgressEvent ());
        }
    }

    @Override
    public void loadFailure(int requestCode, String msg) {
        ToastUtils.show(msg);
    }

    /**
     * The empty, error and custom status-layout clicks all resend the same open request.
     */
    @Override
    public void onEmptyChildClick(View view) {
        requestOpenXiang();
    }

    @Override
    public void onErrorChildClick(View view) {
        requestOpenXiang();
    }

    @Override
    public void onCustomerChildClick(View view) {
        requestOpenXiang();
    }


    @Override
    protected void onDestroy() {
        if (scoreThread != null) {
            scoreThread.interrupt();
        }
        if (closeThread != null) {
            closeThread.interrupt();
        }
        super.onDestroy();
    }
}
