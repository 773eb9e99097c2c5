/*
 * Screen for writing a comment with up to three attached local images, returned to the caller
 * through the activity result. The full selection lives in selectedImages, and three parallel path
 * fields mirror the first three entries so the OK button can send them as extras. Images arrive
 * from ImageSelectorActivity under request code 0x42. On API 23 and above, a storage permission
 * check comes first. Each delete button removes one entry and redraws all slots through
 * refreshImages. A tip loaded by the view model sets the hint text and decides whether the text
 * box is shown.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.CommentTipsBean;
import com.gardario.haofangfa.talkshow.imageselector.ImageSelectorActivity;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * @Description: 发表评论
 */

public class WriteCommentActivity extends BaseActivity<ClassDetailsViewModel> implements SimpleLoadListener{
    private TextView tipsText;
    private TextView okButton;
    private TextView cancelButton;
    private EditText commentEdit;
    private RelativeLayout imageLayout1,imageLayout2,imageLayout3;
    private RelativeLayout addImageLayout;
    private ImageView image1,image2,image3;
    private ImageView deleteButton1,deleteButton2,deleteButton3;
    /**
     * Ordered list of chosen image paths; it is first assigned when the picker returns, and slot N
     * shows entry N-1.
     */
    private ArrayList<String> selectedImages;
    /**
     * Passed to the picker as "exist" so it knows how many images are already attached.
     */
    private int selectedCount;
    /**
     * Empty string means the slot is unused; the OK button and onActivityResult both skip empty
     * paths.
     */
    private String imagePath1 = "";
    private String imagePath2 = "";
    private String imagePath3 = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_write_comment);
        initViews();
        viewModel.setUiListener(this);
        viewModel.getChapterCommentTip();
    }

    private void initViews() {
        cancelButton = (TextView) findViewById(R.id.write_comment_cancel);
        okButton = (TextView) findViewById(R.id.write_comment_ok);
        commentEdit = (EditText) findViewById(R.id.write_comment_edittext);
        tipsText = (TextView) findViewById(R.id.tv_tips);
        imageLayout1 = (RelativeLayout) findViewById(R.id.layout_img1);
        imageLayout2 = (RelativeLayout) findViewById(R.id.layout_img2);
        imageLayout3 = (RelativeLayout) findViewById(R.id.layout_img3);
        addImageLayout = (RelativeLayout) findViewById(R.id.layout_add);
        image1 = (ImageView) findViewById(R.id.img_1);
        image2 = (ImageView) findViewById(R.id.img_2);
        image3 = (ImageView) findViewById(R.id.img_3);
        deleteButton1 = (ImageView) findViewById(R.id.dele_1);
        deleteButton2 = (ImageView) findViewById(R.id.dele_2);
        deleteButton3 = (ImageView) findViewById(R.id.dele_3);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput(commentEdit);
                Intent intent = new Intent();
                // Only filled slots become extras, so with two images the caller gets filePath1
                // and filePath2 but no filePath3.
                if (!TextUtils.isEmpty(imagePath1)){
                    intent.putExtra("filePath1", imagePath1);
                }

                if (!TextUtils.isEmpty(imagePath2)){
                    intent.putExtra("filePath2", imagePath2);
                }

                if (!TextUtils.isEmpty(imagePath3)){
                    intent.putExtra("filePath3", imagePath3);
                }

                // Sent even when empty, so the caller receives "comment" whenever OK is pressed.
                intent.putExtra("comment", commentEdit.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput(commentEdit);
                // Cancel also reports RESULT_OK, but with no extras, so neither a comment nor any
                // path reaches the caller.
                setResult(RESULT_OK);
                finish();
            }
        });
        addImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 23, storage permissions are granted at install time, so the picker is
                // opened directly without the runtime check in pickImages.
                if (Build.VERSION.SDK_INT < 23) {
                    Intent intent = new Intent(WriteCommentActivity.this, ImageSelectorActivity.class);
                    // The picker gets the current count, a fixed maximum of 3 and mode 1; request
                    // code 0x42 is the case handled in onActivityResult.
                    intent.putExtra("exist", selectedCount);
                    intent.putExtra("maxselectnum", 3);
                    intent.putExtra("mode", 1);
                    startActivityForResult(intent, 0x42);
                    overridePendingTransition(R.anim.in_from_bottom, 0);
                }else{
                    pickImages();
                }

            }
        });

        deleteButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addImageLayout.setVisibility(View.VISIBLE);
                // Removing an entry shifts later ones down; deleting slot 1 from [a, b, c] leaves
                // [b, c], which refreshImages redraws in slots 1 and 2.
                selectedImages.remove(0);
                refreshImages();
            }
        });
        deleteButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addImageLayout.setVisibility(View.VISIBLE);
                selectedImages.remove(1);
                refreshImages();
            }
        });
        deleteButton3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addImageLayout.setVisibility(View.VISIBLE);
                selectedImages.remove(2);
                refreshImages();
            }
        });

    }

    /**
     * Opens the image picker only when write-storage permission is already granted. Otherwise it
     * shows a confirm dialog whose OK button asks for both storage permissions with request code
     * 0. The picker is not opened from that path.
     */
    public void pickImages(){
        int select;
        try {
            // If the permission check throws, a toast is shown and nothing else happens.
            select = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } catch (RuntimeException ex) {
            Toast.makeText(this, "please open this permission", Toast.LENGTH_SHORT).show();
            return;
        }

        // Cancelling the dialog requests nothing, and the dialog can also be dismissed by touching
        // outside it.
        if (select != PackageManager.PERMISSION_GRANTED) {
            new CommonDialog.ConfirmDialogBuilder(this)
                    .setMessage("需要申请您的文件读写权限\n来实现图片上传的功能")
                    .setTitle(getResources().getString(R.string.dialog_title))
                    .setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogCallbacks.ButtonListeners.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            requestPermissions(new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE}
                                    , 0);
                        }
                    })
                    .setNegativeButton(getResources().getString(R.string.dialog_cancel), null)
                    .setCancelable(true)
                    .create()
                    .show();
        } else {
            // Same picker launch as the pre-API-23 branch in initViews, with the same extras and
            // request code.
            Intent intent = new Intent(WriteCommentActivity.this, ImageSelectorActivity.class);
            intent.putExtra("exist", selectedCount);
            intent.putExtra("maxselectnum", 3);
            intent.putExtra("mode", 1);
            startActivityForResult(intent, 0x42);
            overridePendingTransition(R.anim.in_from_bottom, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request code 0, and any result that is not RESULT_OK, are ignored.
        if (requestCode != 0 && resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0x42:
                    // The picker returns only the newly chosen paths; the already attached ones
                    // are merged back in below.
                    selectedImages = (ArrayList<String>) data.getSerializableExtra("outputList");

                    // Prepending slot 3, then 2, then 1 puts the existing images back in front in
                    // their original order. For example, with imagePath1 "a", imagePath2 "b" and
                    // new picks ["c"], the list becomes [a, b, c].
                    if (imagePath3 != null && !imagePath3.isEmpty())
                        selectedImages.add(0, imagePath3);
                    if (imagePath2 != null && !imagePath2.isEmpty())
                        selectedImages.add(0, imagePath2);
                    if (imagePath1 != null && !imagePath1.isEmpty())
                        selectedImages.add(0, imagePath1);

                    if (selectedImages != null && selectedImages.size()>0){
                        if (selectedImages.size() > 3){
                            selectedImages.subList(0, 2);
                        }
                        imageLayout1.setVisibility(View.GONE);
                        imageLayout2.setVisibility(View.GONE);
                        imageLayout3.setVisibility(View.GONE);

                        for (int i=0; i< selectedImages.size(); i++){
                            LogUtils2.log("image==" + selectedImages.get(i));
                            if (i==0) {
                                imageLayout1.setVisibility(View.VISIBLE);
                                imagePath1 = selectedImages.get(0);
                                Glide.with(this).load("file://" + selectedImages.get(0)).into(image1);
                            }

                            if (i==1) {
                                imageLayout2.setVisibility(View.VISIBLE);
                                imagePath2 = selectedImages.get(1);
                                Glide.with(this).load("file://" + selectedImages.get(1)).into(image2);
                            }

                            if (i==2) {
                                imageLayout3.setVisibility(View.VISIBLE);
                                imagePath3 = selectedImages.get(2);
                                Glide.with(this).load("file://" + selectedImages.get(2)).into(image3);
                            }

                        }

                        // The add button is hidden once three or more images are attached; below
                        // three it keeps its current visibility.
                        selectedCount = selectedImages.size();
                        if (selectedImages.size() >= 3)
                            addImageLayout.setVisibility(View.GONE);

                    }

                    break;
            }
        }
    }

    /**
     * Redraws the three slots from selectedImages after a deletion and resyncs the path fields and
     * selectedCount.
     */
    public void refreshImages(){
        imageLayout1.setVisibility(View.GONE);
        imageLayout2.setVisibility(View.GONE);
        imageLayout3.setVisibility(View.GONE);
        // Paths are reset first so that slots past the new list size stay empty and the OK button
        // does not send stale paths. For example, after deleting one of three images, imagePath3
        // becomes "".
        imagePath1 = "";
        imagePath2 = "";
        imagePath3 = "";
        for (int i = 0; i < selectedImages.size(); i++) {
            if (i == 0)

            {
                imageLayout1.setVisibility(View.VISIBLE);
                imagePath1 = selectedImages.get(0);
                Glide.with(this).load("file://" + selectedImages.get(0)).into(image1);
            }


            if (i == 1)

            {
                imageLayout2.setVisibility(View.VISIBLE);
                imagePath2 = selectedImages.get(1);
                Glide.with(this).load("file://" + selectedImages.get(1)).into(image2);
            }


            if (i == 2)

            {
                imageLayout3.setVisibility(View.VISIBLE);
                imagePath3 = selectedImages.get(2);
                Glide.with(this).load("file://" + selectedImages.get(2)).into(image3);
            }

        }

        // The delete handlers have already made the add button visible, so it is hidden again here
        // only if three or more images remain.
        selectedCount = selectedImages.size();
        if (selectedImages.size() >= 3)
            addImageLayout.setVisibility(View.GONE);
    }

    @Override
    public void loadSuccess(int requestCode, Object data) {
        switch (requestCode){
            // Code 279 carries the comment tip; any other code, or data that is not a
            // CommentTipsBean, changes nothing.
            case 279:
                if (data instanceof CommentTipsBean){
                    CommentTipsBean bean = (CommentTipsBean) data;
                    tipsText.setText(bean.getData().getTips());

                    // A commentManage value of 1 shows the text box; any other value hides it, and
                    // OK then sends whatever text the hidden box holds.
                    if (bean.getData().getCommentManage() == 1)
                        commentEdit.setVisibility(View.VISIBLE);
                    else
                        commentEdit.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void loadFailure(int requestCode, String error) {

    }

}
