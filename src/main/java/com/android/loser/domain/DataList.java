/*
 * Holds three strings, bbbh, bbmc and bbnr, with plain getters and setters and no other logic;
 * each field stays null until it is set.
 */
package com.android.loser.domain;

public class DataList {

    private String bbbh;
    private String bbmc;
    private String bbnr;

    public void setBbmc(String bbmc){
        this.bbmc = bbmc;
    }
    public String getBbmc(){
        return this.bbmc;
    }
    public void setBbbh(String bbbh){
        this.bbbh = bbbh;
    }
    public String getBbbh(){
        return this.bbbh;
    }
    public void setBbnr(String bbnr){
        this.bbnr = bbnr;
    }
    public String getBbnr(){
        return this.bbnr;
    }
}
