// Stand-in for the rate dialog library's dialog, which no registry serves: a plain alert whose
// buttons hand the dialog to the given listeners.
package rate.mobcells;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;

public class b {
    /** One button a listener (rate, later, never); a null listener gets no button. */
    public static void a(Activity activity, boolean cancelable, SSButtonPressListener rate,
                         SSButtonPressListener later, SSButtonPressListener never) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage("Rate this app?")
                .setCancelable(cancelable);
        if (rate != null) {
            builder.setPositiveButton("Rate", press(rate));
        }
        if (later != null) {
            builder.setNegativeButton("Later", press(later));
        }
        if (never != null) {
            builder.setNeutralButton("Never", press(never));
        }
        builder.show();
    }

    private static DialogInterface.OnClickListener press(final SSButtonPressListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onPress((Dialog) dialog);
            }
        };
    }
}
