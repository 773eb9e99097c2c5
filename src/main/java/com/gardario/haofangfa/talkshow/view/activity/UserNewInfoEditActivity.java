/*
 * Shows a user profile screen, loads the saved profile and province list through the view model,
 * and lets the user change photo, birthday, sex, region, age and grade. Every picker stores its
 * choice in a field, updates its text view and sends name, birthday, sex and region together
 * through editBabyInfo. All server replies come back to loadSuccess or loadFailure and are told
 * apart by an integer interface type. The photo flow runs from a permission check to a camera or
 * gallery chooser, then through onActivityResult to a crop step and an upload. Options for the two
 * list fields are requested after selectType is set, and the reply is parsed according to that
 * value.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.BabyInfoBean;
import com.gardario.haofangfa.talkshow.bean.EventMemberBean;
import com.gardario.haofangfa.talkshow.bean.ImproveInfoGridViewBean;
import com.gardario.haofangfa.talkshow.bean.ProvinceBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.bean.UserIconUploadBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.PhotoPicker;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.viewModel.UserInfoEditViewModel;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.gardario.haofangfa.talkshow.widget.picker.DatePickerDialog;
import com.gardario.haofangfa.talkshow.widget.picker.OnItemPickListener;
import com.gardario.haofangfa.talkshow.widget.picker.PickerDialogs;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Registers itself with the view model as the load listener, so every request started here reports
 * back to loadSuccess or loadFailure.
 */
public class UserNewInfoEditActivity extends BaseActivity<UserInfoEditViewModel> implements SimpleLoadListener {
    private ImageView userIconView;
    private LinearLayout dateLayout;
    private LinearLayout addressLayout;
    private LinearLayout sexLayout;
    private TextView nameTextView;
    private TextView dateTextView;
    private TextView sexTextView;
    private TextView addressTextView;
    private LinearLayout addressManageLayout;
    private LinearLayout ageLayout;
    private LinearLayout classLayout;
    private LinearLayout teacherVersionLayout;
    private LinearLayout classLoveLayout;
    private TextView ageTextView;
    private TextView classTextView;
    private TextView teacherVersionTextView;
    private TextView classLoveTextView;
    /**
     * Holds the last profile values, either loaded in the type 18 reply or picked by the user.
     * Each edit call passes all four as they stand, so a value not yet loaded goes out as null.
     */
    private String userName;
    private String region;
    private String sex;
    private String birthday;
    /**
     * Stays null until the first successful type 23 reply, and it is handed to the region picker
     * as it stands.
     */
    private List<String> provinceNames;
    /**
     * The two files and two URIs are set in showPhotoChooser and onActivityResult and must live
     * across the external camera, gallery and crop screens.
     */
    private File photoFile;
    private File cropFile;
    private Uri photoUri;
    private Uri cropUri;
    /**
     * These hold picked or preset choices; eduVersion and courseSelect are compared with option
     * names in the type 164 reply to mark items as selected.
     */
    private String age;
    private String grade;
    private String eduVersion;
    private String courseSelect;

    /**
     * Rebuilt from scratch on each successful type 164 reply that carries a non-empty option
     * string.
     */
    private List<ImproveInfoGridViewBean> selectableItems = new ArrayList<>();
    private List<ImproveInfoGridViewBean> spareItems = new ArrayList<>();
    /**
     * Set to 0 for "edu_version" or 1 for "course_select" just before loadSelectInfo, so the reply
     * knows which saved value to match against.
     */
    private int selectType;

    /**
     * The layout must be set before initViews so findViewById can find the views, and both
     * listeners must be set before the two load calls so their replies reach this activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        pageName = "个人信息";
        initHeader();
        setHeadTitle("个人信息");
        initViews();
        viewModel.setBabyInfoUiListener(this);
        viewModel.setAddressInfoUiListener(this);
        viewModel.loadBabyInfo();
        viewModel.loadProvinceData();
    }

    private void initViews() {
        userIconView = (ImageView) findViewById(R.id.my_fragment_user_icon);
        dateLayout = (LinearLayout) findViewById(R.id.layout_date);
        addressLayout = (LinearLayout) findViewById(R.id.layout_address);
        sexLayout = (LinearLayout) findViewById(R.id.layout_sex);
        addressManageLayout = (LinearLayout) findViewById(R.id.layout_address_manage);
        ageLayout = (LinearLayout) findViewById(R.id.layout_age);
        classLayout = (LinearLayout) findViewById(R.id.layout_class);
        teacherVersionLayout = (LinearLayout) findViewById(R.id.layout_teacher_version);
        classLoveLayout = (LinearLayout) findViewById(R.id.layout_class_love);
        nameTextView = (TextView) findViewById(R.id.tv_name);
        dateTextView = (TextView) findViewById(R.id.tv_date);
        sexTextView = (TextView) findViewById(R.id.tv_sex);
        addressTextView = (TextView) findViewById(R.id.tv_address);
        ageTextView = (TextView) findViewById(R.id.tv_age);
        classTextView = (TextView) findViewById(R.id.tv_class);
        teacherVersionTextView = (TextView) findViewById(R.id.tv_teacher_version);
        classLoveTextView = (TextView) findViewById(R.id.tv_class_love);
        userIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When both camera and storage write are already granted, the chooser opens at
                // once; otherwise a confirm dialog explains the need first, and only its positive
                // button starts the request.
                if (XXPermissions.isGranted(
                        UserNewInfoEditActivity.this,
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPhotoChooser();


                } else {
                    new CommonDialog.ConfirmDialogBuilder(UserNewInfoEditActivity.this)
                            .setMessage("需要申请您的拍摄照片存储权限\n来上传头像或者相册选取头像")
                            .setTitle(getResources().getString(R.string.dialog_title))
                            .setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogCallbacks.Listeners.OnConfirmListener() {
                                @Override
                                public void onClick() {
                                    XXPermissions.with(UserNewInfoEditActivity.this)
                                            .unchecked().permission(
                                            Manifest.permission.CAMERA,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    ).request(new OnPermissionCallback() {
                                        @Override
                                        public void onGranted(List<String> permissions, boolean all) {
                                            // The chooser opens only when every requested
                                            // permission was granted; a partial grant does
                                            // nothing.
                                            if (all) {
                                                showPhotoChooser();
                                            }
                                        }

                                        @Override
                                        public void onDenied(List<String> permissions, boolean never) {
                                            // When a permission is permanently denied, the user is
                                            // sent to the app's permission settings; a plain
                                            // denial only closes the prompt, and a later tap asks
                                            // again.
                                            if (never) {
                                                ToastUtils.show("权限被拒绝授权，请手动授予文件与相机权限");
                                                XXPermissions.startPermissionActivity(UserNewInfoEditActivity.this, permissions);
                                            }
                                        }
                                    });
                                }
                            })
                            .setNegativeButton(getResources().getString(R.string.dialog_cancel), (DialogCallbacks.Listeners.OnCancelListener) null)
                            .setCancelable(true)
                            .create()
                            .show();

                }
            }
        });
        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBirthdayPicker();
            }
        });
        sexLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first option is stored as sex "1" and any other as "2", the same codes the
                // type 18 reply uses; the picker starts on the first option.
                List<String> sexList = new ArrayList<>();
                sexList.add("男");
                sexList.add("女");
                PickerDialogs.showOptionPicker(UserNewInfoEditActivity.this, sexList, "男", new OnItemPickListener<String>() {
                    @Override
                    public void onItemPicked(int position, String item) {
                        sex = item.equals("男") ? "1" : "2";
                        sexTextView.setText(item);
                        viewModel.editBabyInfo(userName, birthday, sex, region);
                    }
                });

            }
        });
        addressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker starts on the current region, or on the fallback name before one is
                // known.
                PickerDialogs.showOptionPicker(UserNewInfoEditActivity.this, provinceNames,
                        region != null ? region : "北京市",
                        new OnItemPickListener<String>() {
                            @Override
                            public void onItemPicked(int position, String item) {
                                region = item;
                                addressTextView.setText(region);
                                viewModel.editBabyInfo(userName, birthday, sex, region);
                            }
                        });

            }
        });

        // Finishes this screen after opening the name editor, so it does not stay on the back
        // stack behind it.
        nameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openUserNameEdit(UserNewInfoEditActivity.this, nameTextView.getText().toString(), sex);
                finish();
            }
        });
        addressManageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openMp3Comment(UserNewInfoEditActivity.this, 0);
            }
        });


        ageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds 18 labels; i + 1 is added as numbers before the string is joined, so i =
                // 0 gives "1岁" and i = 17 gives "18岁". The picker starts on the stored age plus
                // its suffix, or on "6岁".
                List<String> ageNames = new ArrayList<>();
                for (int i = 0; i < 18; i++) {
                    ageNames.add(i + 1 + "岁");
                }
                PickerDialogs.showOptionPicker(UserNewInfoEditActivity.this, ageNames, age != null ? age + "岁" : "6岁",
                        new OnItemPickListener<String>() {
                            @Override
                            public void onItemPicked(int position, String item) {
                                if (item != null) {
                                    // age keeps the picked label without its trailing "岁", for
                                    // example "16岁" becomes "16". age is not part of the
                                    // editBabyInfo call below.
                                    age = item.substring(0, item.length() - 1);
                                }
                                ageTextView.setText(item);
                                viewModel.editBabyInfo(userName, birthday, sex, region);
                            }
                        });
            }
        });
        classLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nine grade labels; grade stores the whole label, and the first one is used as
                // the start value when none is set.
                List<String> classList = new ArrayList<>();
                classList.add("一年级");
                classList.add("二年级");
                classList.add("三年级");
                classList.add("四年级");
                classList.add("五年级");
                classList.add("六年级");
                classList.add("七年级");
                classList.add("八年级");
                classList.add("九年级");
                PickerDialogs.showOptionPicker(UserNewInfoEditActivity.this, classList, grade != null ? grade : "一年级",
                        new OnItemPickListener<String>() {
                            @Override
                            public void onItemPicked(int position, String item) {
                                grade = item;
                                classTextView.setText(item);
                                viewModel.editBabyInfo(userName, birthday, sex, region);
                            }
                        });
            }
        });

        teacherVersionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectType must be set before the request because the reply reads it to choose
                // the match rule.
                selectType = 0;
                viewModel.loadSelectInfo("edu_version");

            }
        });
        classLoveLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectType = 1;
                viewModel.loadSelectInfo("course_select");
            }


        });


    }

    /**
     * Public so the permission callbacks above can open the same two-item chooser.
     */
    public void showPhotoChooser() {
        new AlertDialog.Builder(this)
                .setTitle("选择照片")
                .setItems(new String[]{"拍照", "相册"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Both files are created for either choice, each named with the current
                        // milliseconds; the two separate clock reads can differ by a millisecond.
                        photoFile = new File(StorageUtils.cacheDir + System.currentTimeMillis() + "photo.jpg");
                        cropFile = new File(StorageUtils.cacheDir + System.currentTimeMillis() + "crop_photo.jpg");
                        // Item 0 is the camera, which writes to photoUri under code 161; the
                        // gallery uses code 160 and returns its URI in the result Intent.
                        if (which == 0) {
                            photoUri = StorageUtils.getFileUri(UserNewInfoEditActivity.this, photoFile);
                            PhotoPicker.takePhoto(UserNewInfoEditActivity.this, photoUri, 161);
                        } else {
                            PhotoPicker.pickFromGallery(UserNewInfoEditActivity.this, 160);
                        }
                    }
                }).create().show();
    }

    /**
     * Codes 160 and 161 both go on to a crop with code 162, and 162 shows and uploads the crop.
     * Any result other than RESULT_OK is ignored, so a cancel at any step stops the chain.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // picked from gallery
                case 160: {
                    cropUri = StorageUtils.getFileUri(this, cropFile);
                    // The gallery image URI comes from data.getData(); the camera case uses
                    // photoUri instead, because the photo was written to the file given at launch.
                    PhotoPicker.cropImage(this, data.getData(), cropUri, 1, 1, 480, 480, 162);
                    break;
                }
                // taken with the camera
                case 161: {
                    cropUri = StorageUtils.getFileUri(this, cropFile);
                    PhotoPicker.cropImage(this, photoUri, cropUri, 1, 1, 480, 480, 162);
                    break;
                }
                // cropped
                case 162: {
                    // Asks the media scanner to index the cropped file.
                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(cropFile)));

                    // The disk cache is skipped so the freshly cropped file is shown instead of a
                    // cached copy.
                    Glide.with(this)
                            .load(cropFile)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .into(userIconView);
                    // The upload reply arrives in loadSuccess as interface type 22.
                    viewModel.uploadUserIcon(cropFile);
                    break;
                }

            }
        }
    }

    /**
     * Limits the date range to 1 January 1900 through today. One is added to Calendar.MONTH
     * because it counts from zero, so March reads as 2 and becomes 3.
     */
    public void showBirthdayPicker() {
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH) + 1;
        int currentDay = calendar.get(Calendar.DATE);
        DatePickerDialog picker = new DatePickerDialog(this);
        picker.setCanLoop(true);
        picker.setWeightEnable(true);
        picker.setTopPadding(15);
        picker.setLabelTextColor(0xff999999);
        picker.setTitleTextSize(0x0d);
        picker.setCancelTextColor(getResources().getColor(R.color.color_666666));
        picker.setCancelTextSize(15);
        picker.setSubmitTextColor(getResources().getColor(R.color.color_666666));
        picker.setSubmitTextSize(15);
        picker.setSelectedTextColor(getResources().getColor(R.color.black));
        picker.setUnSelectedTextColor(0xff999999);
        picker.setRangeStart(1900, 1, 1);
        picker.setRangeEnd(currentYear, currentMonth, currentDay);// 终止年月日
        picker.setSelectedItem(currentYear, currentMonth, currentDay);
        picker.setResetWhileWheel(true);
        picker.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_retangle_white_16dp));
        picker.setTopBackgroundColor(getResources().getColor(R.color.white));
        picker.setTitleTextColor(0xff000000);
        picker.setOnDatePickListener(new DatePickerDialog.OnDatePickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                // The birthday joins the picker's year, month and day strings with dashes and is
                // sent straight away with the other three values.
                birthday = year + "-" + month + "-" + day;
                dateTextView.setText(birthday);
                viewModel.editBabyInfo(userName, birthday, sex, region);

            }
        });
        // While a wheel turns, the title shows the date being formed, taking the turned wheel's
        // new value and the other two from the picker's current selection.
        picker.setOnWheelListener(new DatePickerDialog.OnWheelListener() {
            @Override
            public void onYearWheeled(int index, String year) {
                picker.setTitleText(year + "-" + picker.getSelectedMonth() + "-" + picker.getSelectedDay());
            }

            @Override
            public void onMonthWheeled(int index, String month) {
                picker.setTitleText(picker.getSelectedYear() + "-" + month + "-" + picker.getSelectedDay());
            }

            @Override
            public void onDayWheeled(int index, String day) {
                picker.setTitleText(picker.getSelectedYear() + "-" + picker.getSelectedMonth() + "-" + day);
            }
        });
        picker.show();

    }

    /**
     * Dispatches on interface type and casts result to the bean type that goes with it; types not
     * listed here are ignored.
     */
    @Override
    public void loadSuccess(int interfaceType, Object result) {
        // 18: baby info loaded
        if (interfaceType == 18) {
            BabyInfoBean babyInfoBean = (BabyInfoBean) result;
            if (babyInfoBean.getErrCode() == 0) {
                if (babyInfoBean.getData() != null) {
                    userName = babyInfoBean.getData().getUserName();
                    region = babyInfoBean.getData().getRegion();
                    // The numeric sex is turned into a string, so 1 becomes "1", matching the
                    // picker's codes. The text view shows the first label only for 1 and the
                    // second for any other value.
                    sex = babyInfoBean.getData().getSex() + "";
                    birthday = babyInfoBean.getData().getBirthday();
                    nameTextView.setText(babyInfoBean.getData().getUserName());
                    dateTextView.setText(babyInfoBean.getData().getBirthday());
                    sexTextView.setText(babyInfoBean.getData().getSex() == 1 ? "男" : "女");
                    addressTextView.setText(babyInfoBean.getData().getRegion());
                    // Saves the loaded name in local settings.
                    SettingsUtils.saveUserName(this, userName);
                }
                // The head image is loaded only when the reply has one, with the default icon as
                // placeholder.
                if (babyInfoBean.getData() != null && babyInfoBean.getData().getHeadImage() != null) {
                    ImageLoader2.loadImageWithPlaceholder(this, babyInfoBean.getData().getHeadImage(), userIconView, R.mipmap.user_default_icon);
                }
            } else {
                ToastUtils.show(babyInfoBean.getMsg());
            }
        // 22: user icon uploaded
        } else if (interfaceType == 22) {
            UserIconUploadBean userIconUploadBean = (UserIconUploadBean) result;
            if (userIconUploadBean.getErrCode() == 0) {
                ToastUtils.show("用户头像上传成功");
                String url = userIconUploadBean.getUrl();
                // Keeps the returned image URL in the shared user store.
                UserStore.getInstance().setHeadImage(url);
            } else {
                ToastUtils.show(userIconUploadBean.getMsg());
            }
        // 23: province list loaded
        } else if (interfaceType == 23) {
            // The list is built only once; after one successful reply, later type 23 replies are
            // dropped. A failed reply leaves it null, so a later reply can still fill it.
            if (provinceNames != null) return;
            ProvinceBean provinceBean = (ProvinceBean) result;
            if (provinceBean.getErrCode() == 0) {
                List<ProvinceBean.AreaListBean> areaList = provinceBean.getAreaList();
                provinceNames = new ArrayList<>();
                // Keeps only the province name of each area entry, in the server's order.
                for (ProvinceBean.AreaListBean areaListBean : areaList) {
                    provinceNames.add(areaListBean.getProvinceName());

                }

            } else {
                ToastUtils.show(provinceBean.getMsg());
            }

        // 19: baby info edited
        } else if (interfaceType == 19) {
            // On success the current userName is written to local settings, the text view and the
            // user store, and an EventMemberBean is posted on the default EventBus for its
            // subscribers.
            SimpleBean simpleBean = (SimpleBean) result;
            if (simpleBean.getErrCode() == 0) {
                //将保存在本地的用户名改成当前的
                SettingsUtils.saveUserName(this, userName);
                nameTextView.setText(userName);
                UserStore.getInstance().setUserName(userName);
                ToastUtils.show("宝贝信息修改成功");
                EventMemberBean eventMemberBean = new EventMemberBean();
                EventBus.getDefault().post(eventMemberBean);

            } else {
                ToastUtils.show(simpleBean.getMsg());
            }
        // 164: selectable options loaded
        } else if (interfaceType == 164) {
            // The info string is a comma-separated list of option names; "A,B,C" gives three
            // items. An empty or null string leaves the previous items untouched.
            SimpleBean simpleBean = (SimpleBean) result;
            if (simpleBean.getErrCode() == 0) {
                String info = simpleBean.getInfo();
                if (!TextUtils.isEmpty(info)) {
                    selectableItems.clear();
                    String[] split = info.split(",");
                    for (int i = 0; i < split.length; i++) {
                        ImproveInfoGridViewBean itemBean = new ImproveInfoGridViewBean();
                        itemBean.setName(split[i]);
                        // For selectType 0 an item is selected only when its name equals
                        // eduVersion exactly.
                        if (selectType == 0) {
                            if (split[i].equals(eduVersion)) {
                                itemBean.setSelect(true);
                            } else {
                                itemBean.setSelect(false);
                            }
                        } else {
                            // For selectType 1 with a comma in courseSelect, an item is selected
                            // when any part matches. For "Math,Art" and option "Art", the first
                            // pass sets false and the second sets true and breaks. Without a
                            // comma, exact equality is required.
                            if (courseSelect != null && courseSelect.contains(",")) {
                                String[] strings = courseSelect.split(",");
                                for (int j = 0; j < strings.length; j++) {
                                    if (strings[j].equals(split[i])) {
                                        itemBean.setSelect(true);
                                        break;
                                    } else {
                                        itemBean.setSelect(false);
                                    }
                                }

                            } else {
                                if (split[i].equals(courseSelect)) {
                                    itemBean.setSelect(true);
                                } else {
                                    itemBean.setSelect(false);
                                }

                            }
                        }

                        selectableItems.add(itemBean);
                    }

                }
            }
        }
    }

    /**
     * Every failed request, whatever its type, only shows the error text as a toast.
     */
    @Override
    public void loadFailure(int interfaceType, String errMsg) {
        ToastUtils.show(errMsg);

    }
}
