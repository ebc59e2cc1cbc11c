// Stand-in for the CAS ads SDK (not served by any registry here): what an AdCallback is told of a
// shown ad. The app reads nothing from it.
package com.cleversolutions.ads;

public class AdStatusHandler {
}
