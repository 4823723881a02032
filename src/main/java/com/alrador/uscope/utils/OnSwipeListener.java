/*
 * Turns a fling into one of four directions. onFling takes the angle from the first to the last
 * touch point, Direction.get buckets that angle, and onSwipe receives the result and returns
 * whether the fling was consumed. Subclasses override onSwipe; the base version returns false.
 */
package com.alrador.uscope.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class OnSwipeListener extends GestureDetector.SimpleOnGestureListener {
    public enum Direction {
        up,
        down,
        left,
        right;

        /**
         * The range is half-open: init is included and end is excluded.
         */
        private static boolean inRange(double angle, float init, float end) {
            return angle >= init && angle < end;
        }

        /**
         * Buckets are [45,135) for up, [0,45) and [315,360) for right, and [225,315) for down.
         * Everything else is left, including [135,225) and any value outside 0–360.
         */
        public static Direction get(double angle) {
            if (inRange(angle, 45, 135)) {
                return up;
            }
            else if (inRange(angle, 0, 45) || inRange(angle, 315, 360)) {
                return right;
            }
            else if (inRange(angle, 225, 315)) {
                return down;
            }
            else {
                return left;
            }
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return onSwipe(getDirection(e1.getX(), e1.getY(), e2.getX(), e2.getY()));
    }

    public Direction getDirection(float x1, float y1, float x2, float y2) {
        return Direction.get(getAngle(x1, y1, x2, y2));
    }

    public double getAngle(float x1, float y1, float x2, float y2) {
        // y1 − y2 flips screen y, which grows downward. The +π and +180 add 360° in total, and %
        // 360 returns the value to 0..360. Example: dragging straight up from (0,100) to (0,0):
        // atan2(100,0) is 90°, plus 180 plus 180 is 450, and % 360 gives 90, which is up.
        double rad = Math.atan2(y1 - y2, x2 - x1) + Math.PI;
        return (rad * 180 / Math.PI + 180) % 360;
    }

    public boolean onSwipe(Direction direction) {
        return false;
    }


}
