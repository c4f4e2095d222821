/*
 * Carries the result of one identity-provider sign-in. The provider type is fixed when the object
 * is made, and the provider then fills the other fields through setters. Any field not set stays
 * null. MPSLoginActivity reads the e-mail, names and gender from it to store the account.
 */
package com.bradara.mps.sdk.idp;

import com.bradara.mps.sdk.model.MPSGender;

/**
 * The user an identity provider signed in.
 */
public class MPSIDPUser {
	private final MPSIDPType type;
	private String email;
	private String userId;
	private String firstName;
	private String lastName;
	private String accessToken;
	private MPSGender gender;

	public MPSIDPUser(MPSIDPType type) {
		this.type = type;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public MPSGender getGender() {
		return gender;
	}

	public void setGender(MPSGender gender) {
		this.gender = gender;
	}
}
