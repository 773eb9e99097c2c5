/*
 * Binds course search results into rows of the horizontal class item layout. The course list is
 * held by reference from the constructor and may be null, which yields no rows. Each bind shows
 * name, description, speaker, sale count, price and lesson count, loads the cover image and
 * positions an optional corner logo. A row tap hands the position, the course and the tag 0 to the
 * listener.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.SearchClassBean;
import com.gardario.haofangfa.talkshow.listener.IndexedItemListener;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.view.holder.HorizontalClassItemHolder;

import java.util.List;

public class CourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private Context context;
	private List<SearchClassBean.CourseInfolistBean> courses;
	private IndexedItemListener listener;

	public CourseListAdapter(Context context, List<SearchClassBean.CourseInfolistBean> courses, IndexedItemListener listener) {
		this.context = context;
		this.listener = listener;
		this.courses = courses;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.horizontal_class_item, parent, false);
		return new HorizontalClassItemHolder(itemView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		HorizontalClassItemHolder classItemHolder = (HorizontalClassItemHolder) holder;
		final SearchClassBean.CourseInfolistBean course = courses.get(position);
		classItemHolder.getCourseTitle().setText(course.getCoursename());
		// Unlike the name and speaker, the description may be null; it is then shown as empty
		// text.
		classItemHolder.getCourseDesc().setText(course.getCoursedesc() == null ? "" : course.getCoursedesc());
		classItemHolder.getSpeakerName().setText("主讲人：" + course.getSpeakerEntity().getSpeakername());
		classItemHolder.getSaleCount().setText("已售" + course.getCoursesalenumber());
		// The activity price is a string. Only the exact values "0" and "0.0" count as free, so
		// "0.00" is shown with the currency sign.
		if (course.getActivityprice().equals("0") || course.getActivityprice().equals("0.0")) {
			classItemHolder.getPrice().setText("免费");
		} else {
			classItemHolder.getPrice().setText("￥" + course.getActivityprice());
		}

		// The lesson count is always shown here, while the chapter adapter hides this view.
		classItemHolder.getChapterCount().setText("共" + course.getChaptercount() + "课时");
		ImageLoader2.loadImageIntoTarget(context, course.getCourseimgurl(), classItemHolder.getIcon());
		if (course.getLogoUrl() != null) {
			ImageLoader2.loadImageNoResize(context, course.getLogoUrl(), classItemHolder.getLogo());
			RelativeLayout.LayoutParams logoLayoutParams = (RelativeLayout.LayoutParams) classItemHolder.getLogo().getLayoutParams();
			// All four alignment rules are reset first because a recycled holder still carries the
			// rules from its last bind.
			logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
			logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
			// Positions 0 and 1 both map to the same corner; any value outside 0 to 4 falls
			// through to hiding the logo.
			if (course.getPosition() == 0 || course.getPosition() == 1) {
				//左上角
				logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				classItemHolder.getLogo().setLayoutParams(logoLayoutParams);
				classItemHolder.getLogo().setVisibility(View.VISIBLE);
			} else if (course.getPosition() == 2) {
				//右上角
				logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
				classItemHolder.getLogo().setLayoutParams(logoLayoutParams);
				classItemHolder.getLogo().setVisibility(View.VISIBLE);
			} else if (course.getPosition() == 3) {
				//左下角
				logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				classItemHolder.getLogo().setLayoutParams(logoLayoutParams);
				classItemHolder.getLogo().setVisibility(View.VISIBLE);
			} else if (course.getPosition() == 4) {
				//右下角
				logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				logoLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				classItemHolder.getLogo().setLayoutParams(logoLayoutParams);
				classItemHolder.getLogo().setVisibility(View.VISIBLE);
			} else {
				classItemHolder.getLogo().setVisibility(View.GONE);
			}
		} else {
			classItemHolder.getLogo().setVisibility(View.GONE);
		}
		// The constant 0 tags the tap as coming from this adapter. The chapter and VIP card
		// adapters pass 1 and 2 to the same listener type.
		classItemHolder.getRootLayout().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onIndexedItem(position, course, 0);
			}
		});
	}

	@Override
	public int getItemCount() {
		if (courses == null) {
			return 0;
		}
		return courses.size();
	}
}
