/*
 * Shows a list of local media folders in a popup that fills the screen width and all but 80dp of
 * its height, over a 60% black backdrop. The constructor inflates the layout, sizes and styles the
 * window, then wires a RecyclerView to an ImageFolderAdapter. Callers feed folders in through
 * setFolders and receive clicks through setOnItemClickListener. showAsDropDown slides the list in.
 * dismiss plays a closing animation first and closes the window only when that animation ends, and
 * the isDismissing flag makes further dismiss calls during the animation do nothing.
 */
package com.gardario.haofangfa.talkshow.imageselector.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.imageselector.adapter.ImageFolderAdapter;
import com.gardario.haofangfa.talkshow.imageselector.model.LocalMediaFolder;
import com.gardario.haofangfa.talkshow.imageselector.utils.ScreenUtils;

import java.lang.reflect.Method;
import java.util.List;

public class FolderWindow extends PopupWindow
{
    /**
     * Root inflated from window_folder; initList looks up the list inside it, so it must exist
     * before initList runs.
     */
    private View contentView;
    private Context context;
    private ImageFolderAdapter adapter;
    private RecyclerView recyclerView;

	/**
	 * Order matters: the layout is inflated before initList uses it, and the adapter exists before
	 * a caller can reach setFolders or setOnItemClickListener.
	 */
	public FolderWindow(Context context)
	{
		this.context = context;

		contentView = LayoutInflater.from(context).inflate(R.layout.window_folder, null);

        // 设置contentView
        setContentView(contentView);
        setWidth(ScreenUtils.getScreenWidth(context));
        // Height leaves 80dp, converted to pixels by ScreenUtils.dip2px, uncovered below the
        // popup.
        setHeight(ScreenUtils.getScreenHeight(context) - ScreenUtils.dip2px(context, 80F));
        setAnimationStyle(R.style.WindowStyle);
        setFocusable(true);
        setOutsideTouchable(true);
        update();

        // Alpha 153 of 255 gives a 60% black backdrop behind the list.
        ColorDrawable dw = new ColorDrawable(Color.argb(153, 0, 0, 0));
        setBackgroundDrawable(dw);

        initList();
        initListeners(); 
        // Turns touch modality off through the non-public PopupWindow method; see applyTouchModal.
        applyTouchModal(this, false);
	}

	/**
	 * Creates the adapter and attaches it with a vertical LinearLayoutManager and the ItemDivider
	 * below; setFolders and setOnItemClickListener both use adapter, so this must run first.
	 */
	public void initList()
	{
		adapter = new ImageFolderAdapter(context);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.folder_list);
        recyclerView.addItemDecoration(new ItemDivider());
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
	}

	public void initListeners()
	{

	}

	public void setFolders(List<LocalMediaFolder> list)
	{
		adapter.bindFolders(list);
	}
	

    /**
     * The up_in animation runs on the list only, after the window is shown, so the backdrop
     * appears at once while the list slides in.
     */
    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.up_in);
        recyclerView.startAnimation(animation);
    }

    public void setOnItemClickListener(ImageFolderAdapter.OnItemClickListener listener)
    {
    	adapter.setOnItemClickListener(listener);
    }

    /**
     * True from the start of the closing animation until it ends.
     */
    private boolean isDismissing = false;
    /**
     * Closes the real window only in onAnimationEnd through super.dismiss, so the list stays
     * visible while down_out plays.
     */
    @Override
    public void dismiss() {
        if (!isDismissing) {
            isDismissing = true;
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.down_out);
            recyclerView.startAnimation(animation);
            dismiss();
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Cleared before closing so the same window can be shown and dismissed again.
                    isDismissing = false;
                    FolderWindow.super.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
    }

    /**
     * Calls PopupWindow's non-public setTouchModal by reflection; a null window is ignored, and
     * any failure, such as the method not existing, is caught and printed so the window keeps its
     * default behaviour.
     */
    public static void applyTouchModal(PopupWindow window, boolean touchModal) {
        if (window != null) {
            try {
                Method method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
                method.setAccessible(true);
                method.invoke(window, touchModal);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws a divider under each visible row except the last, inset 16dp on both sides, and
     * reserves its height below every row.
     */
    public class ItemDivider extends RecyclerView.ItemDecoration {
        private Drawable divider = context.getResources().getDrawable(R.drawable.item_divider);

        @Override
        public void onDrawOver(Canvas c, RecyclerView parent) {
            int left = ScreenUtils.dip2px(parent.getContext(), 16F);
            int right = parent.getWidth() - left;
            //循环绘制所有间隔
            for (int i = 0; i < parent.getChildCount() - 1; i++) {
                // Stops one short of the child count, so with 5 visible rows lines are drawn under
                // rows 0 to 3 only.
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The line starts just below the child's bottom margin, inside the gap that
                // getItemOffsets reserved.
                int top = child.getBottom() + params.bottomMargin;
                int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        }

        @Override
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            // Only a bottom offset is added, for the last item too, so the list ends with a blank
            // strip of divider height.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }
}
