/*
 * onCreate attaches a MediaController to the VideoView, reads the class JSON and starts playback
 * only when it finds a non-empty video URL; otherwise it toasts and leaves the view idle. onPause
 * and onDestroy then pause and stop the same videoView field. That field is set before the early
 * return, so both of them can use it.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播回放
 * <p>
 * Plays the recording of a live class. The "bean" extra is the class as JSON text: its "title"
 * heads the screen and its "videoUrl" is played, with the system's play controls.
 */
public class LivePlayBackActivity extends BaseActivity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_play_back);
        pageName = "直播回放";
        initHeader();
        setHeadTitle("直播回放");
        videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        String json = getIntent().getStringExtra("bean");
        // Stays null if the extra is missing or is not valid JSON; the empty check below treats
        // that as no recording.
        String videoUrl = null;
        if (json != null) {
            try {
                JSONObject bean = new JSONObject(json);
                if (!TextUtils.isEmpty(bean.optString("title"))) {
                    setHeadTitle(bean.optString("title"));
                }
                // optString gives an empty string for a missing key, which also ends at the toast.
                videoUrl = bean.optString("videoUrl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtils.show("暂无回放");
            return;
        }
        videoView.setVideoURI(Uri.parse(videoUrl));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        // Stopping playback before super.onDestroy releases the player while the view is still in
        // place.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
