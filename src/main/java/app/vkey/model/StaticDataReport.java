/*
 * Holds device and app version details, hardware identifiers, a token and a signature alongside
 * the shared result fields.
 */
package app.vkey.model;

import java.io.Serializable;

public class StaticDataReport extends BaseResult implements Serializable {

    public String osVersion;
    public String appVersion;

    public String model;
    public String imei;
    public String mac;

    public String token;
    public String signature;

}
