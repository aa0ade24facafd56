package com.zalvovan.lineageII.lge;

import android.util.Log;

import com.lge.display.DisplayManagerHelper;

public class LGCoverDisplayCallback extends DisplayManagerHelper.CoverDisplayCallback
{
	//----------------------------------------------------------------------------
	// Override methods
	//----------------------------------------------------------------------------

	@Override public void onCoverDisplayEnabledChangedCallback(int nValue)
	{
		// Values other than 1, 2 and 3 make no call, so the last reported connection state stays
		// in effect.
		switch(nValue)
		{
		// Unmounted and disabled both report the cover display as disconnected.
		case 1: // unmounted
			LGDualDisplayManager.OnLGDualDisplayConnection(false);
			Log.e("onCoverDisplayEnabledChangedCallback", "---------------------STATE_UNMOUNT : ");
			break;
		case 2: // disabled
			LGDualDisplayManager.OnLGDualDisplayConnection(false);
			Log.e("onCoverDisplayEnabledChangedCallback", "---------------------STATE_DISABLED : ");
			break;
		case 3: // enabled
			LGDualDisplayManager.OnLGDualDisplayConnection(true);
			Log.e("onCoverDisplayEnabledChangedCallback", "---------------------STATE_ENABLED : ");
			break;
		}
	}
}
