/*
 * Shows a grid of QuestionTaskBean items through TaskGridAdapter, sized by the columns and rows
 * the caller passes, and reports the tapped position to the listener. The constructor stores its
 * inputs and then builds the adapter. A tap on the root layout dismisses the popup.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.QuestionTaskBean;
import com.gardario.haofangfa.talkshow.view.adapter.TaskGridAdapter;

import java.util.List;

/**
 * @desc : 任务选择弹窗
 */
public class TaskSelectPop extends BasePopupWindow{


    private Context context;
    private OnItemSelectedListener listener;


    private RelativeLayout rootLayout;


    private GridView gridView;

    private TaskGridAdapter adapter;

    private List<QuestionTaskBean> items;

    /**
     * columns and rows are passed unchanged to TaskGridAdapter and are not read anywhere else in
     * this class.
     */
    private int columns;
    private int rows;

    public TaskSelectPop(Context context ,List<QuestionTaskBean> items,int columns,int rows,OnItemSelectedListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
        this.items = items;
        this.columns = columns;
        this.rows = rows;
        // gridView is only assigned in findViews, so this relies on findViews having run inside
        // super(context). Giving gridView a field initializer would reset it to null after super
        // returns.
        initAdapter();
    }


    /**
     * Creates a new adapter over the stored items and replaces whatever adapter the grid had.
     */
    private void initAdapter() {
        adapter = new TaskGridAdapter(context,columns,rows,items);
        gridView.setAdapter(adapter);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.task_select_pop_layout;
    }

    @Override
    protected void initData() {

    }



    @Override
    protected void setListeners() {
        // Closes the popup without notifying the listener.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Passes the grid position i as given by the GridView. The popup stays open after a
        // selection, so closing is left to the listener or a tap on the root layout.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (listener!=null){
                    listener.onItemSelected(i);
                }
            }
        });
    }

    @Override
    protected void findViews(View contentView) {
        gridView = (GridView) contentView.findViewById(R.id.gridview);
        rootLayout = (RelativeLayout) contentView.findViewById(R.id.layout_root);
    }


    public interface OnItemSelectedListener{
        void onItemSelected(int position);
    }


}
