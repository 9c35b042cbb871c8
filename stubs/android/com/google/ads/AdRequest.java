// Stand-in for the AdMob SDK (com.google.ads), which no registry serves: an ad request and why one fails.
package com.google.ads;

public class AdRequest {
	public enum ErrorCode {
		NETWORK_ERROR
	}
}
