/*
 * Top-level reply wrapper holding an int status, an optional QR string and the nested Res payload.
 */
package com.sellaza.diamond.Model.Auth;

public class MResponse {
    private Res res;
    private int status;
    private String qrCode;

    public Res getRes(){ return res; }
    public int getStatus() {  return status; }
    public String getqris() {  return qrCode; }
}
