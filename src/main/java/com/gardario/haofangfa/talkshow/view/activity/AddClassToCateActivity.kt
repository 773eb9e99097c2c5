/*
 * Shows a list of courses that can be added to a category, lets the user tick them one at a time
 * or all at once, and submits the ticked ones. onCreate reads a serialized CateToClassParamBean
 * from the intent and sends it as JSON to MyClassViewModel to load the list. Results come back
 * through loadSuccess and loadFailure, keyed by request code: 228 for the list and 229 for the
 * submit. dataList backs the adapter, and selectedSet mirrors the items whose isSelect flag is
 * true. The row click handler and setAllSelected both update the flag and the set together. On a
 * successful submit the screen posts an EventBus event and closes.
 */
package com.gardario.haofangfa.talkshow.view.activity

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.gardario.haofangfa.talkshow.R
import com.gardario.haofangfa.talkshow.base.BaseActivity
import com.gardario.haofangfa.talkshow.bean.AddClassToCateListBean
import com.gardario.haofangfa.talkshow.bean.SimpleBean
import com.gardario.haofangfa.talkshow.bean.param.CateToClassParamBean
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener
import com.gardario.haofangfa.talkshow.utils.GsonUtils
import com.gardario.haofangfa.talkshow.utils.ImageLoader2
import com.gardario.haofangfa.talkshow.utils.LogUtils2
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper
import com.gardario.haofangfa.talkshow.utils.ToastUtils
import com.gardario.haofangfa.talkshow.viewModel.MyClassViewModel
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager
import com.zhy.adapter.recyclerview.CommonAdapter
import com.zhy.adapter.recyclerview.base.ViewHolder
import org.greenrobot.eventbus.EventBus

class AddClassToCateActivity: BaseActivity<MyClassViewModel>(), SimpleLoadListener, StatusLayoutListener {
    private lateinit var recyclerView: RecyclerView
    private var adapter: ClassSelectAdapter? = null
    private var allSelectLayout: LinearLayout? = null
    private var allSelectBox: CheckBox? = null
    private var statusLayoutManager: StatusLayoutManager? = null
    /**
     * The adapter is given this same list instance, so appending to it and calling
     * notifyDataSetChanged refreshes the rows without building a new adapter.
     */
    private val dataList = mutableListOf<AddClassToCateListBean.DataBean>()
    /**
     * Submit reads this set, not the isSelect flags in dataList, so every selection change must
     * update both.
     */
    private val selectedSet = HashSet<AddClassToCateListBean.DataBean>()
    private var cateToClassParam: CateToClassParamBean? = null
    /**
     * Cleared and rebuilt on each submit, so a second tap on confirm does not resend entries from
     * an earlier attempt.
     */
    private var selectedMaps = mutableListOf<HashMap<String, String>>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_class_cate)

        initHeader()
        showCall()
        callBtn.text = "确认"
        callBtn.setTextColor(resources.getColor(R.color.color_333333))
        setHeadTitle("添加课程")
        // The cast targets a nullable type, so a missing extra gives null instead of throwing.
        cateToClassParam = intent.getSerializableExtra("cateToClassParamBean") as CateToClassParamBean?
        LogUtils2.log("AddClassToCateActivity = ${GsonUtils.toJson(cateToClassParam)}")

        // initViews must run first because it assigns the lateinit recyclerView that
        // initRecyclerView uses. It also registers the UI listener, which has to happen before
        // requestClassList so the list result has somewhere to go.
        initViews()
        initRecyclerView()
        bindClickListeners()
        requestClassList()
    }

    private fun initViews() {
        recyclerView = findViewById(R.id.recyclerview)!!
        allSelectLayout = findViewById(R.id.ll_all_select)
        allSelectBox = findViewById(R.id.cb_all_select)
        viewModel?.setUiListener(this)
        // The status layout wraps the list and reports clicks on its empty and error views to this
        // activity, which reloads the list.
        statusLayoutManager = StatusLayoutHelper.create(recyclerView, this, this)
        statusLayoutManager!!.showLoading()
    }

    private fun bindClickListeners() {
        callBtn.setOnClickListener { view -> submitSelectedClasses(this, view) }
        allSelectBox?.setOnClickListener { view -> onSelectAllClick(this, view) }
    }

    private fun requestClassList() {
        viewModel?.addClassToCateList(GsonUtils.toJson(cateToClassParam))
    }

    /**
     * Only items whose flag differs from the target are touched. For example, with three items and
     * one already ticked, selecting all flips the other two and leaves the set holding three.
     */
    private fun setAllSelected(selectAll: Boolean) {
        dataList.forEach { item: AddClassToCateListBean.DataBean? ->
            if (selectAll) {
                if (item != null && !item.isSelect) {
                    item.isSelect = true
                    selectedSet.add(item)
                }
            } else {
                if (item != null && item.isSelect) {
                    item.isSelect = false
                    selectedSet.remove(item)
                }
            }
        }
        // A single full refresh after the loop redraws every row's checkbox from the updated
        // flags.
        adapter?.notifyDataSetChanged()
    }

    override fun call() {
        super.call()
    }

    private fun initRecyclerView() {
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        val divider = DividerItemDecoration(this, LinearLayoutManager.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(this@AddClassToCateActivity, R.drawable.recycler_space_one_dp)!!)
        }
        recyclerView.addItemDecoration(divider)
        adapter = ClassSelectAdapter(this, dataList = dataList)
        recyclerView?.adapter = adapter
    }

    override fun loadSuccess(requestCode: Int, any: Any) {
        when (requestCode) {
            // class list loaded
            228 -> {
                if (any is AddClassToCateListBean) {
                    // The content view is shown before errCode is checked.
                    statusLayoutManager!!.showContent()
                    if (any.errCode == 0 && any.data != null) {
                        // Items are appended, not replaced. Because the size check comes after the
                        // append, the empty view appears only when the list is still empty after
                        // adding the response data.
                        dataList.addAll(any.data)
                        if (dataList.size <= 0) {
                            statusLayoutManager?.showEmpty()
                        }
                        adapter?.notifyDataSetChanged()
                    }
                }
            }

            // selected classes added to the category
            229 -> {
                if (any is SimpleBean) {
                    if (any.errCode == 0) {
                        ToastUtils.show("添加成功")
                        // The posted bean is freshly constructed and carries no data of its own.
                        // It serves only as a notice that the add succeeded.
                        EventBus.getDefault().post(AddClassToCateListBean())
                        // The loading dialog was opened by submitSelectedClasses, so it is closed
                        // here on success and in loadFailure on error.
                        dismissLoadingDialog()
                        finish()
                    }
                }
            }
        }
    }

    override fun loadFailure(requestCode: Int, message: String) {
        // A failed list request switches to the error layout; a failed submit closes the loading
        // dialog. Both show the message.
        if (requestCode == 229) {
            dismissLoadingDialog()
        } else {
            statusLayoutManager?.showError()
        }
        ToastUtils.show(message)
    }

    /**
     * The empty, error and custom status views all retry by requesting the list again.
     */
    override fun onEmptyChildClick(view: android.view.View) {
        requestClassList()
    }

    override fun onErrorChildClick(view: android.view.View) {
        requestClassList()
    }

    override fun onCustomerChildClick(view: android.view.View) {
        requestClassList()
    }

    /**
     * Although this is an inner class, the activity is also passed in explicitly. The click
     * handler uses it to reach selectedSet.
     */
    inner class ClassSelectAdapter(val activity: AddClassToCateActivity, dataList: List<com.gardario.haofangfa.talkshow.bean.AddClassToCateListBean.DataBean>) :
        CommonAdapter<com.gardario.haofangfa.talkshow.bean.AddClassToCateListBean.DataBean>(activity, R.layout.horizontal_class_item, dataList) {
        override fun convert(
            holder: ViewHolder,
            listBean: com.gardario.haofangfa.talkshow.bean.AddClassToCateListBean.DataBean,
            position: Int
        ) {
            holder.setText(R.id.vertical_class_item_course_title, listBean.name)
            holder.setText(R.id.vertical_class_item_coursedesc, "主讲人：" + listBean.speakerName)

            holder.getView<View>(R.id.vertical_class_item_coursedesc).visibility = View.VISIBLE
            holder.getView<View>(R.id.ll_speaker_class).visibility = View.GONE
            holder.getView<View>(R.id.item_speaker_name).visibility = View.VISIBLE
            holder.getView<View>(R.id.vertical_class_item_price_rl).visibility = View.GONE
            holder.setText(R.id.vertical_class_item_coursedesc, "主讲人：" + listBean.speakerName)
            // When the type is 1, the row shows a total such as "共3课时". Otherwise it shows
            // progress: with 3 chapters updated out of 10, it reads "已更新3/10".
            if (listBean.chapterCountShowType == 1) {
                holder.setText(R.id.item_speaker_name, "共" + listBean.chapterUpdateCount + "课时")
            } else {
                holder.setText(R.id.item_speaker_name, "已更新" + listBean.chapterUpdateCount + "/" + listBean.chapterCount)
            }
            ImageLoader2.loadImageIntoTarget(
                mContext,
                listBean.imgurl,
                holder.getView<View>(R.id.vertical_class_item_icon) as ImageView,
            )
            val selectLayout: LinearLayout = holder.getView<View>(R.id.ll_order_select) as LinearLayout
            val selectBox: CheckBox = holder.getView<View>(R.id.cb_order_select) as CheckBox
            // Rows are recycled, so each bind resets the checkbox from the bean. Otherwise a
            // reused row would keep the previous item's tick.
            selectBox.isChecked = listBean.isSelect
            selectLayout.visibility = View.VISIBLE
            // The listener sits on the surrounding layout and is set again on every bind, so it
            // always captures the bean currently bound to that row.
            selectLayout.setOnClickListener { view -> onItemCheckClick(selectBox, listBean, activity, view) }
        }

        private fun onItemCheckClick(
            selectBox: CheckBox,
            listBean: com.gardario.haofangfa.talkshow.bean.AddClassToCateListBean.DataBean,
            activity: AddClassToCateActivity,
            view: View,
        ) {
            // The toggle reads the checkbox's current state, then flips the checkbox, the bean's
            // flag and set membership together so all three stay consistent.
            if (!selectBox.isChecked) {
                selectBox.isChecked = true
                listBean.isSelect = true
                activity.selectedSet.add(listBean)
            } else {
                selectBox.isChecked = false
                listBean.isSelect = false
                activity.selectedSet.remove(listBean)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    companion object {
        /**
         * These companion functions are private, yet they can reach the activity's private members
         * because they are declared inside the class. An empty selection only shows a toast and
         * sends nothing.
         */
        private fun submitSelectedClasses(activity: AddClassToCateActivity, view: View) {
            if (activity.selectedSet.isNotEmpty()) {
                activity.selectedMaps.clear()
                // Each selected bean becomes one map of string values. For two ticked courses the
                // request body is a JSON array of two objects, each with cateId, goodsId and
                // goodsSort. The array order follows HashSet iteration, which is not the order of
                // the list.
                activity.selectedSet.forEach { bean ->
                    val map: HashMap<String, String> = HashMap()
                    map["cateId"] = bean.cateId.toString()
                    map["goodsId"] = bean.goodsId.toString()
                    map["goodsSort"] = bean.goodsSort.toString()
                    activity.selectedMaps.add(map)
                }
                LogUtils2.log(" map  = ${GsonUtils.toJson(activity.selectedMaps)}")
                activity.viewModel?.addClassToCate(GsonUtils.toJson(activity.selectedMaps))
                activity.showLoadingDialog(activity)
            } else {
                ToastUtils.show("请添加课程")
            }

        }

        private fun onSelectAllClick(activity: AddClassToCateActivity, view: View) {
            // The click has already toggled the box when this runs, so a checked box means the
            // user just chose select all.
            if (activity.allSelectBox!!.isChecked) {
                activity.setAllSelected(true)
            } else {
                activity.setAllSelected(false)
            }
        }
    }
}
