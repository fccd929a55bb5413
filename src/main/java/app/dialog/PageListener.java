package app.dialog;

/**
 * Listener for page events of a paged dialog.
 *
 */
public interface PageListener {
    /**
     * Listener function to be called when a page is selected.
     * 
     * @param pageNum The selected page number
     */
	void onPageSelected(int pageNum);

	/**
     * Listener function to be called when a page is unselected.
     * 
     * @param pageNum The unselected page number
     */
	void onPageUnselected(int pageNum);
	
	/**
     * Listener function to be called when the page title changes.
     * 
     *@param title String current title of the page
     */
	void onTitleChanged(String title);
}
