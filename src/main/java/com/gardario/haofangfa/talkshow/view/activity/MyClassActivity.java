/*
 * Shows the user's purchased courses grouped into categories, one tab per category, each tab
 * backed by a MyClassCourseFragment. The category list is requested from the view model, and the
 * result arrives in loadSuccess with code 223, which rebuilds the tabs. A popup lets the user add,
 * delete, pin and reset categories. Each of these calls the view model, and each successful result
 * reloads the list. Pinning only sets orderChanged; the popup's dismiss listener then uploads the
 * whole order as comma-joined ids. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy, and any ClassManagerCateListBean event also triggers a reload.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.ClassManagerCateListBean;
import com.gardario.haofangfa.talkshow.bean.ClassManagerListBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.ClassManagerPopupWindow;
import com.gardario.haofangfa.talkshow.utils.GsonUtils;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.ScreenUtils;
import com.gardario.haofangfa.talkshow.utils.TabLayoutUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.adapter.TabFragmentAdapter;
import com.gardario.haofangfa.talkshow.view.fragment.MyClassCourseFragment;
import com.gardario.haofangfa.talkshow.viewModel.MyClassViewModel;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyClassActivity extends BaseActivity<MyClassViewModel>
        implements SimpleLoadListener, MyClassCourseFragment.CallBackValue, StatusLayoutListener {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView titleView;
    private LinearLayout backView;
    private EditText searchEdit;
    private ImageView recentIcon;
    private ImageView searchIcon;
    private ImageView orderIcon;
    private TabFragmentAdapter pagerAdapter;
    /**
     * Tab titles, kept index for index with fragments and classList and rebuilt together with them
     * on each 223 result.
     */
    private List<String> cateNames;
    private String keyword = "";
    /**
     * Categories from the last 223 response, shared by reference with the popup; delete and pin
     * change it in place before the server answers.
     */
    private List<ClassManagerListBean.DataBean> classList = new ArrayList<>();
    /**
     * Read from the intent extra "type", default 0; when it is 1, the pager jumps after each load
     * to the category whose old cate id is 41.
     */
    private int type;
    private List<Fragment> fragments;
    private ClassManagerPopupWindow classManagerPopup;

    private String addName;
    private String orderIds;
    /**
     * Set only by pinning and read when the popup is dismissed, to decide whether to upload the
     * order; every reload and reset clears it, so an outdated order is never sent after fresh
     * data.
     */
    private boolean orderChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_class);
        // Needed for updateOrderNum to receive events; paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        tabLayout = findViewById(R.id.my_class_fm_tb);
        searchEdit = findViewById(R.id.search_layout_hint);
        recentIcon = findViewById(R.id.iv_recent);
        viewPager = findViewById(R.id.my_class_fm_viewpager);
        titleView = findViewById(R.id.head_title);
        backView = findViewById(R.id.head_back);
        searchIcon = findViewById(R.id.iv_search);
        orderIcon = findViewById(R.id.iv_class_order_manager);
        titleView.setText("已购课程");
        cateNames = new ArrayList<>();
        fragments = new ArrayList<>();
        type = getIntent().getIntExtra("type", 0);
        // Keeps up to 10 pages on each side alive, so switching tabs does not recreate the course
        // fragments.
        viewPager.setOffscreenPageLimit(10);
        // The listener is set before the first request so its result reaches loadSuccess.
        viewModel.setUiListener(this);
        viewModel.loadCourseManagerList();
        TabLayoutUtils.applyStyle(tabLayout);
        // 回退
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //最近在看
        recentIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openPlayLogList(MyClassActivity.this);
            }
        });
        // 搜索按钮
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openMyClassSearch(MyClassActivity.this);
            }
        });
        orderIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The manager popup opens only once at least one category has loaded.
                if (classList == null || classList.size() <= 0) {
                    return;
                }
                // A new popup is built on each click around the same classList instance;
                // loadSuccess pushes later data into it through refreshData.
                classManagerPopup = new ClassManagerPopupWindow(MyClassActivity.this, classList, new ClassManagerPopupWindow.ClassManagerListener() {
                    @Override
                    public void onSureClick() {
                        classManagerPopup.dismiss();
                    }

                    @Override
                    public void onUpClick() {
                        View inflate = View.inflate(MyClassActivity.this, R.layout.dialog_add_cate_name, null);
                        EditText addNameEdit = inflate.findViewById(R.id.add_name);
                        TextView cancelText = inflate.findViewById(R.id.tv_cannel);
                        TextView sureText = inflate.findViewById(R.id.tv_sure);
                        final AlertDialog dialog = new AlertDialog.Builder(MyClassActivity.this).create();
                        // The dialog is shown before its window content is replaced. Clearing
                        // FLAG_ALT_FOCUSABLE_IM lets the EditText in the custom view bring up the
                        // soft keyboard inside an AlertDialog.
                        dialog.show();
                        dialog.setCanceledOnTouchOutside(false);
                        Window window = dialog.getWindow();
                        window.setContentView(inflate);
                        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                        //设置弹出框的宽度
                        window.setLayout(ScreenUtils.getScreenWidth() * 3 / 4, WindowManager.LayoutParams.WRAP_CONTENT);
                        window.setBackgroundDrawableResource(android.R.color.transparent);
                        //取消
                        cancelText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                KeyboardUtils.hideKeyboard(MyClassActivity.this, addNameEdit);
                                dialog.dismiss();
                            }
                        });
                        //确定
                        sureText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The name is trimmed, so input of only spaces counts as empty:
                                // the toast shows and the dialog stays open.
                                addName = addNameEdit.getText().toString().trim();
                                if (!TextUtils.isEmpty(addName)) {
                                    KeyboardUtils.hideKeyboard(MyClassActivity.this, addNameEdit);
                                    dialog.dismiss();
                                    // A successful add comes back as code 224, which reloads the
                                    // categories.
                                    viewModel.classManagerAddCate(addName);
                                    LogUtils2.log("mAddName = " + addName);
                                } else {
                                    ToastUtils.show("请输入分类名称");
                                }
                            }
                        });
                    }

                    @Override
                    public void onDeleteClick(int position) {
                        // The id is sent as a string and the row is removed locally at once; the
                        // 225 success reload then replaces the whole list.
                        viewModel.classManagerDeleteCate(classList.get(position).getId() + "");
                        classList.remove(position);
                    }

                    @Override
                    public void onTopClick(int position) {
                        orderChanged = true;
                        // Moves the entry to index 1, not 0, e.g. [A,B,C,D] pinning 3 removes D to
                        // give [A,B,C], then inserting at 1 gives [A,D,B,C].
                        classList.add(1, classList.remove(position));
                    }

                    @Override
                    public void onResetClick() {
                        new CommonDialog.ConfirmDialogBuilder(MyClassActivity.this)
                                .setMessage("恢复初始化设置，所以分类以及课程排序将按照原来方式展示")
                                .setTitle("温馨提示")
                                .addConfirmAction("确认恢复", new DialogCallbacks.OnConfirmListener() {
                                    @Override
                                    public void onClick() {
                                        // Dismissing runs the dismiss listener below; the flag is
                                        // cleared first so no pinned order follows the reset.
                                        orderChanged = false;
                                        viewModel.cateReset();
                                        classManagerPopup.dismiss();
                                    }
                                })
                                .addCancelAction("取消", (DialogCallbacks.OnCancelListener) null)
                                .setCancelable(false)
                                .create()
                                .show();
                    }
                });
                classManagerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Sets the activity window back to full opacity when the popup closes.
                        WindowManager.LayoutParams lp = getWindow().getAttributes();
                        lp.alpha = 1f;
                        getWindow().setAttributes(lp);
                        // The order is uploaded only if a pin happened since the last reload or
                        // reset.
                        if (orderChanged) {
                            saveCateOrder();
                        }
                    }
                });
                classManagerPopup.setOutsideTouchable(true);
                classManagerPopup.show(R.layout.fragment_my_class);
            }
        });
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the whole field text into keyword after every edit.
                keyword = s.toString();
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search action hides the keyboard, stores the text and returns true to
                // consume the action; any other action returns false so default handling runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    keyword = searchEdit.getText().toString();

                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Joins the ids of classList in their current order, e.g. ids 5, 9, 2 build "5,9,2," and the
     * trailing comma is cut to "5,9,2". An empty list gives "" and sends nothing.
     */
    public void saveCateOrder() {
        orderIds = "";
        for (int i = 0; i < classList.size(); i++) {
            orderIds += classList.get(i).getId() + ",";
        }
        if (!TextUtils.isEmpty(orderIds)) {
            String str = orderIds;
            String substring = str.substring(0, str.length() - 1);
            viewModel.cateOrderUpdate(substring);
        }
    }

    @Override
    protected void backCall() {
        super.backCall();
        finish();
    }

    /**
     * Runs on the main thread; any ClassManagerCateListBean event reloads the categories, whatever
     * its content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateOrderNum(ClassManagerCateListBean bean) {
        viewModel.loadCourseManagerList();
    }

    /**
     * Dispatches on request code: 223 is the category list, and 224, 225, 230 and 245 are mutation
     * results that reload on errCode 0.
     */
    @Override
    public void loadSuccess(int code, Object model) {
        if (code == 223) {
            ClassManagerListBean bean = (ClassManagerListBean) model;
            // clear and addAll keep the same list instance, so the popup's reference sees the new
            // data.
            classList.clear();
            classList.addAll(bean.getData());
            cateNames.clear();
            fragments.clear();
            if (classManagerPopup != null) {
                classManagerPopup.refreshData(classList);
            }
            LogUtils2.log("mData = " + GsonUtils.toJson(classList));
            for (int i = 0; i < classList.size(); i++) {
                cateNames.add(classList.get(i).getCateName());
                // Each category gets a fragment built from its old cate id and its id as a string;
                // the adapter is recreated on every load.
                fragments.add(new MyClassCourseFragment(classList.get(i).getOldCateId(), classList.get(i).getId() + ""));
            }
            pagerAdapter = new TabFragmentAdapter(getSupportFragmentManager(), fragments, cateNames);
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
            if (type == 1) {
                // The loop does not break, so if several categories have old cate id 41, the last
                // one is selected.
                for (int i = 0; i < classList.size(); i++) {
                    if (classList.get(i).getOldCateId() == 41) {
                        viewPager.setCurrentItem(i);
                    }
                }
            }
        } else if (code == 224) {
            // Only the add result is type-checked; the other branches cast directly.
            if ((model instanceof SimpleBean) && ((SimpleBean) model).getErrCode() == 0) {
                ToastUtils.show("添加成功");
                orderChanged = false;
                viewModel.loadCourseManagerList();
            }
        } else if (code == 225) {
            if (((ClassManagerListBean.DataBean) model).getErrCode() == 0) {
                ToastUtils.show("删除成功");
                orderChanged = false;
                viewModel.loadCourseManagerList();
            }
        } else if (code == 230) {
            if (((SimpleBean) model).getErrCode() == 0) {
                orderChanged = false;
                viewModel.loadCourseManagerList();
            }
        } else if (code == 245) {
            if (((SimpleBean) model).getErrCode() == 0) {
                orderChanged = false;
                viewModel.loadCourseManagerList();
            }
        }
    }

    @Override
    public void loadFailure(int code, String message) {
        // Failures only show the message; the tabs keep their previous content.
        ToastUtils.show(message);
    }

    /**
     * All three status-layout retry clicks clear the pin flag and reload the categories.
     */
    @Override
    public void onEmptyChildClick(View view) {
        orderChanged = false;
        viewModel.loadCourseManagerList();
    }

    @Override
    public void onErrorChildClick(View view) {
        orderChanged = false;
        viewModel.loadCourseManagerList();
    }

    @Override
    public void onCustomerChildClick(View view) {
        orderChanged = false;
        viewModel.loadCourseManagerList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Callback from MyClassCourseFragment; it closes this activity.
     */
    @Override
    public void SendMessageValue() {
        finish();
    }
}
