/*
 * Plain mutable holder for a first point and a current point, with all four coordinates starting
 * at zero.
 */
package com.sybelix.painttools;

public class FirstCurrentPosition 
{
	public float firstX = 0.0f;
	public float firstY = 0;
	public float currentX = 0;
	public float currentY = 0;
}
