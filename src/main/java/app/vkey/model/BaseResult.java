/*
 * Holds the shared result fields; success starts false, so results that never set it read as
 * failures.
 */
package app.vkey.model;

import java.io.Serializable;

public class BaseResult implements Serializable {

    public boolean success = false;
    public String message;
}
