/*
 * One row of the board list in Res, where every value, score and posisi included, is a public
 * String.
 */
package com.sellaza.diamond.Model.Board;

public class MBoard {

    public String score;
    public String nama;
    public String posisi;
    public String photo;
    public String hadiah;
    public String tiket;

    public String htiket;

    public String gprise;

    public String diundi;
}
