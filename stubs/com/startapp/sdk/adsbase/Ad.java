// Stand-in for the second ad network's base ad type.
package com.startapp.sdk.adsbase;

public class Ad {
}
