// Stand-in for the ad SDK's offerwall layout description: the layouts and view ids the
// offerwall view (bn) builds itself from.
package com.tnkfactory.ad;

public class TnkLayout {

    public static final int IMAGE_SCREENSHOT = 2;

    public final AdWall adwall = new AdWall();

    public static class AdWall {
        public int a;
        public int b;
        /** List layout. */
        public int e;
        /** ListView id in it. */
        public int g;
        /** Empty-view id in it. */
        public int k;
        public boolean q;
        public final Header o = new Header();
        public final Item m = new Item();
        public final Detail n = new Detail();
    }

    public static class Header {
        /** Header layout of the list. */
        public int a;
    }

    /** List row: layout a; icon c, title d, description e, tag f, point g, point label h; colour k. */
    public static class Item {
        public int a;
        public int c;
        public int d;
        public int e;
        public int f;
        public int g;
        public int h;
        public int k;
        public final Tag p = new Tag();
    }

    /** Detail: layout a; title c, image m, tag e, action f, ok i, back j; image kind n. */
    public static class Detail {
        public int a;
        public int c;
        public int e;
        public int f;
        public int i;
        public int j;
        public int m;
        public int n;
        public final Tag p = new Tag();
    }

    /**
     * Tag look: backgrounds a..d (d pressed), text colours e..h; point format i ("{point}" is
     * replaced); labels j (not joined) and k (joined).
     */
    public static class Tag {
        public int a;
        public int b;
        public int c;
        public int d;
        public int e;
        public int f;
        public int g;
        public int h;
        public String i;
        public String j;
        public String k;
    }
}
