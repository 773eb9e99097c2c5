/*
 * Edits one address, or creates one when the aid extra is empty, and sends the result through the
 * view model. With an id, onCreate first requests the stored address and fills the form from the
 * reply. In that case the header's call button becomes a delete action behind a confirm dialog.
 * The region field is filled only from a three-level picker whose province, city and area lists
 * are built once in initPickerData from a JSON asset, with the three lists kept index-aligned.
 * After a successful save or delete, an AddressManageEditBean is posted on the EventBus so the
 * list screen reloads, and the activity then finishes.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.AddressManageEditBean;
import com.gardario.haofangfa.talkshow.bean.ProvincesCityBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.AssetReader;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.viewModel.IntegralViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

public class AddressManageEditActivity extends BaseActivity<IntegralViewModel> implements SimpleLoadListener, StatusLayoutListener {

    private LinearLayout rootView;
    private String addressId;
    private StatusLayoutManager statusLayoutManager;
    private EditText nameEdit;
    private EditText phoneEdit;
    private TextView addressView;
    private EditText detailAddressEdit;
    private SwitchCompat defaultSwitch;
    private TextView saveButton;
    /**
     * This starts at 1 but is overwritten from the switch on every save, and it is sent as the
     * string 1 or 0.
     */
    private int defaultFlag = 1;

    /**
     * 所有省
     */
    private ArrayList<ProvincesCityBean> provinces = new ArrayList<>();
    /**
     * 所有市
     */
    private ArrayList<ArrayList<String>> cityNames = new ArrayList<>();
    /**
     * 所有区
     */
    private ArrayList<ArrayList<ArrayList<String>>> areaNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_manage_edit);
        initHeader();
        setHeadTitle("编辑收货地址");
        initViews();
        // addressId is null when the extra is absent. Every check uses TextUtils.isEmpty, so null
        // and an empty string both mean add mode.
        addressId = getIntent().getStringExtra("aid");
        // This must run before initDeleteButton, which calls showLoadingLayout in edit mode.
        statusLayoutManager = StatusLayoutHelper.create(rootView, this, this);
        initDeleteButton();
        setupSaveClick();
        // The asset is read and parsed on the main thread during onCreate, before the region field
        // can be tapped.
        initPickerData();
        viewModel.setUiListener(this);
    }

    private void initViews() {
        rootView = findViewById(R.id.root_view);
        nameEdit = findViewById(R.id.et_name);
        phoneEdit = findViewById(R.id.et_phone);
        addressView = findViewById(R.id.tv_address);
        detailAddressEdit = findViewById(R.id.et_detail_address);
        defaultSwitch = findViewById(R.id.switch_defult);
        saveButton = findViewById(R.id.tv_keep_address);
        addressView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden so that it does not cover the bottom picker.
                KeyboardUtils.hideKeyboard(AddressManageEditActivity.this);
                showAreaPicker();
            }
        });
    }

    private void initDeleteButton() {
        // In edit mode the form is fetched first, and the reply fills the fields in loadSuccess
        // under what 134.
        if (!TextUtils.isEmpty(addressId)) {
            statusLayoutManager.showLoadingLayout();
            //先获取当前的地址信息，进行赋值
            viewModel.getAddressManegeEdit(addressId);
            callBtn.setVisibility(View.VISIBLE);
            setCallTitle("删除");
        } else {
            callBtn.setVisibility(View.GONE);
        }
        callBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is checked again at click time, so no delete request is sent in add mode.
                if (!TextUtils.isEmpty(addressId)) {
                    new AlertDialog.Builder(AddressManageEditActivity.this)
                            .setMessage("是否要删除此地址")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // A successful delete returns under what 136, which posts the
                                    // refresh event and finishes the activity.
                                    viewModel.setAddressDelete(addressId + "");
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        // The cancel button does nothing extra, and the AlertDialog dismisses
                        // itself.
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create().show();
                }
            }
        });
    }

    private void initPickerData() {
        //省分区域数据
        AssetReader assetReader = new AssetReader();
        // If the asset cannot be parsed, parseProvinces returns what it has collected so far,
        // possibly an empty list, and the picker then has no options.
        String provincesStr = assetReader.readAssetFile(this, "province.json");
        provinces = parseProvinces(provincesStr);
        for (int j = 0; j < provinces.size(); j++) {
            ArrayList<String> CityList = new ArrayList<>();
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();
            // For province j, this builds its city-name list and a parallel list of area lists. As
            // a result, cityNames.get(j).get(i) and areaNames.get(j).get(i) both describe city i
            // of provinces.get(j).
            for (int i = 0; i < provinces.get(j).getCityList().size(); i++) {
                CityList.add(provinces.get(j).getCityList().get(i).getName());

                ArrayList<String> City_AreaList = new ArrayList<>();
                if (provinces.get(j).getCityList().get(i).getArea() == null
                        || provinces.get(j).getCityList().get(i).getArea().size() == 0) {
                    // A city with no areas gets a single empty entry, so the third picker column
                    // always has an option at index 0. For example, cities A and B where B has no
                    // areas give [A, B] and [[a1, a2], [""]].
                    City_AreaList.add("");
                } else {

                    City_AreaList.addAll(provinces.get(j).getCityList().get(i).getArea());
                }
                Province_AreaList.add(City_AreaList);

            }//city 添加结束

            /**
             * 添加城市数据
             */
            cityNames.add(CityList);

            /**
             * 添加地区数据
             */
            areaNames.add(Province_AreaList);

        }
    }


    private void setupSaveClick() {
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All fields are trimmed, so input made only of spaces counts as empty.
                String name = nameEdit.getText().toString().trim();
                String phone = phoneEdit.getText().toString().trim();
                String address = addressView.getText().toString().trim();
                String detailAddress = detailAddressEdit.getText().toString().trim();

                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show("请输入收货人");
                    return;
                }
                // Only the length is checked: the phone must be exactly 11 characters after
                // trimming, and its characters are not checked.
                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    ToastUtils.show("请输入正确的手机号码");
                    return;
                }
                if (TextUtils.isEmpty(address)) {
                    ToastUtils.show("请输入所在区域");
                    return;
                }
                if (TextUtils.isEmpty(detailAddress)) {
                    ToastUtils.show("请输入详细地址");
                    return;
                }
                // The detail must be at least 5 characters long, so 1234 is rejected and 12345
                // passes. Length counts characters, not bytes.
                if (detailAddress.length() <= 4) {
                    ToastUtils.show("请输入详细地址大于4个汉字");
                    return;
                }
                if (defaultSwitch.isChecked()) {
                    defaultFlag = 1;
                } else {
                    defaultFlag = 0;
                }
                // In add mode the null or empty addressId is passed as is. The reply comes back as
                // what 135.
                viewModel.setAddressManegeAddOrUpdate(addressId, name, phone, address, detailAddress, defaultFlag + "");

            }
        });
    }

    private void showAreaPicker() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The text reads province, city and area joined by two spaces. For a city with
                // only the empty area it ends in spaces, which the save handler's trim removes.
                addressView.setText(provinces.get(options1).getPickerViewText() + "  " + cityNames.get(options1).get(options2) + "  " + areaNames.get(options1).get(options2).get(options3));
            }
        }).setTitleText("请选择所在区域")
                .setTitleBgColor(getResources().getColor(R.color.white))
                .setDividerColor(getResources().getColor(R.color.color_999999))
                .setTextColorCenter(getResources().getColor(R.color.color_333333))
                .setSubmitColor(getResources().getColor(R.color.color_4D4D4D))
                .setCancelColor(getResources().getColor(R.color.color_4D4D4D))
                .setContentTextSize(18)
                .build();
        // These are linked lists: options2 indexes cityNames.get(options1), and options3 indexes
        // areaNames.get(options1).get(options2).
        pvOptions.setPicker(provinces, cityNames, areaNames);//三级选择器
        pvOptions.show();
    }

    @Override
    public void onCustomerChildClick(View view) {
    }

    @Override
    public void onEmptyChildClick(View view) {
    }

    @Override
    public void onErrorChildClick(View view) {
    }

    @Override
    public void loadSuccess(int what, Object data) {
        // The success layout is shown for every reply. The 134 branch switches it to the error
        // layout when errCode is nonzero.
        statusLayoutManager.showSuccessLayout();
        if (what == 134) {
            AddressManageEditBean addressManageEditBean = (AddressManageEditBean) data;
            if (addressManageEditBean.getErrCode() == 0) {
                AddressManageEditBean.MemberAddressEntityBean memberAddressEntityBean = addressManageEditBean.getMemberAddressEntity();
                nameEdit.setText(memberAddressEntityBean.getRecipient());
                phoneEdit.setText(memberAddressEntityBean.getContact());
                // The stored city value is shown as is in the region text, without going through
                // the picker.
                addressView.setText(memberAddressEntityBean.getCity());
                detailAddressEdit.setText(memberAddressEntityBean.getAddress());
                //0非默认，1默认
                if (memberAddressEntityBean.getDefaultFlag() == 0) {
                    defaultSwitch.setChecked(false);
                } else {
                    defaultSwitch.setChecked(true);
                }
            } else {
                statusLayoutManager.showErrorLayout();
                ToastUtils.show(addressManageEditBean.getMsg());
            }
        } else if (what == 135) {
            SimpleBean simpleBean = (SimpleBean) data;
            if (simpleBean.getErrCode() == 0) {
                // The toast is chosen by whether an id was given: update for an existing address,
                // add for a new one.
                if (!TextUtils.isEmpty(addressId))
                    ToastUtils.show("更新成功");
                else
                    ToastUtils.show("新增成功");
                // The list screen's updateStatus receives this event, clears its rows and
                // refetches before this activity finishes.
                EventBus.getDefault().post(new AddressManageEditBean());
                KeyboardUtils.hideKeyboard(this);
                finish();
            }
        } else if (what == 136) {
            SimpleBean simpleBean = (SimpleBean) data;
            if (simpleBean.getErrCode() == 0) {
                ToastUtils.show("删除成功");
                EventBus.getDefault().post(new AddressManageEditBean());
                KeyboardUtils.hideKeyboard(this);
                finish();
            }
        }
    }

    @Override
    public void loadFailure(int what, String message) {
        // A failed save (135) keeps the form visible so the user can correct it and retry. Other
        // failures replace the form with the error layout. The message is shown as a toast in
        // every case.
        if (what != 135) {
            statusLayoutManager.showErrorLayout();
        }
        ToastUtils.show(message);
    }

    public ArrayList<ProvincesCityBean> parseProvinces(String jsonSrt) {
        ArrayList<ProvincesCityBean> provinces = new ArrayList<>();
        try {
            // Any parse error is caught, and the provinces added before the failing element are
            // kept and returned.
            JSONArray jsonArray = new JSONArray(jsonSrt);
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                // optJSONObject returns null for an element that is not an object. The toString
                // call then throws, which ends parsing at that element.
                provinces.add(gson.fromJson(jsonArray.optJSONObject(i).toString(), ProvincesCityBean.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return provinces;
    }
}
