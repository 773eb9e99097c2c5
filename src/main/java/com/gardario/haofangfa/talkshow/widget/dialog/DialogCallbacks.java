/*
 * Each nested interface only extends this one and adds no method, so an instance of any of them
 * can be passed wherever a DialogCallbacks is taken, as CommonDialog.ConfirmDialogBuilder and
 * NetworkTipDialog do. An implementation of any of them supplies onClick alone.
 */
package com.gardario.haofangfa.talkshow.widget.dialog;

/**
 * A dialog button's listener, called with no argument when its button is tapped. The screens name it
 * by many names, nested below; each of them is this one listener.
 */
public interface DialogCallbacks {

    /**
     * The only abstract method. CommonDialog calls it after dismissing the dialog, and
     * NetworkTipDialog calls it directly when no dialog is needed.
     */
    void onClick();

    interface OnConfirmListener extends DialogCallbacks {
    }

    interface OnCancelListener extends DialogCallbacks {
    }

    interface CancelClickListener extends DialogCallbacks {
    }

    interface Listeners {

        interface OnConfirmListener extends DialogCallbacks {
        }

        /**
         * Differs from OnConfirmListener only in case, which Java treats as a separate type; a
         * class implementing one is not an instance of the other.
         */
        interface onConfirmListener extends DialogCallbacks {
        }

        interface OnCancelListener extends DialogCallbacks {
        }

        interface CancelClickListener extends DialogCallbacks {
        }
    }

    interface ButtonListeners {

        interface OnConfirmListener extends DialogCallbacks {
        }

        interface onConfirmListener extends DialogCallbacks {
        }

        interface OnCancelListener extends DialogCallbacks {
        }
    }

    interface Buttons {

        interface OnConfirmListener extends DialogCallbacks {
        }
    }

    interface ButtonCallbacks {

        interface OnConfirmListener extends DialogCallbacks {
        }
    }

    interface Callbacks {

        interface OnConfirmListener extends DialogCallbacks {
        }

        interface OnCancelListener extends DialogCallbacks {
        }
    }

    interface ClickListeners {

        interface OnConfirmListener extends DialogCallbacks {
        }

        interface OnCancelListener extends DialogCallbacks {
        }

        interface CancelClickListener extends DialogCallbacks {
        }
    }

    interface Builder {

        interface OnConfirmListener extends DialogCallbacks {
        }

        interface OnCancelListener extends DialogCallbacks {
        }

        interface CancelClickListener extends DialogCallbacks {
        }
    }
}
