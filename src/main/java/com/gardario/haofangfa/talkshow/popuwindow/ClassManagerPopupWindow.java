/*
 * Shows an editable list of class categories in a popup. The caller's entries are copied into a
 * local list that backs a RecyclerView adapter, and taps on a row reorder, delete or open a
 * category. Each edit is applied to the local list first, the adapter is refreshed, and then the
 * listener receives the row index so the caller can mirror the change. The first entry is fixed:
 * it cannot be moved up, and it is the category the "全部" button opens. The buttons outside the
 * list only forward to the listener or dismiss, and refreshData replaces the whole list.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.ClassManagerListBean.DataBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ClassManagerPopupWindow extends BasePopupWindow {

    private Context context;
    private ImageView closeImage;
    private ImageView allClassesImage;
    private ImageView upImage;
    private SwipeRecyclerView recyclerView;
    private TextView sureText;
    private TextView resetText;
    private RelativeLayout buyedFiveLayout;
    private RelativeLayout totalLayout;

    private CommonAdapter<DataBean> adapter;
    private ClassManagerListener listener;
    /**
     * Owned list of entries; the adapter is built on this same object, so it must be changed in
     * place rather than reassigned.
     */
    private List<DataBean> dataList = new ArrayList<>();

    public interface ClassManagerListener {
        void onUpClick();

        void onResetClick();

        void onSureClick();

        void onTopClick(int target);

        void onDeleteClick(int target);
    }

    public ClassManagerPopupWindow(Context context, List<DataBean> dataList, ClassManagerListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        // Copies into the local list so that deletes and moves made here do not change the
        // structure of the caller's list.
        this.dataList.addAll(dataList);
        setupRecyclerView();
        // The tip row's closed state is stored by SettingsUtils, so once its click handler has
        // dismissed it, it stays hidden in later popups.
        if (SettingsUtils.isBuyedFiveTipClosed(context)){
            buyedFiveLayout.setVisibility(View.GONE);
        }else {
            buyedFiveLayout.setVisibility(View.VISIBLE);
        }
    }

    private void setupRecyclerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new CommonAdapter<DataBean>(
                context, R.layout.pop_class_manager_item, dataList) {
            @Override
            protected void convert(ViewHolder holder, final DataBean dataBean, final int position) {
                holder.setText(R.id.tv_pop_manager_title, dataBean.getCateName());
                ImageView deleteImage = holder.getView(R.id.iv_pop_delete);
                ImageView topImage = holder.getView(R.id.iv_pop_manager_top);
                LinearLayout itemLayout = holder.getView(R.id.ll_pop_manager_edite);
                // Row 0 gets the gray top icon because its top click is ignored below; every other
                // row gets the black one.
                if (position == 0) {
                    topImage.setImageResource(R.mipmap.class_manager_top_hui);
                } else {
                    topImage.setImageResource(R.mipmap.class_manager_top_hei);
                }
                // Only entries with getDisableEdit() == 0 can be deleted; any other value shows a
                // notice dialog whose only button closes it.
                if (dataBean.getDisableEdit() == 0) {
                    deleteImage.setImageResource(R.mipmap.class_manager_delete);
                    deleteImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new CommonDialog.ConfirmDialogBuilder(context).setMessage("删除该分类后，该分类下的课程仅展示 " +
                                    "在全部分类下，确认删除吗？").setTitle("温馨提示").setConfirmButton("确认", new DialogCallbacks.ButtonListeners.OnConfirmListener() {
                                @Override
                                public void onClick() {
                                    // The local removal and refresh happen before the listener
                                    // call, so the list is already shorter when the listener runs,
                                    // and it receives the index the row had.
                                    dataList.remove(position);
                                    adapter.notifyDataSetChanged();
                                    listener.onDeleteClick(position);
                                }
                            }).setCancelButton("取消", null).setCancelable(false).create().show();
                        }
                    });
                } else {
                    deleteImage.setImageResource(R.mipmap.class_manager_no_delete);
                    deleteImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            new CommonDialog.ConfirmDialogBuilder(context).setMessage("该分类暂不支持删除哦~")
                                    .setTitle("温馨提示")
                                    .setConfirmButtonVisible(false)
                                    .setCancelButton("知道啦", null).setCancelable(false).create().show();
                        }
                    });
                }
                topImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 置顶：移到第一项之后
                        if (position == 0) {
                            return;
                        }
                        // Moves the row to index 1, just below the fixed first entry. With [A, B,
                        // C, D] and C at position 2, remove(2) returns C and add(1, C) gives [A,
                        // C, B, D]. For position 1 the order stays the same, but the listener is
                        // still called.
                        dataList.add(1,dataList.remove(position));
                        adapter.notifyDataSetChanged();
                        listener.onTopClick(position);
                    }
                });
                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the entry from the list at click time and passes its id, old id
                        // and name to Navigator.openClassAllOrder.
                        int cateId = dataList.get(position).getId();
                        String cateName = dataList.get(position).getCateName();
                        int oldCateId = dataList.get(position).getOldCateId();
                        Navigator.openClassAllOrder(context,cateId,oldCateId,cateName);
                    }
                });
            }

        };
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        allClassesImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires a non-empty list, since get(0) on an empty one throws; the first
                // entry's ids are opened under the fixed name "全部".
                int cateId = dataList.get(0).getId();
                int oldCateId = dataList.get(0).getOldCateId();
                Navigator.openClassAllOrder(context,cateId,oldCateId,"全部");
            }
        });
        upImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUpClick();
            }
        });
        sureText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSureClick();
            }
        });
        // Hides the tip at once and stores the closed flag that the constructor checks.
        buyedFiveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buyedFiveLayout.setVisibility(View.GONE);
                SettingsUtils.setBuyedFiveTipClosed(context,true);
            }
        });
        // Taps on the outer layout close the popup, as closeImage does.
        totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        resetText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResetClick();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.class_manager_pop_layout;
    }

    @Override
    protected void findViews(View contentView) {
        allClassesImage = (ImageView) contentView.findViewById(R.id.iv_class_manager_all);
        upImage = (ImageView) contentView.findViewById(R.id.iv_class_manager_up);
        recyclerView = (SwipeRecyclerView) contentView.findViewById(R.id.recyclerview);
        sureText = (TextView) contentView.findViewById(R.id.tv_class_manager_sure);
        closeImage = (ImageView) contentView.findViewById(R.id.iv_close);
        buyedFiveLayout = (RelativeLayout) contentView.findViewById(R.id.rl_buyed_five);
        totalLayout = (RelativeLayout) contentView.findViewById(R.id.rl_total);
        resetText = (TextView) contentView.findViewById(R.id.tv_reset);
    }


    public void refreshData(List<DataBean> dataList){
        // Clears and refills the same list object the adapter holds, so one notifyDataSetChanged
        // redraws every row; the argument itself is not kept.
        this.dataList.clear();
        this.dataList.addAll(dataList);
        adapter.notifyDataSetChanged();
    }

}
