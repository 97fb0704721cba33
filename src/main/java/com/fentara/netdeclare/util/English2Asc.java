/*
 * Returns each GB2312 byte of dataString as two lowercase hex digits. An encoding failure is
 * printed and "" is returned.
 */
package com.fentara.netdeclare.util;

/**
 * Same as Chinese2Asc but GB2312.
 */
public class English2Asc {
  public String dataString = "";
  
  public void setDataString(String str){
	  dataString = str;
  }
  
  public String getDataString(){
	  return dataString;
  }
  
  public String English2Asc(){
    String ret = "";
    String str = "";
    try {
      byte[] byt = dataString.getBytes("gb2312");
      for(byte b : byt) {
        str = Integer.toHexString(b);
        
        // Negative bytes, from 0x80 up, come back sign-extended to 8 digits, and only their low
        // byte is kept.
        if(str.length() == 8){
          ret = ret + str.substring(6,8);
        }else{
          // Pads a single digit so that every byte takes exactly two characters, e.g. 0x0A gives
          // "0a".
          if(str.length() == 1){
            str = "0" + str;
          }
          ret = ret + str;
        }
      }
    }catch(Exception e){
      e.printStackTrace();
    }
    
    return ret;
  }
  
}
