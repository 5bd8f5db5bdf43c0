/*
 * Holds one Verse record as a serializable bean: an id, an integer start value, and the String
 * fields ar, fa, en and sound. The String fields start as empty strings, so their getters return
 * "" rather than null until a setter stores another value.
 */
package com.vallelio.doajame.entities;

import java.io.Serializable;

public class Verse implements Serializable {

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setAr(String ar) {
        this.ar = ar;
    }

    public String getAr() {
        return ar;
    }

    public void setFa(String fa) {
        this.fa = fa;
    }

    public String getFa() {
        return fa;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getStart() {
        return start;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getSound() {
        return sound;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getEn() {
        return en;
    }

    private String ar = "";
    private String fa = "";
    private String sound = "";
    private String en = "";
    private int id;
    private int start;
}
