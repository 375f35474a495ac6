package com.zenbetro.viewer;

/**
 * A content source that can be navigated by location, with backward,
 * forward and home history moves.
 */
public interface Locatable {
	
	public String getCurrentLocation();
	public void setLocation(String location);
	public void goBackward();
	public void goForward();
	public void goHome();
	public void resetLocation(String location);
	/**
	 * Each can* query backs the accept check of the matching navigation action.
	 */
	public boolean canGoForward();
	public boolean canGoBackward();
	public boolean canGoHome();

}
