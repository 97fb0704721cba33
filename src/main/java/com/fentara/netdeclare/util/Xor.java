/*
 * XORs every two-hex-digit byte of dataString together and returns the result as two lowercase hex
 * digits, also stored in xx. For example, "0102FF" gives 0x01 ^ 0x02 = 0x03, then 0x03 ^ 0xFF =
 * 0xFC, which is returned as "fc".
 */
package com.fentara.netdeclare.util;

public class Xor {
  public String dataString = "";
  public String xx = "";  
  public int length = 0;
  
  public void setDataString(String str){
	  dataString = str;
  }
  
  public String getDataString(){
	  return dataString;
  }
  
  public String xor(){
    String ret = "";
    length = dataString.length();
    
    int asc_decimal_num = 0;
    
    asc_decimal_num =  Integer.parseInt(dataString.substring(0, 2),16);
    
    // Input shorter than 2 characters, or of odd length, makes substring throw
    // StringIndexOutOfBoundsException.
    for(int j = 2; j < length; j=j+2) {
      asc_decimal_num = asc_decimal_num ^ Integer.parseInt(dataString.substring(j, j + 2), 16);      
    }
    
    xx = Integer.toHexString(asc_decimal_num);
    if(xx.length() < 2){
      xx = "0" + xx;
    }
    
    return xx;
  }
  
}
