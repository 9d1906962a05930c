/*
 * Holds the reader settings: text zoom in percent, whether the top bar, magnifier buttons and
 * bottom navigation are shown, and the keep-screen-on time in minutes. MainActivity passes it to
 * the settings screen as a Serializable Intent extra and stores it as JSON through Gson. Because
 * Gson uses the field names as JSON keys by default, renaming a field loses its previously saved
 * value.
 */
package com.telrolin.misal;

import java.io.Serializable;

public class Nastavenia implements Serializable {
    private int VelkostPisma;
    private boolean HornaListaState;
    private boolean LupaState;
    private boolean NavigaciaState;
    /**
     * In minutes; 0 turns the keep-screen-on timer off.
     */
    private int casNezhasinania;

    public boolean isHornaListaState() {
        return HornaListaState;
    }

    public void setHornaListaState(boolean hornaListaState) {
        HornaListaState = hornaListaState;
    }

    public boolean isLupaState() {
        return LupaState;
    }

    public void setLupaState(boolean lupaState) {
        LupaState = lupaState;
    }

    public boolean isNavigaciaState() {
        return NavigaciaState;
    }

    public void setNavigaciaState(boolean navigaciaState) {
        NavigaciaState = navigaciaState;
    }


    public int getCasNezhasinania() {
        return casNezhasinania;
    }

    public void setCasNezhasinania(int casNezhasinania) {
        this.casNezhasinania = casNezhasinania;
    }

    public  int getVelkostPisma() {
        return VelkostPisma;
    }

    public void setVelkostPisma(int velkostPisma) {
        VelkostPisma = velkostPisma;
    }
}
