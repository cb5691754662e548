/*
 * A custom view that records finger strokes as a signature and can save them as a PNG. Touch
 * events build a smoothed Path while the finger moves. When the finger lifts, the path is drawn
 * into an off-screen bitmap sized by the constructor and then reset. onDraw paints that bitmap
 * plus the stroke in progress. clear and getSignatureSDCardPath both work on the same bitmap.
 */
package com.quarador.signature;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;

@SuppressLint("DrawAllocation") public class PaintView extends View
{
	private static final String TAG = "PaintView";
	private Paint mPaint;
	private Bitmap signatureBitmap;
	private Context mContext;
	/**
	 * Minimum movement in pixels along either axis before a move event extends the path; smaller
	 * jitter is dropped.
	 */
	private static final float TOUCH_TOLERANCE = 4; // 最短距离
	private Canvas mCanvas;
	private Path mSignaturePath;
	private float previousX;
	private float previousY;
	/**
	 * Set only by touchMove or setIsSignatred; a tap with no movement beyond the tolerance leaves
	 * it false.
	 */
	private boolean isSignatured = false;

	public PaintView(Context context, int width, int height)
	{
		super(context);
		mContext = context;
		initPaintCanvas(width, height);
	}
	
	public boolean isSignatured()
	{
		return isSignatured;
	}
	
	public void setIsSignatred(boolean isSign)
	{
		isSignatured = isSign;
	}

	/**
	 * 初始化画布笔相关
	 * @param width
	 * @param height
	 */
	private void initPaintCanvas(int width, int height)
	{
		mPaint = new Paint();
		// 抗锯齿
		mPaint.setAntiAlias(true);
		// 笔宽
		mPaint.setStrokeWidth(15);
		// 描边风格
		mPaint.setStyle(Paint.Style.STROKE);
		// 圆角拐角
		mPaint.setStrokeJoin(Paint.Join.ROUND);
		// 圆角笔刷
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		
		mPaint.setColor(Color.BLACK);
		// 初始化路径对象 
		mSignaturePath = new Path();
		// 初始化背景位图
		signatureBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);  
		mCanvas = new Canvas(signatureBitmap);
		// CLEAR mode sets every pixel to transparent, so the saved PNG has a transparent
		// background rather than white.
		mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR); 
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// Committed strokes come from the bitmap; the path holds only the current stroke, between
		// finger down and finger up.
		canvas.drawBitmap(signatureBitmap, 0, 0, mPaint);
		canvas.drawPath(mSignaturePath, mPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		float x = event.getX();
		float y = event.getY();

		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				touchDown(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				touchMove(x, y);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				touchUp();
				invalidate();
				break;

			default:
				break;
		}
		// Returning true for ACTION_DOWN keeps this view receiving the move and up events of the
		// same gesture.
		return true;
	}

	/**
	 * 手指点下屏幕时调用
	 * 
	 * @param x
	 * @param y
	 */
	private void touchDown(float x, float y)
	{
		previousX = x;
		previousY = y;
		mSignaturePath.moveTo(previousX, previousY);
	}

	/**
	 * 手指在屏幕上滑动时调用
	 * 
	 * @param x
	 * @param y
	 */
	private void touchMove(float x, float y)
	{
		final float dx = Math.abs(x - previousX);
		final float dy = Math.abs(y - previousY);

		if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE)
		{
			// 函数为路径设置二阶贝塞尔曲线
			// 第一个参数x1：控制点的x坐标；第二个参数y1：控制点的y坐标；x2：目标点的x坐标；y2：目标点的y坐标。
			mSignaturePath.quadTo(previousX, previousY, (x + previousX) / 2, (y + previousY) / 2);
			previousX = x;
			previousY = y;
			isSignatured = true;
		}
	}

	/**
	 * 手指离开屏幕时调用
	 */
	private void touchUp()
	{
		// Closes the gap from the last midpoint to the last accepted touch point before the stroke
		// is committed to the bitmap.
		mSignaturePath.lineTo(previousX, previousY);
		// 画一条线
		mCanvas.drawPath(mSignaturePath, mPaint);
		// 重置
		mSignaturePath.reset();
	}

	/**
	 * 重签时清屏动作
	 */
	public void clear()
	{
		if (mCanvas == null) return;

		// 将画笔设置成背景色（这里是白色）再画一遍
		mPaint.setColor(Color.WHITE);
		// drawPaint fills the whole bitmap white, then the CLEAR draw below makes it transparent
		// again, so the end state matches a freshly created bitmap.
		mCanvas.drawPaint(mPaint);

		mPaint.setColor(Color.BLACK);
		mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		invalidate();
	}

	/**
	 * 保存签名图片并返回其路径
	 */
	public String getSignatureSDCardPath()
	{
		String path = null;
		//将bitmap转化为字节流
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The whole bitmap is encoded, including empty transparent areas; PNG is lossless, so the
		// quality value has no effect.
		signatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] bytes = baos.toByteArray();
		if(bytes != null && !bytes.equals("") && bytes.length > 0){
			try
			{
				String dir = SignatureUtils.getDir("kckpSignature", mContext);
				//命名文件名
				String filename = SignatureUtils.dateformaterfilename();
				File file = new File(dir, filename);
				// The path is assigned before the write and cleared again when writeFile
				// reports false. It also stays null if an exception is thrown earlier.
				path = file.getAbsolutePath();
				//写入文件
				if (!SignatureUtils.writeFile(bytes, path, false))
				{
					path = null;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				SignatureUtils.showToast(mContext, "签名错误，请重签");
			}
		}
		// Logs "null" when no file was written.
		Log.e(TAG, String.valueOf(path));
		return path;
	}
}
