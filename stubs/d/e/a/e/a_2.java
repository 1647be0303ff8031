// Stand-in for the file picker library's result keys (d.e.a.e.a_2): the key of the picked paths.
package d.e.a.e;

public class a_2 {
    /** Key of the ArrayList<String> of picked paths in the picker's result Intent. */
    public static final String a = "d.e.a.picked_paths";
}
