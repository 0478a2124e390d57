/*
 * Holds one serializable search condition that travels between client and server: a key, a value,
 * how it joins the other conditions and how it compares. The defaults are AND joining and a plain
 * like match.
 */
package org.brarevan.db.shared;

import java.io.Serializable;

public class SearchCriteria implements Serializable {

	private static final long serialVersionUID = 2761974068477541410L;

	/**
	 * Logic codes are 1 and 2, and compare codes run from 4 to 8, with case-insensitive like at 8
	 * and the others at 4 to 7.
	 */
	public final static int LOGIC_AND = 1;
	public final static int LOGIC_OR  = 2;
	public final static int COMPARE_LIKE = 4;
	public final static int COMPARE_CASE_INSENSITIVE_LIKE = 8;
	public final static int COMPARE_NOT_LIKE = 5;
	public final static int COMPARE_EQUAL = 6;
	public final static int COMPARE_NOT_EQUAL = 7;
	
	/*
	 * one key/value condition of a data search, joined to the others
	 * by its logic and matched by its compare mode
	 * */
	private String criteriaKey;
	private Serializable criteriaValue;
	private int logic    = LOGIC_AND;
	private int compare  = COMPARE_LIKE;
	
	
	public SearchCriteria() {}
	
	public SearchCriteria(String key, Serializable value) {
		this.criteriaKey = key;
		this.criteriaValue = value;
	}
	
	public String getCriteriaKey() {
		return criteriaKey;
	}
	
	public void setCriteriaKey(String criteriaKey) {
		this.criteriaKey = criteriaKey;
	}
	
	public Serializable getCriteriaValue() {
		return criteriaValue;
	}
	
	public void setCriteriaValue(Serializable criteriaValue) {
		this.criteriaValue = criteriaValue;
	}
	
	public int getLogic() {
		return logic;
	}
	
	public void setLogic(int logic) {
		this.logic = logic;
	}
	
	public int getCompare() {
		return compare;
	}
	
	public void setCompare(int compare) {
		this.compare = compare;
	}
	
	/**
	 * Maps the compare code to a condition name. For example, the default 4 gives "Like" and 7
	 * gives "NotEqualTo". Any code outside 4 to 8 returns null, so callers must handle that.
	 */
	public String getCompareCondition() {
		String cc = null;
		switch(compare) {
		case COMPARE_LIKE:
			cc = "Like";
			break;
		case COMPARE_NOT_LIKE:
			cc = "NotLike";
			break;
		case COMPARE_EQUAL:
			cc = "EqualTo";
			break;
		case COMPARE_NOT_EQUAL:
			cc = "NotEqualTo";
			break;
		case COMPARE_CASE_INSENSITIVE_LIKE:
			cc = "LikeInsensitive";
			break;
		default:
			break;
		}
		return cc;
	}
	
	/**
	 * True for the three like modes, codes 4, 5 and 8; equal and not-equal give false.
	 */
	public boolean isLike() {
		if (compare == COMPARE_LIKE || compare == COMPARE_NOT_LIKE || compare == COMPARE_CASE_INSENSITIVE_LIKE) {
			return true;
		} else {
			return false;
		}
	}

}
