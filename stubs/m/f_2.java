// Stands in for the dialog library's item listener under its obfuscated name (m.f_2 is
// OnItemClickListener); see m.OnItemClickListener.
package m;

public interface f_2 extends OnItemClickListener {
}
