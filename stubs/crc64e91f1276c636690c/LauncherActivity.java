/*
 * Stand-in for the launcher activity of the host program whose files the app writes out. That
 * program is not rebuilt here; this plain activity only lets 启动应用 open something.
 */
package crc64e91f1276c636690c;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class LauncherActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Launcher stand-in");
        setContentView(text);
    }
}
