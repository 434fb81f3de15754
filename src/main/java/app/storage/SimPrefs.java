/*
 * Reads and writes SIM settings in the private "AutomatuPref" shared preferences. Every write goes
 * through one editor created in the constructor.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;

public class SimPrefs {
    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    public int prefMode = Context.MODE_PRIVATE;

    public SimPrefs(Context context) {
        prefs = context.getSharedPreferences("AutomatuPref", prefMode);
        editor = prefs.edit();
    }

    public void setSelectedSim(int sim) {
        editor.putInt("selectedSim", sim);
        // commit writes to storage synchronously before returning.
        editor.commit();
    }

    public boolean isDualSim() {
        return prefs.getBoolean("isDualSim", false);
    }
}
