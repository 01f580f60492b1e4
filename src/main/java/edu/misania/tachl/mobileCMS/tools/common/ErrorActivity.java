package edu.misania.tachl.mobileCMS.tools.common;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import edu.misania.tachl.mobileCMS.R;

/**
 * Shown when the host application does not provide the library's settings.
 */
public class ErrorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText(R.string.error_no_settings);
        setContentView(message);
    }
}
