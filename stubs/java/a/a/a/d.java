/*
 * Stand-in for the ffmpeg wrapper's response handler, under the name the code uses: a() start,
 * b(String) a line of output, a(String) success, c(String) failure, b() finish.
 */
package a.a.a;

public class d {
    public void a() {
    }

    public void b(String message) {
    }

    public void a(String message) {
    }

    public void c(String message) {
    }

    public void b() {
    }
}
