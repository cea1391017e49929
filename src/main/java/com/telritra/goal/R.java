package com.telritra.goal;

public final class R {
    private R() {}

    public static final class xml {
        private xml() {}
        public static int network_security_config = 0x7f0b0000;
    }

    public static final class drawable {
        private drawable() {}
        public static int push = 0x7f04000d;
        public static int push_small = 0x7f04000e;
        public static int goalwon_logo = 0x7f040000;
    }
}
