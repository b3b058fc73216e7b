package com.belrotia.gtaromania2;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;

/** The Gson type of the configuration's item list. */
class ItemListTypeToken extends TypeToken<ArrayList<HashMap<String, Object>>> {
    ItemListTypeToken(LCLauncher launcher) {
    }
}
