/*
 * Smart cover callback whose state and type handlers ignore every event.
 */
package com.zalvovan.lineageII.lge;

import com.lge.display.DisplayManagerHelper;

public class LGSmartCoverCallback extends DisplayManagerHelper.SmartCoverCallback
{
	@Override
	public void onStateChanged(int state)
	{
	}

	@Override
	public void onTypeChanged(int type)
	{
	}			
}
