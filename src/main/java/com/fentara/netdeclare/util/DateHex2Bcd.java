/*
 * Unpacks a date and time that are bit-packed into a hex string. Minute takes bits 0 to 5, hour
 * bits 6 to 10, day bits 11 to 15, month bits 16 to 19, and year everything from bit 20 up. Each
 * public accessor re-parses dataString and refills every numeric field, then returns its own part
 * in decimal. ymd() and ymdhm() return a "20"-prefixed date.
 */
package com.fentara.netdeclare.util;

public class DateHex2Bcd {
  
  public String dataString = "";
  
  long Year  = 0;
  long Month = 0;
  long Date  = 0; 
  long Hour  = 0;  
  long Minute= 0;
  
  /**
   * Holds the last parsed value. Every accessor overwrites it and the field values below, so they
   * reflect only the most recent call.
   */
  long packed = 0;
  long monthToMinute = 0;
  long dayToMinute = 0;
  long hourToMinute = 0;
  
  String strYear   = "";
  String strMonth  = "";
  String strDate   = "";  
  String strHour   = "";    
  String strMinute = "";
  
  String strYmd = "";
  String strYmdhm = "";
  
  public DateHex2Bcd() {
    try {
      jbInit();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {
  }
  
  public String getDataString(){
    return dataString;
  }
  
  public void setDataString(String str){
   dataString = str;
  }
  
  public String year(){
    // Example: "A5A4C" is 0xA5A4C, which gives year 0, month 10, day 11, hour 9, minute 12.
    packed = Long.parseLong(dataString, 16);    
    
    // Each remainder strips the next higher field: % 2^20 drops the year, % 0x10000 drops the
    // month and % 0x800 drops the day. An empty or non-hex dataString makes parseLong throw
    // NumberFormatException before this point.
    monthToMinute = packed % (1024 * 1024);
    dayToMinute = monthToMinute % (0x10000);
    hourToMinute = dayToMinute % (0x800);
    
    // Year is not bounded. Month can be 0 to 15, day 0 to 31, hour 0 to 31 and minute 0 to 63, and
    // none of them is checked against calendar or clock limits.
    Year   =  packed / (1024 * 1024);
    Month  =  monthToMinute / (0x10000);
    Date   =  dayToMinute / (0x800);
    
    Hour   =  hourToMinute / (0x40);
    Minute =  hourToMinute % (0x40);
    
    strYear = Long.toString(Year,10);
    
    return strYear;
  }
  
  public String month(){
    // The same decoding as year(). Only the returned field differs.
    packed = Long.parseLong(dataString, 16);    
    
    monthToMinute = packed % (1024 * 1024);
    dayToMinute = monthToMinute % (0x10000);
    hourToMinute = dayToMinute % (0x800);
    
    Year   =  packed / (1024 * 1024);
    Month  =  monthToMinute / (0x10000);
    Date   =  dayToMinute / (0x800);
    
    Hour   =  hourToMinute / (0x40);
    Minute =  hourToMinute % (0x40);    
    
    strMonth = Long.toString(Month,10);
    
    return strMonth;
  }
  
  public String date(){
    
    packed = Long.parseLong(dataString, 16);    
    
    monthToMinute = packed % (1024 * 1024);
    dayToMinute = monthToMinute % (0x10000);
    hourToMinute = dayToMinute % (0x800);
    
    Year   =  packed / (1024 * 1024);
    Month  =  monthToMinute / (0x10000);
    Date   =  dayToMinute / (0x800);
    
    Hour   =  hourToMinute / (0x40);
    Minute =  hourToMinute % (0x40);    
    
    strDate = Long.toString(Date,10);
    
    return strDate;
  }  
  
  public String hour(){
    packed = Long.parseLong(dataString, 16);    
    
    monthToMinute = packed % (1024 * 1024);
    dayToMinute = monthToMinute % (0x10000);
    hourToMinute = dayToMinute % (0x800);
    
    Year   =  packed / (1024 * 1024);
    Month  =  monthToMinute / (0x10000);
    Date   =  dayToMinute / (0x800);
    
    Hour   =  hourToMinute / (0x40);
    Minute =  hourToMinute % (0x40);    
    
    strHour = Long.toString(Hour,10);
    
    return strHour;
  }  
  
  public String minute(){
    
    packed = Long.parseLong(dataString, 16);    
    
    monthToMinute = packed % (1024 * 1024);
    dayToMinute = monthToMinute % (0x10000);
    hourToMinute = dayToMinute % (0x800);
    
    Year   =  packed / (1024 * 1024);
    Month  =  monthToMinute / (0x10000);
    Date   =  dayToMinute / (0x800);
    
    Hour   =  hourToMinute / (0x40);
    Minute =  hourToMinute % (0x40);    
    
    strMinute = Long.toString(Minute,10);
    
    return strMinute;
  }  
  
  /**
   * Writes strYmd, the same field that ymdhm() overwrites.
   */
  public String ymd(){
    packed = Long.parseLong(dataString, 16);    
    
    monthToMinute = packed % (1024 * 1024);
    dayToMinute = monthToMinute % (0x10000);
    hourToMinute = dayToMinute % (0x800);
    
    Year   =  packed / (1024 * 1024);
    Month  =  monthToMinute / (0x10000);
    Date   =  dayToMinute / (0x800);
    
    Hour   =  hourToMinute / (0x40);
    Minute =  hourToMinute % (0x40);    
    
    // Each field is zero-padded to two digits as in ymdhm(), so "A5A4C" gives "20001011".
    strYmd = "20" + (Year < 10 ? "0" : "") + Long.toString(Year,10) + (Month < 10 ? "0" : "") + Long.toString(Month,10) + (Date < 10 ? "0" : "") + Long.toString(Date,10);       
    
    return strYmd;
  }  
  
  public String ymdhm(){
    packed = Long.parseLong(dataString, 16);    
    
    monthToMinute = packed % (1024 * 1024);
    dayToMinute = monthToMinute % (0x10000);
    hourToMinute = dayToMinute % (0x800);
    
    Year   =  packed / (1024 * 1024);
    Month  =  monthToMinute / (0x10000);
    Date   =  dayToMinute / (0x800);
    
    Hour   =  hourToMinute / (0x40);
    Minute =  hourToMinute % (0x40);    
    
    // Each part is padded to two digits by checking for a length of 1, so "A5A4C" gives "20001011
    // 09:12". A year of 100 or more leaves three digits after "20".
    strYmd =  "20";
    
    if(Long.toString(Year,10).length() == 1){
    	strYmd =  "200" + Long.toString(Year,10) ;
    }else{    	
        strYmd =  "20" + Long.toString(Year,10) ;
    }                
    
    if(Long.toString(Month,10).length() == 1) {
    	strYmd =  strYmd + "0" + Long.toString(Month,10);
    }  else {
        strYmd =  strYmd + Long.toString(Month,10);
    }         
    
    if(Long.toString(Date,10).length() == 1){
    	strYmd =  strYmd + "0" + Long.toString(Date,10) + " " ;
    }else{
        strYmd =  strYmd + Long.toString(Date,10) + " " ;
    }                
    
    if(Long.toString(Hour,10).length() == 1){
    	strYmd = strYmd + "0" + Long.toString(Hour,10)  + ":" ;
    }else{
        strYmd = strYmd + Long.toString(Hour,10)  + ":" ;
    }                
    
    if(Long.toString(Minute,10).length() == 1){
    	strYmd = strYmd + "0" + Long.toString(Minute,10) ;
    }else{
        strYmd = strYmd + Long.toString(Minute,10) ;
    }
    
    return strYmd;
  }    
  
}
