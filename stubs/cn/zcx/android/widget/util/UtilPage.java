/*
 * Stand-in for the cn.zcx widget library's page counter: the page asked for becomes the last
 * loaded one only when skipSuccess says it arrived.
 */
package cn.zcx.android.widget.util;

public class UtilPage {
	private static final int FIRST_PAGE = 1;
	private int loadedPage = FIRST_PAGE - 1;
	private int requestedPage = FIRST_PAGE;

	public int getFirstPage() {
		loadedPage = FIRST_PAGE - 1;
		requestedPage = FIRST_PAGE;
		return requestedPage;
	}

	public int getNextPage() {
		requestedPage = loadedPage + 1;
		return requestedPage;
	}

	public void skipSuccess() {
		loadedPage = requestedPage;
	}
}
