/*
 * Keeps the app's login and session values as strings in the private "loginPrefs"
 * SharedPreferences file, with one getter and one setter for each key. Every getter reads straight
 * from the stored file and returns "" when its key is absent. Every setter only stages its value
 * on one Editor that the instance keeps, so nothing is saved until setCommit is called. setClear
 * also only stages a wipe, which is applied at the same commit.
 */
package com.sellaza.diamond.library;

import android.content.Context;
import android.content.SharedPreferences;

public class Sharedpref {

    /**
     * Read side of the "loginPrefs" file; getters see only values that have already been
     * committed.
     */
    private final SharedPreferences loginPreferences;
    /**
     * One Editor is created per instance and reused by every setter, so staged edits pile up until
     * setCommit and are private to this instance. A second Sharedpref staging the same keys has
     * its own pending set.
     */
    private final SharedPreferences.Editor loginPrefsEditor;

    /**
     * The file name and MODE_PRIVATE are fixed, so every instance built from any Context of the
     * app reads and writes the same store.
     */
    public Sharedpref(Context context) {
        loginPreferences = context.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();
    }

    /**
     * Only stages the value, so getImei still returns the old value until setCommit runs; the same
     * holds for every setter below.
     */
    public void setImei(String imei) {
        loginPrefsEditor.putString("imei", imei);

    }

    /**
     * Returns "" when the key was never committed, so callers cannot tell a missing value from a
     * stored empty string; every getter here behaves this way.
     */
    public String getImei() {
        return loginPreferences.getString("imei", "");

    }

    public void setFirebase(String firebase) {
        loginPrefsEditor.putString("firebase", firebase);

    }

    public String getFirebase() {
        return loginPreferences.getString("firebase", "");

    }

    public void setToken(String token) {
        loginPrefsEditor.putString("token", token);

    }

    public String getToken() {
        return loginPreferences.getString("token", "");

    }

    public void setIdGames(String idGame) {
        loginPrefsEditor.putString("idgame", idGame);

    }
    public String getTokenakses() {
        return loginPreferences.getString("tokenakses", "");

    }
    public void settokenakses(String token) {
        loginPrefsEditor.putString("tokenakses", token);

    }

    public String getEmulator() {
        return loginPreferences.getString("emulator", "");

    }
    public void setEmulator(String tahan) {
        loginPrefsEditor.putString("emulator", tahan);

    }

    public String getIdGames() {
        return loginPreferences.getString("idgame", "");

    }

    public void setUserId(String userId) {
        loginPrefsEditor.putString("userid", userId);

    }

    public String getUserId() {
        return loginPreferences.getString("userid", "");

    }

    public void setSyaratketentuan(String setSyaratketentuan) {
        loginPrefsEditor.putString("syaratketentuan", setSyaratketentuan);

    }

    public String getSyaratketentuan() {
        return loginPreferences.getString("syaratketentuan", "");

    }


    public void setMail(String mail) {
        loginPrefsEditor.putString("mail", mail);

    }

    public String getMail() {
        return loginPreferences.getString("mail", "");

    }

    public void setNama(String nama) {
        loginPrefsEditor.putString("nama", nama);

    }

    public String getNama() {
        return loginPreferences.getString("nama", "");

    }

    public void setNamaGame(String namaGame) {
        loginPrefsEditor.putString("namagame", namaGame);

    }

    public String getNamaGame() {
        return loginPreferences.getString("namagame", "");

    }

    public void setPassword(String password) {
        loginPrefsEditor.putString("password", password);

    }

    public String getPassword() {
        return loginPreferences.getString("password", "");

    }

    public void setReferal(String referal) {
        loginPrefsEditor.putString("referal", referal);

    }

    public String getReferal() {
        return loginPreferences.getString("referal", "");

    }

    public void setVersi(String versi) {
        loginPrefsEditor.putString("versi", versi);

    }
    public void setAds(String ads) {
        loginPrefsEditor.putString("ads", ads);

    }
    public String getAds() {
        return loginPreferences.getString("ads", "");

    }
    /**
     * Writes the "admob" key, which getAdmob reads back.
     */
    public void setAmob(String ads) {
        loginPrefsEditor.putString("admob", ads);

    }
    public String getAdmob() {
        return loginPreferences.getString("admob", "");

    }


    public String getVersi() {
        return loginPreferences.getString("versi", "");

    }
    public void setHomes(String homes) {
        loginPrefsEditor.putString("homes", homes);

    }
    public String getHomes() {
        return loginPreferences.getString("homes", "");

    }

    public void setMyKodeReferal(String KodeReferal) {
        loginPrefsEditor.putString("kodereferal", KodeReferal);

    }

    public void setCekin(String cekin) {
        loginPrefsEditor.putString("cekin", cekin);

    }

    /**
     * Stages the "waktu" key, which getWatu reads back.
     */
    public void setwaktu(String waktu) {
        loginPrefsEditor.putString("waktu", waktu);

    }

    public String getWatu() {
        return loginPreferences.getString("waktu", "");

    }


    public String getCekin() {
        return loginPreferences.getString("cekin", "");

    }

    public void setPesanKodeReferal(String KodeReferal) {
        loginPrefsEditor.putString("pesankodereferal", KodeReferal);

    }

    public void setperaturan(String peraturan) {
        loginPrefsEditor.putString("peraturan", peraturan);

    }


    public String getperaturan() {
        return loginPreferences.getString("peraturan", "");

    }
    public String getPesanKodeReferal() {
        return loginPreferences.getString("pesankodereferal", "");

    }




    public String getMyKodeReferal() {
        return loginPreferences.getString("kodereferal", "");

    }
    /**
     * Stages a full wipe on the shared editor. Android applies a clear before the puts staged in
     * the same editor at commit, whatever their order. So clear-then-set values survive the
     * commit, and only keys not set again are removed.
     */
    public void setClear(){
        loginPrefsEditor.clear();
    }

    /**
     * Writes all staged edits to disk synchronously on the calling thread, and the boolean result
     * is discarded. Without this call every setter's value is lost when the instance is dropped.
     */
    public void setCommit() {
        loginPrefsEditor.commit();
    }
}
