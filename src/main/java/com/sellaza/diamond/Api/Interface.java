/*
 * Declares the app's HTTP endpoints as a Retrofit service, and Retrofit builds the implementation
 * at runtime. Every method sends a form-encoded POST, and the body keys come from the @Field
 * strings, not from the Java parameter names. Replies arrive as an MResponse wrapper, a raw
 * JsonArray or a raw JsonObject. Callers either read typed getters through MResponse.getRes() or
 * walk the JSON tree themselves. No request leaves the device until the returned Call is run with
 * execute() or enqueue(), and each Call runs only once, so clone() it to retry.
 */
package com.sellaza.diamond.Api;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sellaza.diamond.Model.Auth.MResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface Interface {

    /**
     * Returns the bare JSON array rather than MResponse, so the caller maps each element itself,
     * and only g_id is sent.
     */
    @FormUrlEncoded
    @POST("videos")
    Call<JsonArray> postMenu(
            @Field("g_id") String g_id
    );

    @FormUrlEncoded
    @POST("slider")
    Call<MResponse> postSlider(
            @Field("g_id") String g_id,
            @Field("email") String email
    );

    /**
     * The Java parameter id travels under the key idgame. When editing, keep the key strings, not
     * the parameter names, in step with the server.
     */
    @FormUrlEncoded
    @POST("auth")
    Call<MResponse> postAuth(
            @Field("idgame") String id,
            @Field("token") String token,
            @Field("password") String password,
            @Field("user_id") String user_id,
            @Field("imei") String imei,
            @Field("firebase") String firebase
    );

    /**
     * Overloads the seven-argument postRegister below but posts to updategame. Java picks the
     * overload by argument count, so three strings reach updategame and seven reach register.
     */
    @FormUrlEncoded
    @POST("updategame")
    Call<MResponse> postRegister(
            @Field("g_id") String g_id,
            @Field("game_id") String game_id,
            @Field("jenis_id") String jenis_id
    );

    /**
     * Every parameter is a String, so swapping two arguments still compiles but sends the values
     * under the wrong keys, for example a name under email.
     */
    @FormUrlEncoded
    @POST("register")
    Call<MResponse> postRegister(
            @Field("g_id") String g_id,
            @Field("email") String email,
            @Field("nama") String nama,
            @Field("imei") String imei,
            @Field("photo") String photo,
            @Field("firebase") String firebase,
            @Field("kodereferal") String kodereferal
    );

    /**
     * Posts to missionnew whatever the method name says. It sends the same profile fields as
     * register, plus akses_token first and status last.
     */
    @FormUrlEncoded
    @POST("missionnew")
    Call<MResponse> postHomes(
            @Field("akses_token") String akses_token,
            @Field("g_id") String g_id,
            @Field("email") String email,
            @Field("nama") String nama,
            @Field("imei") String imei,
            @Field("photo") String photo,
            @Field("firebase") String firebase,
            @Field("kodereferal") String kodereferal,
            @Field("status") String status
    );

    /**
     * The nohp parameter is sent as the phone key.
     */
    @FormUrlEncoded
    @POST("login")
    Call<MResponse> postLogin(
            @Field("phone") String nohp,
            @Field("imei") String imei
    );

    /**
     * Posts to singinphone, sending the number as phone alongside password.
     */
    @FormUrlEncoded
    @POST("singinphone")
    Call<MResponse> postForget(
            @Field("phone") String nohp,
            @Field("password") String password
    );

    @FormUrlEncoded
    @POST("screet")
    Call<MResponse> postScreet(
            @Field("g_id") String g_id,
            @Field("email") String email
    );

    @FormUrlEncoded
    @POST("getTokenspin")
    Call<MResponse> postToken(
            @Field("akses_token") String akses_token,
            @Field("g_id") String g_id,
            @Field("hd") String hd
    );

    /**
     * All six purchase fields, including ptime, are Strings, so the caller must format any time or
     * amount before building the call.
     */
    @FormUrlEncoded
    @POST("purchase")
    Call<MResponse> postPurchase(
            @Field("g_id") String g_id,
            @Field("order_id") String order_id,
            @Field("token") String token,
            @Field("prdcd") String prdcd,
            @Field("imei") String imei,
            @Field("ptime") String ptime
    );

    @FormUrlEncoded
    @POST("getTokenVideo")
    Call<MResponse> postTokenVideo(
            @Field("g_id") String g_id,
            @Field("id") String id
    );

    @FormUrlEncoded
    @POST("tiketdeposit")
    Call<MResponse> postTiket(
            @Field("g_id") String g_id,
            @Field("nominal") String nominal
    );

    /**
     * Posts to withdraw and, unlike most endpoints taking g_id, id and token, yields a raw
     * JsonArray instead of MResponse.
     */
    @FormUrlEncoded
    @POST("withdraw")
    Call<JsonArray> postGift(
            @Field("g_id") String g_id,
            @Field("id") String id,
            @Field("token") String token
    );

    /**
     * jenis is an Integer, which Retrofit writes with toString(), so 2 becomes jenis=2, while null
     * drops the field entirely.
     */
    @FormUrlEncoded
    @POST("newhistori")
    Call<JsonArray> postHistori(
            @Field("g_id") String g_id,
            @Field("jenis") Integer jenis
    );

    @FormUrlEncoded
    @POST("newleaderboard")
    Call<MResponse> PostLeaderboard(
            @Field("g_id") String g_id
    );

    @FormUrlEncoded
    @POST("myvideos")
    Call<JsonArray> postMyVideos(
            @Field("g_id") String g_id
    );

    @FormUrlEncoded
    @POST("cekurlvideos")
    Call<MResponse> postUrlvideos(
            @Field("g_id") String g_id,
            @Field("url") String url,
            @Field("email") String email,
            @Field("imei") String imei,
            @Field("status") String status
    );

    @FormUrlEncoded
    @POST("deletevideos")
    Call<MResponse> postDeleteVideos(
            @Field("g_id") String g_id,
            @Field("id") String id,
            @Field("email") String email,
            @Field("imei") String imei,
            @Field("status") String status
    );

    @FormUrlEncoded
    @POST("listreferal")
    Call<JsonArray> postReferal(
            @Field("g_id") String g_id
    );

    @FormUrlEncoded
    @POST("jenisgame")
    Call<JsonArray> postjenisgame(
            @Field("g_id") String g_id,
            @Field("token") String token
    );

    @FormUrlEncoded
    @POST("getgames")
    Call<MResponse> postGames(
            @Field("g_id") String g_id,
            @Field("email") String email
    );

    @FormUrlEncoded
    @POST("events")
    Call<JsonArray> postevents(
            @Field("g_id") String g_id,
            @Field("akses_token") String akses_token
    );

    /**
     * Returns a single JsonObject chosen by event_id, in contrast to postevents, which returns an
     * array.
     */
    @FormUrlEncoded
    @POST("showevents")
    Call<JsonObject> postshowevents(
            @Field("g_id") String g_id,
            @Field("akses_token") String akses_token,
            @Field("event_id") String event_id
    );

    @FormUrlEncoded
    @POST("winner")
    Call<JsonArray> postwinner(
            @Field("g_id") String g_id
    );

    @FormUrlEncoded
    @POST("cekinnormal")
    Call<MResponse> postGcekinnormal(
            @Field("g_id") String g_id,
            @Field("akses_token") String akses_token
    );

    @FormUrlEncoded
    @POST("claimdaily")
    Call<MResponse> postclaimdaily(
            @Field("g_id") String g_id,
            @Field("email") String email
    );

    @FormUrlEncoded
    @POST("claimevent")
    Call<MResponse> postclaimevent(
            @Field("g_id") String g_id,
            @Field("akses_token") String akses_token,
            @Field("event_id") String event_id
    );

    /**
     * score is a String, so the caller converts a numeric score first, for example 1500 is passed
     * as "1500".
     */
    @FormUrlEncoded
    @POST("sendsecore")
    Call<MResponse> postKirimScore(
            @Field("g_id") String g_id,
            @Field("akses_token") String akses_token,
            @Field("event_id") String event_id,
            @Field("score") String score
    );

    @FormUrlEncoded
    @POST("bermain")
    Call<MResponse> postbermain(
            @Field("g_id") String g_id,
            @Field("akses_token") String akses_token,
            @Field("event_id") String event_id
    );

    /**
     * Returns a JsonObject, not MResponse, so the caller reads its keys directly.
     */
    @FormUrlEncoded
    @POST("listcheckin")
    Call<JsonObject> postGlistcheckin(
            @Field("g_id") String g_id,
            @Field("akses_token") String akses_token
    );

    @FormUrlEncoded
    @POST("dailymission")
    Call<JsonArray> postdailymission(
            @Field("g_id") String g_id,
            @Field("email") String email
    );

    @FormUrlEncoded
    @POST("getlevel")
    Call<MResponse> postGetLevel(
            @Field("g_id") String g_id,
            @Field("mission_id") String mission_id
    );

    @FormUrlEncoded
    @POST("getTokenSusunnewversi")
    Call<MResponse> postTokenSusun(
            @Field("akses_token") String akses_token,
            @Field("g_id") String g_id,
            @Field("detail_mission_id") String detail_mission_id,
            @Field("status") String status
    );

    @FormUrlEncoded
    @POST("livenewreademnew")
    Call<MResponse> postReadem(
            @Field("akses_token") String akses_token,
            @Field("g_id") String g_id,
            @Field("player_id") String player_id,
            @Field("readem_id") String readem_id,
            @Field("email") String email,
            @Field("firebase") String firebase
    );

    @FormUrlEncoded
    @POST("adsclick")
    Call<MResponse> postAdsclick(
            @Field("akses_token") String akses_token,
            @Field("g_id") String g_id
    );

    /**
     * Sends token_gid ahead of g_id and then the register fields. Argument order must follow this
     * list, not register's, because a shifted argument lands under the neighbouring key.
     */
    @FormUrlEncoded
    @POST("loginregisternew")
    Call<MResponse> loginregisternew(
            @Field("token_gid") String token_gid,
            @Field("g_id") String g_id,
            @Field("email") String email,
            @Field("nama") String nama,
            @Field("imei") String imei,
            @Field("photo") String photo,
            @Field("firebase") String firebase,
            @Field("kodereferal") String kodereferal
    );
}
