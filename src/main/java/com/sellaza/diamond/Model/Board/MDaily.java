/*
 * Plain holder for five public String fields of one JSON object, read directly without getters.
 */
package com.sellaza.diamond.Model.Board;

public class MDaily {
    public String spin;
    public String coin;

    public String tiket;
    public String keterangan;
    public String status;
}
