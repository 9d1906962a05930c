/*
 * Resolves the app's launcher activity through the package manager and starts it with the same
 * MAIN/LAUNCHER intent. It then reports the page loaded, reloads it and prints the URL, title
 * text, text zoom, which bars and magnifiers show, and whether the screen is kept on. It asserts
 * nothing; its output is a readable snapshot of the start screen.
 */
package com.telrolin.misal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/**
 * Starts the app as Android starts its launcher activity, in Robolectric, and prints what the
 * main screen holds. Run it with: mvn -q test -Dtest=Spustenie
 */
@RunWith(RobolectricTestRunner.class)
public class Spustenie {

    @Test
    public void spusti() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Picks the activity that the manifest registers for MAIN with LAUNCHER in this package;
        // setting its name makes the intent explicit, as the launcher's is.
        ActivityInfo launcher = app.getPackageManager().resolveActivity(intent, 0).activityInfo;
        intent.setClassName(launcher.packageName, launcher.name);
        // The class is loaded by the resolved name, so whichever activity the manifest declares is
        // the one started.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launcher.name).asSubclass(Activity.class), intent).setup().get();

        // the page reports itself loaded, as a device's WebView does once the asset is read
        WebView webView = activity.findViewById(R.id.webview);
        ShadowWebView web = shadowOf(webView);
        web.performSuccessfulPageLoadClientCallbacks();
        // Loading the last URL again after the success callbacks lets the activity handle the page
        // as loaded; idle() then runs the work it queued.
        webView.loadUrl(web.getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("activity:    " + launcher.name);
        System.out.println("url:         " + webView.getUrl());
        System.out.println("title:       " + ((TextView) activity.findViewById(R.id.url)).getText());
        System.out.println("text zoom:   " + webView.getSettings().getTextZoom() + " %");
        System.out.println("top bar:     " + shown(activity, R.id.horna_lista));
        System.out.println("magnifiers:  " + shown(activity, R.id.lupa) + ", " + shown(activity, R.id.lupa2));
        System.out.println("side bar:    " + shown(activity, R.id.bocna_lista));
        System.out.println("bottom bar:  " + shown(activity, R.id.dolna_lista));
        System.out.println("screen kept on: " + ((activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0));
    }

    /**
     * INVISIBLE and GONE both print as hidden.
     */
    private static String shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE ? "shown" : "hidden";
    }
}
