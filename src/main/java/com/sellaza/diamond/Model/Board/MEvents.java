/*
 * Plain holder for one JSON object with id, name, status, hightscore and player fields, all public
 * Strings, so absent keys stay null.
 */
package com.sellaza.diamond.Model.Board;

public class MEvents {
    public String berakhir;
    public String photo;
    public String icon;
    public String name;
    public String hightscore;
    public String namaplayer;
    public String totalcoin;
    public String playing;
    public String status;

    public String id;
}
