package com.bradara.mps.sdk.idp.facebook;

/**
 * The Graph "me" answer, read by JSON.fromJson (first_name and last_name fill the name fields).
 */
class MPSFacebookIdentity {
	private String id;
	private String email;
	private String gender;
	private String firstName;
	private String lastName;

	public String getId() {
		return id;
	}

	public String getEmail() {
		return email;
	}

	public String getGender() {
		return gender;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}
}
