package com.belrotia.gtaromania2;

import android.content.Context;

class DataHelper {
    DataHelper(Context context) {
    }
}
