/*
 * Groups listener types under BaseDialog.DialogCallbacks and BaseDialog.Builder. Each nested type
 * extends the package's DialogCallbacks, so any of them can be passed to CommonDialog's builder.
 */
package com.gardario.haofangfa.talkshow.widget.dialog;

/**
 * The button listeners the dialog builders take, each a DialogCallbacks called with no argument
 * when its button is tapped.
 */
public class BaseDialog {

    public interface DialogCallbacks {

        /**
         * Inside BaseDialog the simple name DialogCallbacks means the nested interface, so the
         * package's interface is named in full. The nested holder extends nothing and is not a
         * listener itself.
         */
        interface OnConfirmListener extends com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks {
            void onClick();
        }

        interface OnCancelListener extends com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks {
            void onClick();
        }

        interface CancelClickListener extends com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks {
            void onClick();
        }
    }

    public interface Builder {

        interface OnPositiveClickListener extends com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks {
            void onClick();
        }

        interface OnNegativeClickListener extends com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks {
            void onClick();
        }

        interface OnConfirmListener extends com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks {
            void onClick();
        }

        interface OnCancelListener extends com.gardario.haofangfa.talkshow.widget.dialog.DialogCallbacks {
            void onClick();
        }
    }
}
