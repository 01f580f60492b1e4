/*
 * Shows a formatted list from string resources and two buttons. Disagree goes straight to
 * WelcomeActivity. Agree first opens a confirmation dialog whose own Agree button opens
 * LoginActivity. Neither path finishes this activity, so it stays on the back stack.
 */
package melvanex.Pacesetter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class ReviewActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review);

        TextView bulletList = (TextView) findViewById(R.id.bulletList);
        // The resource text is parsed as HTML, so its tags render as formatting in the TextView.
        bulletList.setText(Html.fromHtml(getString(R.string.list_c)));

        // Held final so the anonymous listeners can use the activity as their Context.
        final Context ctx = this;
        final Button agree = (Button) findViewById(R.id.agree);
        final Button disagree = (Button) findViewById(R.id.disagree);

        agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ctx);
                // Cancelable, so the back key closes the dialog just as Cancel does.
                alertDialogBuilder.setCancelable(true);
                alertDialogBuilder.setTitle("Review");
                alertDialogBuilder.setMessage("Lorem ipsum dolor sit amet, conesctetur adipiscing elit.");

                alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                // Only this button leads on. It starts LoginActivity with no flags.
                alertDialogBuilder.setPositiveButton("Agree", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent loginIntent = new Intent(ctx, LoginActivity.class);
                        startActivity(loginIntent);
                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();

            }
        });

        disagree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts WelcomeActivity as a new entry on the stack, with no confirmation step.
                Intent backToWelcome = new Intent(ctx, WelcomeActivity.class);
                startActivity(backToWelcome);
            }
        });


    }


}
