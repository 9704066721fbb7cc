package app.vkey.request;

import java.io.Serializable;

/**
 * Argument of VkeyService.reportStaticData. Nothing in the app builds one yet, so it carries no
 * fields.
 */
public class StaticDataRequest implements Serializable {

}
