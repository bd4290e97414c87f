/* Stand-in for TopOn's ATAdInfo (not served here): the ad shown, of which the stand-in has none. */
package com.anythink.core.api;

public class ATAdInfo {
}
