package com.zenbetro.mvc.checkers;

/**
  * Performs checks to test whether integer value is strictly between min and max
  * 
  */
public class RangeIntChecker implements Checker {
	private int min;
	private int max;
	    
	public RangeIntChecker(Integer min,Integer max) {
		this.min=min.intValue();
		this.max=max.intValue();
	}

//	implementation
	/** Implemented required method of Checker interface */
	public boolean check(Object value) {
		if (!(value instanceof Integer)) return false;
		int val=((Integer)value).intValue();
		// Both bounds are exclusive: with min 0 and max 10, only 1 to 9 pass. A value that is not
		// an Integer always fails.
		if (val<=min || val>=max) return false;
	 	return true;
	}
}
