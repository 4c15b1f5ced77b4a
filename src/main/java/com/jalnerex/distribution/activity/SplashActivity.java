/*
 * Shows a full-screen splash and then, after a one-second delay, routes the user. A user who is
 * not logged in goes to DetailActivity on the login page. A logged-in user goes to MainActivity,
 * either directly or, when auto-download is on, after a download dialogue that cannot be
 * cancelled. The delayed routing is posted in onResume and cancelled in onPause, and the dialogue
 * reports back through onDownloadComplete, which opens MainActivity.
 */
package com.jalnerex.distribution.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.jalnerex.distribution.R;
import com.jalnerex.distribution.activity.detail.DetailActivity;
import com.jalnerex.distribution.activity.main.MainActivity;
import com.jalnerex.distribution.base.BaseActivity;
import com.jalnerex.distribution.fragments.downloadDialogue.DownLoadDialogueFragment;
import com.jalnerex.distribution.utils.ObjectFactory;

import java.util.Objects;

public class SplashActivity extends BaseActivity implements DownLoadDialogueFragment.OnDetailDialogue {
    /**
     * Delay in milliseconds before routing runs.
     */
    public static final int DELAY_TIME = 1000;
    /**
     * Passed to the download dialogue as its fragmentCode.
     */
    public final static int SPLASHACTIVITY = 12560;
    /**
     * Created lazily in onResume; callNextActivity and onPause both assume it already exists.
     */
    Handler handler = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        Objects.requireNonNull(getSupportActionBar()).hide();
    }

    private void callNextActivity(){
        handler.postDelayed(() -> {
            // Login and auto-download settings are read when the delay ends, not when the task is
            // posted.
            if(ObjectFactory.getInstance(SplashActivity.this).getAppPreference().isLogin()){
                if(ObjectFactory.getInstance(SplashActivity.this).getAppPreferenceManager().getAutoDownload()){
                    Bundle bundle=new Bundle();
                    bundle.putInt("fragmentCode",SPLASHACTIVITY);
                    DownLoadDialogueFragment downLoadDialogueFragment = new DownLoadDialogueFragment();
                    FragmentManager fm = getSupportFragmentManager();
                    // The dialogue calls back through this field, so it is set before show for
                    // completion to reach onDownloadComplete.
                    downLoadDialogueFragment.onDetailDialogue = SplashActivity.this;
                    downLoadDialogueFragment.setCancelable(false);
                    downLoadDialogueFragment.setArguments(bundle);
                    // This tag must match the one onResume looks up, or returning to the splash
                    // would post routing again while the dialogue is open.
                    downLoadDialogueFragment.show(fm, "fragment_name");
                } else{
                    Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                    startActivity(intent);
                    // finish removes the splash, so back from the next screen does not return
                    // here.
                    finish();
                }
            }else{
                Intent intent = new Intent(SplashActivity.this, DetailActivity.class);
                intent.putExtra("page", DetailActivity.Pages.LOGIN);
                startActivity(intent);
                finish();
            }
        },DELAY_TIME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (handler == null) {
            handler = new Handler();
        }
        // Posted on every resume unless the download dialogue already shows. Because onPause
        // removes pending callbacks, coming back restarts the full 1 s wait instead of navigating twice.
        if (getSupportFragmentManager().findFragmentByTag("fragment_name") == null) {
            callNextActivity();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDownloadComplete(int resultCode) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
