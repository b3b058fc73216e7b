/* Stand-in for the game that the launcher starts (not rebuilt here): a plain, empty screen. */
package com.rockstargames.gtavc;

import android.app.Activity;

public class GTAVC extends Activity {
}
