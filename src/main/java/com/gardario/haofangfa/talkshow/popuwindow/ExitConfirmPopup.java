/*
 * Two-choice popup that reports the choice as an int: 2 for the no button and 1 for the yes
 * button. The no button also dismisses, while the yes button leaves the popup open for the
 * listener to handle. Both handlers call the listener without a null check, so it must be
 * non-null.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;

public class ExitConfirmPopup extends BasePopupWindow{


    private ExitChoiceListener listener;
    private TextView moveNoButton;
    private TextView moveYesButton;
    private Context context;

    public ExitConfirmPopup(Context context, ExitChoiceListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
        initState();
    }

    private void initState() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.wrong_question_move_pop_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {
        moveNoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onMoveChoice(2);
                dismiss();
            }
        });

        moveYesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the no button, this handler does not dismiss.
                listener.onMoveChoice(1);
            }
        });
    }

    @Override
    protected void findViews(View contentView) {
        moveNoButton = (TextView) contentView.findViewById(R.id.tv_move_no);
        moveYesButton = (TextView) contentView.findViewById(R.id.tv_move_yes);
    }


    public interface ExitChoiceListener{
        void onMoveChoice(int type);
    }
}
