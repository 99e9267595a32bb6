/*
 * Holds a mutable position, starting at x 50, y 960, and an isLeft flag that starts true.
 */
package com.ixtevan.pig.temple.adventure;

public class Ice {

    public float YPos = 960;
    public float XPos = 50;
    public boolean isLeft = true;

    public Ice() {
    }
}
