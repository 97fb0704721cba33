package com.fentara.netdeclare.util;

/**
 * Byte helpers for the data files: byte2hex gives two lowercase hex digits per byte, in order,
 * leading zero kept.
 */
public class Util {
  
  public static String byte2hex(byte[] b){
    StringBuffer ret = new StringBuffer();
    String str = "";
    for(int n = 0; n < b.length; n++) {
      // The & 0xFF reads the byte as unsigned, so (byte) 0xb0 gives b0, not ffffffb0.
      str = Integer.toHexString(b[n] & 0xFF);
      if(str.length() == 1){
        ret.append("0");
      }
      ret.append(str);
    }
    return ret.toString();
  }
  
}
