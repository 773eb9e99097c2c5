/*
 * Backs a grid of numbered question cells for a task, with one cell per QuestionTaskBean. It
 * reuses views through a holder stored as each view's tag. mode picks between an answering view
 * and a result view, and only the result view shows right or wrong icons. selectedPosition marks
 * one cell with a highlighted background.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.QuestionTaskBean;

import java.util.List;

public class TaskGridAdapter extends BaseAdapter {
    private Context context;
    private List<QuestionTaskBean> tasks;

    private LayoutInflater inflater;
    /**
     * A mode of 2 is the result view with right or wrong icons. Any other value is the answering
     * view.
     */
    private int mode;
    /**
     * This value is 1-based because it is compared with i + 1. A value of 3 highlights the third
     * cell, where i is 2.
     */
    private int selectedPosition;

    public TaskGridAdapter(Context context, int selectedPosition, int mode, List<QuestionTaskBean> tasks) {
        this.context = context;
        this.tasks = tasks;
        this.selectedPosition = selectedPosition;
        this.mode = mode;
        inflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        // A null list gives zero cells. In that case the grid never calls getItem or getView,
        // which both index tasks directly.
        if(tasks == null || tasks.size() == 0){
            return 0;
        }else{
            return tasks.size();
        }
    }

    @Override
    public Object getItem(int i) {
        return tasks.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are the positions themselves.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TaskViewHolder holder;
        // A new view has its children looked up once and stored in a holder set as its tag. A
        // recycled view reuses that holder.
        if(view == null){
            // Inflating with a null parent means the layout root's own layout params are not
            // applied against the grid.
            view = inflater.inflate(R.layout.task_select_gridview_item, null);

            holder = new TaskViewHolder();
            holder.backgroundLayout = (LinearLayout) view.findViewById(R.id.ll_task_grid_bg);
            holder.contentView = (TextView) view.findViewById(R.id.tv_task_grid_content);
            holder.statusView = (ImageView) view.findViewById(R.id.iv_task_statue);

            view.setTag(holder);

        }else{
            holder = (TaskViewHolder) view.getTag();
        }
        // Cells show 1-based numbers, matching how selectedPosition is counted.
        holder.contentView.setText("" + (i+1));

        int questionIsTrue = tasks.get(i).getQuestionIsTrue();
        boolean clickSelect = tasks.get(i).isClickSelect();

        // Both modes set the background and text color on every call, so a recycled cell does not
        // keep the look of its previous position. The selected cell gets a separate highlighted
        // background.
        if(mode == 2){//结果
            holder.statusView.setVisibility(View.VISIBLE);
            if(selectedPosition == (i+1)){
                holder.backgroundLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_rectangle_ff8b8b_16));
                holder.contentView.setTextColor(context.getResources().getColor(R.color.white));
            }else{
                holder.backgroundLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_rectangle_51b2fc_16));
                holder.contentView.setTextColor(context.getResources().getColor(R.color.white));
            }

            // 2 means right and 1 means wrong. Any other value clears the icon, so a recycled
            // view does not keep its previous one.
            if(questionIsTrue == 2) {//正确
                holder.statusView.setImageResource(R.mipmap.task_item_right);
            }else if(questionIsTrue == 1) {//错误
                holder.statusView.setImageResource(R.mipmap.task_item_error);
            }else{
                holder.statusView.setImageDrawable(null);
            }
        }else{//做题
            // The icon is hidden while answering, so questionIsTrue has no effect in this branch.
            holder.statusView.setVisibility(View.GONE);
            if(selectedPosition == (i+1)){
                holder.backgroundLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_rectangle_ff8b8b_16));
                holder.contentView.setTextColor(context.getResources().getColor(R.color.white));
            }else{
                holder.backgroundLayout.setBackground(context.getResources().getDrawable(R.drawable.bg_rectangle_51b2fc_16));
                if(clickSelect){
                    holder.contentView.setTextColor(context.getResources().getColor(R.color.white));
                }else{
                    holder.contentView.setTextColor(context.getResources().getColor(R.color.white));
                }

            }
        }

        return view;
    }

    public static class TaskViewHolder{
        LinearLayout backgroundLayout;
        TextView contentView;
        ImageView statusView;
    }
}
