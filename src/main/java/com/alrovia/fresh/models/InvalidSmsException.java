/*
 * Signals why a scheduled SMS cannot be accepted. It stores one Reason, and showToast turns that
 * reason into a long toast message for the user.
 */
package com.alrovia.fresh.models;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.alrovia.fresh.R;

public class InvalidSmsException extends Exception {
    public enum Reason {
        INVALID_END_DATE,
        INVALID_SEND_DATE,
        NO_MESSAGE,
        NO_RECIPIENTS
    }

    private Reason mReason;

    public InvalidSmsException(@NonNull Reason reason) {
        mReason = reason;
    }

    @NonNull
    public Reason getReason() {
        return mReason;
    }

    public void showToast(@NonNull Context context) {
        int message;

        switch (mReason) {
            case NO_MESSAGE:
                message = R.string.error_no_message;
                break;
            case NO_RECIPIENTS:
                message = R.string.error_no_recipients;
                break;
            // Only NO_MESSAGE and NO_RECIPIENTS have toast text, so INVALID_END_DATE and
            // INVALID_SEND_DATE return here without showing anything.
            default:
                return;
        }

        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
