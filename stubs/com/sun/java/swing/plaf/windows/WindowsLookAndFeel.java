/*
 * Stand-in for the Windows look and feel, which a Linux JDK lacks. The applets ask UIManager for
 * this class by name in init(); this plain Metal look and feel of that name lets init() go on.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class WindowsLookAndFeel extends MetalLookAndFeel {
}
