/*
 * Builds the picture list once from the media store, then keeps a single list of picked paths that
 * both the grid's binding and its tap handler read. Each tap changes that list and redraws the
 * whole grid so the check numbers follow the pick order. In multi-pick mode the header's call
 * button shows the count and, through call(), returns the picks. In single mode a tap adds its
 * path and calls call() at once.
 */
package com.gardario.haofangfa.talkshow.imageselector;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片
 * <p>
 * Lists the phone's pictures, newest first, for the caller to pick from. "maxselectnum" less
 * "exist" (the pictures the caller already holds) is how many may be picked; mode 1 picks several
 * and returns them with "完成", any other mode returns the first picture tapped. The paths go back
 * as the ArrayList "outputList" with RESULT_OK.
 */
public class ImageSelectorActivity extends BaseActivity {

    private int maxCount;
    private boolean multiple;
    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private CommonAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_selector);
        pageName = "选择图片";
        initHeader();
        setHeadTitle("选择图片");
        // The room left is the cap less what the caller already holds: the defaults 9 and 0 give
        // 9, and maxselectnum 9 with exist 7 gives 2. A result of 0 or below makes every new pick
        // in multi mode show the limit toast.
        maxCount = getIntent().getIntExtra("maxselectnum", 9) - getIntent().getIntExtra("exist", 0);
        // A missing mode counts as multiple.
        multiple = getIntent().getIntExtra("mode", 1) == 1;
        if (multiple) {
            showCall();
            updateDone();
        }
        // loadImages fills images before the adapter is built over that same list object, so the
        // grid sees the paths without a separate refresh.
        loadImages();

        RecyclerView recyclerView = findViewById(R.id.recycle_images);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new CommonAdapter<String>(this, R.layout.item_image_selector, images) {
            @Override
            protected void convert(ViewHolder holder, String path, int position) {
                Glide.with(ImageSelectorActivity.this).load(new File(path)).centerCrop()
                        .into((ImageView) holder.getView(R.id.iv_image));
                TextView checkText = holder.getView(R.id.tv_check);
                checkText.setVisibility(multiple ? View.VISIBLE : View.GONE);
                // The check number is the path's place in pick order plus one. Removing the first
                // of three picks renumbers the other two as 1 and 2 on the next redraw, which is
                // why every change redraws the whole grid rather than one row.
                int index = selected.indexOf(path);
                checkText.setText(index < 0 ? "" : String.valueOf(index + 1));
                checkText.setBackgroundColor(getResources().getColor(index < 0 ? R.color.transparent_bg : R.color.color_4bb1fe));
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                String path = images.get(position);
                // In single mode the tapped path is added and call() returns it; call() finishes
                // the activity, so the list holds that one path.
                if (!multiple) {
                    selected.add(path);
                    call();
                } else if (selected.remove(path)) {
                    adapter.notifyDataSetChanged();
                    updateDone();
                } else if (selected.size() >= maxCount) {
                    ToastUtils.show("最多只能选择" + maxCount + "张图片");
                } else {
                    selected.add(path);
                    adapter.notifyDataSetChanged();
                    updateDone();
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void loadImages() {
        // Only the file path column is read, with the most recently added first; a null cursor
        // leaves the list empty and the grid blank.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                images.add(cursor.getString(0));
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            cursor.close();
        }
    }

    private void updateDone() {
        // Shows the picks over the room, e.g. 完成(2/9).
        setCallTitle("完成(" + selected.size() + "/" + maxCount + ")");
    }

    /**
     * "完成": hands the picked paths back.
     */
    @Override
    protected void call() {
        // With nothing picked the screen stays open and shows a toast.
        if (selected.isEmpty()) {
            ToastUtils.show("请选择图片");
            return;
        }
        Intent data = new Intent();
        data.putExtra("outputList", selected);
        setResult(RESULT_OK, data);
        finish();
    }
}
