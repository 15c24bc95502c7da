/*
 * Stand-in for the ads SDK's ad request, under the name the code uses. No ad is served here.
 */
package com.google.android.gms.ads;

public class d_2 {

    /** The request's builder: a() builds it. */
    public static class a_2 {
        public d_2 a() {
            return new d_2();
        }
    }
}
