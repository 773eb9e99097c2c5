/*
 * Lets the user type an order number or redemption code and redeem it for a course. On creation it
 * registers itself as the view model's load listener, asks for the redemption notice text, and
 * shows a header button that opens the record screen. The input's text watcher keeps the clear
 * button and the redeem image in step with the text. A tap on the redeem image shows a loading
 * dialog and submits the trimmed code. Results come back through loadSuccess and loadFailure,
 * keyed by action number, and a successful redemption opens the success screen with the returned
 * teacher image and closes this one.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.ClassExchangeOrdercodeBean;
import com.gardario.haofangfa.talkshow.bean.DouyinExchangeOrdercodeNoticeBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.ClassDetailsViewModel;

public class ClassExchangeActivity extends BaseActivity<ClassDetailsViewModel> implements SimpleLoadListener {

    private EditText exchangeInput;
    private ImageView exchangeButton;
    private TextView noticeText;
    private ImageView clearButton;

    /**
     * Refreshed in onTextChanged with the current length of the input.
     */
    private int textLength = 0;//输入字符长度

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_exchange);
        pageName = "兑换课程";
        initHeader();
        setHeadTitle("兑换课程");
        initViews();
        // The listener has to be registered before the notice request so that its reply reaches
        // loadSuccess.
        viewModel.setUiListener(this);
        viewModel.getDouyinExchangeOrdercodeNotice();
        callBtn.setVisibility(View.VISIBLE);
        callBtn.setText("兑换记录");
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openClassExchangeRecord(ClassExchangeActivity.this);
            }
        });
    }

    private void initViews() {
        exchangeInput = findViewById(R.id.et_exchange);//输入框
        exchangeButton = findViewById(R.id.iv_exchange);//兑换按钮
        noticeText = findViewById(R.id.tv_exchange_know);//文字说明
        clearButton = findViewById(R.id.iv_clean);//清空

        exchangeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button shows when the field holds at least one character, whitespace
                // included. A field of only spaces still shows it, while afterTextChanged keeps
                // the redeem image in its empty state.
                textLength = exchangeInput.getText().length();
                if (TextUtils.isEmpty(exchangeInput.getText().toString())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The image switches with the same rule as the click check below: at least one
                // character after trimming.
                if (s.toString().trim().length() > 0) {
                    exchangeButton.setImageResource(R.mipmap.class_exchange_now);
                } else {
                    exchangeButton.setImageResource(R.mipmap.class_exchange_nowed);
                }
            }
        });

        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is trimmed, so " AB12 " is sent as "AB12", and an entry of only
                // whitespace gets the toast instead of a request.
                String code = exchangeInput.getText().toString().trim();
                if (code.length() < 1) {
                    ToastUtils.show("输入订单号/兑换码");
                    return;
                }
                // The dialog is dismissed either by the 297 branch of loadSuccess or by
                // loadFailure.
                showLoadingDialog(ClassExchangeActivity.this);
                viewModel.getDouyinExchangeOrdercode(code);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher, which hides this button and switches the
                // redeem image back.
                exchangeInput.setText("");
            }
        });
    }

    @Override
    public void loadSuccess(int action, Object object) {
        // The 296 branch handles the notice bean requested in onCreate. A null notice leaves the
        // text from the layout in place.
        if (action == 296) {
            if (object instanceof DouyinExchangeOrdercodeNoticeBean) {
                DouyinExchangeOrdercodeNoticeBean bean = (DouyinExchangeOrdercodeNoticeBean) object;
                if (bean.getData().getDouyinExchangeNotice() != null) {
                    noticeText.setText(bean.getData().getDouyinExchangeNotice());
                }
            }
        } else if (action == 297) {
            // The 297 branch handles the redemption result. Finishing after opening the success
            // screen means Back does not return to the filled-in input.
            if (object instanceof ClassExchangeOrdercodeBean) {
                dismissLoadingDialog();
                ClassExchangeOrdercodeBean bean = (ClassExchangeOrdercodeBean) object;
                Navigator.openClassExchangeSuccess(this, bean.getData().getTeacherImg());
                finish();
            }
        }
    }

    @Override
    public void loadFailure(int action, String msg) {
        // Every failed request, the notice fetch included, dismisses the dialog and shows the
        // server message as a toast.
        dismissLoadingDialog();
        ToastUtils.show(msg);
    }
}
