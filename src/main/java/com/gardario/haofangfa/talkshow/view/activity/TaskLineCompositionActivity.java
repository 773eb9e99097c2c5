/*
 * Runs the screen for one composition homework chapter. It loads the task detail through the view
 * model, then shows an editable or a read-only layout depending on the status it was given. In
 * edit mode the user adds text and up to six images and picks a grade; newly picked local images
 * are compressed and uploaded one by one before the answer JSON is submitted. Results for loading,
 * uploading and submitting all return through loadSuccess, told apart by a code. The lists
 * imagePaths and imageTypes are kept index-for-index, and pendingUploadList, uploadedCount and
 * imageUrlBuilder together track the upload. The screen can also render a share card to a bitmap
 * and send it to WeChat or save it.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseActivity;
import com.gardario.haofangfa.talkshow.bean.DoTaskBean;
import com.gardario.haofangfa.talkshow.bean.IntegralWardSimpleBean;
import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.bean.QuestionTaskBean;
import com.gardario.haofangfa.talkshow.bean.TaskLineImageUploadBean;
import com.gardario.haofangfa.talkshow.bean.UpTaskBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.imageselector.ImageSelectorActivity;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.ConfirmPopup;
import com.gardario.haofangfa.talkshow.popuwindow.DownloadPopupWindow;
import com.gardario.haofangfa.talkshow.popuwindow.GradePopup;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.DateUtils;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.QrCodeUtils;
import com.gardario.haofangfa.talkshow.utils.ScreenUtils;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.StorageUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.adapter.ImageAdapter;
import com.gardario.haofangfa.talkshow.viewModel.TaskViewModel;
import com.gardario.haofangfa.talkshow.widget.EditTextWithScrollView;
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog;
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks;
import com.gardario.haofangfa.talkshow.widget.roundedimageview.RoundedImageView;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.gardario.haofangfa.talkshow.event.ButtonEvent;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import io.reactivex.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * The activity is its own click handler, view-model result listener and status-layout listener, so
 * every callback below shares the same fields.
 */
public class TaskLineCompositionActivity extends BaseActivity<TaskViewModel> implements View.OnClickListener, SimpleLoadListener,
        StatusLayoutListener {

    /**
     * Request code sent with the image selector intent and checked again in onActivityResult.
     */
    private static final int REQUEST_SELECT_IMAGES_CODE = 66;
    /**
     * Passed as "maxselectnum" together with existImageCount, so the selector sees both the cap
     * and how many images are already present.
     */
    private static final int IMAGE_MAX_COUNT = 6;//图片最大可选数
    /**
     * Read from the intent extra, and replaced from the server response when access is -100.
     */
    private int chapterId = -1;

    private TextView warnText;//警告

    private TextView shareCancelButton;//取消分享

    private LinearLayout shareFriendButton;//分享好友
    private LinearLayout shareCircleButton;//分享朋友圈
    private LinearLayout savePicButton;//保存到本地
    private RelativeLayout rootView;//根布局

    private ImageView titleIcon;
    private RoundedImageView avatarImage;
    private TextView phoneText;//手机号
    private TextView contentText;//分享内容
    private TextView taskNameText;//作业名称
    private TextView commentContentText;//题目内容
    private EditTextWithScrollView answerEdit;//回答内容
    private TextView limitText;//限制字数
    private RecyclerView imageRecycler;//展示图片
    private ImageView shareButton;//分享按钮
    private ImageView backButton;//返回
    private TextView saveButton;//保存按钮
    private TextView submitButton;//提交作业按钮
    private LinearLayout shareContainer;//分享内容
    private ImageView qrImage;//二维码
    private Bitmap qrBitmap;
    /**
     * Base used in loadSuccess to build shareUrl, which the share-card QR code encodes.
     */
    private String shareBaseUrl = ApiUrls.h5HostUrl;//H5分享基础地址
    /**
     * imagePath holds the user's invite URL used for qrBitmap in onCreate; shareUrl is set only
     * after the task detail arrives.
     */
    private String shareUrl, imagePath;//分享地址

    /**
     * Questions parsed from the server's JSON string; buildUpTaskBean turns each entry into one
     * submitted TaskBean.
     */
    private List<QuestionTaskBean> questionList;//存储作业中所有的数据
    private LinearLayout shareRoot, shareBg;
    private LinearLayout editLayout;//编辑框
    private ImageAdapter imageAdapter;//图片适配器
    /**
     * Holds both server URLs and local file paths; index i always matches imageTypes index i, and
     * later loops index imageTypes by this list's size.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();//选中的图片

    //点评内容
    private RelativeLayout teacherLayout;//老师点评布局
    private RoundedImageView teacherIcon;//老师头像
    private TextView teacherNameText, teacherTimeText, commentTimeText;//老师名称和提交时间
    private TextView teacherReplyText;//老师回复的内容
    private LinearLayout teacherReplyImages;//老师回复
    /**
     * URLs of the teacher's review images, in display order, so a tapped image opens the browser
     * at its own index.
     */
    private ArrayList<String> compositionImagePaths = new ArrayList<>();
    private int currentImagePos = 0;
    /**
     * -1 blocks submission with the buy-course prompt; -100 makes loadSuccess take chapter, course
     * and status from the server.
     */
    private int access = -1;

    /**
     * Also serves as a submission guard: while it equals 2, every submit path shows the "already
     * submitted" toast.
     */
    private int status = 3;//状态： 1.已完成。2.待点评。3.未完成。4.已点评。5.已驳回
    private int courseId = -1;
    /**
     * Sent to the selector as "exist"; refreshed whenever images are added, deleted or loaded.
     */
    private int existImageCount;//已存在的图片

    private TextView submitTitleText;//上传作业
    private LinearLayout submitTitleBg;//上传作业背景
    private LinearLayout submitPicBg;//上传图片背景

    private TextView selectClassText;//选择年级
    private LinearLayout selectClassLayout;//选择年级
    private String grade;

    /**
     * Local paths waiting for upload; its size is the target uploadedCount must reach before the
     * answer is submitted.
     */
    private ArrayList<String> pendingUploadList = new ArrayList<>();//待上传的图片，用于非本地上传
    /**
     * Counts successful upload responses (code 63); reset to 0 on an upload failure and after a
     * successful submit.
     */
    private int uploadedCount = 0;//上传成功的图片
    /**
     * Comma-terminated list of server URLs such as "u1,u2,"; buildUpTaskBean strips the final
     * comma before sending.
     */
    private StringBuilder imageUrlBuilder = new StringBuilder();//服务器返回的地址
    private StatusLayoutManager statusLayoutManager;
    /**
     * One tag per image, parallel to imagePaths: 0 already on the server, 1 local and waiting for
     * upload.
     */
    private ArrayList<ImageType> imageTypes = new ArrayList<>();

    /**
     * Set when the save button reopens editing, and cleared when a submit response arrives.
     */
    private boolean pendingSave = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        noImmersionBar = true;
        ImmersionBar.with(this).init();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_composition);
        // The invite URL for the current user is encoded into a 430×430 QR bitmap once, when the
        // screen is created.
        imagePath = ApiUrls.inviteH5Url + UserStore.getInstance().getUserId();
        qrBitmap = com.gardario.haofangfa.talkshow.utils.QrCodeUtils.createQrCode(imagePath, 430, 430);
        // Order matters: views must exist before initData fills the phone text and avatar and
        // wraps rootView in the status layout, and setupByStatus needs the status that initData
        // reads from the intent.
        findViews();
        initData();
        setupByStatus();
        // Runs last; the detail comes back as code 1002 in loadSuccess, which replaces the loading
        // layout.
        loadCourseWork();
    }

    private void loadCourseWork() {
        // The loading layout stays up until loadSuccess switches to the success, empty or error
        // layout.
        statusLayoutManager.showLoadingLayout();
        viewModel.loadDoTask(chapterId);
    }

    private void initData() {
        questionList = new ArrayList<>();
        // Missing extras fall back to -1, or to 3 for status, which opens the screen in editable
        // mode.
        access = getIntent().getIntExtra("access", -1);
        chapterId = getIntent().getIntExtra("chapterId", -1);
        courseId = getIntent().getIntExtra("courseId", -1);
        status = getIntent().getIntExtra("status", 3);
        statusLayoutManager = StatusLayoutHelper.create(rootView, this, this);//加载布局
        PhoneLoginBean phoneLoginBean = UserStore.getInstance().getLoginBean();
        if (phoneLoginBean != null && phoneLoginBean.getMemberEntity() != null && !TextUtils.isEmpty(phoneLoginBean.getMemberEntity().getTelephone())) {
            String phone = phoneLoginBean.getMemberEntity().getTelephone();
            // Masks the middle four digits of an 11-digit run, so "12345678901" becomes
            // "123****8901"; text with no such run is left unchanged.
            phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            phoneText.setText(phone);

            // Prefers the uploaded avatar and falls back to the WeChat avatar URL when the first
            // is empty.
            if (!TextUtils.isEmpty(phoneLoginBean.getMemberEntity().getHeadimage())) {
                ImageLoader2.loadUserLogo(this, phoneLoginBean.getMemberEntity().getHeadimage(), avatarImage);
            } else {
                ImageLoader2.loadUserLogo(this, phoneLoginBean.getMemberEntity().getWxheadimage(), avatarImage);
            }
        }
    }

    /**
     * 根据状态设置显示的布局
     */
    private void setupByStatus() {
        // Listeners are attached again on every call, and this method runs a second time from
        // loadSuccess when access is -100.
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        viewModel.setUiListener(this);
        // 1 and 2 are read-only; 3 is editable; 4 is read-only with the teacher review and share
        // shown and save hidden. 5 keeps the inflated layout and relabels submit as a resubmit
        // prompt. Any other value changes nothing here.
        switch (status) {
            case 1:
            case 2:
                setReadOnlyMode();//已完成+待点评
                break;
            case 3:
                setEditableMode();//未完成可编辑
                break;
            case 4:
                setReadOnlyMode();//已点评
                saveButton.setVisibility(View.GONE);
                teacherLayout.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.VISIBLE);
                break;
            case 5:
                // With status 5, tapping this button opens the redo confirmation in onClick
                // instead of submitting.
                submitButton.setText("作业已驳回，需重新上传");//已驳回
                teacherLayout.setVisibility(View.VISIBLE);
                shareButton.setVisibility(View.GONE);
                selectClassLayout.setVisibility(View.GONE);
                break;
        }
        shareFriendButton.setOnClickListener(this);
        shareCircleButton.setOnClickListener(this);
        savePicButton.setOnClickListener(this);
        shareCancelButton.setOnClickListener(this);
        selectClassText.setOnClickListener(this);
    }

    private void findViews() {
        shareRoot = (LinearLayout) findViewById(R.id.ll_share_root);
        backButton = (ImageView) findViewById(R.id.iv_back);
        saveButton = (TextView) findViewById(R.id.tv_save);
        shareButton = (ImageView) findViewById(R.id.iv_task_share);
        rootView = (RelativeLayout) findViewById(R.id.root_view);
        taskNameText = (TextView) findViewById(R.id.tv_task_composition_name);
        answerEdit = (EditTextWithScrollView) findViewById(R.id.et_send_friend);
        limitText = (TextView) findViewById(R.id.tv_limit);
        imageRecycler = (RecyclerView) findViewById(R.id.recycle_select_phtoto);
        titleIcon = (ImageView) findViewById(R.id.iv_title_icon);

        //点评内容
        teacherIcon = (RoundedImageView) findViewById(R.id.iv_icon);
        teacherNameText = (TextView) findViewById(R.id.tv_teacher_name);
        teacherTimeText = (TextView) findViewById(R.id.tv_teacher_time);
        commentTimeText = (TextView) findViewById(R.id.tv_comment_time);
        teacherReplyText = (TextView) findViewById(R.id.tv_teacher_replay_content);
        teacherReplyImages = (LinearLayout) findViewById(R.id.ll_teacher_replay_image);
        teacherLayout = (RelativeLayout) findViewById(R.id.rl_teacher);

        submitButton = (TextView) findViewById(R.id.tv_submit_task);
        editLayout = (LinearLayout) findViewById(R.id.ll_editext);
        warnText = (TextView) findViewById(R.id.tv_task_warn);
        commentContentText = (TextView) findViewById(R.id.tv_comment_content);

        //分享背景内容
        shareBg = (LinearLayout) findViewById(R.id.ll_task_share_bg);
        shareContainer = (LinearLayout) findViewById(R.id.ll_task_share);
        avatarImage = (RoundedImageView) findViewById(R.id.iv_logo);
        phoneText = (TextView) findViewById(R.id.tv_phone);
        contentText = (TextView) findViewById(R.id.tv_content);
        shareFriendButton = (LinearLayout) findViewById(R.id.share_to_wechat_friend);
        shareCircleButton = (LinearLayout) findViewById(R.id.share_to_wechat_circle);
        savePicButton = (LinearLayout) findViewById(R.id.linear_savepic);
        shareCancelButton = (TextView) findViewById(R.id.share_to_wechat_cancel);
        qrImage = (ImageView) findViewById(R.id.iv_qr);
        submitTitleBg = (LinearLayout) findViewById(R.id.ll_submit_title_bg);
        submitTitleText = (TextView) findViewById(R.id.tv_submit_title);
        submitPicBg = (LinearLayout) findViewById(R.id.ll_submit_picter_bg);
        selectClassLayout = (LinearLayout) findViewById(R.id.ll_select_class);
        selectClassText = (TextView) findViewById(R.id.tv_select_class);

        selectClassText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        selectClassText.getPaint().setAntiAlias(true);

        // Three-column grid for the answer images.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);

        imageRecycler.setLayoutManager(gridLayoutManager);
        // addImageListener is a field initializer, so it is already set when findViews runs from
        // onCreate.
        imageAdapter = new ImageAdapter(this,addImageListener);
        imageRecycler.setAdapter(imageAdapter);

        // 图片点击事件
        imageAdapter.setOnItemClickListener(new ImageAdapter.OnImageActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Opens the browser over the whole image list, starting at the tapped index.
                Navigator.openImageBrowser(TaskLineCompositionActivity.this, position, imagePaths);
            }

            // Keeps the upload bookkeeping in step with a removed image: the pending list, the
            // parallel tag list and the URL string are all adjusted here.
            @Override
            public void onItemDelete(View view, int position) {//完成删除逻辑
                // Takes the count from imagePaths as it stands when the adapter reports the
                // delete.
                existImageCount = imagePaths.size();
                // Deleting a local (type 1) image removes one entry from the front of
                // pendingUploadList, so its size keeps matching the number of uploads the submit
                // step waits for.
                if (pendingUploadList.size() > 0 && imageTypes.size() > position && imageTypes.get(position).getType() == 1) {
                    pendingUploadList.remove(0);
                }

                if (imageTypes.size() > 0 && imageTypes.size() > position) {
                    imageTypes.remove(position);
                }

                // Rebuilds the URL string from server images only; for example, paths [u1, local,
                // u2] with types [0, 1, 0] give "u1,u2,". The loop reads imageTypes at each
                // imagePaths index, so both lists must be the same length.
                imageUrlBuilder.delete(0, imageUrlBuilder.length());
                for (int i = 0; i < imagePaths.size(); i++) {
                    if (imageTypes.get(i).getType() == 0) {
                        imageUrlBuilder.append(imagePaths.get(i) + ",");
                    }
                }

                LogUtils2.log("imagePhoto == " + imageUrlBuilder);
                LogUtils2.log("typeList == " + imageTypes.size() + "   imageList = " + imagePaths.size());
            }
        });

        answerEdit.setHint("宝贝，把你的作业拍成照片发上来吧！\n温馨提示：照片尽量清晰，发正图和原图！");
        answerEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = answerEdit.getText();
                int len = editable.length();
                limitText.setText(len + "/10000");
                if (len > 10000){
                    ToastUtils.show("超出字数限制");
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    String newStr = str.substring(0,10000);
                    answerEdit.setText(newStr);
                    editable = answerEdit.getText();

                    int newLen = editable.length();
                    if (selEndIndex > newLen){
                        selEndIndex = editable.length();
                    }

                    Selection.setSelection(editable,selEndIndex);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * 只读模式，已完成、待点评、已点评
     */
    public void setReadOnlyMode() {
        // Guards calls made before findViews has set the views.
        if (answerEdit == null) {
            return;
        }
        answerEdit.setFocusable(false);
        answerEdit.setFocusableInTouchMode(false);
        answerEdit.setCursorVisible(false);
        answerEdit.setOnClickListener(null);
        // The edit box is shrunk to wrap its content and then hidden; the answer is shown through
        // commentContentText instead.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) editLayout.getLayoutParams();
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        editLayout.setLayoutParams(layoutParams);

        // The save button is what brings back edit mode (see onClick), and the adapter stops
        // offering add and delete.
        saveButton.setVisibility(View.VISIBLE);
        imageAdapter.setEditable(false);
        submitButton.setVisibility(View.GONE);
        commentTimeText.setVisibility(View.VISIBLE);
        submitTitleBg.setBackground(getResources().getDrawable(R.drawable.bg_retangle_1f72cb_2_16));
        submitPicBg.setBackground(null);
        submitTitleText.setVisibility(View.VISIBLE);
        editLayout.setVisibility(View.GONE);
        selectClassLayout.setVisibility(View.GONE);
    }

    /**
     * 可编辑模式，仅限未完成状态
     */
    public void setEditableMode() {
        if (answerEdit == null) {
            return;
        }
        answerEdit.setVisibility(View.VISIBLE);
        answerEdit.setFocusable(true);
        answerEdit.setFocusableInTouchMode(true);
        answerEdit.setCursorVisible(true);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) editLayout.getLayoutParams();
        // Gives the edit box one eighth of the screen height, for example 240 px on a 1920 px
        // screen.
        layoutParams.height = (ScreenUtils.getScreenHeight()) / 8;
        editLayout.setLayoutParams(layoutParams);

        saveButton.setVisibility(View.GONE);
        imageAdapter.setEditable(true);
        submitButton.setVisibility(View.VISIBLE);
        commentTimeText.setVisibility(View.GONE);

        submitTitleBg.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_ff8b8b_16));
        submitPicBg.setBackground(getResources().getDrawable(R.drawable.bg_rectangle_f4f4f4));
        submitTitleText.setVisibility(View.GONE);
        editLayout.setVisibility(View.VISIBLE);
        selectClassLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Handles every button on the screen, including the share sheet and grade picker; the submit
     * branch decides between redo, upload-then-submit and direct submit.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back://返回
                finish();
                break;
            case R.id.tv_save://保存
                // Reopening edit mode also sets status to 3, which clears the status 2 guard so
                // the next submit goes through.
                setEditableMode();//编辑模式
                status = 3;
                pendingSave = true;
                break;

            case R.id.iv_task_share://分享
                shareBg.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_submit_task://提交作业
                // The redo path clears the grade, images, tags, questions and URL string, then
                // asks the view model for a fresh redo task.
                if (status == 5) {//已驳回-->重新上传
                    new ConfirmPopup(this,
                            "再来一次会将已经作答的结果清除哦，确定要再做一次吗？",
                            2, new ConfirmPopup.OnTipClickListener() {
                        @Override
                        public void onTipClick(int tip) {
                            setEditableMode();
                            submitButton.setText("提交作业");
                            // After the reset, status becomes 1, which is neither 5 nor 2, so the
                            // next tap follows the normal submit path.
                            status = 1;
                            selectClassText.setText("选择年级");
                            teacherLayout.setVisibility(View.GONE);
                            shareButton.setVisibility(View.GONE);
                            grade = "";
                            imagePaths.clear();
                            imageTypes.clear();
                            questionList.clear();
                            imageUrlBuilder.delete(0, imageUrlBuilder.length());
                            existImageCount = 0;
                            viewModel.loadReDoTask(chapterId);
                        }
                    }).show(R.layout.activity_task_composition);
                } else {//正常提交
                    // Submission only moves forward when at least one image is present; with text
                    // alone, both branches end in the same "answer first" toast.
                    if (imagePaths.size() > 0 || !TextUtils.isEmpty(answerEdit.getText().toString())) {//提交内容
                        if (imagePaths.size() > 0) {//提交文字和图片
                            // A grade has to be picked in the grade popup first; the popup's
                            // callback does nothing.
                            if (TextUtils.isEmpty(grade)) {
                                new ConfirmPopup(TaskLineCompositionActivity.this,
                                        "只有选择过年级的宝宝们才能提交作业哦～",
                                        1, new ConfirmPopup.OnTipClickListener() {
                                    @Override
                                    public void onTipClick(int tip) {

                                    }
                                }).show(R.layout.activity_task_composition);
                                return;
                            }
                            if (access == -1) {//没有权限
                                showBuyCourseTip();
                                return;
                            } else {//有权限
                                // Status 2 means the answer was already sent, so repeat taps only
                                // show a toast.
                                if (status != 2) {//防止多余点击
                                    showLoadingDialog(this);
                                    // When local images are waiting, each type-1 image is
                                    // compressed and uploaded, and the submit happens later in
                                    // loadSuccess code 63 once all of them have returned. The
                                    // loading dialog shown above stays up until that response, a
                                    // failed upload or the submit result.
                                    if (pendingUploadList.size() > 0) {//如果有待上传的图片,先将所有图片上传到服务器，在获取地址，才能提交保存
                                        for (int i = 0; i < imagePaths.size(); i++) {//压缩
                                            LogUtils2.log("上传图片地址 = " + imagePaths.get(i));
                                            if (imageTypes.get(i).getType() == 1) {
                                                compressAndUpload(new File(imagePaths.get(i)));
                                            }
                                        }
                                    } else {//没有待上传或无待上传图片，直接提交
                                        if (status != 2) {//防止多余点击
                                            UpTaskBean upTaskBean = buildUpTaskBean();
                                            if (upTaskBean != null && upTaskBean.getTaskBeans().size() > 0) {
                                                // Sends the questions as JSON with the grade; the
                                                // literal 2 and null are passed as given, and the
                                                // reply arrives as code 1004.
                                                viewModel.saveAnswer(courseId, chapterId, 2, new Gson().toJson(upTaskBean.getTaskBeans()), null,grade);
                                                LogUtils2.log(" click data = " + new Gson().toJson(upTaskBean.getTaskBeans()));
                                            }
                                        } else {
                                            ToastUtils.show("已提交过作业,不可重复提交。");
                                        }
                                    }
                                } else {
                                    ToastUtils.show("已提交过作业,不可重复提交。");
                                }
                            }
                        } else {//只提交文字
                            ToastUtils.show("请先答题在提交哦～");
                        }
                    } else {
                        ToastUtils.show("请先答题在提交哦～");
                    }
                }
                break;

            case R.id.share_to_wechat_cancel:
                shareBg.setVisibility(View.GONE);
                break;

            case R.id.share_to_wechat_friend://分享好友
                shareToWechat(1);
                shareBg.setVisibility(View.GONE);
                break;

            case R.id.share_to_wechat_circle://分享朋友圈
                shareToWechat(2);
                shareBg.setVisibility(View.GONE);
                break;

            case R.id.linear_savepic://保存图片
                // Renders the share card as it is currently laid out and hands it to storage,
                // which also handles the permission.
                Bitmap bitmap = captureShareBitmap();
                if (bitmap != null) {
                    StorageUtils.saveImageWithPermission(TaskLineCompositionActivity.this, "", bitmap);
                } else {
                    ToastUtils.show("保存图片失败，请重试");
                }
                break;

            case R.id.tv_select_class:
                // The nine grade names are offered in order; the chosen string is stored in grade
                // and sent with the submission.
                List<String> gradeList = new ArrayList<>();
                gradeList.add("一年级");
                gradeList.add("二年级");
                gradeList.add("三年级");
                gradeList.add("四年级");
                gradeList.add("五年级");
                gradeList.add("六年级");
                gradeList.add("七年级");
                gradeList.add("八年级");
                gradeList.add("九年级");

                // 年级选择弹窗
                GradePopup gradePopup = new GradePopup(this, gradeList, grade, new GradePopup.OnGradeSelectedListener() {
                    @Override
                    public void onGradeSelected(int index) {
                        // The popup reports an index into gradeList, which is turned back into its
                        // label here.
                        grade = gradeList.get(index);
                        selectClassText.setText(grade);
                    }
                });
                // 年级选择弹窗显示
                gradePopup.show(R.layout.activity_task_select);
                break;
        }
    }

    // 添加图片
    public void requestImagePicker() {
        // Only reached on API 23 and above, where checkSelfPermission exists; a RuntimeException
        // from the check ends with a toast and no picker.
        boolean isPermissionEnable = false;
        try {//判断权限
            isPermissionEnable = (PackageManager.PERMISSION_GRANTED == checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        } catch (RuntimeException e) {
            Toast.makeText(this, "please open this permission", Toast.LENGTH_SHORT).show();
            return;
        }
        // Without write permission, a dialog explains why and, on confirm, asks for both read and
        // write storage with request code 0.
        if (!isPermissionEnable) {//没有权限
            DialogCallbacks.ClickListeners.OnCancelListener callback = null;
            CommonDialog.ConfirmDialogBuilder builder = new CommonDialog.ConfirmDialogBuilder(this);
            builder.setMessage("需要申请您的文件读写权限\n来实现图片上传的功能")
                    .setTitle(getResources().getString(R.string.dialog_title))
                    .setPositiveButton(getResources().getString(R.string.dialog_ok), new DialogCallbacks.ClickListeners.OnConfirmListener() {
                        @Override
                        public void onClick() {
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
                        }
                    }
                    )
                    .setNegativeButton(getResources().getString(R.string.dialog_cancel), callback)
                    .setCancelable(true).create().show();
        } else {//已有权限
            // Opens the selector in mode 1 with the current count and the cap; the chosen paths
            // come back in onActivityResult.
            Intent intentPhoto = new Intent(this, ImageSelectorActivity.class);
            intentPhoto.putExtra("exist", existImageCount);
            intentPhoto.putExtra("maxselectnum", IMAGE_MAX_COUNT);
            intentPhoto.putExtra("mode", 1);
            startActivityForResult(intentPhoto, REQUEST_SELECT_IMAGES_CODE);
            overridePendingTransition(R.anim.in_from_bottom,0);
        }
    }

    //适配器点击+号，获取内存读写权限
    private ImageAdapter.OnAddClickListener addImageListener = new ImageAdapter.OnAddClickListener() {
        // Below API 23 storage permission is granted at install, so the selector opens directly;
        // newer versions go through requestImagePicker.
        @Override
        public void onAddClick() {
            // 6.0以下无需动态申请权限，直接选择图片
            if (Build.VERSION.SDK_INT < 23) {
                Intent intentPhoto = new Intent(TaskLineCompositionActivity.this, ImageSelectorActivity.class);
                intentPhoto.putExtra("exist", existImageCount);
                intentPhoto.putExtra("maxselectnum", IMAGE_MAX_COUNT);
                intentPhoto.putExtra("mode", 1);
                startActivityForResult(intentPhoto, REQUEST_SELECT_IMAGES_CODE);
                overridePendingTransition(R.anim.in_from_bottom,0);
            } else {
                requestImagePicker();
            }

        }
    };

    //回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the selector is handled; the "outputList" paths are queued
        // for upload and added to the grid.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_IMAGES_CODE) {
            ArrayList<String> selectList = (ArrayList<String>) data.getSerializableExtra("outputList");
            pendingUploadList.addAll(selectList);
            addSelectedImages(selectList);
        }
    }

    /**
     * Appends the picked paths and tags each new one as type 1, so two server images plus three
     * picks give five paths and types [0, 0, 1, 1, 1].
     */
    public void addSelectedImages(List<String> selectedImages) {
        imagePaths.addAll(selectedImages);//添加图片
        existImageCount = imagePaths.size();//数量
        for (int i = 0; i < selectedImages.size(); i++) {//新加入图片标记
            ImageType imageType = new ImageType();
            imageType.setType(1);
            imageTypes.add(imageType);
        }

        imageAdapter.setImagePaths(imagePaths);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one TaskBean per loaded question, each carrying the same answer text and image list.
     * With no questions the result holds an empty list, and both callers then skip saveAnswer.
     */
    private UpTaskBean buildUpTaskBean() {
        UpTaskBean submitBeans = new UpTaskBean();
        List<UpTaskBean.TaskBean> taskBeans = new ArrayList<>();
        if (questionList != null && questionList.size() > 0) {
            for (QuestionTaskBean questionTaskBean : questionList) {
                UpTaskBean.TaskBean taskBean = new UpTaskBean.TaskBean();
                taskBean.setAnswer(answerEdit.getText().toString());
                taskBean.setId(questionTaskBean.getId());
                taskBean.setName(questionTaskBean.getName());
                taskBean.setOption(questionTaskBean.getOption());
                taskBean.setType(questionTaskBean.getType());
                taskBean.setValue(questionTaskBean.getValue());
                taskBean.setRewrite(questionTaskBean.isRewrite());
                taskBean.setAudit(questionTaskBean.isAudit());
                // Drops the trailing comma, so "u1,u2," is sent as "u1,u2"; an empty builder
                // leaves the answer images unset.
                if (!TextUtils.isEmpty(imageUrlBuilder.toString()) && imageUrlBuilder.toString().endsWith(",")) {
                    taskBean.setAnswerImages(imageUrlBuilder.toString().substring(0, imageUrlBuilder.toString().length() - 1));
                }
                if (!TextUtils.isEmpty(questionTaskBean.getFileUrl())) {
                    taskBean.setFileUrl(questionTaskBean.getFileUrl());
                }
                taskBeans.add(taskBean);
            }
        }
        submitBeans.setTaskBeans(taskBeans);
        return submitBeans;
    }


    /**
     * Luban skips compression for files under 100 KB and for any path ending in ".gif", and writes
     * its output to StorageUtils.imgDir. The compressed file is uploaded, or the original if
     * compression fails, and each upload answers as code 63. Because uploads run independently,
     * URLs are appended in the order their responses arrive.
     */
    public void compressAndUpload(final File file) {
        // 压缩后上传，压缩失败则上传原图
        Luban.with(this).load(file).ignoreBy(100).setTargetDir(StorageUtils.imgDir).filter(new top.zibin.luban.CompressionPredicate() {
            @Override
            public boolean apply(String s) {
                // An empty path or a GIF is passed through without compression.
                return !TextUtils.isEmpty(s) && !s.toLowerCase().endsWith(".gif");
            }
        }).setCompressListener(new OnCompressListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(File file) {
                viewModel.addTaskLineImage(file);
            }

            @Override
            public void onError(Throwable throwable) {
                viewModel.addTaskLineImage(file);
            }
        }).launch();
    }

    /**
     * The dialog's only button just closes it; no purchase flow starts from here.
     */
    public void showBuyCourseTip() {
        new androidx.appcompat.app.AlertDialog.Builder(this).setMessage("购买课程后才能做作业哦").
                setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create().show();
    }

    /***********************************
     * 分享相关
     ***********************************/

    private Bitmap captureShareBitmap() {
        // Draws the share container, then clears its drawing cache.
        Bitmap bitmap = drawViewToBitmap(shareContainer);
        // 停止绘图缓存
        shareContainer.destroyDrawingCache();
        return bitmap;
    }

    /**
     * The bitmap takes the view's current size, so the view must already be laid out: createBitmap
     * throws for a width or height of 0.
     */
    private Bitmap drawViewToBitmap(View v) {

        int viewWidth = v.getWidth();
        int viewHeight = v.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        // 默认的画图背景色是透明的
        canvas.drawColor(Color.WHITE);

        // 指定xy绘制偏移量
        int dx = 0;
        int dy = 0;
        // Lays the view out at the origin so it fills the bitmap from its top-left corner.
        v.layout(dx, dy, viewWidth + dx, viewHeight + dy);
        v.draw(canvas);
        return bitmap;
    }

    private void shareToWechat(int scene) {
        Bitmap bitmap = captureShareBitmap();

        if (bitmap != null) {
            // 创建WXImageObject对象
            WXImageObject imgObj = new WXImageObject(bitmap);
            // 分享的信息抽象成WXMediaMessage
            WXMediaMessage msg = new WXMediaMessage();
            // The whole share card is sent as one image, with a fixed title and description.
            msg.mediaObject = imgObj;
            msg.title = "知识脱口秀";
            msg.description = "知识脱口秀，快来和我一起学习吧";

            // 创建一个请求
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransactionId("img");
            req.message = msg;
            // Scene 1 goes to a chat session; any other value goes to the timeline.
            if (scene == 1) {
                req.scene = SendMessageToWX.Req.WXSceneSession;
            } else {
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
            }
            // Relies on SplashActivity.getInstance() returning the instance that holds the
            // registered WeChat API.
            SplashActivity.getInstance().getWxApi().sendReq(req);
        }
    }

    private String buildTransactionId(String type) {
        // Gives each request a unique transaction id, the type followed by the current
        // milliseconds, for example "img" plus the time.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Branches on the result code: 1002 brings the task detail, 63 one image upload and 1004 the
     * submit result. The upload and submit branches finish the chain started in onClick.
     */
    @Override
    public void loadSuccess(int code, Object object) {
        if (code == 1002) {//作业详情
            statusLayoutManager.showSuccessLayout();
            if (object != null) {
                DoTaskBean doTaskBean = (DoTaskBean) object;
                if (doTaskBean != null && doTaskBean.getErrCode() == 0) {
                    if (doTaskBean.getCourseWork() != null) {
                        DoTaskBean.CourseWorkBean courseWorkBean = doTaskBean.getCourseWork();
                        commentTimeText.setText(courseWorkBean.getCreateTime());
                        grade = courseWorkBean.getGrade();
                        if (!TextUtils.isEmpty(grade)) {
                            selectClassText.setText(grade);
                        }
                        // With access -100 the screen was opened without these ids, so they come
                        // from the server and the layout is rebuilt for the returned status.
                        if (access == -100) {
                            chapterId = courseWorkBean.getChapterId();
                            courseId = courseWorkBean.getCourseId();
                            status = courseWorkBean.getStatus();
                            setupByStatus();
                        }

                        //微信分享内容生成的二维码
                        contentText.setText("我已完成\n" + courseWorkBean.getCourseName() + "\n课后作业");
                        // The share link carries the user id as inviter and the course id;
                        // loadQrCode encodes it for the card.
                        shareUrl = shareBaseUrl + "/#/courseDetail?inviteId=" + UserStore.getInstance().getUserId() + "&id=" + courseId + "&courseType=1";
                        loadQrCode(qrImage);

                        // Teacher avatar, name and time are filled only for reviewed (4) or
                        // rejected (5) work.
                        if (status == 4 || status == 5) {//已点评或已驳回
                            ImageLoader2.loadUserAvatar(this, courseWorkBean.getAdminHeadImage(), teacherIcon);
                            teacherNameText.setText(courseWorkBean.getAdminNickName());
                            teacherTimeText.setText(courseWorkBean.getUpdateTime());
                        }

                        // A null data string shows the empty layout; a parse error, a null list or
                        // an empty list makes lists.get(0) throw, and the catch below shows the
                        // error layout.
                        String data = doTaskBean.getCourseWork().getData();//作业的json串
                        if (data != null) {
                            try {
                                List<QuestionTaskBean> lists = new Gson().fromJson(data, new TypeToken<List<QuestionTaskBean>>() {
                                }.getType());

                                if (lists != null && lists.size() > 0) {
                                    questionList.clear();
                                    questionList.addAll(lists);
                                }
                                QuestionTaskBean myLesson = lists.get(0);
                                if (myLesson != null) {
                                    taskNameText.setText(myLesson.getName());//课程名称
                                    // An empty answer hides the edit box in every status except 3,
                                    // where the user still has to type into it.
                                    if (TextUtils.isEmpty(myLesson.getAnswer())) {
                                        if (status != 3) {
                                            answerEdit.setVisibility(View.GONE);
                                        }
                                    } else {
                                        answerEdit.setText(myLesson.getAnswer());//答案
                                    }

                                    // Shows the saved answer, or else the question text, or hides
                                    // the view when both are empty.
                                    if (!TextUtils.isEmpty(myLesson.getAnswer())) {//显示答案
                                        commentContentText.setVisibility(View.VISIBLE);
                                        commentContentText.setText(myLesson.getAnswer());//答案
                                    } else if (!TextUtils.isEmpty(myLesson.getValue())) {//显示题目
                                        commentContentText.setVisibility(View.VISIBLE);
                                        commentContentText.setText(myLesson.getValue());//题目
                                    } else {//全都为空，不显示
                                        commentContentText.setVisibility(View.GONE);
                                    }
                                    // Comma-separated server URLs are split into the grid and the
                                    // URL string, so "u1,u2" gives paths [u1, u2] and builder
                                    // "u1,u2,"; each path then gets a type 0 tag.
                                    if (myLesson.getAnswerImages() != null) {//显示图片
                                        if (myLesson.getAnswerImages().contains(",")) {
                                            String[] images = myLesson.getAnswerImages().split(",");
                                            for (int i = 0; i < images.length; i++) {
                                                imagePaths.add(images[i]);
                                                imageUrlBuilder.append(images[i] + ",");
                                            }
                                        } else {
                                            if (!TextUtils.isEmpty(myLesson.getAnswerImages())) {
                                                imagePaths.add(myLesson.getAnswerImages());
                                                imageUrlBuilder.append(myLesson.getAnswerImages() + ",");
                                            }
                                        }

                                        existImageCount = imagePaths.size();
                                        for (int i = 0; i < imagePaths.size(); i++) {
                                            ImageType imageType = new ImageType();
                                            imageType.setType(0);
                                            imageTypes.add(imageType);
                                        }
                                        imageAdapter.setImagePaths(imagePaths);
                                        imageAdapter.notifyDataSetChanged();
                                    }
                                    // The question's file URL, when present, is shown as the title
                                    // image.
                                    if (TextUtils.isEmpty(myLesson.getFileUrl())) {
                                        titleIcon.setVisibility(View.GONE);
                                    } else {
                                        titleIcon.setVisibility(View.VISIBLE);
                                        ImageLoader2.loadImage(this, myLesson.getFileUrl(), titleIcon);
                                    }
                                }

                                //点评信息
                                if ((status == 4 || status == 5) && lists.size() > 1) {//已点评 || 作业已驳回
                                    QuestionTaskBean adminTask = lists.get(1);
                                    //展示点评内容
                                    if (status == 4 || status == 5) {//已点评 || 作业已驳回
                                        if (adminTask.getCompositionImages() != null) {
                                            if (adminTask.getCompositionImages().contains(",")) {
                                                String[] images = adminTask.getCompositionImages().split(",");
                                                for (int i = 0; i < images.length; i++) {
                                                    ImageView imageView = new ImageView(this);
                                                    ImageLoader2.loadImageNoResize(this, images[i], imageView);
                                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                                    imageView.setAdjustViewBounds(true);
                                                    teacherReplyImages.addView(imageView);
                                                    compositionImagePaths.add(images[i]);
                                                    // Captures the loop index in a local so each image's
                                                    // click opens the browser at its own position.
                                                    int position = i;
                                                    imageView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            currentImagePos = position;
                                                            Navigator.openImageBrowser(TaskLineCompositionActivity.this, currentImagePos, compositionImagePaths);
                                                        }
                                                    });
                                                }
                                            } else {
                                                if (!TextUtils.isEmpty(adminTask.getCompositionImages())) {
                                                    ImageView imageView = new ImageView(this);
                                                    ImageLoader2.loadImageNoResize(this, adminTask.getCompositionImages(), imageView);
                                                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                                    imageView.setAdjustViewBounds(true);
                                                    teacherReplyImages.addView(imageView);
                                                    compositionImagePaths.add(adminTask.getCompositionImages());
                                                    imageView.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            Navigator.openImageBrowser(TaskLineCompositionActivity.this, 0, compositionImagePaths);
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                        teacherReplyText.setText(adminTask.getValue());
                                    }
                                }

                            } catch (Exception e) {
                                statusLayoutManager.showErrorLayout();
                            }
                        } else {
                            statusLayoutManager.showEmptyLayout();
                        }
                    } else {
                        statusLayoutManager.showErrorLayout();
                    }
                } else {
                    statusLayoutManager.showErrorLayout();
                }
            } else {
                statusLayoutManager.showErrorLayout();
            }
        } else if (code == 63) {//图片上传成功
            TaskLineImageUploadBean bean = ((TaskLineImageUploadBean) object);
            if (bean.getErrCode() == 0) {
                uploadedCount++;//上传图片成功加1
                imageUrlBuilder.append(bean.getData().getOssUrl() + ",");// 图片保存到服务器的url
                LogUtils2.log("successImage = " + uploadedCount);
                if (uploadedCount == pendingUploadList.size()) {//全部到达，提交
                    if (status != 2) {//提交过作业,不能重复提交
                        UpTaskBean upTaskBean = buildUpTaskBean();
                        if (upTaskBean != null && upTaskBean.getTaskBeans().size() > 0) {
                            LogUtils2.log("UPLAOD data = " + new Gson().toJson(upTaskBean.getTaskBeans()));
                            viewModel.saveAnswer(courseId, chapterId, 2, new Gson().toJson(upTaskBean.getTaskBeans()), null,grade);
                        }
                    } else {
                        ToastUtils.show("已提交过作业,不可重复提交。");
                    }
                }
            } else {
                // On a failed upload the count resets, the dialog closes and the URL string is
                // rebuilt from server images only, so a retry uploads every pending image again.
                ToastUtils.show("图片上传失败，请重试");
                uploadedCount = 0;
                dismissLoadingDialog();
                imageUrlBuilder.delete(0, imageUrlBuilder.length());
                for (int i = 0; i < imagePaths.size(); i++) {
                    if (imageTypes.get(i).getType() == 0) {
                        imageUrlBuilder.append(imagePaths.get(i) + ",");
                    }
                }
            }
        } else if (code == 1004) {//提交作业
            // A null result shows the failure toast without dismissing the loading dialog.
            if (object != null) {
                pendingSave = false;
                IntegralWardSimpleBean simpleBean = (IntegralWardSimpleBean) object;
                if (simpleBean.getErrCode() == 0) {
                    statusLayoutManager.showSuccessLayout();
                    dismissLoadingDialog();
                    warnText.setText(simpleBean.getWarn());
                    final DownloadPopupWindow popupWindow = new DownloadPopupWindow
                            (this, simpleBean.getScoreNumNew(),
                                    getResources().getDrawable(R.mipmap.integral_ward_bg_three), 1, new DownloadPopupWindow.IntegralRewardListener() {
                            });
                    popupWindow.show(R.layout.activity_task_composition);//显示
                    // The reward popup closes itself after 10 000 ms: a background thread sleeps,
                    // then dismisses the popup on the UI thread only if it is still showing.
                    new Thread() {//弹窗10s自动关闭
                        @Override
                        public void run() {
                            super.run();
                            try {
                                sleep(1000 * 10);//10s
                                TaskLineCompositionActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (popupWindow != null && popupWindow.isShowing()) {//防止弹窗关闭后异常
                                            popupWindow.dismiss();
                                        }
                                    }
                                });

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();

                    // After a successful submit the screen turns read-only and every image is
                    // tagged type 0 with nothing pending, so a later delete or rebuild keeps them
                    // as server images.
                    setReadOnlyMode();//提交成功则改变模式
                    uploadedCount = 0;
                    for (int i = 0; i < imageTypes.size(); i++) {//提交成功标记为原图
                        imageTypes.get(i).setType(0);
                    }
                    pendingUploadList.clear();
                    commentTimeText.setVisibility(View.VISIBLE);
                    commentTimeText.setText(DateUtils.formatTime(System.currentTimeMillis()));
                    // Posts a ButtonEvent with index 2 on the default EventBus so subscribers
                    // elsewhere can react to the submission.
                    ButtonEvent buttonEvent = new ButtonEvent();
                    buttonEvent.setIndex(2);
                    org.greenrobot.eventbus.EventBus.getDefault().post(buttonEvent);
                    ToastUtils.showSuccess("提交成功");
                } else {
                    dismissLoadingDialog();
                    ToastUtils.show("提交失败");
                }
            } else {
                ToastUtils.show("提交失败");
            }
        }
    }

    private void loadQrCode(final ImageView imageView) {
        // Any error while loading the 70×70 logo through Glide's blocking get() is swallowed,
        // leaving logo null.
        Bitmap logo = null;
        try {
            logo =
                    Glide.with(this)
                            .load(Integer.valueOf(R.mipmap.app_icon))
                            .asBitmap().diskCacheStrategy(DiskCacheStrategy.ALL).into(70, 70)
                            .get();

        } catch (Exception e) {

        }

        // The QR code for shareUrl is generated on the io scheduler and set on the image view on
        // the main thread; shareUrl is read when the work runs.
        io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                Bitmap bitmap = QrCodeUtils.createQrCode(shareUrl, 430, 430);
                LogUtils2.log("shareUrl =" + shareUrl);
                emitter.onNext(bitmap);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        imageView.setImageBitmap(bitmap);
                    }
                });
    }

    @Override
    public void loadFailure(int resId, String msg) {
        // Failures only show the message; the current layout and loading dialog are left
        // unchanged.
        ToastUtils.show(msg);
    }

    /**
     * Taps on the error, empty and custom status layouts are ignored, so there is no retry from
     * those layouts.
     */
    @Override
    public void onErrorChildClick(View v) {

    }

    @Override
    public void onEmptyChildClick(View v) {

    }

    @Override
    public void onCustomerChildClick(View v) {

    }

    // 图片来源标记：0 已上传到服务器，1 本地待上传
    private class ImageType {
        /**
         * One instance per entry in imagePaths; the submit and delete paths read it to tell server
         * URLs from local files awaiting upload.
         */
        private int type;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
