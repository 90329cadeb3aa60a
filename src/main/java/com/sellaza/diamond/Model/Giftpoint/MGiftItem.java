/*
 * Plain holder for one entry of MGift's list; all ten fields are Strings, numeric ones included.
 */
package com.sellaza.diamond.Model.Giftpoint;

public class MGiftItem {
    public String id;
    public String nama;
    public String gambar;
    public String tiket;
    public String poin;
    public String caption;
    public String initial;
    public String ss;
    public String angka;
    public String dm;

}
