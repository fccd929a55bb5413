package com.di.httpsim;

public final class R {

    public static final class mipmap {
        public static final int ic_launcher = 2131755008;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_name = 2132017674;

        private string() {
        }
    }

    private R() {
    }
}
