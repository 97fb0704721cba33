/*
 * Corrects a "yyyy-MM-dd" date whose day is 29, 30 or 31 to a valid end of month. Day 30 or 31
 * moves to the month's last day, and day 29 changes only in a February of a year not divisible by
 * 4. All other dates return with their original digits.
 */
package com.fentara.netdeclare.util;

/**
 * <p>Title: checkDay</p>
 * <p>Description: 检查日期，将月末日期修正为当月的最后一天</p>
 */

public class checkDay {
  public String dataString = "";
  public int ye = 0;
  public int m  = 0;  
  public int d  = 0;
  
  public String Year  = "";
  public String Month = "";
  public String Day   = "";
  
  public checkDay() {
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
  
  /**
   * dataString must have at least 10 characters and decimal digits at positions 0 to 3, 5 to 6 and
   * 8 to 9. Otherwise substring or parseInt throws, because nothing here catches those exceptions.
   */
  public String retStr(){
    String ret = "";
    
    int ye = 0;
    int m  = 0;
    int d  = 0;
    
    // The characters at positions 4 and 7 are never checked. The output always uses "-" as its
    // separator.
    String Year  = dataString.substring(0,4);
    String Month = dataString.substring(5,7);
    String Day   = dataString.substring(8,10);
    
    //-------01234567891
    //   2009-08-06

    
    ye = Integer.parseInt(Year, 10);
    m  = Integer.parseInt(Month, 10);
    d  = Integer.parseInt(Day, 10);
    
    // Only days 29 to 31 reach any adjustment. Months that match no inner case, such as 10 and 11
    // with day 29, keep their original Day text.
    switch(d) {
    ////////////////////////////////////////////////
    case 29://29//////////////////////////////////  
      switch(m) {        
        case 1:    // Jan
        case 3:    // Mar
        case 4:    // Apr
        case 5:    // May
        case 6:    // Jun
        case 7:    // Jul
        case 8:    // Aug
        case 9:    // Sep
          // Day 29 is kept as it is for the months listed here.
          Month = "0" + Integer.toString(m, 10);//9->09
                  
        //2月特殊，闰年29对,非闰28            
        break;    
        
        // February 29 stays in a year divisible by 4 and becomes 28 otherwise, e.g. 2009-02-29
        // becomes 2009-02-28.
        case 2:    // Feb
            if(ye % 4 == 0) {
            //整百的年暂不支持
              Day = Integer.toString(d, 10);
            }else{
              Day = Integer.toString(d - 1, 10);
            }
          
          Month = "0" + Integer.toString(m, 10);//5->05           
          
          
        break;
        
        // December 29 is already valid and is kept, just like October and November 29, which have
        // no case here.
        case 12:    // Dec
          
        break;
      }  
    break;    

    ////////////////////////////////////////////////
    case 30://30//////////////////////////////////    
      switch(m) {        
          
        case 1:    // Jan
        case 3:    // Mar
        case 5:    // May
        case 7:    // Jul
        case 8:    // Aug
          // For months 1 to 9, "0" plus m reproduces the input's two digits, so only Day changes.
          // Day 30 in a 31-day month moves to 31, e.g. 2009-01-30 becomes 2009-01-31.
          Month = "0" + Integer.toString(m, 10);//5->05
          Day = Integer.toString(d + 1, 10);

        break;

        // February 30 becomes 29 in a year divisible by 4 and 28 otherwise.
        case 2:    // Feb
          if(ye % 4 == 0) {//闰年
            
            //整百的年暂不支持
            Day = Integer.toString(d - 1, 10);
            
          }else{//平年
            
            Day = Integer.toString(d - 2, 10);
            
          }
          
          Month = "0" + Integer.toString(m, 10);//5->05            
          
        break;

        case 4:    // Apr
        case 6:    // Jun
        case 9:    // Sep
          Month = "0" + Integer.toString(m, 10);//5->05
          Day = Integer.toString(d, 10);              
                    
        break;
        
        // October and December are already two digits, so the Month text is not rebuilt.
        case 10:    // Oct
        case 12:    // Dec
          Day = Integer.toString(d + 1, 10);              
        break;        
         
        case 11:    // Nov
          Day = Integer.toString(d, 10);              
        break;        
        
      }  
    break;    
    ////////////////////////////////////////////////
    case 31://31///////////////////////////////////        
      switch(m) {        
        case 1:    // Jan
        case 3:    // Mar
        case 5:    // May
        case 7:    // Jul
        case 8:    // Aug
          Month = "0" + Integer.toString(m, 10);//5->05
          Day = Integer.toString(d, 10);          
                    
        break;
        
        case 4:    // Apr
        case 6:    // Jun
        case 9:    // Sep  //-1 day
          Month = "0" + Integer.toString(m, 10);//5->05
          // Example: 2009-04-31 becomes 2009-04-30.
          Day = Integer.toString(d - 1, 10);          
                    
        break;
        
        // February 31 drops by 2 to 29 or by 3 to 28, e.g. 2009-02-31 becomes 2009-02-28.
        case 2:    // Feb
          if(ye % 4 == 0) {//闰年
                  	
            Day = Integer.toString(d - 2, 10);
            
          }else{//平年
            
            Day = Integer.toString(d - 3, 10);
            
          }
          
          Month = "0" + Integer.toString(m, 10);//5->05

        break;
        
        case 10:    // Oct
        case 12:    // Dec
          Day = Integer.toString(d, 10);                      
        break;        
         
        // November has 30 days, so 31 becomes 30.
        case 11:    // Nov
          Day = Integer.toString(d - 1, 10);                      
        break;
        
      }  
    break;    
    //////////////////////////////////////////////////
      
    }//d    
    
    // The output day is unpadded, but only values 28 to 31 can come from the adjustments.
    ret = Year + "-" + Month + "-" + Day ;
    
    return ret;

  }  

}
