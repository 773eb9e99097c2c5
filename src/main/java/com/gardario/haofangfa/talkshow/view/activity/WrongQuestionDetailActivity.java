/*
 * Shows a course's wrongly answered questions as swipeable pages and lets the user remove the ones
 * now answered right. The course id from the intent is sent to TaskViewModel. The type 316 reply
 * holds a JSON list that is parsed into questions, and each non-null question gets its own
 * fragment in the ViewPager, with a seek bar and an "n/total" counter tracking the page. A
 * ClickEvent posted on the EventBus moves to the next page, and after the last one the exit flow
 * runs. Exiting by header or back key counts answers marked right; if there are any, a popup
 * offers the type 317 removal request, whose success posts RefreshEvent and closes the screen.
 */
package com.gardario.haofangfa.talkshow.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragmentActivity;
import com.gardario.haofangfa.talkshow.bean.AnswerDoTaskBean;
import com.gardario.haofangfa.talkshow.bean.BaseDataBean;
import com.gardario.haofangfa.talkshow.bean.QuestionTaskBean;
import com.gardario.haofangfa.talkshow.event.ClickEvent;
import com.gardario.haofangfa.event.RefreshEvent;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.ExitConfirmPopup;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.utils.ListJoinUtils;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.view.fragment.AnswerToTaskAniFragment;
import com.gardario.haofangfa.talkshow.view.fragment.AnswerToTaskFragment;
import com.gardario.haofangfa.talkshow.viewModel.TaskViewModel;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 错题详情
 * */
public class WrongQuestionDetailActivity extends BaseFragmentActivity<TaskViewModel> implements SimpleLoadListener, StatusLayoutListener {

    protected LinearLayout headBackView;
    private StatusLayoutManager statusLayoutManager;
    private LinearLayout rootView;
    private AppCompatSeekBar taskSeekBar;
    private TextView taskNumText;
    private ViewPager viewPager;
    /**
     * Parsed questions, one per page. Its size drives the counter, the seek bar maximum and the
     * end-of-list check, while fragments holds only the non-null entries.
     */
    private List<QuestionTaskBean> questions;
    /**布局中所有碎片的集合*/
    private List<Fragment> fragments;
    /**
     * Created only after the first successful parse of a 316 reply.
     */
    private QuestionPagerAdapter pagerAdapter;
    /**
     * 1-based number of the selected page, written in onPageSelected, so index 0 gives 1.
     */
    private int currentPage = 1;
    /**题目数*/
    private int rightCount = 0;
    /**题目数*/
    private int wrongCount = 0;
    /**题目ID*/
    private List<String> rightQuestionIds;
    /**
     * Read from the intent extra "courseId", 0 when absent, and sent as a string with the detail
     * request.
     */
    private int courseId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong_question_detail);
        // Registered here and unregistered in onDestroy, so ClickEvent can advance pages only
        // while the screen exists.
        EventBus.getDefault().register(this);
        courseId = getIntent().getIntExtra("courseId",0);
        // The listener is set before the request made at the end of onCreate, so the type 316
        // reply reaches loadSuccess or loadFailure.
        mViewModel.setUiListener(this);
        initViews();
        initHeader();
        setHeadTitle("错题复习");
        // The header back button uses the same confirmExit flow as the hardware back key.
        headBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmExit();
            }
        });
        // The lists are created before the request so that handleDetailResponse and
        // collectRightIds have lists to fill.
        initLists();
        initListeners();
        loadWrongQuestionDetail();
    }
    /**
     * 获取错题详情
     * */
    private void loadWrongQuestionDetail(){
        mViewModel.getWrongQuestionDetail(courseId + "");
    }
    private void initViews() {
        rootView = (LinearLayout) findViewById(R.id.root_view);
        taskSeekBar = (AppCompatSeekBar) findViewById(R.id.seek_task);
        taskNumText = (TextView) findViewById(R.id.tv_task_num);
        viewPager = (ViewPager) findViewById(R.id.viewpage);
        headBackView = (LinearLayout) findViewById(R.id.head_back);
        // The status layout wraps rootView with this activity as listener and shows loading until
        // the reply picks content, empty or error.
        statusLayoutManager = StatusLayoutHelper.create(rootView, this, this);
        statusLayoutManager.showLoading();
    }

    private void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                LogUtils2.info("onPageSelected = " + i);
                // currentIndex follows swipes too, so the next ClickEvent advances from the page
                // actually on screen. Index i shows i+1, e.g. the first of 5 pages shows "1/5"
                // with seek progress 1.
                currentIndex = i;
                int index = i + 1;
                taskNumText.setText(index + "/" + questions.size());
                viewPager.setCurrentItem(i);
                taskSeekBar.setProgress(index);
                currentPage = index;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    private void initLists() {
        questions = new ArrayList<>();
        fragments = new ArrayList<>();
        rightQuestionIds = new ArrayList<>();
    }

    /**
     * 遍历数组 把做对的题目 存放在数组里
     * */
    private String collectRightIds(){
        // The counters and the id list are reset on each call, so calling the exit flow again
        // never counts a question twice.
        rightCount = 0;
        wrongCount = 0;
        rightQuestionIds.clear();
        for (int i = 0; i < questions.size(); i++) {
            // Null entries are skipped and counted neither right nor wrong.
            if (questions.get(i) == null) {
                continue;
            }
            //做对 isTrue = 2
            if (questions.get(i).getQuestionIsTrue() == 2) {
                rightCount++;
                rightQuestionIds.add(questions.get(i).getId());
            }else if(questions.get(i).getQuestionIsTrue() == 1){
                // Only value 1 counts as wrong, and other values go into neither count, e.g.
                // values 2, 1 and 0 give rightCount 1 and wrongCount 1.
                wrongCount++;
            }
        }
        // Ids of right answers are passed to ListJoinUtils.join with a comma separator, and the
        // result is used as the removal request argument.
        return ListJoinUtils.join(rightQuestionIds, ",");
    }

    /**
     * Handles a type 316 reply. Null data or a non-zero error code shows the error view, a null
     * question JSON shows the empty view, and a parse exception shows error. Otherwise questions
     * is replaced and fragments are appended.
     */
    private void handleDetailResponse(Object data){
        if (data != null) {
            AnswerDoTaskBean bean = (AnswerDoTaskBean) data;
            if (bean != null && bean.getErrCode() == 0){
                String questionJson = bean.getData().getData();
                // The reply's success status goes to the application timer option before the
                // question JSON is checked, so it is stored even when the list is empty or fails
                // to parse.
                ECApplication.getInstance().setTimerOption(bean.getData().getSuccessStatus());
                if(questionJson != null){
                    try{
                        // Gson needs the full List<QuestionTaskBean> type from the TypeToken; a
                        // plain List class would produce generic maps instead of question beans.
                        Gson gson = new Gson();
                        //解析内容
                        List<QuestionTaskBean> herolist=gson.fromJson(questionJson,
                                new TypeToken<List<QuestionTaskBean>>() {}.getType());
                        questions.clear();
                        questions.addAll(herolist);
                        if(questions != null && questions.size()>0){
                            for (int i = 0; i < questions.size(); i++) {
                                if (questions.get(i) != null) {
                                    // Questions with an empty getQuestionsType use
                                    // AnswerToTaskFragment and the rest use
                                    // AnswerToTaskAniFragment. Both get the same 1, 1 arguments
                                    // and the whole reply bean.
                                    if (TextUtils.isEmpty(questions.get(i).getQuestionsType())){
                                        fragments.add(new AnswerToTaskFragment(questions.get(i),1, 1, bean));
                                    }else {
                                        fragments.add(new AnswerToTaskAniFragment(questions.get(i),1, 1, bean));
                                    }
                                }
                            }
                            // The seek bar maximum is the question count, so its progress equals
                            // the 1-based page number.
                            taskSeekBar.setMax(questions.size());
                            taskSeekBar.setProgress(1);
                            taskNumText.setText("1/" + questions.size());
                            pagerAdapter = new QuestionPagerAdapter(getSupportFragmentManager());
                            // An offscreen limit equal to the fragment count keeps every page's
                            // fragment attached instead of releasing pages far from the current
                            // one.
                            viewPager.setOffscreenPageLimit(fragments.size());
                            viewPager.setAdapter(pagerAdapter);
                            pagerAdapter.notifyDataSetChanged();
                        }
                    }catch (Exception e){
                        // A parse failure is logged and the error view replaces the empty pager.
                        LogUtils2.info("e = " + e.toString());
                        statusLayoutManager.showError();
                    }
                }else {
                    statusLayoutManager.showEmpty();
                }

            }else {
                statusLayoutManager.showError();
            }
        }else {
            statusLayoutManager.showError();
        }
    }

    @Override
    public void loadSuccess(int type, Object data) {
        // Content is shown before the type is checked, and a 316 reply may then swap it for the
        // error or empty view.
        statusLayoutManager.showContent();
        if (type == 316){
            handleDetailResponse(data);
        }else if (type == 317){
            // Type 317 is the removal reply. Only error code 0 shows the toast, posts RefreshEvent
            // and closes; other codes leave the screen as it is.
            BaseDataBean baseDataBean = (BaseDataBean) data;
            if (baseDataBean.getErrCode() == 0){
                ToastUtils.show("移除成功");
                EventBus.getDefault().post(new RefreshEvent());
                finish();
            }
        }
    }

    @Override
    public void loadFailure(int type, String message) {
        // Every failure shows its message as a toast, but only a failed 316 load replaces the page
        // with the error view.
        ToastUtils.show(message);
        if (type == 316) {
            statusLayoutManager.showError();
        }
    }

    @Override
    public void onEmptyChildClick(View view) {

    }

    @Override
    public void onErrorChildClick(View view) {

    }

    @Override
    public void onCustomerChildClick(View view) {

    }
    /**当前显示是第几页对应的索引*/
    int currentIndex = 0;
    /**
     * Each ClickEvent moves one page forward. The index is capped at the question count; reaching
     * it, e.g. going from index 4 to 5 with 5 questions, shows the completion toast and runs the
     * exit flow before the pager call.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setCurrentPosition(ClickEvent clickEvent){
        currentIndex++;
        LogUtils2.info("setWrongQuestionCurrentPosition = " + currentIndex);
        if (currentIndex >= questions.size()){
            currentIndex = questions.size();
        }
        if (currentIndex == questions.size()){
            ToastUtils.show("恭喜您！本小节刷题已完成");
            confirmExit();
        }
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * 点击物理返回键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so the exit flow runs instead of the default close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            confirmExit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    private void confirmExit(){
        // Right ids are collected before the popup and captured by its listener, so the request
        // sends the list as it stood when exit began.
        String rightIDs = collectRightIds();
        // With no right answers the screen closes without showing the popup.
        if (rightCount != 0){
            new ExitConfirmPopup(this, new ExitConfirmPopup.ExitChoiceListener() {
                @Override
                public void onMoveChoice(int choice) {
                    LogUtils2.info("rightIDs = " + rightIDs);
                    // Choice 1 sends the removal request and leaves closing to the success branch
                    // in loadSuccess; any other choice closes at once.
                    if (choice == 1) {
                        //是
                        mViewModel.getWrongQuestionMove(rightIDs);
                    }else {
                        //否
                        finish();
                    }
                }
            }).show(R.layout.activity_wrong_question_detail);

        }else {
            finish();
        }

    }

    /**
     * Serves the fragments list directly by position.
     */
    class QuestionPagerAdapter extends FragmentPagerAdapter {


        public QuestionPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged treat every page as changed, so the pager
         * rebuilds its items.
         */
        @Override
        public int getItemPosition(Object object) {

            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters what onCreate registered, so no ClickEvent reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
