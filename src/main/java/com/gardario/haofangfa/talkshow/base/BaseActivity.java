package com.gardario.haofangfa.talkshow.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.viewModel.IViewModel;
import com.gyf.immersionbar.ImmersionBar;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Base of the screens. onCreate gives the screen its view model (getViewModel, by default
 * createViewModel, which makes the VM of the type argument) and a white status bar with dark text,
 * unless the screen set noImmersionBar before calling super.onCreate.
 * <p>
 * Screens with the common header (head_back, head_title, head_title_call) call initHeader after
 * setContentView: the back button calls backCall, which finishes the screen, and the right-hand
 * button (gone in the layout until showCall) calls call.
 */
public class BaseActivity<VM extends IViewModel> extends AppCompatActivity {

    protected VM viewModel;
    protected Activity mContext;
    /** The screen's name. */
    protected String pageName;
    /** Set before super.onCreate by screens that style the status bar themselves. */
    protected boolean noImmersionBar;
    protected boolean okGoEnabled = true;
    protected LinearLayout backBtn;
    protected TextView headTitle;
    protected TextView callBtn;

    private ProgressDialog loadingDialog;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        if (!noImmersionBar) {
            ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true)
                    .fitsSystemWindows(true).init();
        }
        viewModel = (VM) getViewModel();
    }

    /**
     * The screen's view model; screens that make theirs another way override this.
     */
    public IViewModel getViewModel() {
        return createViewModel();
    }

    /**
     * A new view model of the class's type argument, or null for a screen without one.
     */
    public IViewModel createViewModel() {
        return newViewModel(getClass());
    }

    /**
     * A new instance of the VM type argument that owner gives its base class, or null when it
     * gives none.
     */
    static IViewModel newViewModel(Class<?> owner) {
        Type type = owner.getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
        if (!(argument instanceof Class)) {
            return null;
        }
        try {
            return (IViewModel) ((Class<?>) argument).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + argument, e);
        }
    }

    protected void initHeader() {
        backBtn = findViewById(R.id.head_back);
        headTitle = findViewById(R.id.head_title);
        callBtn = findViewById(R.id.head_title_call);
        if (backBtn != null) {
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backCall();
                }
            });
        }
        if (callBtn != null) {
            callBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    call();
                }
            });
        }
    }

    protected void setHeadTitle(String title) {
        if (headTitle == null) {
            initHeader();
        }
        if (headTitle != null) {
            headTitle.setText(title);
        }
    }

    protected void showCall() {
        callBtn.setVisibility(View.VISIBLE);
    }

    protected void setCallTitle(String title) {
        callBtn.setText(title);
    }

    /**
     * The header's back button.
     */
    protected void backCall() {
        finish();
    }

    /**
     * The header's right-hand button.
     */
    protected void call() {
    }

    public void showLoadingDialog(Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(activity);
            loadingDialog.setMessage("加载中...");
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    protected void hideSoftInput(EditText editText) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        dismissLoadingDialog();
        if (viewModel != null) {
            viewModel.onDestroy();
        }
        super.onDestroy();
    }
}
