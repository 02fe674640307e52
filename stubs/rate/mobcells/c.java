// Stand-in for the rate dialog library's share helper, which no registry serves.
package rate.mobcells;

import android.app.Activity;
import android.content.Intent;

public class c {
    /** Opens a chooser to share the app's name as plain text. */
    public static void a(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString());
        activity.startActivity(Intent.createChooser(share, null));
    }
}
