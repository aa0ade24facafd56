package com.zalvovan.plugin;

import android.content.Intent;
import android.content.res.Configuration;

import com.zalvovan.UIView;

/**
 * A screen plug-in: shown by location through UIView.show, told of the session's progress and of
 * the activity's lifecycle by the session.
 */
public interface IUIView {
    void setLocation(int before, int plugin);

    void show(int location, UIView.UIViewListener listener);

    void close();

    void onInitializedSession();

    void onCreatedSession();

    void onUpdatedSession(int state);

    void onSignedSession();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onConfigurationChanged(Configuration newConfig);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
