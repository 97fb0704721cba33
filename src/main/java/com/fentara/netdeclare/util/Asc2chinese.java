/*
 * Decodes a string of two-character hex byte codes into text and also leaves the result in chn. A
 * code from 0x20 to 0x7E becomes that single character. A code from 0xA1 to 0xFE is joined with
 * the next code and decoded as one GB2312 double-byte character. Any other code is dropped.
 */
package com.fentara.netdeclare.util;

public class Asc2chinese {
  public String dataString = "";
  public String chn = "";  
  public int length = 0;
  
  public void setDataString(String str){
	  dataString = str;
  }
  
  public String getDataString(){
	  return dataString;
  }
  
  public String asc2chinese(){
    chn = "";
    String ret = "";
    String asc = "";
    length = dataString.length();
    char[] a = new char[1];
    
    // Both arrays have length slots but only the first length/2 are filled. The unfilled null slot
    // after the last pair is what the check below finds.
    int[] asc_decimal_num = new int[length];
    String[] asc_string = new String[length];
    //ascicode --> decimalism ,and put them into a array;
    for (int k = 0; k < (length / 2); k++) {
      asc_string[k] = dataString.substring(k * 2, (k + 1) * 2);
    }
    for (int j = 0; j < (length / 2); j++) {
      // A non-hex pair throws NumberFormatException here, and nothing in this method catches it.
      asc_decimal_num[j] = Integer.parseInt(dataString.substring(j*2, (j+1)*2),16);
    }
    
    //two cases of characters, one is english or number, the other is chinese
    for (int i = 0; i < (length / 2); i++) {
      
      if (asc_decimal_num[i] >= 0x20 && asc_decimal_num[i] <= 0x7E) {
        a[0] = (char) asc_decimal_num[i];
        asc = "";
        asc = new String(a);
        chn=chn+asc;
      }
      
      if (asc_decimal_num[i] >= 0xA1 && asc_decimal_num[i] <= 0xFE) {
        // A lead byte in the last position makes the method return "XXXXXX", which discards the
        // text decoded so far.
        if(i + 1 > length/2 || asc_string[i + 1] == null) {
          return "XXXXXX";
        }
        // For "B0A1" the char is 0xB0A1. Its UTF-16BE bytes are B0 and A1 again, and those two
        // bytes are decoded as GB2312.
        a[0] = (char) Integer.parseInt(asc_string[i]+asc_string[i+1],16);
        String str1 = "";
        String str2 = "";
        str1 = new String(a);
        try {
          str2 = new String(str1.getBytes("UTF-16BE"),"gb2312");
        } catch (Exception e) {
          e.printStackTrace();
          return ret;
        }
        chn=chn+str2;
        // Skips the trail byte so that it is not decoded a second time on its own.
        i=i+1;
      }
    }
    return chn;
  }
  
}
