package com.mi.AthleanX.model;

/**
 * Base class for swipeable list items. state is meant to hold NONE, LEFT or RIGHT and starts as
 * NONE. setState does not check the value.
 */
public abstract class SwipeTaskmodel {

	public static final int NONE = 0;
	public static final int LEFT = 1;
	public static final int RIGHT = 2;

	boolean isStop = false;
	boolean isStart = false;

	int state = NONE;


	/**
	 * @return the isStop
	 */
	public boolean isStop() {
		return isStop;
	}

	/**
	 * @param isStop
	 *            the isStop to set
	 */
	public void setStop(boolean isStop) {
		this.isStop = isStop;
	}

	/**
	 * @return the isStart
	 */
	public boolean isStart() {
		return isStart;
	}

	/**
	 * @param isStart
	 *            the isStart to set
	 */
	public void setStart(boolean isStart) {
		this.isStart = isStart;
	}

	

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

}
