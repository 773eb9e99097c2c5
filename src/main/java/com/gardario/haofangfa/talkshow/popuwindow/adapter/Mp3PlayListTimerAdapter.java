/*
 * Shows the play-list sleep-timer choices as rows with a check box, keeps one selected at a time,
 * and runs a countdown for a selected timed choice. A click ticks the row through selectPosition,
 * stores the timer length in selectedTime and tells the ItemClickListener. The refresh that
 * follows rebinds the row, and that bind starts countDownHelper with the stored length and clears
 * selectedTime. selectTimer lets the owner restore a selection and length. setTimers supplies the
 * list that the other methods read, so it must come first.
 */
package com.gardario.haofangfa.talkshow.popuwindow.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.TimerBean;
import com.gardario.haofangfa.talkshow.listener.ItemClickListener;
import com.gardario.haofangfa.talkshow.utils.CountDownTimer2;

import java.util.List;

/**
 * mp3/播放列表/定时器 适配器
 */
public class Mp3PlayListTimerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private List<TimerBean> timers;
	private Context context;
	private ItemClickListener listener;
	/**
	 * One countdown shared by the whole list; each start reuses it with the latest length and
	 * listener.
	 */
	private CountDownTimer2 countDownHelper;
	/**
	 * Countdown length from the last timer click or from selectTimer. 0 means no countdown is
	 * pending; it is reset to 0 once the countdown starts.
	 */
	private int selectedTime = 0;

	public Mp3PlayListTimerAdapter(Context context,
								   ItemClickListener listener) {
		this.context = context;
		this.listener = listener;
		countDownHelper = new CountDownTimer2();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.mp3_play_list_timer_item, parent, false);
		RecyclerView.ViewHolder holder = new PlayListTimerItemHolder(view);
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
		final PlayListTimerItemHolder timerHolder = (PlayListTimerItemHolder) holder;
		final TimerBean timer = timers.get(position);

		// Flags 0, 1 and 6 are choices without a countdown: only the box is set and the countdown
		// text is hidden.
		if (timer.getFlag() == 1 || timer.getFlag() == 0 || timer.getFlag() == 6) {
			if (timer.isSelect()) {
				timerHolder.getCheckBox().setChecked(true);
			} else {
				timerHolder.getCheckBox().setChecked(false);
			}
			timerHolder.getCountdownText().setVisibility(View.GONE);
		} else {
			if (timer.isSelect()) {
				timerHolder.getCountdownText().setVisibility(View.VISIBLE);
				// A nonzero selectedTime means a click or selectTimer asked for a new countdown;
				// resetting it to 0 after start keeps later rebinds of the row from restarting it.
				if (selectedTime != 0) {
					countDownHelper.setTotalTime(selectedTime);
					countDownHelper.setIntervalTime(1000L);
					// onTick is empty, so the countdown text changes only at the end, to 已结束.
					countDownHelper.setListener(new CountDownTimer2.TimerListener() {
						@Override
						public void onTick(long remainTime) {
						}

						@Override
						public void onFinish() {
							timerHolder.getCountdownText().setText("已结束");
						}
					});
					countDownHelper.start();
					selectedTime = 0;
				}
				timerHolder.getCheckBox().setChecked(true);
			} else {
				timerHolder.getCountdownText().setVisibility(View.GONE);
				timerHolder.getCheckBox().setChecked(false);
			}
		}

		timerHolder.getContentText().setText(timer.getContent());
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// selectPosition right after this always marks this row selected and clears every
				// other row, whatever the toggle produced.
				timerHolder.getCheckBox().setChecked(!timerHolder.getCheckBox().isChecked());
				timer.setSelect(timerHolder.getCheckBox().isChecked());
				selectPosition(position);
				// Set after selectPosition's notifyDataSetChanged; rebinding happens on a later
				// layout pass, so the bind already sees this length.
				selectedTime = timer.getTimerTime();
				listener.itemOnclick(timer);
			}
		};
		timerHolder.getItemLayout().setOnClickListener(clickListener);
		timerHolder.getCheckBox().setOnClickListener(clickListener);
	}

	/**
	 * Leaves exactly the row at position selected; an out-of-range position clears every row.
	 */
	public void selectPosition(int position) {
		for (int i = 0; i < timers.size(); i++) {
			if (i != position) {
				timers.get(i).setSelect(false);
			} else {
				timers.get(i).setSelect(true);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// Null-safe, since the list arrives only through setTimers.
		return timers == null ? 0 : timers.size();
	}

	public void setTimers(List<TimerBean> timers) {
		this.timers = timers;
		notifyDataSetChanged();
	}

	/**
	 * Stores the length, then ticks the first row whose flag equals the given timer's flag, if a
	 * length is set or the flag is 1 or 6; other rows keep their state. Example: selectTimer(0, a
	 * flag-6 timer) ticks the flag-6 row without a countdown, while selectTimer(0, a flag-3 timer)
	 * ticks nothing.
	 */
	public void selectTimer(int selectedTime, TimerBean timer) {
		this.selectedTime = selectedTime;
		if (timer != null && (this.selectedTime != 0 || timer.getFlag() == 1 || timer.getFlag() == 6)) {
			for (int i = 0; i < timers.size(); i++) {
				if (timer.getFlag() == timers.get(i).getFlag()) {
					timers.get(i).setSelect(true);
					break;
				}
			}
		}
		notifyDataSetChanged();
	}

}
