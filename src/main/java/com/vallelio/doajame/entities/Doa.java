/*
 * Holds one Doa record as a plain serializable bean: an integer id and verse count, plus text
 * fields for a table name, two names, a description and light and dark icon values. Each String
 * field starts as an empty string, so its getter returns "" rather than null until a setter stores
 * another value; passing null to a setter still makes the getter return null.
 */
package com.vallelio.doajame.entities;

import java.io.Serializable;

public class Doa implements Serializable {

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCount_verses() { return count_verses; }

    public void setCount_verses(int count_verses) { this.count_verses = count_verses; }

    /**
     * Reads tbl_name; the accessor name drops the underscore that the field and setter argument
     * use.
     */
    public String getTblname() {
        return tbl_name;
    }

    public void setTblname(String tbl_name) {
        this.tbl_name = tbl_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getLight_ico() {
        return light_ico;
    }

    public void setLight_ico(String light_ico) {
        this.light_ico = light_ico;
    }

    public String getDark_ico() {
        return dark_ico;
    }

    public void setDark_ico(String dark_ico) {
        this.dark_ico = dark_ico;
    }

    private int id;
    private int count_verses;
    private String tbl_name = "";
    private String name = "";
    private String en_name = "";
    private String des = "";
    private String light_ico = "";
    private String dark_ico = "";

    public void setEn_name(String en_name) {
        this.en_name = en_name;
    }

    public String getEn_name() {
        return en_name;
    }
}
