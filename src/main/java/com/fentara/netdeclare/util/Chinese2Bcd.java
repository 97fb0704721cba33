/*
 * Encodes dataString as GB2312 and keeps the last two hex digits of each byte's toHexString.
 */
package com.fentara.netdeclare.util;

public class Chinese2Bcd {
  public String dataString = "";
  
  public void setDataString(String str){
	  dataString = str;
  }
  
  public String getDataString(){
	  return dataString;
  }
  
  public String Chinese2Bcd(){
    String ret = "";
    String str = "";
    try {
      byte[] byt = dataString.getBytes("gb2312");
      for(byte b : byt) {
        str = Integer.toHexString(b);
        // This works only for bytes of 0x80 and above, which give 8 digits. A byte below 0x80
        // gives at most 2 digits and makes substring throw. The exception is caught, and the
        // digits built so far are returned.
        ret = ret + str.substring(6,8);
      }
    }catch(Exception e){
      e.printStackTrace();
    }
    return ret;
  }
  
}
