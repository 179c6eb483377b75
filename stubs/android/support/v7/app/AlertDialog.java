package android.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the support library's AlertDialog: its Builder, under the short member names the
 * app calls, builds a platform AlertDialog.
 */
public class AlertDialog {

    public static class Builder extends android.app.AlertDialog.Builder {

        public Builder(Context context) {
            super(context);
        }

        /** Sets the title. */
        public Builder a(CharSequence title) {
            setTitle(title);
            return this;
        }

        /** Sets the message. */
        public Builder b(CharSequence message) {
            setMessage(message);
            return this;
        }

        /** Sets the positive button. */
        public Builder a(CharSequence text, DialogInterface.OnClickListener listener) {
            setPositiveButton(text, listener);
            return this;
        }

        /** Builds the dialog and shows it. */
        public android.app.AlertDialog c() {
            return show();
        }
    }
}
