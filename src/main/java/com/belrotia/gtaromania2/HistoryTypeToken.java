package com.belrotia.gtaromania2;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/** The Gson type of the configuration's item list. */
class HistoryTypeToken extends TypeToken<ArrayList<HashMap<String, Object>>> {
    HistoryTypeToken(LCLauncher launcher) {
    }
}
