// Stands in for the dialog library's item listener under the name the sheet callers use; see
// m.OnItemClickListener.
package m;

public interface OnSheetItemClickListener extends OnItemClickListener {
}
