/*
 * Settings screen that loads a Nastavenia object passed in under "vstup" and shows its values in
 * three switches, a font-size seek bar and a keep-awake minute counter. The user edits these
 * controls, and the field cas tracks the minute value between the switch and the plus/minus
 * buttons. Leaving through Naspat or the back button writes every control back into the same
 * object and returns it under "vystup" with RESULT_OK.
 */
package com.telrolin.misal;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class NastaveniaActivity extends AppCompatActivity {

    Switch zobrazenieHornejListy, zobrazenieLupy, zobrazenieNavigacie, nezhasinat;
    SeekBar seekBar;
    TextView percenta, textCas;
    Nastavenia nastavenia;
    LinearLayout linNastavenieCasu;
    /**
     * Keep-awake time in minutes, where 0 means off; it is changed by the switch and the
     * plus/minus buttons and read only when saving.
     */
    int cas;
    ImageView plus, minus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nastavenia);

        zobrazenieHornejListy = findViewById(R.id.zobrazenie_hornej_listy);
        zobrazenieLupy = findViewById(R.id.zobrazenie_lupy);
        zobrazenieNavigacie = findViewById(R.id.zobrazenie_navigacie);
        seekBar = findViewById(R.id.velkost_seek);
        percenta = findViewById(R.id.velkost_v_nastaveniach_txt);
        nezhasinat = findViewById(R.id.nezhanínať);
        textCas = findViewById(R.id.cas);
        plus = findViewById(R.id.plus);
        minus = findViewById(R.id.minus);
        linNastavenieCasu = findViewById(R.id.lin_nastavenie_casu);

        nastavenia = new Nastavenia();

        // With no extras the screen edits a default Nastavenia; otherwise it edits the object the
        // caller sent.
        if (getIntent().getExtras() != null) {
            nastavenia = (Nastavenia) getIntent().getSerializableExtra("vstup");
        }

        cas = nastavenia.getCasNezhasinania();
        // The switch is set before its listener is attached further down, so the listener does not
        // fire here and the loaded time is not reset to 30.
        if (cas == 0) {
            nezhasinat.setChecked(false);
            linNastavenieCasu.setVisibility(View.GONE);
        } else {
            nezhasinat.setChecked(true);
            linNastavenieCasu.setVisibility(View.VISIBLE);
            setTextCas();
        }

        zobrazenieHornejListy.setChecked(nastavenia.isHornaListaState());
        zobrazenieLupy.setChecked(nastavenia.isLupaState());
        zobrazenieNavigacie.setChecked(nastavenia.isNavigaciaState());
        // The seek bar moves in 5 percent steps, so 100% is progress 20; a stored 102 shows as
        // 102% but saves as 100% because of the integer division.
        seekBar.setProgress(nastavenia.getVelkostPisma() / 5);
        percenta.setText("Veľkosť písma " + nastavenia.getVelkostPisma() + "%");


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                percenta.setText("Veľkosť písma " + progress * 5 + "%");
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        nezhasinat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Turning the switch on always starts at 30 minutes, whatever the earlier value
                // was; turning it off sets 0, which is the value saved.
                if (isChecked) {
                    linNastavenieCasu.setVisibility(View.VISIBLE);
                    cas = 30;
                    setTextCas();
                } else {
                    linNastavenieCasu.setVisibility(View.GONE);
                    cas = 0;
                }
            }
        });

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The time grows only while below 120, so from 30 it reaches 120 after 18 presses
                // and then stays there.
                if (cas < 120) {
                    cas += 5;
                }
                setTextCas();
            }
        });

        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From 5 one press shows "0 min." with the switch still on; the next press
                // unchecks it, and the listener hides the row and keeps cas at 0.
                if (cas > 0) {
                    cas -= 5;
                    setTextCas();
                } else {
                    nezhasinat.setChecked(false);
                }
            }
        });

    }

    void setTextCas() {
        textCas.setText(cas + " min.");
    }

    public void Naspat(View view) {
        ulozenie();
    }

    /**
     * Both exit paths call this method, and it finishes the activity itself, so the result must be
     * set before finish.
     */
    private void ulozenie() {
        nastavenia.setCasNezhasinania(cas);
        nastavenia.setNavigaciaState(zobrazenieNavigacie.isChecked());
        nastavenia.setLupaState(zobrazenieLupy.isChecked());
        nastavenia.setHornaListaState(zobrazenieHornejListy.isChecked());
        nastavenia.setVelkostPisma(seekBar.getProgress() * 5);
        Intent output = new Intent();
        output.putExtra("vystup", nastavenia);
        setResult(RESULT_OK, output);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        ulozenie();
        super.onBackPressed();
    }
}
