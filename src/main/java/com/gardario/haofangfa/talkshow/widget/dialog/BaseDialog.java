package com.gardario.haofangfa.talkshow.widget.dialog;

/**
 * The button listeners the dialog builders take, each called with no argument when its button is
 * tapped.
 */
public class BaseDialog {

    public interface DialogCallbacks {

        interface OnConfirmListener {
            void onClick();
        }

        interface OnCancelListener {
            void onClick();
        }

        interface CancelClickListener {
            void onClick();
        }
    }

    public interface Builder {

        interface OnPositiveClickListener {
            void onClick();
        }

        interface OnNegativeClickListener {
            void onClick();
        }

        interface OnConfirmListener {
            void onClick();
        }

        interface OnCancelListener {
            void onClick();
        }
    }
}
