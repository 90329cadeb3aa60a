/*
 * Turns raw strings and the current clock into display text. It reorders dash dates, maps status
 * codes to arrows, groups and zero-pads amounts, formats and re-parses dates with
 * SimpleDateFormat, and maps 1-based indexes to Indonesian day and month names. Three static
 * counters hold integers that every instance and caller share. The remaining methods keep no state
 * between calls, except for a Calendar field that getLastdayofMonth overwrites.
 */
package com.sellaza.diamond.library;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class format {

    /**
     * Static, so one value of each counter is shared by the whole process, whichever instance or
     * class calls the setters.
     */
    private static int jmlpsn,jmlpsn2,jmlpsn3;
    private Calendar calendar;

    /**
     * Splits on the first space, then splits the date part on dashes, so "Y-M-D T" becomes "D/M/Y
     * T". Input without a space or with fewer than three dash parts throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getFormatdate(String waktuDate){
        String exstr[] = waktuDate.split(" ");
        String exstr1[] = exstr[0].split("-");
        return exstr1[2]+"/"+exstr1[1]+"/"+exstr1[0]+" "+exstr[1];
    }
    /**
     * "1" maps to "Request -> ", and "2" or "3" map to "Response <- ". Any other code is returned
     * unchanged, and null throws.
     */
    public String getStatus(String status){
        String mstatus = status;
        if(status.equals("1")){
            mstatus = "Request -> ";
        }else if(status.equals("2")||status.equals("3")){
            mstatus = "Response <- ";
        }
        return mstatus;
    }

    /**
     * The German locale groups with dots, so "1500000" becomes "1.500.000". Integer.valueOf throws
     * NumberFormatException for text that is not an int or is beyond the int range.
     */
    public String getMoneyformat(String nominal) {
        NumberFormat decim = NumberFormat.getNumberInstance(new Locale("de"));
        String hargaformat = decim.format(Integer.valueOf(nominal));
        return hargaformat;
    }
    public String getMoney_zero(String angka) {
        String hasil = "";
        // left-pad with zeros to a width of 10
        for (int a=1;a<11-angka.length();a++){
            hasil+="0";

        }
        hasil+=angka;
        return hasil;
    }

    public static void setJmlpsn(int jml){

        jmlpsn=jml;
    }
    public static void setJmlpsn2(int jml){
        jmlpsn2=jml;
    }

    public static void setJmlpsn3(int jml){

        jmlpsn3=jml;
    }

    public static int getJmlpsn(){

        return jmlpsn;
    }
    public static int getJmlpsn2(){

        return jmlpsn2;
    }

    public static int getJmlpsn3(){

        return jmlpsn3;
    }
    public String getToday(String format){
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        Date date = new Date();


        return dateFormat.format(date);
    }

    /**
     * The output pattern comes first and the input pattern last. The value is parsed with
     * typeformat and reformatted with format, and a parse failure returns "".
     */
    public String getDate(String format,String waktu,String typeformat){
         Date parsed = null;
        String outPutDate = null;
        SimpleDateFormat df_input = new SimpleDateFormat(typeformat);
        SimpleDateFormat df_output = new SimpleDateFormat(format);
        try {
            parsed = df_input.parse(waktu);
            outPutDate = df_output.format(parsed);
        } catch (ParseException e) {
            e.printStackTrace();
            outPutDate = "";
        }
    return outPutDate;
    }
    public String getNow(){
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        Date date = new Date();
        return dateFormat.format(date);
    }
    public int getNown(){
        // Returns the time of day as an integer, so 09:05 becomes "0905" and then 905, which lets
        // callers compare times numerically.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HHmm");
        Date date = new Date();
        return Integer.valueOf(dateFormat.format(date));
    }

    public int getLastdayofMonth(String format,int tahun){
        calendar = Calendar.getInstance();

        // shift by the given months, then step back to the last day of the month before
        calendar.add(Calendar.MONTH, tahun);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.add(Calendar.DATE, -1);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
       return  Integer.valueOf(sdf.format(calendar.getTime()));


    }
   /**
    * The index is 1-based: 1 gives Senin and 7 gives Minggu. Any value outside 1..7 throws
    * ArrayIndexOutOfBoundsException.
    */
   public String getHari(int ambil){
       String[] strDays = new String[] {"Senin", "Selasa", "Rabu","Kamis", "Jum'at", "Sabtu", "Minggu"};
      return strDays[ambil-1];
   }
    /**
     * The index is 1-based, 1..12, so a Calendar.MONTH value, which starts at 0, needs 1 added
     * first.
     */
    public String getBulan(int ambil){
        String[] strMonths = new String[] {"Januari", "Februari", "Maret","April", "Mei", "Juni", "Juli","Agustus","September","Oktober","November","Desember"};
        return strMonths[ambil-1];
    }


}
