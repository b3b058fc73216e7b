package com.belrotia.gtaromania2;

interface AdCallback {
}
