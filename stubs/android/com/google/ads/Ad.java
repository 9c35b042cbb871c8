// Stand-in for the AdMob SDK (com.google.ads), which no registry serves: what an ad listener is told about.
package com.google.ads;

public interface Ad {
}
