/*
 * Drives MainActivity under Robolectric and checks, one behaviour per test, what the user sees:
 * the first page, which links may load, how menu and content pages differ, scrolling, text size
 * limits, double taps, the keep-screen-on timer, back navigation, the settings screen round trip,
 * saving on stop, and rotation. Each test starts from a freshly set-up activity whose WebView
 * shadow has already reported a successful load. Helpers then load pages, advance the main
 * looper's clock and synthesize touches, so timed behaviour is checked by moving looper time
 * forward instead of waiting.
 */
package com.telrolin.misal;

import static android.os.Looper.getMainLooper;
import static android.view.View.GONE;
import static android.view.View.INVISIBLE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.webkit.WebViewClient;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    // pages in the percent-encoded form a device's WebView reports them in
    static final String ASSETS = "file:///android_asset/MIS%C3%81L/";
    static final String START = ASSETS + "Mis%C3%A1l-2022.htm";
    static final String PLUS = ASSETS + "Mis%C3%A1l.2022+1.htm";
    static final String OMSA = ASSETS + "Omsa.htm";
    /**
     * Each name is appended to ASSETS, so every constant shares the encoded folder; ZOZNAM reaches
     * a subfolder and encodes its space as %20.
     */
    static final String ZOZNAM = ASSETS + "Menu/POZEHNANIA/Zoznam%20pozehnani.htm";

    /**
     * Kept so that tests can drive lifecycle steps (pause, resume, stop, configuration change) on
     * the same activity instance.
     */
    ActivityController<MainActivity> controller;
    MainActivity a;
    /**
     * Shadow of the activity's WebView, used to read the last loaded URL, seed history and count
     * goBack and reload calls.
     */
    ShadowWebView web;

    @Before
    public void start() {
        // setup() takes the activity through create, start and resume, so it is in the running
        // state before any test begins.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
        web = shadowOf(a.webView);
        // Fires the WebViewClient's load callbacks once, as a device would when the start page
        // finishes loading, so the activity reacts to that page before a test looks at it.
        web.performSuccessfulPageLoadClientCallbacks();
    }

    /**
     * Loads a URL and then runs the tasks already due on the main looper, so the activity's
     * reaction to the load has happened before the caller asserts.
     */
    void open(String url) {
        a.webView.loadUrl(url);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * True while FLAG_KEEP_SCREEN_ON is set on the window; the tests use it to follow the
     * screen-on timer.
     */
    boolean keptOn(Activity activity) {
        return (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    /**
     * Moves the main looper's clock forward by the given time and runs every task that falls due,
     * so delayed callbacks fire without real waiting.
     */
    void later(Duration time) {
        shadowOf(getMainLooper()).idleFor(time);
    }

    @Test
    public void firstStartOpensTheMissalWithFirstRunSettings() {
        // START in decoded form: the first start opens the missal page itself.
        assertEquals("file:///android_asset/MISÁL/Misál-2022.htm", web.getLastLoadedUrl());
        assertEquals(100, a.webView.getSettings().getTextZoom());
        assertEquals(VISIBLE, a.hornaLista.getVisibility());
        assertEquals(VISIBLE, a.lupa.getVisibility());
        assertEquals(VISIBLE, a.dolnaLista.getVisibility());
        assertEquals(INVISIBLE, a.bocnaLista.getVisibility());
        assertTrue(keptOn(a));
        // The flag still holds at 29 minutes and clears at 30, so the first-run timeout is 30
        // minutes.
        later(Duration.ofMinutes(29));
        assertTrue(keptOn(a));
        later(Duration.ofMinutes(1));
        assertFalse(keptOn(a));
    }

    @Test
    public void linksOpenOnlyWhenTheirAssetExists() {
        WebViewClient client = web.getWebViewClient();
        // A false return lets the WebView load the page and a true one blocks it: existing assets
        // load even with a fragment, while Nic.htm, which the test expects to be absent, is
        // stopped.
        assertFalse(client.shouldOverrideUrlLoading(a.webView, PLUS));
        assertFalse(client.shouldOverrideUrlLoading(a.webView, OMSA));
        assertFalse(client.shouldOverrideUrlLoading(a.webView, OMSA + "#citanie"));
        assertFalse(client.shouldOverrideUrlLoading(a.webView, ZOZNAM));
        assertTrue(client.shouldOverrideUrlLoading(a.webView, ASSETS + "Nic.htm"));
    }

    @Test
    public void menuPagesHideTheControlsAndContentPagesApplyTheSettings() {
        // Stores a 150% text size and turns the magnifier off, then calls the magnifier handler
        // directly as a click would.
        a.nastavenia.setVelkostPisma(150);
        a.nastavenia.setLupaState(false);
        a.lupa(a.lupa);
        // START counts as a menu page: the zoom stays 100 despite the stored 150, and lupa2 and
        // the bottom and side bars are hidden.
        open(START);
        assertEquals(100, a.webView.getSettings().getTextZoom());
        assertEquals(INVISIBLE, a.lupa2.getVisibility());
        assertEquals(INVISIBLE, a.dolnaLista.getVisibility());
        assertEquals(INVISIBLE, a.bocnaLista.getVisibility());
        // OMSA is a content page: the stored 150 applies, the magnifier stays hidden because its
        // setting is off, and the bottom bar shows.
        open(OMSA);
        assertEquals(150, a.webView.getSettings().getTextZoom());
        assertEquals(INVISIBLE, a.lupa.getVisibility());
        assertEquals(VISIBLE, a.dolnaLista.getVisibility());
        // A null URL is treated as a content page rather than a menu.
        assertFalse(a.jeMenu(null));
    }

    @Test
    public void scrollStepFollowsThePage() {
        open(OMSA + "#citanie");
        // The step is the fraction of the view height one scroll moves; the delta of 0 demands the
        // exact float, 0.93 for OMSA and 0.97 for PLUS.
        assertEquals(0.93f, a.velkostPosuvu, 0f);
        open(PLUS);
        assertEquals(0.97f, a.velkostPosuvu, 0f);
    }

    @Test
    public void magnifierShowsTheSideBarAndTextSizeStaysWithinLimits() {
        a.lupa.performClick();
        assertEquals(VISIBLE, a.bocnaLista.getVisibility());
        assertEquals("100%", a.percenta.getText().toString());
        // Shrinking at 100 leaves 100, the lower bound.
        a.btZmensit.performClick();
        assertEquals(100, a.webView.getSettings().getTextZoom());
        // Each press adds 5: 30 presses reach 250 and the 31st checks that 250 is the upper bound;
        // one shrink then gives 245.
        for (int i = 0; i < 31; i++) {
            a.btZvacsit.performClick();
        }
        assertEquals(250, a.webView.getSettings().getTextZoom());
        a.btZmensit.performClick();
        assertEquals(245, a.webView.getSettings().getTextZoom());
        assertEquals("245%", a.percenta.getText().toString());
        a.lupa2.performClick();
        assertEquals(INVISIBLE, a.bocnaLista.getVisibility());
    }

    @Test
    public void upScrollsByTheStepAndStopsAtTheTop() {
        open(OMSA);
        // Robolectric's WebView measures itself 0 high: lay it out as a device does
        a.webView.layout(0, 0, 320, 400);
        // With the 400-pixel layout, the scroll starts at 1200 and one up click should move it by
        // (int)(400 * 0.93) = 372, to 828.
        int height = a.webView.getHeight();
        a.webView.setScrollY(3 * height);
        a.dolnaLista.getChildAt(0).performClick();
        // A second of looper time lets any delayed or animated scroll finish before scrollY is
        // read.
        later(Duration.ofSeconds(1));
        assertEquals(3 * height - (int) (height * 0.93f), a.webView.getScrollY());
        // The test expects a second up click to end exactly at the top, 0.
        a.dolnaLista.getChildAt(0).performClick();
        later(Duration.ofSeconds(1));
        assertEquals(0, a.webView.getScrollY());
        // Robolectric's WebView has no content height, so down stays where it is
        a.dolnaLista.getChildAt(2).performClick();
        later(Duration.ofSeconds(1));
        assertEquals(0, a.webView.getScrollY());
    }

    /**
     * Sends a down and, 50 ms later, an up at the same point; both share the same downTime, the
     * first argument.
     */
    void tap(long time) {
        a.webView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 50, 50, 0));
        a.webView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 50, 50, 0));
    }

    void singleTap() {
        tap(SystemClock.uptimeMillis());
        // The second of looper time lets any tap handling that the activity delays past the
        // double-tap window run.
        later(Duration.ofSeconds(1));
    }

    void doubleTap() {
        long now = SystemClock.uptimeMillis();
        tap(now);
        // The second tap follows 120 ms after the first, close enough to count as a double tap.
        tap(now + 120);
        later(Duration.ofSeconds(1));
    }

    @Test
    public void doubleTapTogglesTheBottomBarOutsideMenusAndTapClosesTheSideBar() {
        open(OMSA);
        // On a content page, a double tap hides the bottom bar as GONE and clears the navigation
        // setting; a second double tap restores both.
        doubleTap();
        assertEquals(GONE, a.dolnaLista.getVisibility());
        assertFalse(a.nastavenia.isNavigaciaState());
        doubleTap();
        assertEquals(VISIBLE, a.dolnaLista.getVisibility());
        assertTrue(a.nastavenia.isNavigaciaState());
        // On a menu page, a double tap changes nothing: the bar stays INVISIBLE and the setting
        // stays on.
        open(START);
        doubleTap();
        assertEquals(INVISIBLE, a.dolnaLista.getVisibility());
        assertTrue(a.nastavenia.isNavigaciaState());

        a.lupa.performClick();
        // With the side bar open, a single tap closes it.
        singleTap();
        assertEquals(INVISIBLE, a.bocnaLista.getVisibility());
    }

    @Test
    public void screenStaysOnForTheSetTimeAgainAfterPauseOrATap() {
        // Pausing clears the flag at once; after 40 minutes paused, resuming sets it again and
        // restarts the full 30 minutes.
        controller.pause();
        assertFalse(keptOn(a));
        later(Duration.ofMinutes(40));
        controller.resume();
        assertTrue(keptOn(a));
        later(Duration.ofMinutes(30));
        assertFalse(keptOn(a));
        // A tap after the timeout turns the flag back on.
        singleTap();
        assertTrue(keptOn(a));
    }

    @Test
    public void backGoesBackInThePagesThenOnToTheDefault() {
        // History holds START then OMSA, with OMSA current.
        web.pushEntryToHistory(START);
        web.pushEntryToHistory(OMSA);
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // The back key's down event is consumed, and the key steps the WebView back to START.
        assertTrue(a.dispatchKeyEvent(down));
        a.dispatchKeyEvent(up);
        assertEquals(START, a.webView.getUrl());
        assertFalse(a.isFinishing());
        a.dispatchKeyEvent(down);
        a.dispatchKeyEvent(up);
        // Only one goBack call in total: at the first history entry, back finishes the activity
        // instead.
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(a.isFinishing());
    }

    @Test
    public void settingsScreenEditsTheSettingsAndTheyApplyAtOnce() {
        open(OMSA);
        // The menu button opens NastaveniaActivity for a result.
        a.findViewById(R.id.menu).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(NastaveniaActivity.class.getName(), asked.intent.getComponent().getClassName());
        // Built with the same intent, so it receives whatever the main activity put into it.
        NastaveniaActivity n = Robolectric.buildActivity(NastaveniaActivity.class, asked.intent).setup().get();
        SeekBar seek = n.findViewById(R.id.velkost_seek);
        TextView cas = n.findViewById(R.id.cas);
        Switch nezhasinat = n.findViewById(R.id.nezhanínať);
        // The seek bar shows zoom / 5, so 100% is 20 and a progress of 30 means 150%.
        assertEquals(20, seek.getProgress());
        assertEquals("30 min.", cas.getText().toString());

        ((Switch) n.findViewById(R.id.zobrazenie_hornej_listy)).setChecked(false);
        ((Switch) n.findViewById(R.id.zobrazenie_lupy)).setChecked(false);
        seek.setProgress(30);
        assertEquals("Veľkosť písma 150%", ((TextView) n.findViewById(R.id.velkost_v_nastaveniach_txt)).getText().toString());
        // Steps of 5 minutes from 30 would give 130 after 20 presses; 120 shows it is capped
        // there.
        for (int i = 0; i < 20; i++) {
            n.plus.performClick();
        }
        assertEquals("120 min.", cas.getText().toString());
        // 25 presses from 120 go past 0, which turns the switch off and hides the time row.
        for (int i = 0; i < 25; i++) {
            n.minus.performClick();
        }
        assertFalse(nezhasinat.isChecked());
        assertEquals(GONE, n.linNastavenieCasu.getVisibility());
        nezhasinat.setChecked(true);
        assertEquals(VISIBLE, n.linNastavenieCasu.getVisibility());
        // After the switch is turned back on, one press gives 25 minutes.
        n.minus.performClick();
        assertEquals("25 min.", cas.getText().toString());
        // Naspat finishes the screen with RESULT_OK and the edited settings.
        n.Naspat(null);
        assertTrue(n.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(n).getResultCode());

        // Hands the result back to the main activity, which applies the zoom, the top bar, the
        // magnifier and the timer at once.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(n).getResultIntent());
        assertEquals(150, a.webView.getSettings().getTextZoom());
        assertEquals(GONE, a.hornaLista.getVisibility());
        assertEquals(INVISIBLE, a.lupa.getVisibility());
        // The new 25-minute timer: still on at 24 minutes, off at 25.
        later(Duration.ofMinutes(24));
        assertTrue(keptOn(a));
        later(Duration.ofMinutes(1));
        assertFalse(keptOn(a));

        // the back key returns the settings too; a time of 0 then never keeps the screen on
        n = Robolectric.buildActivity(NastaveniaActivity.class,
                new Intent().putExtra("vstup", a.nastavenia)).setup().get();
        ((Switch) n.findViewById(R.id.nezhanínať)).setChecked(false);
        // The back key also finishes with a result, and its "vystup" extra carries the settings
        // with a time of 0.
        n.onBackPressed();
        Intent result = shadowOf(n).getResultIntent();
        assertEquals(0, ((Nastavenia) result.getSerializableExtra("vystup")).getCasNezhasinania());
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, result);
        singleTap();
        assertFalse(keptOn(a));
    }

    @Test
    public void stoppingSavesTheSettingsForTheNextStart() {
        // One zoom-in from 100 gives 105, and a time of 0 turns the screen timer off.
        a.btZvacsit.performClick();
        a.nastavenia.setCasNezhasinania(0);
        controller.pause().stop();
        // Stopping writes the settings as text under "nastavenie" in the "mypref" preferences.
        assertTrue(a.getSharedPreferences("mypref", Context.MODE_PRIVATE)
                .getString("nastavenie", "").contains("\"VelkostPisma\":105"));
        // A new activity reads them back: zoom 105 and the screen not kept on.
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(105, next.webView.getSettings().getTextZoom());
        assertFalse(keptOn(next));
    }

    @Test
    public void rotationReloadsThePageAndKeepsTheTextSize() {
        open(OMSA);
        a.btZvacsit.performClick();
        Configuration landscape = new Configuration(a.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        landscape.screenWidthDp = 470;
        landscape.screenHeightDp = 320;
        controller.configurationChange(landscape);
        // The same instance means the activity was not recreated; the change reached it in place,
        // it reloaded the page once and kept 105.
        assertSame(a, controller.get());
        assertEquals(1, web.getReloadInvocations());
        assertEquals(105, a.webView.getSettings().getTextZoom());
    }
}
