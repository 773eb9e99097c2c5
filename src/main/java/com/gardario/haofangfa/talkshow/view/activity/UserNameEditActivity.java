/*
 * Lets the user edit a nickname of at most 10 characters and save it. The starting name and sex
 * come from intent extras, and a text watcher keeps the name field in step with the edit box. The
 * header's save button, set up through showCall, sends the name and the unchanged sex to
 * editBabyInfo. When the answer tagged 19 has error code 0, the name is written to settings and
 * UserStore, a sticky EventMemberBean is posted and the screen closes.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.EventMemberBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.UserInfoEditViewModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 用户名编辑界面
 */
public class UserNameEditActivity extends BaseActivity<UserInfoEditViewModel> implements SimpleLoadListener {

    private TextView countText;
    private EditText nameEdit;
    /**
     * This holds the last accepted text, not the live EditText content, and it is what the save
     * button sends.
     */
    private String name = "";
    private String sex = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_name);
        pageName = "昵称";
        initHeader();
        setHeadTitle("昵称");
        name = getIntent().getStringExtra("name");
        sex = getIntent().getStringExtra("sex");
        showCall();
        initViews();
        viewModel.setBabyInfoUiListener(this);
    }

    private void initViews() {
        nameEdit = findViewById(R.id.et_name);
        countText = findViewById(R.id.tv_name_count);

        nameEdit.setText(name);
        // The counter shows the current length out of 10, for example "3/10" for a three-character
        // name.
        countText.setText(name.length() + "/10");
        callBtn.setText("保存");
        callBtn.setTextColor(getResources().getColor(R.color.color_222325));
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty rejects only null or zero-length text, so a name made only of
                // spaces is still sent.
                if (!TextUtils.isEmpty(name)) {
                    KeyboardUtils.hideKeyboard(UserNameEditActivity.this);
                    // Only the nickname and sex are filled in, and the other two arguments are
                    // sent as empty strings.
                    viewModel.editBabyInfo(name, "", sex, "");
                } else {
                    ToastUtils.show("请输入正确的昵称");
                }
            }
        });
        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter is updated before truncation, so it briefly reads "12/10" for pasted
                // text of 12 characters. The delete call then triggers this callback again, which
                // sets "10/10" and stores the shortened name.
                countText.setText(s.length() + "/10");
                if (s.length() > 10) {
                    s.delete(10, s.length());
                    ToastUtils.show("昵称最多十个字符");
                } else {
                    name = s.toString();
                }
            }
        });


    }

    @Override
    public void loadSuccess(int requestType, Object object) {
        if (requestType == 19) {
            SimpleBean bean = (SimpleBean) object;
            if (bean.getErrCode() == 0) {
                SettingsUtils.saveUserName(this, name);
                nameEdit.setText(name);
                UserStore.getInstance().setUserName(name);
                ToastUtils.show("宝贝信息修改成功");
                EventMemberBean memberBean = new EventMemberBean();
                // Because the event is sticky, subscribers that register after this screen closes
                // still receive it.
                EventBus.getDefault().postSticky(memberBean);
                finish();
            } else {
                ToastUtils.show(bean.getMsg());
            }
        }
    }

    @Override
    public void loadFailure(int requestType, String str) {
        // Failures only show a toast, and the screen stays open with the edited text.
        ToastUtils.show(str);
    }
}
