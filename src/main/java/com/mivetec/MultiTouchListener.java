/*
 * Turns touch gestures on an ImageView into a transform: one finger drags, two fingers pinch-scale
 * and rotate. The result goes into a static matrix that is applied to both the touched image and
 * SecondActivity.borderView after every event. Each gesture begins by copying imageMatrix into
 * startMatrix and recording the start point, finger spacing, midpoint and angle. On each move,
 * dragging and scaling reset imageMatrix to that snapshot and add the offset or ratio measured
 * from the start. mode tracks the state (0 idle, 1 drag, 2 zoom); the border is shown during a
 * gesture and hidden when any finger lifts.
 */
package com.mivetec;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class MultiTouchListener implements View.OnTouchListener
{   
    /**
     * Static, so every listener instance and the border view share one transform, which persists
     * between gestures.
     */
    public static Matrix imageMatrix = new Matrix();
    public static Matrix startMatrix = new Matrix();
    int mode = 0;
    PointF startPoint = new PointF();
    PointF midPoint = new PointF();
    float initialDistance = 1f;
    /**
     * Only tested for null in this class, as a sign that a second finger went down.
     */
    float[] touchCoords = null;
    float startAngle = 0f;
    float currentAngle = 0f;
    private Context context;

    public MultiTouchListener(Context context)
    {
    	this.context=context;
    }
    /**
     * Angle in degrees of the line from pointer 1 to pointer 0, in the range -180 to 180; pointer
     * 0 at (100,0) and pointer 1 at (0,0) give 0, and pointer 0 at (0,100) gives 90.
     */
    private float rotationAngle(MotionEvent event)
    {
        double deltaX = (event.getX(0) - event.getX(1));
        double deltaY = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(deltaY, deltaX);
        return (float) Math.toDegrees(radians);
    }
    /**
     * Average of the first two pointers; (0,0) and (100,50) give (50,25).
     */
    private void computeMidpoint(PointF point, MotionEvent event)
    {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }
    // Builds a description of the touch event; the result is not used
    private void logEvent(MotionEvent event)
    {
        try
        {
            String[] names =
                { "DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP",
                        "7?", "8?", "9?" };
            StringBuilder builder = new StringBuilder();
            int action = event.getAction();
            int actionCode = action & MotionEvent.ACTION_MASK;
            // An action code of 10 or more is out of range for names, and the exception is
            // swallowed by the catch below.
            builder.append("event ACTION_").append(names[actionCode]);
            if (actionCode == MotionEvent.ACTION_POINTER_DOWN || actionCode == MotionEvent.ACTION_POINTER_UP)
            {
            	builder.append("(pid ").append(action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
                builder.append(")");
            }
            builder.append("[");
            for (int idx = 0; idx < event.getPointerCount(); idx++)
            {
                builder.append("#").append(idx);
                builder.append("(pid ").append(event.getPointerId(idx));
                builder.append(")=").append((int) event.getX(idx));
                builder.append(",").append((int) event.getY(idx));
                if (idx + 1 < event.getPointerCount())
                {
                    builder.append(";");
                }
            }
            builder.append("]");
        } catch (Exception e)
        {
        }
    }
    /**
     * Euclidean distance between the first two pointers; (0,0) and (30,40) give 50.
     */
    private float spacing(MotionEvent event)
    {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        try
        {
        	// A view that is not an ImageView throws here; the catch swallows it and the event is
        	// still reported as consumed.
        	ImageView image = (ImageView) view;
            logEvent(event);
            switch (event.getAction() & MotionEvent.ACTION_MASK)
            {
            case MotionEvent.ACTION_DOWN:
            	startMatrix.set(imageMatrix);
                startPoint.set(event.getX(), event.getY());
                mode = 1;
                SecondActivity.borderView.setVisibility(View.VISIBLE);
                break;
            
            case MotionEvent.ACTION_POINTER_DOWN:                
                initialDistance = spacing(event);
                // Fingers closer than 10 px do not enter zoom mode, and mode stays as it was.
                if (initialDistance > 10f)
                {
                	startMatrix.set(imageMatrix);
                	computeMidpoint(midPoint, event);
                    mode = 2;
                }
                touchCoords = new float[4];
                touchCoords[0] = event.getX(0);
                touchCoords[1] = event.getX(1);
                touchCoords[2] = event.getY(0);
                touchCoords[3] = event.getY(1);
                startAngle = rotationAngle(event);
                SecondActivity.borderView.setVisibility(View.VISIBLE);
                break;
            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the whole gesture; the finger that remains does not drag
            // again until a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                touchCoords = null;
                mode = 0;
                SecondActivity.borderView.setVisibility(View.GONE);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 1)
                {
                	imageMatrix.set(startMatrix);
                	// Offset from the gesture start; start (100,100) and now (130,90) translate by
                	// (30,-10).
                	imageMatrix.postTranslate(event.getX() - startPoint.x, event.getY() - startPoint.y);
                    SecondActivity.borderView.setVisibility(View.VISIBLE);
                } else if (mode == 2)
                {
                    float newDistance = spacing(event);
                    if (newDistance > 10f)
                    {
                    	imageMatrix.set(startMatrix);
                        // Ratio to the starting spacing, about the midpoint fixed at the second
                        // touch; 100 px growing to 150 px scales by 1.5.
                        float scalefactor = newDistance / initialDistance;
                        imageMatrix.postScale(scalefactor, scalefactor, midPoint.x, midPoint.y);
                    }
                    if (touchCoords != null)
                    {
                        currentAngle = rotationAngle(event);                        
                        float deltaAngle = currentAngle - startAngle;
                        // Rotates by the change in angle about the view's centre, not the finger
                        // midpoint; a start of 30 and a current 45 rotate by 15 degrees.
                        imageMatrix.postRotate(deltaAngle, image.getMeasuredWidth()/2, image.getMeasuredHeight()/2);
                    }
                }
                SecondActivity.borderView.setVisibility(View.VISIBLE);
                break;
            }
            image.setImageMatrix(imageMatrix);
            SecondActivity.borderView.setImageMatrix(imageMatrix);
        } catch (Exception e)
        {
            
        }
        // Returning true keeps the MOVE and UP events of the gesture coming to this listener.
        return true;
    }
}
