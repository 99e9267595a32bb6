/*
 * Holds mutable motion state (position, velocity and acceleration vectors) plus grounded, hit and
 * sliding flags, starting at x 71, y 400 with jumpHeight 15.
 */
package com.ixtevan.pig.temple.adventure;

import com.badlogic.gdx.math.Vector2;

public class Hero {

    public Vector2 position = new Vector2();
    public Vector2 velocity = new Vector2();
    public Vector2 acceleration = new Vector2();
    public boolean grounded = true;
    public boolean hit = false;
    public Hero() {
        position.y = 400;
        position.x = 71;
        height = 0;
        jumpHeight = 15;
    }

    public boolean sliding = false;
    public float height, jumpHeight;

}
