/*
 * Encodes dataString as GBK and returns each byte as exactly two lowercase hex digits. An encoding
 * failure is printed and "" is returned.
 */
package com.fentara.netdeclare.util;

public class Chinese2Asc {
  public String dataString = "";
  
  public void setDataString(String str){
	  dataString = str;
  }
  
  public String getDataString(){
	  return dataString;
  }
  
  public String Chinese2Asc(){
    String ret = "";
    String str = "";
    try {
      byte[] byt = dataString.getBytes("GBK");
      for(byte b : byt) {
        str = Integer.toHexString(b);
        
        // Bytes at or above 0x80 are negative in Java, so toHexString sign-extends them. For
        // example, 0xB0 gives "ffffffb0", and the last two digits "b0" are kept.
        if(str.length() == 8){
          ret = ret + str.substring(6,8);
        }else{
          // Bytes below 0x10 give a single digit, so a zero goes before it.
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
