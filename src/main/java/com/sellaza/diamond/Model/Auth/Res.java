/*
 * Holds the payload nested under MResponse.getRes(), one shape shared by every MResponse endpoint.
 * Any single reply fills only the fields it carries, and the rest stay null. Scalars are Strings,
 * even counts such as coin, level or tiket, so callers parse them before doing arithmetic. Nothing
 * is annotated or settable, so values bind by field name during deserialization. Renaming a field
 * therefore breaks its mapping, even though several getters use different names.
 */
package com.sellaza.diamond.Model.Auth;

import com.sellaza.diamond.Model.Board.MBoard;
import com.sellaza.diamond.Model.Game.MGame;
import com.sellaza.diamond.Model.Game.MGamebatle;
import com.sellaza.diamond.Model.Menu.Videos;

import java.util.List;

public class Res {

    private String g_id;
    private String token;
    private String idgame;
    private String level_tiket;
    private String chance;
    private String level;
    private String keterangan;
    private String tiket_misi;
    private String scormission;
    private String status;
    private String detail_mission_id;
    private String max_misi;
    private String purchase;
    private String ads;
    private String title;
    private String namachannel;
    private String fotochannel;
    private String tumnail;
    private String coin;

    private String tiket_menang;

    private String hadiah;

    private String pesan;

    private String spin;

    private String posrank;

    private String tiket;

    private String admob;


    /**
     * Reads tiket_menang.
     */
    public String getiket_menang() { return tiket_menang; }
    public String getlevel() { return level; }
    public String getlevel_tiket() { return level_tiket; }

    public String getchance() { return chance; }

    public String gettiket_misi() { return tiket_misi; }

    public String getketerangan() { return keterangan; }

    public String getscormission() { return scormission; }

    public String getstatus() { return status; }
    public String getdetail_mission_id() { return detail_mission_id; }

    public String getmax_misi() { return max_misi; }

    public String gettitle() { return title; }

    public String getNamachannel() { return namachannel; }

    public String getfotochannel() { return fotochannel; }

    public String gettumnail() { return tumnail; }

    public String getcoin() { return coin; }

    public String getpesan() { return pesan; }

    public String getSpin() { return spin; }

    /**
     * Returns waktunya, which is declared further down. Field order has no effect on access or on
     * deserialization.
     */
    public String getWaktunya() { return waktunya; }

    public String getads() { return ads; }

    public String getPurchase() { return purchase; }

    public String getadmob() { return admob; }

    public String getcekin() { return cekin; }

    private String cekin;

    public String getposrank() { return posrank; }

    public String gettiket() { return tiket; }

    private String waktunya;

    public String getkeys() { return keys; }

    private String keys;
    private String nama;
    private String id;
    private String pesanreferal;

    private String peraturan;

    private String versi;
    private String email;
    private String poin;
    private String klaim;
    private String tothadiah;
    private String htiket;
    private String min;
    private String capai;
    private String lihat_video;

    private String kodereferal;
    private String note;

    private String syarat;

    private String qrCode;
    private String waktuundian;
    /**
     * These lists have no initializer, so they stay null rather than empty when a reply omits
     * them, and callers must null-check before iterating.
     */
    private List<Videos> slider;
    private List<MBoard> board;
    private List<MGame> menu_game;

    private List<MGamebatle> batle;

    public String getIdgame() { return idgame; }

    public String getToken() { return token; }


    public String getId() { return id; }
    /**
     * Reads tokenakses, which is a separate key from token above.
     */
    public String gettokenakses() { return tokenakses; }

    private String tokenakses;

    public String getNama() { return nama; }

    private String riseter;

    public String getRiseter() { return riseter; }

    private String notifvideo;
    public String getNotifvideo() { return notifvideo; }

    public String getKodeReferal() { return kodereferal; }

    public String getPesanReferal() {  return pesanreferal; }

    public String getPesanPeraturan() {  return peraturan; }

    public String getSyarat() {  return syarat; }

    public String getVersi() {  return versi; }

    public String getEmail() { return email; }

    public String getPoin() { return poin; }

    public String getKlaim() { return klaim; }

    /**
     * Reads htiket, while gettiket() returns the other field, tiket.
     */
    public String getHadiahTiket() { return htiket; }

    public String getHadiah() { return hadiah; }

    public String gettothadiah() { return tothadiah; }

    public String getMin() { return min; }

    public String getCapai() {  return capai; }

    public String getlihat_video() {  return lihat_video; }


    public String getNote() {
        return note;
    }

    public String getWaktuUndian() { return waktuundian; }

    public String getG_id() { return g_id; }

    public List<Videos> getSlider() {  return slider; }

    public List<MBoard> getBoard() {  return board; }

    /**
     * Reads menu_game, so the getter name and the JSON key differ.
     */
    public List<MGame> getGame() {  return menu_game; }

    /**
     * Reads batle.
     */
    public List<MGamebatle> getGamebatle() {  return batle; }
}
