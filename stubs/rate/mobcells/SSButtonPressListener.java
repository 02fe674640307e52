// Stand-in for the rate dialog library's button listener, which no registry serves.
package rate.mobcells;

import android.app.Dialog;

public interface SSButtonPressListener {
    void onPress(Dialog dialog);
}
