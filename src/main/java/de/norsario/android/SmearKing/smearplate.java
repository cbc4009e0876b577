/*
 * An ImageButton that follows a touch drag and draws a fading trail of recent touch points. While
 * SmearKing.game_started is set, it also draws a brush image centred under the finger.
 * onTouchEvent turns raw screen coordinates into view-local ones, using the window position that
 * the last onDraw saved in object_pos. It also adds the distance moved to SmearKing's static
 * totals, recomputes the score and invalidates so that onDraw redraws.
 */
package de.norsario.android.SmearKing;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageButton;

import java.util.Vector;

public class smearplate extends ImageButton {
		
	/**
	 * Holds the view's window position from getLocationInWindow in onDraw; it stays zero until the
	 * first draw.
	 */
	private int[] object_pos;
	
	// currently selected brush
	private Drawable brush;	
	
	// starting position of the brush
	private float brush_x = 10;
    private float brush_y = 10;
    
    float start_x = 0;
    float start_y = 0;
    
    Paint linePaint = new Paint();
    
    /**
     * Parallel vectors: index i of each holds one trail point in view-local coordinates.
     */
    Vector<Float>move_path_x;
    Vector<Float>move_path_y;
    
    BlurMaskFilter mBlur;
    EmbossMaskFilter mEmboss;
    

	public smearplate(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
		System.out.println("000000000000000");
	}


	public smearplate(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	    init();
	}


	public smearplate(Context context) {
		super(context);
		init();
	}

	
	 private void init()
		{			 
		 	
		    setBackgroundColor(Color.TRANSPARENT);
			setAdjustViewBounds(true);
			
			// line where all touch event drawings should be drawn
			linePaint.setAntiAlias(true);
			// The alpha part of this colour is overwritten for every segment in onDraw.
			linePaint.setColor(0x6413A2C6);
			linePaint.setStrokeWidth(6);
			
			move_path_x = new Vector<Float>();
	        move_path_y = new Vector<Float>();
			
			//get the current brush resource					 
			brush = getResources().getDrawable(R.drawable.brush0);
			// These starting bounds are replaced with centred bounds before every draw in onDraw.
			brush.setBounds((int) brush_x, (int) brush_y, brush.getMinimumWidth(), brush.getMinimumHeight());
			drawableStateChanged();
		
					
			// Get our drawing positions.
			object_pos = new int[2];
			
		}
	 
	 
		@Override
		public void onDraw(Canvas g) {
			super.onDraw(g);
			
			for(int x=0;x<move_path_x.size();x++)
			{				
				// Fewer than three points draw nothing; a trail needs at least two segments.
				if(move_path_x.size()>2)
			    {
					if(x < move_path_x.size()-1)
					{
				  		// Integer division makes older segments fainter. Example: with 25 points,
				  		// 255/25=10, so segment x gets alpha 10*x, from 0 for the oldest up to 230
				  		// for the newest.
				  		linePaint.setAlpha(255/move_path_x.size()*x);
                        
						// older segments are drawn more faded
						
			  			g.drawLine(move_path_x.elementAt(x).intValue(), move_path_y.elementAt(x).intValue(), move_path_x.elementAt(x+1).intValue(), 
			  			move_path_y.elementAt(x+1).intValue(), linePaint);						
			  			
					}				
				}
			}
			
			// Only one point is dropped per frame, so several moves between draws can leave the
			// trail above 25 points for a while.
			if(move_path_x.size()>25) // only shows that much lines on the whole display
			{
				move_path_x.removeElementAt(0);
				move_path_y.removeElementAt(0);
			}
			
			if(SmearKing.game_started)
			{
				// Brush Position should be set to the referring variable
				brush.setBounds((int)brush_x - brush.getMinimumWidth()/2, (int)brush_y - brush.getMinimumHeight()/2, 
			       (int)brush_x + brush.getMinimumWidth()/2, (int)brush_y + brush.getMinimumHeight()/2);
				
				brush.draw(g);	// draw brush texture
			}
			
			
			// Retrieve the view's position
			getLocationInWindow(object_pos);  						
	
		}
		
		
		@Override
        public boolean onTouchEvent(MotionEvent event) {
			
			// as we have moved the brush move our position and update the brush
			brush_x = event.getRawX() - object_pos[0];
			brush_y = event.getRawY() - object_pos[1];	
			
		
			  if (event.getAction() == MotionEvent.ACTION_DOWN)
			  {
					start_x = event.getRawX();
					start_y = event.getRawY();  
			  }
			  else if (event.getAction() == MotionEvent.ACTION_MOVE)
			   {
				  if(SmearKing.game_started)
				  {			  				
					// Each axis adds the absolute step since the last event. Example: moving from
					// (100,200) to (130,180) adds 30 to x and 20 to y.
					SmearKing.total_x_moved +=Math.abs(start_x - event.getRawX());
					SmearKing.total_y_moved +=Math.abs(start_y - event.getRawY());
					
					move_path_x.addElement(event.getRawX() - object_pos[0]);
					move_path_y.addElement(event.getRawY() - object_pos[1]);
					
					// The pixel total divided by screen_dpi gives inches, which the factor scales;
					// the int cast truncates the result.
					SmearKing.score = (int) ((SmearKing.total_x_moved + SmearKing.total_y_moved)/SmearKing.screen_dpi*SmearKing.INCH_TO_CM_FACTOR);
					
					start_x = event.getRawX();
					start_y = event.getRawY();						  				
				  }	
			   }		  
										
			invalidate();
			return super.onTouchEvent(event);
		}
}
