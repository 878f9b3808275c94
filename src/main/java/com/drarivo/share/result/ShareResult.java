/*
 * Pairs a success flag with an SNSModel; only the flag has a public getter.
 */
package com.drarivo.share.result;

import com.drarivo.share.model.SNSModel;

public class ShareResult
{

	boolean success = false;
	SNSModel model;
	
	public ShareResult(boolean success,SNSModel model)
	{
		this.success = success;
		this.model = model;
	}
	
	public boolean getSuccess(){
		return success;
	}
	
}
