/*
 * Holds the same fourteen public String fields, with the same names, as MGame, but as a separate
 * type an MGame value cannot be passed where an MGamebatle is expected.
 */
package com.sellaza.diamond.Model.Game;

public class MGamebatle {
    public String id;
    public String nama_game;
    public String gambar;
    public String tiket_menang;
    public String keterangan;
    public String url;
    public String level_tiket;
    public String max_tiket;
    public String detail_mission_id;
    public String level_misi;
    public String max_misi;
    public String tiket_misi;
    public String scor_mission;
    public String lihat_video;

}
