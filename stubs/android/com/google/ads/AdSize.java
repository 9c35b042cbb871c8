// Stand-in for the AdMob SDK (com.google.ads), which no registry serves: the banner size Main asks for.
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
