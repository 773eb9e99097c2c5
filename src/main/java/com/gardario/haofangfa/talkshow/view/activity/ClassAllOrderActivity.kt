/*
 * Lets the user reorder the courses of one category, or of all courses, and in category mode also
 * delete, rename and add courses. onCreate reads the intent extras, builds the views and the
 * drag-enabled list, then asks MyClassViewModel for the course list. Results come back through
 * loadSuccess by an integer type and fill courseList, the list CourseOrderAdapter also uses.
 * Dragging, moving to top and deleting change courseList in place and set modified. Saving turns
 * the current order into JSON, and back with unsaved changes asks first. An AddClassToCateListBean
 * event reloads the list, and ClassAllOrderActivity events are posted for other screens.
 */
package com.gardario.haofangfa.talkshow.view.activity

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gardario.haofangfa.talkshow.R
import com.gardario.haofangfa.talkshow.base.BaseActivity
import com.gardario.haofangfa.talkshow.bean.AddClassToCateListBean
import com.gardario.haofangfa.talkshow.bean.ClassManagerCateListBean
import com.gardario.haofangfa.talkshow.bean.SimpleBean
import com.gardario.haofangfa.talkshow.bean.param.CateToClassParamBean
import com.gardario.haofangfa.talkshow.config.Navigator
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener
import com.gardario.haofangfa.talkshow.utils.GsonUtils
import com.gardario.haofangfa.talkshow.utils.ImageLoader2
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils
import com.gardario.haofangfa.talkshow.utils.LogUtils2
import com.gardario.haofangfa.talkshow.utils.ScreenUtils
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper
import com.gardario.haofangfa.talkshow.utils.ToastUtils
import com.gardario.haofangfa.talkshow.viewModel.MyClassViewModel
import com.gardario.haofangfa.talkshow.widget.dialog.CommonDialog
import com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager
import com.app.hubert.guide.NewbieGuide
import com.app.hubert.guide.model.GuidePage
import com.yanzhenjie.recyclerview.SwipeMenuItem
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import java.util.Collections
import java.util.HashMap
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ClassAllOrderActivity : BaseActivity<MyClassViewModel>(),
        SimpleLoadListener, StatusLayoutListener {
    private var swipeRecyclerView: SwipeRecyclerView? = null
    private var tvCateAll: TextView? = null
    private var llCatePart: LinearLayout? = null
    private var tvCateName: TextView? = null
    private var ivAddCateClass: ImageView? = null
    private var statusLayout: StatusLayoutManager? = null
    /**
     * The one backing list, passed by reference to CourseOrderAdapter; every change must be
     * followed by a notify call, and its order is what saveOrder uploads.
     */
    private val courseList = mutableListOf<ClassManagerCateListBean.DataBean.CustomCourseListBean>()
    private var adapter: CourseOrderAdapter? = null //载入已添加并且需要更改顺序的课程list
    /**
     * Stays -1 when the extra is missing and is then sent to the view model as the string "-1".
     */
    private var cateId = -1
    /**
     * Picks the mode: any value other than 0 or 41, including the -1 default, gives the
     * single-category editing screen.
     */
    private var oldCateId = -1
    private var cateName: String? = null
    private val courseMaps = mutableListOf<HashMap<String, Int>>() //用于保存排列后的课程list，以此顺序上传排列结果

    /**
     * Set by drag, move-to-top and delete, cleared only by upDateData; decides whether back shows
     * the save dialog.
     */
    private var modified = false
    private var ivEdit: ImageView? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_class_all_order)
        // Needed so upDateData receives events; paired with unregister in onDestroy.
        EventBus.getDefault().register(this)
        initHeader()
        showCall()
        callBtn.text = "保存"
        callBtn.setTextColor(resources.getColor(R.color.color_333333))
        cateId = intent.getIntExtra("cateId", -1)
        oldCateId = intent.getIntExtra("oldCateId", -1)
        cateName = intent.getStringExtra("cateName")
        NewbieGuide.with(this)
                .setLabel("buyed6")
                .addGuidePage(GuidePage.newInstance().setLayoutRes(R.layout.buyed_six))
                .show()

        // initViews must run first because the status layout wraps the recycler view it finds, and
        // the adapter must exist before the list result reaches loadSuccess.
        initViews()
        initRecycler()
        initListeners()
        loadCateList()
    }

    private fun initViews() {
        swipeRecyclerView = findViewById(R.id.recyclerview)
        tvCateAll = findViewById<View>(R.id.tv_cate_all) as TextView
        llCatePart = findViewById<View>(R.id.ll_cate_part) as LinearLayout
        tvCateName = findViewById<View>(R.id.tv_cate_name) as TextView
        ivAddCateClass = findViewById<View>(R.id.iv_add_cate_class) as ImageView
        ivEdit = findViewById<View>(R.id.iv_edite) as ImageView
        // Routes view model results to loadSuccess and loadFailure of this activity.
        viewModel!!.setUiListener(this)
        statusLayout = StatusLayoutHelper.create(swipeRecyclerView, this, this)
        // The loading view stays until loadSuccess shows content or loadFailure shows the error
        // view.
        statusLayout?.showLoading()
        if (oldCateId != 0 && oldCateId != 41) {
            setHeadTitle("编辑分类课程")
            tvCateAll!!.visibility = View.GONE
            llCatePart!!.visibility = View.VISIBLE
            ivAddCateClass!!.visibility = View.VISIBLE
            tvCateName!!.text = cateName
        } else {
            setHeadTitle("全部课程排序")
            tvCateAll!!.visibility = View.VISIBLE
            llCatePart!!.visibility = View.GONE
            ivAddCateClass!!.visibility = View.GONE

        }
    }

    private fun initListeners() {
        ivAddCateClass?.setOnClickListener {
            // Copies goodsId and goodsSort of every course now shown, in display order, for the
            // add screen; the list is reloaded when that screen posts AddClassToCateListBean.
            val cateToClassParamBean = CateToClassParamBean()
            cateToClassParamBean.cateId = cateId
            val list = mutableListOf<CateToClassParamBean.CourseListBean>()
            var courseListBean: CateToClassParamBean.CourseListBean
            var bean: ClassManagerCateListBean.DataBean.CustomCourseListBean
            // With an empty courseList the range is 0..-1, so an empty course list is passed on.
            for (i in 0..courseList.size - 1) {
                courseListBean = CateToClassParamBean.CourseListBean()
                bean = courseList[i]
                bean?.let {
                    courseListBean.goodsId = it.goodsId
                    courseListBean.goodsSort = it.goodsSort
                }
                list.add(courseListBean)
            }
            cateToClassParamBean.courseList = list
            Navigator.openAddClassToCate(this, cateToClassParamBean)
        }

        callBtn?.setOnClickListener {
            saveOrder()
        }
        backBtn.setOnClickListener {
            if (modified) {
                showSaveDialog()
            } else {
                finish()
            }
        }

        ivEdit?.setOnClickListener {
            if (oldCateId != 0 && oldCateId != 41) {
                val openDialog = View.inflate(this, R.layout.dialog_add_cate_name, null) //获取提示框布局
                val mAddName = openDialog.findViewById<EditText>(R.id.add_name)!!
                val tvCannel = openDialog.findViewById<TextView>(R.id.tv_cannel)!!
                val tvSure = openDialog.findViewById<TextView>(R.id.tv_sure)!!
                mAddName.hint = tvCateName?.text
                val mAlertDialog = AlertDialog.Builder(this).create()
                mAlertDialog.show()
                mAlertDialog.setCanceledOnTouchOutside(false)
                mAlertDialog.window!!.setContentView(openDialog)
                // Clears the flag so the soft keyboard can open for the EditText in the custom
                // dialog content.
                mAlertDialog.window!!.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
                // The dialog takes three quarters of the screen width, e.g. 810 px on a 1080 px
                // wide screen.
                mAlertDialog.window!!.setLayout(ScreenUtils.getScreenWidth() * 3 / 4, WindowManager.LayoutParams.WRAP_CONTENT)
                //设置背景透明
                mAlertDialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
                tvCannel.setOnClickListener {
                    KeyboardUtils.hideKeyboard(this, mAddName)
                    mAlertDialog.dismiss()
                }
                tvSure.setOnClickListener {
                    // Input is trimmed, so a name of only spaces is rejected with the toast
                    // instead of being sent.
                    val mName = mAddName.text.toString().trim()
                    if (!TextUtils.isEmpty(mName)) {
                        KeyboardUtils.hideKeyboard(this, mAddName)
                        mAlertDialog.dismiss()
                        viewModel?.classManagerUpdateCate(mName, cateId.toString())
                        LogUtils2.log("mAddName = $mName")
                    } else {
                        ToastUtils.show("请输入分类名称")
                    }
                }
            } else {
                ToastUtils.show("所有课程不支持改名与删除")
            }
        }
    }

    private fun loadCateList() {
        viewModel?.classManagerCateList(cateId.toString() + "")
    }

    //初始化RecyclerView
    private fun initRecycler() {
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        swipeRecyclerView?.layoutManager = layoutManager
        val d = DividerItemDecoration(this, LinearLayoutManager.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.recycler_space_one_dp)
        d.setDrawable(drawable!!)
        swipeRecyclerView?.addItemDecoration(d)
        adapter = CourseOrderAdapter(this, courseList)
        swipeRecyclerView?.apply {
            // Rows are reordered by long-press drag only; swipe-to-dismiss is off, so deletion
            // goes through the swipe menu.
            isLongPressDragEnabled = true
            isItemViewSwipeEnabled = false
            setOnItemMoveListener(object : OnItemMoveListener {
                override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder) {
                }

                // Swapping in courseList as well as in the view keeps the data order equal to the
                // shown order, which saveOrder reads.
                override fun onItemMove(srcHolder: RecyclerView.ViewHolder, dstHolder: RecyclerView.ViewHolder): Boolean {
                    val startPos = srcHolder.adapterPosition
                    val endPos = dstHolder.adapterPosition
                    Collections.swap(courseList, startPos, endPos)
                    this@ClassAllOrderActivity.adapter?.notifyItemMoved(startPos, endPos)
                    modified = true
                    return true

                }
            })

            // Every row gets a single right-side menu item, 200 px wide; a height of -1 is
            // MATCH_PARENT, so it fills the row.
            setSwipeMenuCreator { swipeLeftMenu, swipeRightMenu, viewType ->
                val deleteItem = SwipeMenuItem(this@ClassAllOrderActivity)
                        .setText("删除")
                        .setBackgroundColor(0xFFFF0000.toInt())
                        .setTextColor(0xFFFFFFFF.toInt())
                        .setWidth(200)
                        .setHeight(-1)
                swipeRightMenu.addMenuItem(deleteItem)
            }
            setOnItemMenuClickListener { menuBridge, position ->
                menuBridge.closeMenu()
                menuBridge.getDirection()
                // getPosition is the index of the menu item, and index 0 is the only item added in
                // the creator.
                if (menuBridge.getPosition() == 0) {// 删除按钮
                    if (oldCateId != 0 && oldCateId != 41) {
                        modified = true
                        viewModel?.apply {
                            // The delete request uses the row's goodsId and goodsSort, read before
                            // the row is removed below; the local removal does not wait for the
                            // result.
                            deleteClassToCate(cateId.toString(), courseList.get(position)?.goodsId.toString(), courseList.get(position)?.goodsSort.toString());
                        }

                        // Removing and notifying at the same position keeps adapter and list in
                        // step.
                        courseList.removeAt(position)
                        this@ClassAllOrderActivity.adapter?.notifyItemRemoved(position)
                    } else {
                        ToastUtils.show("所有课程不支持改名与删除")
                    }

                }
            }

            setAdapter(this@ClassAllOrderActivity.adapter)
        }
    }

    /**
     * 保存
     */
    private fun saveOrder() {
        // Cleared first so repeated saves do not append to the previous result.
        courseMaps.clear()
        var map: HashMap<String, Int>
        var bean: ClassManagerCateListBean.DataBean.CustomCourseListBean
        // Each course becomes one map, e.g. {cateId=5, goodsId=101, goodsSort=3, id=7}; id is left
        // out when it is 0. The maps keep the current list order.
        for (i in 0..courseList.size - 1) {
            map = HashMap<String, Int>()
            bean = courseList[i]
            bean?.also {
                map.put("cateId", it.cateId)
                map.put("goodsId", it.goodsId)
                map.put("goodsSort", it.goodsSort)
                if (it?.id != 0) {
                    map.put("id", it.id)
                }
            }
            courseMaps.add(map)
        }
        LogUtils2.log("mListmList = ${GsonUtils.toJson(courseMaps)}")
        // With nothing to upload the screen closes at once; otherwise it closes in loadSuccess
        // when the reply has errCode 0.
        if (courseMaps.size > 0) {
            viewModel?.cateClassListUpdate(GsonUtils.toJson(courseMaps))
        } else
            finish()
        // Posted right after the request is started, whether or not it later succeeds.
        EventBus.getDefault().post(ClassManagerCateListBean())
    }

    private fun showSaveDialog() {
        // The dialog cannot be cancelled, so the user must either save, which closes the screen on
        // success, or leave without saving.
        CommonDialog.ConfirmDialogBuilder(this)
                .setMessage("当前课程顺序已发生改变， 是否要保存后退出")
                .setTitle("温馨提示")
                .setPositiveButton("保存",
                        DialogCallbacks.Builder.OnConfirmListener {
                            saveOrder()
                        })
                .setNegativeButton("不保存",
                        DialogCallbacks.Builder.CancelClickListener {
                            finish()
                        })
                .setCancelable(false)
                .build()
                .show()
    }

    /**
     * Type 227 carries the course list; 232 and 244 carry a SimpleBean and close the screen on
     * errCode 0, with 244 also posting a refresh event.
     */
    override fun loadSuccess(type: Int, data: Any) {
        when (type) {
            227 -> {
                if (data is ClassManagerCateListBean) {
                    statusLayout!!.showContent()
                    data?.also {
                        if (it?.errCode == 0 && it?.data != null) {
                            it.data.customCourseList?.also {
                                // addAll appends to what is already there, which is why upDateData
                                // clears courseList before loading again.
                                courseList.addAll(it)
                                adapter?.notifyDataSetChanged()
                            }
                            // The empty view is shown only when the list is still empty after a
                            // successful reply with data.
                            if (courseList.size <= 0) {
                                statusLayout?.showEmpty()//显示空布局
                            }
                        }
                    }
                }
            }

            232 -> {
                if (data is SimpleBean) {
                    data?.also {
                        if (it?.errCode == 0) {
                            ToastUtils.show("更改成功")
                            finish()
                        }
                    }
                }
            }
            244 -> {
                if (data is SimpleBean) {
                    data?.also {
                        if (it?.errCode == 0) {
                            ToastUtils.show("更改成功")
                            EventBus.getDefault().post(ClassManagerCateListBean())
                            finish()
                        }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun upDateData(modifyCourseInfoBean: AddClassToCateListBean) {
        modified = false
        courseList.clear()
        adapter?.notifyDataSetChanged()
        loadCateList()
        EventBus.getDefault().post(ClassManagerCateListBean())
    }

    override fun loadFailure(type: Int, failure: String) {
        // Any failed request, whatever its type, replaces the list with the error view and shows
        // the message.
        statusLayout!!.showError()
        ToastUtils.show(failure)
    }
    //重写onKeyDown
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The hardware back key follows the same rule as the header back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (modified) {
                showSaveDialog()
            } else finish()
        }
        return false
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Clicks inside the empty, error and custom status views do nothing here.
     */
    override fun onEmptyChildClick(v: View) {
    }

    override fun onErrorChildClick(v: View) {
    }


    override fun onCustomerChildClick(v: View) {
    }

    /**
     * Binds one course row and handles its move-to-top icon; it reads and changes the activity's
     * courseList and modified directly.
     */
    class CourseOrderAdapter(private val activity: ClassAllOrderActivity, data: MutableList<ClassManagerCateListBean.DataBean.CustomCourseListBean>) : CommonAdapter<ClassManagerCateListBean.DataBean.CustomCourseListBean>(activity, R.layout.activity_class_all_order_item, data) {
        override fun convert(holder: ViewHolder, bean: ClassManagerCateListBean.DataBean.CustomCourseListBean, position: Int) {
            var mToTop = holder.getView<ImageView>(R.id.iv_top)//置顶
            holder.setText(R.id.vertical_class_item_course_title, bean.name)
            holder.setText(R.id.vertical_class_item_coursedesc, "主讲人：${bean.speakerName}")
            // Show type 1 gives the total, e.g. "共5课时"; any other type gives updated over total,
            // e.g. "已更新5/10".
            if (bean.chapterCountShowType == 1) {
                holder.setText(R.id.item_speaker_name, "共${bean.chapterUpdateCount}课时")
            } else {
                holder.setText(R.id.item_speaker_name, "已更新${bean.chapterUpdateCount}/${bean.chapterCount}")
            }
            ImageLoader2.loadImage(activity, bean.imgurl, holder.getView<ImageView>(R.id.vertical_class_item_icon))
            // Row 0 gets class_manager_top_hui and all other rows class_manager_top_hei, so the
            // icons are only right after a full rebind.
            if (position == 0) {
                mToTop.setImageResource(R.mipmap.class_manager_top_hui)//置顶
            } else {
                mToTop.setImageResource(R.mipmap.class_manager_top_hei)//置顶
            }
            // The row's current adapter position is read at click time, so drags and deletes that
            // did not rebind the row are taken into account.
            mToTop.setOnClickListener {
                val current = holder.adapterPosition
                if (current != RecyclerView.NO_POSITION) moveToTop(activity, current, it)
            }
        }

        /**
         * Moves the row at position to the front: [A, B, C] with position 2 becomes [C, A, B].
         * notifyDataSetChanged rebinds every row so the icons match the new row 0.
         */
        private fun moveToTop(activity: ClassAllOrderActivity, position: Int, v: View) {
            activity.apply {
                modified = true
                courseList.add(0, courseList.removeAt(position))
                adapter!!.notifyDataSetChanged()
            }
        }
    }
}
