// Stand-in for AndroidX AppCompat's AlertDialog (served only from Google's repository): its Builder is the platform's.
package androidx.appcompat.app;

import android.content.Context;

public class AlertDialog {

    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
