// Stands in for the dialog library's item listener (the AlertView-style OnItemClickListener):
// position is the tapped button's index among destructive[] then others[]; -1 for cancel.
package m;

public interface OnItemClickListener {
    void onItemClick(Object o, int position);
}
