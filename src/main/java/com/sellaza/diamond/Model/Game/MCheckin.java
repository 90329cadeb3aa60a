/*
 * Plain string holder for one check-in row; the check-in list adapter parses coins, tiket, spin,
 * prog and pos with Integer.parseInt.
 */
package com.sellaza.diamond.Model.Game;

public class MCheckin {
    public String id;
    public String hari;
    public String coins;
    public String spin;
    public String tiket;
    public String prog;
    public String pos;
}
