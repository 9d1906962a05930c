/*
 * Shows the bundled missal HTML pages from the app's assets in a WebView and adds reading
 * controls: text zoom, paged scrolling, top, bottom and side bars that can be shown or hidden, and
 * a keep-screen-on timeout. All settings live in one Nastavenia object. onCreate restores it from
 * JSON in shared preferences, taps, buttons and NastaveniaActivity change it, and onStop writes it
 * back. After each page load, nastavenieLupyANavigacie decides by URL whether the page is a menu,
 * and velkostPosuvu picks the scroll step that nahor and nadol use. The keep-screen-on flag is
 * tied to a CountDownTimer that stops in onPause and restarts in onResume, on a single tap, or
 * when the timeout setting changes.
 */
package com.telrolin.misal;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class MainActivity extends AppCompatActivity {
    TextView nazov, percenta;
    WebView webView;
    LinearLayout bocnaLista, dolnaLista;
    RelativeLayout hornaLista;
    ImageView btZmensit, btZvacsit, lupa, lupa2;
    /**
     * Mirrors whether bocnaLista is shown; lupa, single taps and onActivityResult change it
     * together with the view's visibility, so the two must always be updated as a pair.
     */
    boolean viditelnostBocnejListy;
    /**
     * Name of the shared-preferences file; NASTAVENIE is the key under which the whole settings
     * object is kept as a single JSON string.
     */
    public static final String NAZOV = "mypref" ;
    public static final String NASTAVENIE = "nastavenie";
    Nastavenia nastavenia;
    SharedPreferences preferences;
    //keep screen not off
    CountDownTimer timer;
    /**
     * True from the moment nezhasinanie starts a timer until the timer finishes or is cancelled;
     * it is checked before starting or cancelling so timers are not stacked.
     */
    boolean timerIsRunning;
    /**
     * Copied from nastavenia in minutes; 0 means no timer is started and the keep-screen-on flag
     * is never set.
     */
    int cas; //cas nezhasinania

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        viditelnostBocnejListy = false;
        btZmensit = findViewById(R.id.zmensit);
        btZvacsit = findViewById(R.id.zvacsit);
        percenta = findViewById(R.id.percenta);
        lupa = findViewById(R.id.lupa);
        lupa2 = findViewById(R.id.lupa2);
        bocnaLista = findViewById(R.id.bocna_lista);
        webView = findViewById(R.id.webview);
        nazov = findViewById(R.id.url);
        hornaLista = findViewById(R.id.horna_lista);
        dolnaLista = findViewById(R.id.dolna_lista);
        nastavenia = new Nastavenia();
        // Preferences must be opened before the restore below, which reads from them.
        this.preferences = getSharedPreferences(NAZOV, Context.MODE_PRIVATE);

        //restore app status
        Gson gson = new Gson();
        String json = preferences.getString(NASTAVENIE,"");
        // An empty string, the default when the key is absent, marks a first run; any stored JSON
        // replaces the freshly built object entirely.
        if(!json.isEmpty()){
            nastavenia = gson.fromJson(json, Nastavenia.class);
        }
        else{
            //ak je prvyk krat spustena
            nastavenia.setVelkostPisma(100);
            nastavenia.setHornaListaState(true);
            nastavenia.setLupaState(true);
            nastavenia.setNavigaciaState(true);
            nastavenia.setCasNezhasinania(30);
        }
        cas = nastavenia.getCasNezhasinania();

        //vyber url adresu lekcie
        String url = "file:///android_asset/MISÁL/Misál-2022.htm";
        // Wide viewport with overview mode loads pages zoomed out to the screen width; text size
        // is controlled separately through setTextZoom.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

        //rozpoznava jednoduchy a dvojity klik na webview
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // A tap after the keep-screen-on period has run out starts a fresh period, so
                // touching the page keeps the display awake again.
                if(!timerIsRunning){
                    nezhasinanie();
                }

                if(viditelnostBocnejListy == true) {
                    bocnaLista.setVisibility(View.INVISIBLE);
                    viditelnostBocnejListy = false;
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                // Menu pages never show the bottom bar, so double taps there are ignored;
                // elsewhere the toggle is also stored in nastavenia so onStop saves it for the
                // next start.
                if(!jeMenu(webView.getUrl())) {
                    if (dolnaLista.getVisibility() == View.VISIBLE) {
                        dolnaLista.setVisibility(View.GONE);
                        nastavenia.setNavigaciaState(false);
                    } else {
                        dolnaLista.setVisibility(View.VISIBLE);
                        nastavenia.setNavigaciaState(true);
                    }
                }
                return true;
            }
        });
        //nacitanie klikov na webview
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Every touch goes through the gesture detector first; when it reports the event
                // as handled, the WebView does not process that event itself.
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });

        //nastavi WebChromeClient
        webView.setWebChromeClient(new WebChromeClient());
        //nastavi vlastny WebViewClient
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                // Runs after each load, so bar visibility and text zoom follow the page just
                // shown; velkostPosuvu then re-reads that page's asset to choose its scroll step.
                nastavenieLupyANavigacie();
                nazov.setText(view.getTitle());
                velkostPosuvu(url);
                super.onPageFinished(view, url);
            }

            //ak neexistuje subor v android assets, odkaz sa neotvori
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                String odkazNaPresmerovanie = null;
                try {
                    // Decoding turns percent escapes back into characters and also turns every '+'
                    // into a space, which a later step undoes.
                    odkazNaPresmerovanie = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.i("odkaz na presmerovanie", odkazNaPresmerovanie);

                // Links with a fragment skip the asset existence check and load directly.
                if(odkazNaPresmerovanie.contains("#")){
                    //ak odkaz obsahuje kotvu, stranka sa nacita vo webview
                    return false;
                }

                //tieto stranky pozehnani sa nacitaju priamo vo webview
                if(odkazNaPresmerovanie.contentEquals("file:///android_asset/MISÁL/Menu/POZEHNANIA/Zoznam pozehnani.htm")){
                    return false;
                }
                if(odkazNaPresmerovanie.contentEquals("file:///android_asset/MISÁL/Menu/POZEHNANIA/Požehnanie domu v období Zjavenia Pána.htm")){
                    return false;
                }
                if(odkazNaPresmerovanie.contentEquals("file:///android_asset/MISÁL/Menu/POZEHNANIA/Požehnanie domu cez rok.htm")){
                    return false;
                }
                if(odkazNaPresmerovanie.contentEquals("file:///android_asset/MISÁL/Menu/POZEHNANIA/Požehnanie matky.htm")){
                    return false;
                }

                //ak odkaz obsahuje medzeru, tak ju prekodujeme enkodingom
                if(odkazNaPresmerovanie.contains(" "))
                {
                    // URLDecoder maps '+' to a space, so asset names such as Misál.2022+1.htm come
                    // back with a space; replacing spaces with '+' restores the stored file name.
                    odkazNaPresmerovanie = odkazNaPresmerovanie.replace(' ', '+');
                }

                Log.i("odkazNaPresmerovanie+", odkazNaPresmerovanie);
                AssetManager assetManager = getResources().getAssets();
                InputStream stream = null;
                try {
                    stream = assetManager.open(odkazNaPresmerovanie.substring(22));
                    stream.close();
                    Log.i("existencia suboru", "existuje");
                    return false;
                } catch(IOException e) {
                    Log.i("existencia suboru", "neexistuje");
                    return true;
                }

            }
        });
        //posúvanie a scroll bar
        webView.setVerticalScrollBarEnabled(true);
        webView.setHorizontalScrollBarEnabled(true);
        webView.loadUrl(url);

        prevedenieNastaveni();
        nezhasinanie();

    }

    //funkcia nezhasinania
    void nezhasinanie(){
        // With cas 30 the timer runs 30 × 60000 = 1,800,000 ms. Every 10 s it logs the remaining
        // time in tens of seconds, e.g. 90 when 15 minutes remain. When it finishes, the flag is
        // cleared and the display may turn off normally.
        if(cas != 0) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            timer = new CountDownTimer(cas * 60000, 10000) {

                public void onTick(long millisUntilFinished) {
                    Log.d("cas do konca-10sekundy", String.valueOf(millisUntilFinished / 10000));
                }

                public void onFinish() {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    timerIsRunning = false;
                }
            }.start();
            // Set after start() so later checks see a running timer and cancel it rather than
            // starting a second one.
            timerIsRunning = true;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // used to store app data
        SharedPreferences.Editor editor = preferences.edit();
        Gson gson = new Gson();
        String json = gson.toJson(nastavenia);
        editor.putString(NASTAVENIE, json);
        editor.commit();
    }

    //when screen rotate, sets webview same as before rotating
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The reload lays out the page again for the new size, and the saved text zoom is applied
        // again; on menu pages, onPageFinished then resets the zoom to 100.
        webView.reload();
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setTextZoom(nastavenia.getVelkostPisma());
    }

    //when tap on hardware back button, goes back in webview (not exit)
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Check if the key event was the Back button and if there's history
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // If it wasn't the Back key or there's no web page history, bubble up to the default
        // system behavior (probably exit the activity)
        return super.onKeyDown(keyCode, event);
    }

    //načita a na zaklade tlacidla zobrazi/schova sa bocna lista s moznostou zvacsiovania fontu
    public void lupa(View view) {
        // Opening the panel also refreshes the percentage label, which otherwise only the zoom
        // buttons update.
        if (viditelnostBocnejListy == true){
            bocnaLista.setVisibility(View.INVISIBLE);
            viditelnostBocnejListy = false;
        }
        else {
            bocnaLista.setVisibility(View.VISIBLE);
            percenta.setText(nastavenia.getVelkostPisma() + "%");
            viditelnostBocnejListy = true;
        }
    }

    //tlacidlo na zmenusenie textu
    public void zmensit(View view) {
        int velkost = nastavenia.getVelkostPisma();
        // Zoom moves in steps of 5 within 100–250: from 105 this gives 100, and at 100 or below
        // the call does nothing. The label, the WebView and nastavenia are all updated.
        if (velkost > 100) {
            velkost -= 5;
            percenta.setText(velkost + "%");
            webView.getSettings().setTextZoom(velkost);
            nastavenia.setVelkostPisma(velkost);
        }
    }

    //tlacidlo na zvacsenie textu
    public void zvacsit(View view) {
        int velkost = nastavenia.getVelkostPisma();
        // Mirror of zmensit: 245 becomes 250, and at 250 or above nothing changes.
        if (velkost < 250) {
            velkost = velkost + 5;
            percenta.setText(velkost + "%");
            nastavenia.setVelkostPisma(velkost);
            webView.getSettings().setTextZoom(velkost);
        }
    }

    //funkcia vrati informaciu o tom, ci je url adresa menu alebo nie
    public boolean jeMenu(String url) {
        // The cases are percent-encoded URLs as the WebView reports them, so a decoded address
        // such as the one loaded in onCreate matches none of them. A string switch uses equals, so
        // only an exact match counts; any fragment or query on the URL makes the page count as a
        // non-menu page.
        boolean vratenie;
        // A null URL, possible before the first page has loaded, is no menu; onPageFinished
        // checks again once the URL is known.
        if(url == null) {
            return false;
        }
        switch(url) {
            case "file:///android_asset/MIS%C3%81L/Mis%C3%A1l-2022.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/Lekcie.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/Mis%C3%A1l.2022+1.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/1.Advent/Advent.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/2.Vianoce/Vianoce.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/3.Post/Post.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/4.VelkaNoc/VelkaNoc.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/4.VelkaNoc/Sviatky.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/CezRok.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/6.Svati/Svatci-2.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/6.Svati/01/SV01.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/6.Svati/02/SV02.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/6.Svati/03/SV03.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/6.Svati/04/SV04.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/6.Svati/05/SV05.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/6.Svati/06/SV06.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/6.Svati/07/SV07.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/6.Svati/08/SV08.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/6.Svati/09/SV09.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/6.Svati/10/SV10.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/6.Svati/11/SV11.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/6.Svati/12/SV12.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/6.Svati/MARIA/Maria.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/7.Votivne/Votivne.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/6.Svati/Spolocne.omse/01.Posv.chramu.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/7.Votivne/Kantry.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/Menu/Menu.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/Menu/VSRM.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/Menu/Poboznosti.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/Menu/MODLITEBNIK/Modlitebnik.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/Menu/Adoracie/Adoracie.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/Menu/POZEHNANIA/Pozehnania.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/Menu/CHRAM/Chram.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/Menu/POMAZANIE/Pomazanie.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/01/T01.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/02/T02.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/03/T03.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/04/T04.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/05/T05.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/06/T06.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/07/T07.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/08/T08.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/09/T09.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/10/T10.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/11/T11.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/12/T12.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/13/T13.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/14/T14.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/15/T15.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/16/T16.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/17/T17.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/18/T18.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/19/T19.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/20/T20.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/21/T21.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/22/T22.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/23/T23.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/24/T24.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/25/T25.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/26/T26.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/27/T27.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/28/T28.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/29/T29.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/30/T30.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/31/T31.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/32/T32.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/33/T33.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/5.Cez.rok/34/T34.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/6.Svati/MisalA.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/6.Svati/MisalP.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/6.Svati/MisalR.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/6.Svati/MisalV.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/6.Svati/MisalVN.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/Menu/MenuKrst.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/Menu/MenuSobas.htm": vratenie = true; break;
            case "file:///android_asset/MIS%C3%81L/Menu/Pohreby/Pohreby.htm": vratenie = true; break;
            default: vratenie = false; break;
        }
        return vratenie;
    }

    //funkcia vraciajuca hodnotu velkostPosuvu do premennej
    public float velkostPosuvu;
    /**
     * Reads the page's HTML from assets, parses it with Jsoup and looks for an element with id
     * clicker. If it is found, the scroll step is 0.93 of the view height; otherwise it is 0.97,
     * which is also used when the asset cannot be read. The field holds its default of 0 until the
     * first page finishes loading.
     */
    public void velkostPosuvu(String url) {
        String odkazNaPresmerovanie = null;
        Log.i("URLenc", url);
        try {
            // Same decoding and '+' restoration as in shouldOverrideUrlLoading, so the path
            // matches the stored asset name.
            odkazNaPresmerovanie = URLDecoder.decode(url, "UTF-8");
        } catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Log.i("URLdec", odkazNaPresmerovanie);

        //ak odkaz obsahuje medzeru, tak ju prekodujeme enkodingom
        if(odkazNaPresmerovanie.contains(" "))
        {
            odkazNaPresmerovanie = odkazNaPresmerovanie.replace(' ', '+');
        }

        String adresa = odkazNaPresmerovanie.substring(22);

        //if web site contains # sign
        if(adresa.contains("#"))
        {
            adresa = adresa.substring(0,adresa.indexOf("#"));
            Log.i("URLdec##", adresa);
        }

        Element obsah = null;
        AssetManager assetManager = getResources().getAssets();
        InputStream stream = null;
        try {
            stream = assetManager.open(adresa);
            // The whole file is read line by line into one string for Jsoup; InputStreamReader
            // uses the platform default charset, which is UTF-8 on Android.
            BufferedReader r = new BufferedReader(new InputStreamReader(stream));
            StringBuilder total = new StringBuilder();
            String line;
            while ((line = r.readLine()) != null) {
                total.append(line).append('\n');
            }
            String results = total.toString();
            Document doc = Jsoup.parse(results);
            obsah = doc.getElementById("clicker");
            if (stream != null) {
                stream.close();
            }
        } catch(IOException e) {
            e.printStackTrace();
        }
        // A missing element, an unreadable file and a failed read all end here with obsah null.
        if (obsah == null) {
            Log.i("lista spolocne omse", "neni pritomna");
            velkostPosuvu = 0.97f;
        } else {
            Log.i("lista spolocne omse", "je pritomna");
            velkostPosuvu = 0.93f;
        }
    }

    //nahor
    public void nahor(View view) {
        // When the view is more than one screen height from the top, it scrolls up by height ×
        // velkostPosuvu over 500 ms; otherwise it goes straight to the top. With height 1000 and
        // factor 0.97, scrollY 2500 moves to 1530 and scrollY 800 moves to 0. A step shorter than
        // a full screen keeps a strip of the previous screen in view.
        if(webView.getScrollY() - webView.getHeight() > 0) {
            ObjectAnimator anim = ObjectAnimator.ofInt(webView, "scrollY",
                    webView.getScrollY(),
                    webView.getScrollY() - (int) (webView.getHeight() * velkostPosuvu));
            anim.setDuration(500).start();
        }
        else {
            ObjectAnimator anim = ObjectAnimator.ofInt(webView, "scrollY",
                    webView.getScrollY(),
                    0);
            anim.setDuration(500).start();
        }
    }

    //nadol
    public  void nadol(View view) {
        int scrolly = webView.getScrollY();
        // The page height in view pixels: the content height times the current scale.
        int contentSize = (int) (webView.getContentHeight() * webView.getScale());
        // With at least two screens of content from the current top, a normal step is taken. With
        // less than that but at least one screen, the view snaps so the end of the content meets
        // the bottom of the view; otherwise nothing happens. For height 1000, content 5000 and
        // factor 0.97, scrollY 2800 moves to 3770 and scrollY 3500 moves to 4000.
        if(contentSize >= webView.getHeight()*2 + scrolly) {
            ObjectAnimator anim = ObjectAnimator.ofInt(webView, "scrollY",
                    webView.getScrollY(),
                    webView.getScrollY() + (int) (webView.getHeight() * velkostPosuvu));
            anim.setDuration(500).start();
        }
        else if (contentSize >= webView.getHeight() + scrolly) {
            ObjectAnimator anim = ObjectAnimator.ofInt(webView, "scrollY",
                    webView.getScrollY(),
                    (int) (webView.getContentHeight() * webView.getScale()) - webView.getHeight());
            anim.setDuration(500).start();
        }
    }
    //click na「menu」button
    public void menu(View view) {
        // The current settings go to the settings screen as a Serializable extra under vstup; its
        // result for request code 1 arrives in onActivityResult.
        Intent intent = new Intent(this, NastaveniaActivity.class);
        intent.putExtra("vstup", nastavenia);
        startActivityForResult(intent,1);
    }

    //spozeranie vstupnej a vystupnej intencie
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            // Only an OK result is read; any other result leaves nastavenia as it was.
            if(resultCode == MainActivity.RESULT_OK){
                nastavenia = (Nastavenia) data.getSerializableExtra("vystup");
                prevedenieNastaveni();
                // The timer is rebuilt only when the timeout changed. A running timer is cancelled
                // and its flag cleared first so two timers never overlap, then nezhasinanie starts
                // the new period, or none if the new value is 0.
                if(cas != nastavenia.getCasNezhasinania()) {
                    cas = nastavenia.getCasNezhasinania();
                    if(timerIsRunning == true) {
                        timer.cancel();
                        timerIsRunning = false;
                        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                    nezhasinanie();
                }
                // The side panel may still be open from before the settings screen was shown, so
                // it is closed and its flag reset together.
                bocnaLista.setVisibility(View.INVISIBLE);
                viditelnostBocnejListy = false;
            }
        }
    }

    /**
     * Applies nastavenia to the views. nastavenieLupyANavigacie runs after the bottom bar is set,
     * so its menu-page override takes precedence.
     */
    private void prevedenieNastaveni() {
        webView.getSettings().setTextZoom(nastavenia.getVelkostPisma());
        if(nastavenia.isNavigaciaState() == true) {
            dolnaLista.setVisibility(View.VISIBLE);
        }
        else{
            dolnaLista.setVisibility(View.GONE);
        }

        nastavenieLupyANavigacie();
        if(nastavenia.isHornaListaState() == true) {
            hornaLista.setVisibility(View.VISIBLE);
        }
        else {
            hornaLista.setVisibility(View.GONE);
        }
    }

    /**
     * On menu pages the text zoom is forced to 100, and the magnifiers, bottom bar and side panel
     * are hidden without changing nastavenia, so the saved choices return on the next content
     * page. INVISIBLE keeps each bar's space reserved, whereas GONE, used in prevedenieNastaveni,
     * gives that space up.
     */
    public void nastavenieLupyANavigacie(){
        if(jeMenu(webView.getUrl())){
            //vykonaj to len vtedy, ak si aktualne v menu
            webView.getSettings().setTextZoom(100);
            lupa.setVisibility(View.INVISIBLE);
            lupa2.setVisibility(View.INVISIBLE);
            dolnaLista.setVisibility(View.INVISIBLE);
            bocnaLista.setVisibility(View.INVISIBLE);
        }
        else{
            webView.getSettings().setTextZoom(nastavenia.getVelkostPisma());
            if(nastavenia.isLupaState()==true){
                lupa.setVisibility(View.VISIBLE);
                lupa2.setVisibility(View.VISIBLE);
            }
            else {
                lupa.setVisibility(View.INVISIBLE);
                lupa2.setVisibility(View.INVISIBLE);
            }

            if(nastavenia.isNavigaciaState()==true){
                dolnaLista.setVisibility(View.VISIBLE);
            }
            else {
                dolnaLista.setVisibility(View.INVISIBLE);
            }
        }
    }

    //if onPause stop running timer
    @Override
    protected void onPause() {
        // Leaving the screen ends the keep-screen-on period at once, so a paused activity does not
        // hold the display awake.
        if(timerIsRunning == true) {
            timer.cancel();
            timerIsRunning = false;
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        super.onPause();
    }


    //if app is in recent apps, and it is opened, restart timer
    @Override
    protected void onResume() {
        // Returning to the screen starts a fresh full period unless one is still running.
        if(timerIsRunning == false) {
            nezhasinanie();
        }
        super.onResume();
    }
}
