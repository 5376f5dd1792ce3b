/*
 * Holds one printer's connection settings as immutable values set once by the constructor.
 */
package com.dalmelio.util;

public class ZebraPrinterSettings
{
  public final String mAddress, mName;
  public final int    mPort;
  public final boolean mWiFi;

  public ZebraPrinterSettings(String address, String name, int port, boolean wifi)
  {
    mAddress = address;
    mName = name;
    mPort = port;
    mWiFi = wifi;
  }

}
