/*
 * Has no layout of its own; it only shows the refill alert dialog and finishes once that dialog is
 * dismissed, so no empty activity stays behind.
 */
package melvanex.Pacesetter.custom;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import melvanex.Pacesetter.R;

/**
 * Shows an alert of the app over whatever screen is open, then closes.
 */
public class ApplicationAlertActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setTitle(R.string.refill_title)
                .setMessage(R.string.refill_message)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK closes the activity along with the dialog.
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Back or a touch outside cancels the dialog without OK, so finishing here
                        // too keeps the activity from lingering.
                        finish();
                    }
                })
                .show();
    }
}
