/*
 * Draws a square check-mark view whose sizes derive from the device density, in three states kept
 * in m_Checked: 0 unchecked, 1 unchecked with a dashed circle, 2 checked with a filled circle.
 * Setters only store values; just the setChecked overloads call invalidate, so other changes
 * appear on the next redraw or measure. onDraw reuses one Paint, resetting it each pass, and draws
 * an optional circle and then the tick. Both onMeasure and onDraw swallow any exception.
 */
package com.quarador.android.icon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

import com.quarador.android.FrameworkManager;

public class LCheckIcon extends View {
		
	    /**
	     * Truncated to int in the constructor, so a density of 2.75 counts as 2 and m_Size becomes
	     * 160 px.
	     */
	    private int m_Density = 1;
	    private Paint m_Paint = null;
	    private RectF m_RectF = null;
	    private PathEffect m_PathEffect = null; 
	    private int m_UnChecked_BGcolor = Color.rgb(0xe9, 0xe9, 0xe9);
	    private int m_Checked_BGcolor = Color.rgb(0x22, 0x96, 0xe7);
	    /**
	     * As an ARGB int, -1 is opaque white, used for the tick only in state 2.
	     */
	    private int m_CheckedColor = -1;
	    private float m_Strokewidth = 0;
	    private float m_CircleStroke = 0 ;
	    private int m_Checked = 0;
	    private float m_CornerRadius = 0;
	    private float m_Size = 0;
	    private float m_Scale = 1;
	    private boolean m_Drawcircle = true;
		
		public LCheckIcon(Context context) {
			super(context);
			
			m_Density = (int)FrameworkManager.getInstance().getDensity();
	        m_Size = 80 * m_Density;
	        m_Strokewidth = 2 * m_Density;
	        m_CircleStroke = 1 * m_Density;
	        m_CornerRadius = 0.6f * m_Density;
	        
	        m_Paint = new Paint();
	        m_RectF = new RectF();
	        // Dashes of 0.8 density units separated by gaps of 1 density unit, used for the
	        // state-1 circle.
	        m_PathEffect = new DashPathEffect(new float[]{0.8f*m_Density, 1*m_Density, 0.8f*m_Density, 1*m_Density}, 0);
		}
		
	    public void setCheckedBackgroundColor(int value)
	    {
	    	m_Checked_BGcolor = value;
	    }
	      
	    public void setCheckedColor(int value)
	    {
	    	m_CheckedColor = value;
	    }
	    
	    public void setUnCheckedColor(int value)
	    {
	    	m_UnChecked_BGcolor = value;
	    }
	    
	    public void setDrawcircle(boolean value)
	    {
	    	m_Drawcircle = value;
	    }
	    
	    public int getChecked()
	    {
	    	return m_Checked;
	    }
		
	    /**
	     * Any int is stored; a value such as 3 gets a stroked unchecked-colour circle but the
	     * checked tick colour.
	     */
	    public void setChecked(int state)
	    {
	    	m_Checked = state;
	    	invalidate();
	    }
	    
	    /**
	     * State 1 reports false; only 2 counts as checked.
	     */
	    public boolean isChecked()
	    {
	    	return 2 == m_Checked;
	    }
	    
	    public void setChecked(boolean value)
	    {
	    	m_Checked = value ? 2 : 0;
	    	invalidate();
	    }
	    
	    /**
	     * Read only in onMeasure, so it needs a new layout pass to change the size.
	     */
	    public void setScaleSize(float value)
	    {
	    	m_Scale = value;
	    }
	    
	    public void setStrokeWidth(float value)
	    {
	    	m_Strokewidth = value * m_Density;
	    }
		
	    @Override
	    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	    {
	      try 
	      {	
	          super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	          // When hidden, the size from super.onMeasure stands; when visible the side is
	          // m_Size*m_Scale, e.g. density 2 and scale 0.5 give 80 px.
	          if (View.VISIBLE == getVisibility())
	          {
	        	  int w = (int)(m_Size * m_Scale);
	        	  setMeasuredDimension(w, w);        	  
	          }
		  } 
	      catch (Exception e) 
		  {
		  }
	    }
	    
	    @Override
	    protected void onDraw(Canvas canvas)
	    {
	       try 
	       {	 
	         if(null == canvas || null == m_Paint)
	         {
	             return;
	         }
	         
	         // Clears any dash effect from a previous state-1 draw, so later states and the tick
	         // draw solid.
	         m_Paint.reset();
	         m_Paint.setAntiAlias(true);
	         m_Paint.setFilterBitmap(true);

	         if(m_Drawcircle)
	         {
		         m_Paint.setStyle((2 == m_Checked) ? Paint.Style.FILL : Paint.Style.STROKE);
		         m_Paint.setColor(((2 == m_Checked) ? m_Checked_BGcolor : m_UnChecked_BGcolor));
		         m_Paint.setStrokeWidth(m_CircleStroke);
		         if(1 == m_Checked)       
		         { 
		        	 m_Paint.setPathEffect(m_PathEffect);
		         }
		        	 
		         // Subtracting half the stroke keeps the ring inside the view; width 81 gives
		         // 81/2=40, radius 39.5 at density 1.
		         canvas.drawCircle((float)(getWidth() / 2.0), (float)(getHeight() / 2.0), (float)(Math.min(getWidth() / 2, getHeight() / 2) - m_CircleStroke / 2.0), m_Paint);
	         }
	 
	         m_Paint.setStrokeWidth(m_Strokewidth);        //描边
	         m_Paint.setStyle(Paint.Style.STROKE);         //空心
	         if(0 == m_Checked)
	         {
	        	 m_Paint.setColor(m_UnChecked_BGcolor);
	         }
	         else if(1 == m_Checked)
	         {
	        	 m_Paint.setColor(m_UnChecked_BGcolor);
	         }
	         else
	         {
	        	 m_Paint.setColor(m_CheckedColor);
	         }
	          
	         // 旋转后裁剪圆角矩形的两条边，画出对勾
	         canvas.save();
	         // The clip sits one stroke up-left of the rect and the translate moves the rect one
	         // stroke down-right, so only its left and top edges survive, forming the tick once
	         // rotated.
	         canvas.rotate(225, getWidth() / 2 ,getHeight() / 2);
	         if(null != m_RectF)
	         {
		         // For a 160 px view this is 40..120 across and 20..140 down.
		         m_RectF.set((float)(getWidth() / 4.0), (float)(getHeight() / 8.0), (float)(getWidth() / 4.0*3), (float)(getHeight() / 8.0*7));
	             canvas.clipRect((float)(getWidth() / 4.0-m_Strokewidth), (float)(getHeight() / 8.0-m_Strokewidth), (float)(getWidth() / 4.0*3-m_Strokewidth), (float)(getHeight() / 8.0*7-m_Strokewidth),Region.Op.INTERSECT);
	             canvas.translate(m_Strokewidth, m_Strokewidth);
	             canvas.drawRoundRect(m_RectF, m_CornerRadius, m_CornerRadius, m_Paint);
	         }
	
	         // Undoes the rotation, clip and translate before the view draws anything further.
	         canvas.restore();
		} 
		  catch (Exception e) 
		  {
		  }
	    }
}
