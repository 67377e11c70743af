// Stand-in for an unknown helper the app applies to server texts before showing them; it hands the text back unchanged.
package c.d.b.d.d0;

public class f_2 {
    public static String a(String text) {
        return text;
    }
}
