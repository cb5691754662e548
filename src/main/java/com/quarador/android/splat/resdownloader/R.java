package com.quarador.android.splat.resdownloader;

public final class R {

    private R() {
    }
}
