/*
 * Entry read by Gson through MMenu, with every field a String. The home adapter parses pv and coin
 * as integers, and durasi as well when pv is not above zero, and loads uri and chanel as images.
 */
package com.sellaza.diamond.Model.Menu;

public class MMenuItem {
    public String id;
    public String spin;
    public String tiket;
    public String pv;
    public String coin;
    public String uri;
    public String tgl;
    public String diubah;
    public String idvideo;
    public String durasi;
    public String judul;
    public String chanel;
    public String namachannel;
    public String status;
    public String nama;
    public String ca;
    public String dilihat;
    public String tumnail;
    public String fotochannel;
    public String deskripsi;
    public String buyview;


}
