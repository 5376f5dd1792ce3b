// Stand-in for the BBPOS card-reader SDK (com.bbpos.bbdevice), for runs without the device.
package com.bbpos.bbdevice;

/**
 * A certification authority public key as the reader stores it: all fields are hex strings.
 */
public class CAPK {
    public String location;
    public String rid;
    public String index;
    public String exponent;
    public String size;
    public String modulus;
    public String checksum;

    public CAPK() {
    }
}
