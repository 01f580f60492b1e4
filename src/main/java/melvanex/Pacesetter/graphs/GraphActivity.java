/*
 * Hosts the graph tabs. It creates one SettingsManager and builds the CustomService and
 * AccountService on it; fragments reach these by casting getActivity() to this class, so the
 * service fields are public and must be set before any fragment's view is created. Each bottom bar
 * selection replaces the container's content with a new fragment instance, so state held by the
 * previous fragment is discarded.
 */
package melvanex.Pacesetter.graphs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabSelectListener;

import edu.misania.tachl.mobileCMS.services.AccountService;

import melvanex.Pacesetter.R;
import melvanex.Pacesetter.UserSession;
import melvanex.Pacesetter.models.SettingsManager;
import melvanex.Pacesetter.services.CustomService;

/**
 * Hosts the graph fragments and switches between them via the bottom bar.
 */
public class GraphActivity extends AppCompatActivity {

    @BindView(R.id.fragmentContainer)
    FrameLayout frameLayout;

    @BindView(R.id.bottomBar)
    BottomBar bottomBar;

    final Context ctx = this;

    private UserSession session;
    public AccountService accountService;
    public CustomService customService;
    private FragmentManager fragmentManager;

    /**
     * Builds the intent that callers use to open this screen.
     */
    public static Intent getStartIntent(Context ctx){
        return new Intent(ctx, GraphActivity.class);
    }

    public SettingsManager settingsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph);

        // Binds frameLayout and bottomBar after setContentView, because they are looked up in that
        // layout.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Both services share this one SettingsManager, and the fragments also use it to read
        // credentials and store tokens.
        settingsManager = new SettingsManager();
        customService = new CustomService(this, settingsManager);
        accountService = new AccountService(this, settingsManager);
        fragmentManager = getSupportFragmentManager();
        // Attached after the services are assigned, so any fragment placed by a tab selection
        // finds them ready, since the blood pressure fragment calls customService in onCreateView.
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(int tabId) {
                switch (tabId){
                    case R.id.tab_adherence:
                        FragmentTransaction adherenceTransaction = fragmentManager.beginTransaction();
                        adherenceTransaction.replace(R.id.fragmentContainer, MedAdherenceGraphFragment.newInstance());
                        // Tab switches stay off the back stack, so Back leaves the activity
                        // instead of bringing back an earlier tab's fragment under this tab.
                        adherenceTransaction.commit();
                        break;
                    case R.id.tab_blood_pressure:
                        FragmentTransaction bloodPressureTransaction = fragmentManager.beginTransaction();
                        // A new instance each time, so the blood pressure screen starts again at
                        // the Today range.
                        bloodPressureTransaction.replace(R.id.fragmentContainer, BloodPressureGraphFragment.newInstance());
                        bloodPressureTransaction.commit();
                        break;
                }
            }
        });
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
    }
}
