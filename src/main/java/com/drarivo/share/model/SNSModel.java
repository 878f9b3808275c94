package com.drarivo.share.model;

/**
 * The account a share platform signed in: its user id and access token, as AuthActivity got them.
 */
public class SNSModel
{

	private final String uid;
	private final String accessToken;

	public SNSModel(String uid, String accessToken)
	{
		this.uid = uid;
		this.accessToken = accessToken;
	}

	public String getUid()
	{
		return uid;
	}

	public String getAccessToken()
	{
		return accessToken;
	}
}
