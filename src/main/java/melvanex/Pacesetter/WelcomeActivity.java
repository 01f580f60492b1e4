package melvanex.Pacesetter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;

import melvanex.Pacesetter.models.AppVersion;
import melvanex.Pacesetter.services.CustomService;
import melvanex.Pacesetter.services.LifeCycleService;

public class WelcomeActivity extends Activity{
  final Context ctx = this;
  private LoginTask mLoginTask = null;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    startService(new Intent(getBaseContext(), LifeCycleService.class));
  }

  public void onResume(){
    super.onResume();
    new AppVersionTask().execute();
  }

  public class AppVersionTask extends AsyncTask<Void, Void, Boolean> {

    AppVersion appVersion;

    @Override
    protected Boolean doInBackground(Void... params) {
      appVersion = new CustomService(ctx, MyApplication.appSettings).fetchAppVersion();
      return appVersion != null;
    }

    @Override
    protected void onPostExecute(final Boolean success) {
      if (success && appVersion.isCurrentVersion()) {
        if (!UserSession.sharedSession.checkUserToken().equals("")) {
          attemptTask();
        }else{
          Intent reviewScreen = new Intent(WelcomeActivity.this.ctx, ReviewActivity.class);
          startActivity(reviewScreen);
        }
      } else {
        // LoginActivity's own check shows the blocking dialog, or its error when the server can't
        // be reached.
        startActivity(new Intent(WelcomeActivity.this.ctx, LoginActivity.class));
      }
    }
  }

  public void attemptTask() {
    if (mLoginTask != null) {
      return;
    }

    mLoginTask = new LoginTask();

    mLoginTask.execute((Void) null);
  }

  public class LoginTask extends AsyncTask<Void, Void, Boolean> {

    @Override
    protected Boolean doInBackground(final Void... params) {
      return true;
    }

    @Override
    protected void onPostExecute(final Boolean success) {
      mLoginTask = null;
      // LoginActivity logs in again with the saved credentials and opens the PIN screen.
      startActivity(new Intent(WelcomeActivity.this.ctx, LoginActivity.class));
    }
  }

  public boolean onTouchEvent(MotionEvent event){

    //Watch for any touch events and don't allow them to do anything on this screen
    return true;
  }
}
