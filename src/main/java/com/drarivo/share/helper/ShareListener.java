/*
 * Callback base for share outcomes: subclasses must implement success and failure, while onPrepare
 * defaults to doing nothing.
 */
package com.drarivo.share.helper;

public abstract class ShareListener
{

	public abstract void onSuccess(ShareHelper.SmartOpsTag tag);

	public abstract void onFailure(ShareHelper.SmartOpsTag tag);

	public void onPrepare()

	{
	}

}
