// Stand-in for the engine's Java entry, Unreal Engine 4's GameActivity: the game's activity.
// It loads the engine library and forwards what the game's activity forwards to the bridge
// (lifecycle, new intents, activity results), and nothing more.
package com.epicgames.ue4;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.zalvovan.lineageII.BackgroundDownload;
import com.zalvovan.lineageII.ZalvovanS;

public class GameActivity extends Activity {
    private static GameActivity current;

    static {
        NativeCalls.load();
    }

    /** The running game activity. */
    public static GameActivity Get() {
        return current;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        ZalvovanS.onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ZalvovanS.OnResume();
        BackgroundDownload.OnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ZalvovanS.OnPause();
        BackgroundDownload.OnPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        ZalvovanS.OnStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ZalvovanS.OnDestroy();
        if (current == this) {
            current = null;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ZalvovanS.OnConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        ZalvovanS.OnNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ZalvovanS.OnActivityResult(requestCode, resultCode, data);
    }
}
