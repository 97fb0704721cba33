/*
 * Checks each conversion class on fixed inputs: a test feeds a converter through setDataString,
 * sometimes twice on one instance, and compares the string its method returns.
 */
package com.fentara.netdeclare.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ConversionsTest {

  @Test
  void byte2hexKeepsLeadingZeroInLowercase() {
    // 0x0a keeps its leading zero, and the negative bytes 0xb0 and 0xff give b0 and ff through the
    // 0xFF mask.
    assertEquals("0a7fb0ff", Util.byte2hex(new byte[] { 0x0a, 0x7f, (byte) 0xb0, (byte) 0xff }));
  }

  @Test
  void asc2chineseJoinsGb2312PairsAndDropsOtherBytes() {
    Asc2chinese asc = new Asc2chinese();
    // 41 and 42 give A and B, the pair b0a1 gives one character, and 0a, 7f and 80 are dropped.
    asc.setDataString("41b0a10a7f8042");
    assertEquals("A\u554aB", asc.asc2chinese());
    asc.setDataString("41b0");
    assertEquals("XXXXXX", asc.asc2chinese());
  }

  @Test
  void chineseToHex() {
    Chinese2Asc gbk = new Chinese2Asc();
    gbk.setDataString("\t\u4e2d\u6587");
    assertEquals("09d6d0cec4", gbk.Chinese2Asc());
    English2Asc gb2312 = new English2Asc();
    gb2312.setDataString("\t\u4e2d\u6587");
    assertEquals("09d6d0cec4", gb2312.English2Asc());
    Chinese2Bcd bcd = new Chinese2Bcd();
    bcd.setDataString("\u4e2d\u6587");
    assertEquals("d6d0cec4", bcd.Chinese2Bcd());
  }

  @Test
  void dateHex2BcdUnpacksFields() {
    // year 9 << 20, month 8 << 16, day 6 << 11, hour 7 << 6, minute 5
    DateHex2Bcd date = new DateHex2Bcd();
    date.setDataString("9831c5");
    assertEquals("9", date.year());
    assertEquals("8", date.month());
    assertEquals("6", date.date());
    assertEquals("7", date.hour());
    assertEquals("5", date.minute());
    // ymd and ymdhm turn year 9 into 2009 and pad the other fields to two digits, unlike the
    // single getters.
    assertEquals("20090806", date.ymd());
    assertEquals("20090806 07:05", date.ymdhm());
  }

  @Test
  void xorOfBytePairs() {
    Xor xor = new Xor();
    xor.setDataString("a1b2c3");
    // Every byte is XORed together: a1 ^ b2 = 13, then 13 ^ c3 = d0.
    assertEquals("d0", xor.xor());
    xor.setDataString("0a0b0c");
    assertEquals("0d", xor.xor());
  }

  @Test
  void checkDayMovesMonthEndToLastDay() {
    // Days past a month's end drop to its last day, with 2008 as a leap year, and day 30 of a
    // 31-day month moves to 31.
    String[][] cases = {
        { "2008-02-29", "2008-02-29" }, { "2009-02-29", "2009-02-28" },
        { "2008-02-30", "2008-02-29" }, { "2009-02-30", "2009-02-28" },
        { "2008-02-31", "2008-02-29" }, { "2009-02-31", "2009-02-28" },
        { "2009-05-30", "2009-05-31" }, { "2009-12-30", "2009-12-31" },
        { "2009-04-31", "2009-04-30" }, { "2009-11-31", "2009-11-30" },
        { "2009-08-06", "2009-08-06" } };
    checkDay day = new checkDay();
    for (String[] c : cases) {
      day.setDataString(c[0]);
      assertEquals(c[1], day.retStr(), c[0]);
    }
  }
}
