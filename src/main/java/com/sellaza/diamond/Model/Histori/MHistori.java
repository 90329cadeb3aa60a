/*
 * Plain holder of one history record; all eight fields, amounts such as jml_poin and sisa_poin
 * included, are kept as Strings.
 */
package com.sellaza.diamond.Model.Histori;

public class MHistori {
    public String jml_dm;
    public String keterangan;
    public String dibuat;
    public String status;
    public String nama;
    public String jml_poin;
    public String sisa_poin;
    public String initial;
}
