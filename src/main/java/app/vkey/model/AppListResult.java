/*
 * Adds one app's ID and name to the shared success flag and message.
 */
package app.vkey.model;

import java.io.Serializable;

public class AppListResult extends BaseResult implements Serializable {

    public String appId;
    public String appName;

}
