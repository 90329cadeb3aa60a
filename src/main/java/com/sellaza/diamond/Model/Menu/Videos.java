package com.sellaza.diamond.Model.Menu;

/**
 * Holds one video record's id, url, description, creation value, name and viewer count.
 */
public class Videos {
    public String id;
    public String url;
    public String keterangan;
    public String dibuat;
    public String nama;
    public String viewer;

}
