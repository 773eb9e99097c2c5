/*
 * Confirms a submitted redemption by showing the teacher image URL passed in the intent under the
 * "teraherImg" key. A long press saves that image. The save path renders the image view into a new
 * bitmap on white and hands it to StorageUtils together with this activity for the permission
 * request.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.gardario.haofangfa.talkshow.widget.roundedimageview.RoundedImageView;

public class ClassExchangeSuccessActivity extends BaseActivity<ClassDetailsViewModel> {
    private RoundedImageView teacherImage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_exchange_success);
        pageName = "提交成功";
        initHeader();
        setHeadTitle("提交成功");
        teacherImage = findViewById(R.id.ric_teacher);
        ImageLoader2.loadImage(this, getIntent().getStringExtra("teraherImg"), teacherImage);
        teacherImage.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                saveImage();
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    public void saveImage() {
        Bitmap bitmap = captureImage();
        // The failure toast covers the case where no bitmap was produced.
        if (bitmap != null) {
            StorageUtils.saveImageWithPermission(this, "", bitmap);
        } else {
            ToastUtils.show("保存图片失败，请重试");
        }
    }

    private Bitmap captureImage() {
        Bitmap bm = drawViewToBitmap(teacherImage);
        teacherImage.destroyDrawingCache();
        return bm;
    }

    private Bitmap drawViewToBitmap(View view) {
        // The bitmap takes the view's current size, so the view must already be laid out; a width
        // or height of 0 makes createBitmap throw. The white fill gives the areas the rounded
        // image does not cover an opaque background.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
