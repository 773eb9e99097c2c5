/*
 * onCreate reads the camp id, ties the age spinner to the ages list and asks the HomeViewModel for
 * the camp details, which come back to loadSuccess as code 346 and fill the texts and ages. submit
 * checks the form, builds a JSON body and shows a loading dialog before sending it. The answer
 * arrives either as code 347 or through loadFailure, and both paths dismiss that dialog.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.BootcampSureBean;
import com.gardario.haofangfa.talkshow.bean.BootcampSureSubmitBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.HomeViewModel;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 报名信息
 * <p>
 * Signs up for the training camp of the "id" extra: shows the camp, takes the child's name and
 * age (from the camp's ages) and a contact phone, and submits them as JSON. The order made opens
 * the payment screen in place of this one.
 */
public class HaoFangFaBootcampSureActivity extends BaseActivity<HomeViewModel> implements SimpleLoadListener {

    /**
     * 0 when started without the "id" extra. It goes as text to the detail load and as a number in
     * the submit body.
     */
    private int campId;
    private TextView titleText;
    private TextView timeText;
    private TextView priceText;
    private EditText nameEdit;
    private EditText phoneEdit;
    private Spinner ageSpinner;
    /**
     * Empty until a good detail answer arrives, so the spinner has nothing selected before then
     * and submit stops at the age check.
     */
    private final List<String> ages = new ArrayList<>();
    private ArrayAdapter<String> ageAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_haofangfa_bootcamp_sure);
        pageName = "报名信息";
        initHeader();
        setHeadTitle("报名信息");
        campId = getIntent().getIntExtra("id", 0);
        titleText = findViewById(R.id.tv_bootcamp_title);
        timeText = findViewById(R.id.tv_camp_time);
        priceText = findViewById(R.id.tv_money);
        nameEdit = findViewById(R.id.et_child_name);
        phoneEdit = findViewById(R.id.et_phone);
        ageSpinner = findViewById(R.id.sp_age);
        // The adapter shows the ages list itself, so the clear and addAll in loadSuccess reach the
        // spinner after notifyDataSetChanged.
        ageAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, ages);
        ageAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        ageSpinner.setAdapter(ageAdapter);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        viewModel.setUiListener(this);
        // The id is turned into text for the load, e.g. 12 becomes "12".
        viewModel.getBootCampSure(campId + "");
    }

    private void submit() {
        // Trimmed, so a name of only spaces counts as empty and is refused.
        String name = nameEdit.getText().toString().trim();
        String phone = phoneEdit.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show("请填写孩子姓名");
            return;
        }
        // No item is selected while the ages list is empty.
        if (ageSpinner.getSelectedItem() == null) {
            ToastUtils.show("请选择孩子年龄");
            return;
        }
        // The check is on length alone: 11 characters pass, while 10 or 12 stop here with a toast.
        if (phone.length() != 11) {
            ToastUtils.show("请输入正确的手机号");
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("trainingCampId", campId);
        body.addProperty("childName", name);
        // The selected age goes as its text, not as a number.
        body.addProperty("childAge", ageSpinner.getSelectedItem().toString());
        body.addProperty("phone", phone);
        // Shown before the call; the 347 branch and loadFailure both dismiss it.
        showLoadingDialog(this);
        viewModel.setBootCampSureSubmit(body.toString());
    }

    @Override
    public void loadSuccess(int what, Object data) {
        if (what == 346) {
            BootcampSureBean bean = (BootcampSureBean) data;
            // A non-zero errCode or missing data toasts and leaves the texts and the age list as
            // they were.
            if (bean.getErrCode() != 0 || bean.getData() == null) {
                ToastUtils.show(bean.getMsg());
                return;
            }
            titleText.setText(bean.getData().getCampTitle());
            timeText.setText(bean.getData().getCampTime());
            // The yuan sign is put before the price, e.g. 199 becomes "¥199".
            priceText.setText("\u00A5" + bean.getData().getRegistrationPrice());
            ages.clear();
            if (bean.getData().getAgeList() != null) {
                ages.addAll(bean.getData().getAgeList());
            }
            ageAdapter.notifyDataSetChanged();
        } else if (what == 347) {
            // Dismissed first, so the dialog closes whatever the result.
            dismissLoadingDialog();
            BootcampSureSubmitBean bean = (BootcampSureSubmitBean) data;
            if (bean.getErrCode() == 0 && bean.getData() != null) {
                Navigator.openBootcampPay(this, bean.getData().getId());
                // Closing this screen after opening payment keeps Back from returning to the
                // filled-in form.
                finish();
            } else {
                ToastUtils.show(bean.getMsg());
            }
        }
    }

    @Override
    public void loadFailure(int what, String message) {
        // Closes the dialog that submit showed; a failure of either load ends here with a toast.
        dismissLoadingDialog();
        ToastUtils.show(message);
    }
}
