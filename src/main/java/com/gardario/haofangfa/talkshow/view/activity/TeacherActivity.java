/*
 * Shows a course teacher's picture, fetched through the view model, and lets the user save it.
 * onCreate registers the activity as the load listener and then requests the teacher data.
 * loadSuccess receives the result and loads the picture into the rounded image view when the data
 * says to show it. A long press on the surrounding layout draws that image view into a new bitmap
 * and passes it to StorageUtils for saving.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.TeacherDataBean;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.MyViewModel;
import com.gardario.haofangfa.talkshow.widget.roundedimageview.RoundedImageView;

public class TeacherActivity extends BaseActivity<MyViewModel> implements SimpleLoadListener {
    private LinearLayout llTeacher;
    private RoundedImageView ivTeacherLogo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_teacher);

        initHeader();
        setHeadTitle("课程老师");

        initViews();

        // The listener is set before the request is made, so the result of getTeacherData reaches
        // loadSuccess.
        viewModel.setUiListener(this);
        viewModel.getTeacherData();
    }

    private void initViews() {
        llTeacher = findViewById(R.id.ll_teacher);
        ivTeacherLogo = findViewById(R.id.riv_teacher_logo);
        llTeacher.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Bitmap bitmap = captureLogo();
                if (bitmap != null) {
                    StorageUtils.saveImageWithPermission(TeacherActivity.this, "", bitmap);
                } else {
                    ToastUtils.show("保存图片失败，请重试");
                }
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });
    }

    private Bitmap captureLogo() {
        Bitmap bitmap = drawViewToBitmap(ivTeacherLogo);
        ivTeacherLogo.destroyDrawingCache();
        return bitmap;
    }
    
    private Bitmap drawViewToBitmap(View v) {
        // The size comes from the laid-out view; for example, 240x240 gives a 240x240 ARGB_8888
        // bitmap at 4 bytes per pixel, which is 230,400 bytes. createBitmap throws if either side
        // is zero.
        Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filling with white first makes transparent pixels, such as those outside a rounded
        // shape, come out white in the saved image.
        canvas.drawColor(Color.WHITE);
        v.draw(canvas);
        return bitmap;
    }

    @Override
    public void loadSuccess(int taskId, Object o) {
        switch (taskId) {
            case 363:
                // For this task id the payload is cast to TeacherDataBean, and other ids fall to
                // default and are ignored. When isShow is false, the image view keeps what the
                // layout gives it.
                TeacherDataBean teacherDataBean = (TeacherDataBean) o;
                if (teacherDataBean.getData().isShow()) {
                    ImageLoader2.loadImage(this, teacherDataBean.getData().getTeacherImg(), ivTeacherLogo);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void loadFailure(int taskId, String message) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
