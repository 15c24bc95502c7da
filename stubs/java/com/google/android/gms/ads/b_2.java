/*
 * Stand-in for the ads SDK's ad listener, under the name the code uses: a() loaded, a(int) failed
 * to load with an error code; b(), c() and d() are the other ad events.
 */
package com.google.android.gms.ads;

public abstract class b_2 {
    public void a() {
    }

    public void a(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }

    public void d() {
    }
}
