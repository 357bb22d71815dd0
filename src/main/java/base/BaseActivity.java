package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's screens: an AppCompatActivity, so each has the support action bar and the
 * back dispatcher.
 */
public class BaseActivity extends AppCompatActivity {
}
