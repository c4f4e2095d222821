/*
 * Enumerates the identity providers, each with a fixed numeric index and a deprecation flag.
 * fromIndex scans every constant for a matching index and returns null when none matches.
 */
package com.bradara.mps.sdk.idp;

public enum MPSIDPType {
	UEFA(0, false),
	FACEBOOK(1, false),
	WINDOWS_LIVE(2, true),
	GOOGLE_PLUS(3, false),
	YAHOO(4, true);
	
	private final int index;
	private boolean deprecated;

	MPSIDPType(int index, boolean deprecated) {
		this.index = index;
		this.deprecated = deprecated;
	}

	public static MPSIDPType fromIndex(int index) {
		for (MPSIDPType idpType : values()) {
			if (idpType.getIndex() == index) {
				return idpType;
			}
		}
		return null;
	}

	public int getIndex() {
		return index;
	}

	public boolean isDeprecated() {
		return deprecated;
	}
	
}
