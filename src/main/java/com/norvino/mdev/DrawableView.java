package com.norvino.mdev;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

public class DrawableView extends View 
	{
		public float cx;
		public float cy;
		public float r;
	    Paint paint1 = new Paint();
	    Paint paint2 = new Paint();
	    final RectF rect = new RectF();
	    public float mRadius = 100;
	    Context mContext;

	    public DrawableView(Context context) 
	    	{
	    		super(context);
	    		mContext = context;
	    	}
	    
	    @Override
	    //Draws an arc of r degrees from the top, colored by how far it has swept
	    protected void onDraw(Canvas c) 
	    	{
	    		rect.set(cx-mRadius, cy-mRadius, cx+mRadius, cy+mRadius);  // set the size
	    		paint1.setStrokeWidth(19);
	    		paint1.setAntiAlias(true);
	    		paint1.setStrokeCap(Paint.Cap.SQUARE);  // set the paint cap to square
	    		paint1.setStyle(Paint.Style.STROKE);  // set the paint to be an outline
	    		// Green up to 180, yellow below 270, orange up to 315; anything else, negative r
	    		// included, is red.
	    		if(r>=0 && r<=180)
	    			paint1.setColor(getResources().getColor(R.color.green));  // set the paint with color
	    		else
	    			if(r>180 && r<270)
	    				paint1.setColor(getResources().getColor(R.color.yellow));
	    			else
	    				if(r>=270 && r<=315)
	    					paint1.setColor(getResources().getColor(R.color.orange));
	    				else
	    					paint1.setColor(getResources().getColor(R.color.red));
	    		
	    		// -90 is twelve o'clock, and r sweeps clockwise, so r = 90 ends at three o'clock.
	    		c.drawArc(rect, -90f, r, false, paint1);
	    		// Schedules the next frame, so new cx, cy or r values appear without callers
	    		// invalidating.
	    		invalidate();
	    	}
	}
