/*
 * Lists question areas by title and passes the tapped area's bean to the ItemClickListener
 * supplied at construction. Data arrives through setQuestionBean, and each row's AreaListBean is
 * read by position from its area list.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.QuestionBean;
import com.gardario.haofangfa.talkshow.listener.ItemClickListener;

public class QuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private QuestionBean questionBean;
    private ItemClickListener listener;

    public QuestionAdapter(Context context, ItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.question_list_item, parent, false);
        QuestionViewHolder holder = new QuestionViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        QuestionViewHolder h = (QuestionViewHolder) holder;

        // The bean is final so the click listener below captures this row's entry. Each bind
        // replaces the listener, so a recycled view never reports an earlier row.
        final QuestionBean.AreaListBean areaBean = questionBean.getAreaList().get(position);

        h.getTitleView().setText(areaBean.getTitle());

        h.getRootView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.itemOnclick(areaBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (questionBean == null) {
            return 0;
        }

        // Once a bean is set it must carry a non-null area list, because its size is read
        // directly. The zero branch returns the same value the size would.
        if (questionBean.getAreaList().size() == 0) {
            return 0;
        } else {
            return questionBean.getAreaList().size();
        }
    }

    /**
     * Replaces the data and redraws all rows. Until this is called the list is empty.
     */
    public void setQuestionBean(QuestionBean questionBean) {
        this.questionBean = questionBean;
        notifyDataSetChanged();
    }

    /**
     * Child views are looked up on first access and then cached, so each findViewById runs once
     * per holder rather than once per bind.
     */
    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        protected View item;
        private RelativeLayout rootView;
        private TextView titleView;


        public QuestionViewHolder(View itemView) {
            super(itemView);
            this.item = itemView;
        }

        public RelativeLayout getRootView() {
            if (rootView == null) {
                rootView = item.findViewById(R.id.question_item_root_view);
            }

            return rootView;
        }

        public TextView getTitleView() {
            if (titleView == null) {
                titleView = item.findViewById(R.id.question_item_title);
            }

            return titleView;
        }

    }
}
