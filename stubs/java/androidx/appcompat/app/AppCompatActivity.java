// Stand-in for AndroidX AppCompat's AppCompatActivity (served only from Google's repository): the platform Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
