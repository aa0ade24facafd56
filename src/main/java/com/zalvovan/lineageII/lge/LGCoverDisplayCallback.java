/*
 * Turns cover display state changes reported by the LG display helper into connection reports for
 * LGDualDisplayManager: unmounting or disabling the cover reports a disconnection, enabling it
 * reports a connection, and each such change is also logged.
 */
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
		// Other values make no call, so the last reported connection state stays
		// in effect.
		switch(nValue)
		{
		// Unmount and disable are handled alike, and both report the cover as disconnected.
		case DisplayManagerHelper.STATE_UNMOUNT:
			LGDualDisplayManager.OnLGDualDisplayConnection(false);
			Log.e("onCoverDisplayEnabledChangedCallback", "---------------------STATE_UNMOUNT : ");
			break;
		case DisplayManagerHelper.STATE_DISABLED:
			LGDualDisplayManager.OnLGDualDisplayConnection(false);
			Log.e("onCoverDisplayEnabledChangedCallback", "---------------------STATE_DISABLED : ");
			break;
		// Only the enabled state reports a connection.
		case DisplayManagerHelper.STATE_ENABLED:
			LGDualDisplayManager.OnLGDualDisplayConnection(true);
			Log.e("onCoverDisplayEnabledChangedCallback", "---------------------STATE_ENABLED : ");
			break;
		}
	}
}
