// Stand-in for the support library's AppCompatActivity (com.android.support:appcompat-v7, served
// only by Google's repository), which DirectoryChooser 3.2's DirectoryChooserActivity extends;
// the androidx AppCompatActivity is its successor.
package android.support.v7.app;

/**
 * The androidx AppCompatActivity under its support-library name.
 */
public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
