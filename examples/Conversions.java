// One call of each util class. After the build: java -cp target/classes examples/Conversions.java
import com.fentara.netdeclare.util.*;

public class Conversions {
  public static void main(String[] args) {
    // 0x0a keeps its leading zero, and 0xb0 needs the cast because it is above the byte range, so
    // this prints 0ab0.
    System.out.println("Util.byte2hex      " + Util.byte2hex(new byte[] { 0x0a, (byte) 0xb0 }));
    Asc2chinese asc = new Asc2chinese();
    // Each converter takes its input through setDataString before its conversion method is called.
    asc.setDataString("4142d6d0cec4");
    System.out.println("Asc2chinese        " + asc.asc2chinese());
    Chinese2Asc chinese = new Chinese2Asc();
    chinese.setDataString("\u7a0e\u63a7");
    System.out.println("Chinese2Asc        " + chinese.Chinese2Asc());
    English2Asc english = new English2Asc();
    english.setDataString("Tax");
    System.out.println("English2Asc        " + english.English2Asc());
    Chinese2Bcd bcd = new Chinese2Bcd();
    bcd.setDataString("\u53d1\u7968");
    System.out.println("Chinese2Bcd        " + bcd.Chinese2Bcd());
    DateHex2Bcd date = new DateHex2Bcd();
    // ConversionsTest expects 20090806 07:05 for this same input.
    date.setDataString("9831c5");
    System.out.println("DateHex2Bcd.ymdhm  " + date.ymdhm());
    Xor xor = new Xor();
    // ConversionsTest expects d0 for this input.
    xor.setDataString("a1b2c3");
    System.out.println("Xor                " + xor.xor());
    checkDay day = new checkDay();
    // ConversionsTest expects February 31 of 2009 to come back as 2009-02-28.
    day.setDataString("2009-02-31");
    System.out.println("checkDay           " + day.retStr());
  }
}
