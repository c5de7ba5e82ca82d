/*
 * Draws a 24-hour line chart on a banded grid: five horizontal bands scaled against the Y labels,
 * 25 hour steps along X with a label and marker image at every fourth step, and a title. SetInfo
 * and setData only store the arrays, so a call to Redraw is what asks for the new content to be
 * drawn. onMeasure must run before onDraw, because it sets the origin and the per-step and
 * per-band pixel sizes that every drawing call and YCoord use. Each data string becomes a y pixel
 * through YCoord, which returns -999 for a value it cannot parse, and onDraw treats that as a
 * missing point. Adjacent present points are joined directly, the first present point is joined to
 * the origin, and short gaps among the first seven points are bridged.
 */
package com.dormera.battery.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.dormera.battery.R;
import com.dormera.battery.util.DensityUtil;

/**
 * The geometry fields below are recomputed on every measure pass, so values set on them from
 * outside last only until the next one.
 */
public class ChartView extends View {

	 public int XPoint;//原点的X坐标

	public int YPoint;//原点的Y坐标

	/**
	 * Pixel width of one hour step; 24 steps span the X axis.
	 */
	public int XScale;// X的刻度长度

	/**
	 * Pixel height of one band; the Y axis holds five bands.
	 */
	public int YScale;// Y的刻度长度

	public int XLength;// X轴的长度

	public int YLength;// Y轴的长度

	/**
	 * onDraw reads only indices 0, 4, 8 up to 24, so the last label needs 25 entries to show.
	 */
	public String[] XLabel;// X的刻度
	
	/**
	 * Indices 0 to 5 label the gridlines. YLabel[1] is also the divisor YCoord uses, so it must
	 * parse as a non-zero integer or every point counts as missing.
	 */
	public String[] YLabel;// Y的刻度
	
	/**
	 * Entry i is the value at hour step i, 0 to 24; an entry Integer.parseInt rejects, such as an
	 * empty string, marks a missing point. It must not be null when onDraw runs, since Data.length
	 * is read outside any NullPointerException catch.
	 */
	public String[] Data;// 数据
	
	public String Title;// 标题
	
	/**
	 * Used in onDraw to fetch colour resources and to size the marker offsets.
	 */
	private Context context;
	
	/**
	 * 设置显示内容
	 */
	public void SetInfo(String[] XLabels,String[] YLabels,String[] AllData,String strTitle){
		// The arrays are stored by reference, so later changes the caller makes to them show on
		// the next draw; nothing is redrawn here.
		XLabel=XLabels;
		YLabel=YLabels;
		Data=AllData;
		Title=strTitle;
	}
	
	/**
	 * 刷新显示内容
	 */
	public void Redraw(){	
		// invalidate only schedules a later onDraw; drawing does not happen during this call.
		this.invalidate();
	}
	

	  /**
	   * Gives every drawn field a non-null value before the first draw: 25 hour labels for steps 0
	   * to 24, Y labels whose index 1, "20", makes a value of 100 reach the fifth band, an empty
	   * Data so nothing is plotted, and an empty title.
	   */
	  private void setDefaults(){
		  XLabel = new String[] {"00:00", "01:00", "02:00", "03:00", "04:00", "05:00",  
	               "06:00",  "07:00","08:00" ,"09:00", "10:00", "11:00",  
	               "12:00" ,"13:00","14:00", "15:00", "16:00", "17:00",  
	               "18:00","19:00" ,"20:00", "21:00", "22:00", "23:00","24:00"};  
	    YLabel = new String[] {"", "20", "40", "60", "80", "100" };
	    Data=new String[0];// 数据
	    Title="";
	  }
	  
	  public String[] getData() {
		return Data;
	}

	/**
	 * Stores only; call Redraw to show the new data.
	 */
	public void setData(String[] data) {
		Data = data;
	}
	

	public ChartView(Context context) {
		super(context);
		this.context=context;
		// Defaults are set here so the view can be drawn before SetInfo is ever called.
		setDefaults();
		
	}

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
		setDefaults();
		
	}

	/**
	 * Example: width 540 and height 300 give XPoint 40, YPoint 265, XScale (540-60)/24 = 20 and
	 * YScale (300-50)/5 = 50, so the grid spans x 40 to 520 and y 15 to 265, leaving 35 px below
	 * the X axis for the hour labels.
	 */
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int heightSize=measureHeight(heightMeasureSpec);
		int widthSize=measureWidth(widthMeasureSpec);
		//设置该视图的宽和高
		this.setMeasuredDimension(widthSize, heightSize);
		//设置坐标原点及其它需要计算的值
		this.XLength =widthSize;
		this.YLength=heightSize;
		this.XPoint = 40;
		this.YPoint = YLength - 35;    
		// Integer division drops the remainder: width 550 still gives XScale 20, and the 10 px
		// left over stay unused on the right.
		this.XScale = (XLength-60)/24;
		this.YScale = (YLength-50)/5;
	}

	private int measureHeight(int measureSpec) {
		int specMode = MeasureSpec.getMode(measureSpec);
		int specSize = MeasureSpec.getSize(measureSpec);
		// 300 is kept only for UNSPECIFIED; both other modes take the full offered size.
		int result =300;
		if (specMode == MeasureSpec.AT_MOST) {
		    result = specSize;
		} else if (specMode == MeasureSpec.EXACTLY) { // 当指定固定值或"fill_parent"时
		    result = specSize;
		}
		return result;
	}
	/**
     * Determines the width of this view
    *
    * @param measureSpec
    *            A measureSpec packed into an int
    * @return The width of the view, honoring constraints from measureSpec
      */
     private int measureWidth(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        
        // AT_MOST, as with wrap_content, takes the whole bound offered rather than shrinking to a
        // content size.
        if (specMode == MeasureSpec.AT_MOST) {
           result = specSize;
        } else if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        }else{
           // UNSPECIFIED falls back to 450 px.
           result = 450;
        }
        return result;
 
     }


	/**
	 * Paints back to front: background, Y axis, bands, Y labels, X axis, then the hour loop of
	 * labels, markers and segments, then the origin join, the gap bridges and the title. Every
	 * Paint is made afresh per call, so the text size change before the title does not carry into
	 * the next draw.
	 */
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);
		// Covers the full view, including the margins outside the grid where the labels go.
		canvas.drawColor(context.getResources().getColor(R.color.accessibilty));
		//绘制背景
		Paint paintbg = new Paint();
		paintbg.setAntiAlias(true);
		paintbg.setColor(context.getResources().getColor(R.color.chart_rect_1));
	
		Paint paintbg1 = new Paint();
		paintbg1.setAntiAlias(true);
		paintbg1.setColor(context.getResources().getColor(R.color.chart_rect_2));
		
		 Paint paintLine=new Paint();
		 paintLine.setStrokeWidth(2);
		 paintLine.setColor(context.getResources().getColor(R.color.chart));
		 
		  Paint paintConnect=new Paint();
		  paintConnect.setStrokeWidth(2);
		  paintConnect.setAntiAlias(true);
		  paintConnect.setColor(context.getResources().getColor(R.color.chart_line_connect));

         Paint paint = new Paint();
         paint.setStyle(Paint.Style.STROKE);
         paint.setAntiAlias(true);
         paint.setColor(context.getResources().getColor(R.color.chart));
         
         Paint paint1 = new Paint();
         paint1.setStyle(Paint.Style.STROKE);
         paint1.setAntiAlias(true);
         paint1.setColor(Color.DKGRAY);
         // Text size goes on paint, which draws both label sets, the markers, the origin join, the
         // bridges and the title.
         paint.setTextSize(20);
         
         // The Y axis is drawn first, and the bands start at XPoint+2 so they leave its 2 px
         // stroke, centred on XPoint, uncovered.
         canvas.drawLine( XPoint, YPoint-5*YScale,  
                  XPoint, YPoint, paintLine);//Y
           
         // Bands alternate between the two background paints from the bottom band to the top, each
         // YScale high and ending at XPoint+24*XScale, the last hour step.
         canvas.drawRect(  XPoint+2,   YPoint-YScale,  XPoint+XScale*24,   YPoint, paintbg);
         canvas.drawRect(  XPoint+2,   YPoint-2*YScale,  XPoint+XScale*24,   YPoint-YScale, paintbg1);
         canvas.drawRect(  XPoint+2,   YPoint-3*YScale,  XPoint+XScale*24,   YPoint-2*YScale, paintbg);
         canvas.drawRect(  XPoint+2,   YPoint-4*YScale,  XPoint+XScale*24,   YPoint-3*YScale, paintbg1);
         canvas.drawRect(  XPoint+2,   YPoint-5*YScale,  XPoint+XScale*24,   YPoint-4*YScale, paintbg);
       
         
         // Marker image, drawn with its position shifted left by DensityUtil.dip2px(context, 5)
         // and up by dip2px(context, 8) from the point.
         Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.battery_info_green_point);
 		
       
         // One label per gridline, 0 to 5, whatever the scale. A label YLabel lacks is skipped by
         // the catch.
         for (int i = 0; i <= 5; i++) try {
             
        	 	// Index 5 sits 10 px further left than the rest; with the default labels it is
        	 	// "100", the only three-character label. The +10 moves each baseline 10 px below
        	 	// its gridline.
        	 	if(i==5)
        	 		canvas.drawText(YLabel[i], XPoint - 40 , YPoint - i * YScale + 10,
        	 				paint);
        	 	else
        	 		canvas.drawText(YLabel[i], XPoint - 30 , YPoint - i * YScale + 10,
        	 				paint);               
            } catch (Exception e) {
            }
         
         canvas.drawLine( XPoint, YPoint,  
                 XPoint+XScale*24, YPoint, paintLine);//X
         // Each pass has its own catch, so a Data index past the end only drops that pass's marker
         // and segment. The loop walks the 24 hour steps, 0 to 24, whatever the scale.
         for (int i = 0; i <= 24; i++) try {//X
        	      
               // drawText runs before Data is read, so with an empty or short Data all seven hour
               // labels still appear even though the marker read fails.
               if(i==0||i==4||i==8||i==12||i==16||i==20||i==24)
               {
            	   canvas.drawText(XLabel[i], XPoint + i * XScale - 30, YPoint + 30, paint);                 	 
	               	
	     				
	     				// A missing value gives YCoord -999, which puts the marker above the top
	     				// edge of the canvas, so it is not seen.
	     				canvas.drawBitmap(bitmap, XPoint+i*XScale-DensityUtil.dip2px(context, 5), 
	     						YCoord(Data[i])-DensityUtil.dip2px(context, 8), paint);  
            	   }
               
               // A segment needs both ends present; a missing point leaves a break that the origin
               // join and the gap bridges below may cover. Segments use paintConnect, width 2,
               // while those later lines use paint.
               if(i>0&&YCoord(Data[i-1])!=-999&&YCoord(Data[i])!=-999)
            	   
            	   canvas.drawLine( XPoint+(i-1)*XScale,YCoord(Data[i-1]),  
                       XPoint+i*XScale, YCoord(Data[i]), paintConnect);
               } catch (Exception e) {
               }
        
         // 前面的数据都为空时，从原点连到第一个有效数据点
         // A read past the end of a shorter Data comes only after every point is missing, so the
         // catch ends the search with nothing to join.
         if (Data.length > 2) try {
        	 // Finds the first present point k among Data[0..23] and draws a line to it from the
        	 // origin (XPoint, YPoint), which stands for value 0. Example: Data[0] to Data[2]
        	 // missing and Data[3] present joins the origin to (XPoint+3*XScale, YCoord(Data[3])).
        	 // Data[24] is never tested, and with two entries or fewer this join is skipped even
        	 // if Data[1] is present. i stays 1 and serves only the Data[1] branch.
        	 int i = 1;
        	 // With Data[0] present nothing is drawn here, since the hour loop's segments already
        	 // start from it.
        	 if(YCoord(Data[0])==-999){
        		 if(YCoord(Data[1])==-999)
        		 {
        		 if(YCoord(Data[2])==-999){
        			 if(YCoord(Data[3])==-999){
        				 if(YCoord(Data[4])==-999){
        					 if(YCoord(Data[5])==-999){
        						 if(YCoord(Data[6])==-999){
        							 if(YCoord(Data[7])==-999){
        								 if(YCoord(Data[8])==-999){
        									 if(YCoord(Data[9])==-999){
        										 if(YCoord(Data[10])==-999){
        											 if(YCoord(Data[11])==-999){
        												 if(YCoord(Data[12])==-999){
        													 if(YCoord(Data[13])==-999){
        														 if(YCoord(Data[14])==-999){
        															 if(YCoord(Data[15])==-999){
        																 if(YCoord(Data[16])==-999){
        																	 if(YCoord(Data[17])==-999){
        																		 if(YCoord(Data[18])==-999){
        																			 if(YCoord(Data[19])==-999){
        																				 if(YCoord(Data[20])==-999){
        																					 if(YCoord(Data[21])==-999){
        																						 if(YCoord(Data[22])==-999){
        																							 // All of Data[0..23] missing: nothing is joined.
        																							 if(YCoord(Data[23])==-999)
        																							 {	
        																								 
        																							 }
        																							 else{
        																								 canvas.drawLine( XPoint,YPoint,  
        																										  	XPoint+23*XScale, YCoord(Data[23]), paint);
        						 																		 // k = 23 also gets a marker here, as do k 7, 9 to
        						 																		 // 11, 13 to 15, 17 to 19 and 21 to 23; k 1 to 6 get
        						 																		 // none.
        						 																		 canvas.drawBitmap(bitmap, XPoint+23*XScale-DensityUtil.dip2px(context, 5),
        																										  		YCoord(Data[23])-DensityUtil.dip2px(context, 8), 
        																										  		paint);
        																							 }
        																						 }
        																						 else{
        																							 canvas.drawLine( XPoint,YPoint,  
    																										XPoint+22*XScale, YCoord(Data[22]), paint);
        																							 canvas.drawBitmap(bitmap, XPoint+22*XScale-DensityUtil.dip2px(context, 5),
    																									  		YCoord(Data[22])-DensityUtil.dip2px(context, 8), 
    																									  		paint);
        																						 }
        																					 }
        																					 else{
        																						 canvas.drawLine( XPoint,YPoint,  
    																										XPoint+21*XScale, YCoord(Data[21]), paint);
        																						 canvas.drawBitmap(bitmap, XPoint+21*XScale-DensityUtil.dip2px(context, 5),
    																									  		YCoord(Data[21])-DensityUtil.dip2px(context, 8),
    																									  		paint);
        																					 }
        																				 }
        																				 else{
        																					 // No extra marker at k = 20: the hour loop already
        																					 // drew one there, as it does at 8, 12 and 16.
        																					 canvas.drawLine( XPoint,YPoint,  
    																										XPoint+20*XScale, YCoord(Data[20]), paint);
        																				 }
        																			 }
        																			 else{
        																				 canvas.drawLine( XPoint,YPoint,  
    																										XPoint+19*XScale, YCoord(Data[19]), paint);
        																				 canvas.drawBitmap(bitmap, XPoint+19*XScale-DensityUtil.dip2px(context, 5),
    																									  YCoord(Data[19])-DensityUtil.dip2px(context, 8),
    																									  paint);
        																			 }
        																		 }
        																		 else{
        																			 canvas.drawLine( XPoint,YPoint,  
    																										XPoint+18*XScale, YCoord(Data[18]), paint);
        																			 canvas.drawBitmap(bitmap, XPoint+18*XScale-DensityUtil.dip2px(context, 5),
    																									  YCoord(Data[18])-DensityUtil.dip2px(context, 8),paint);
        																		 }
        																	 }
        																	 else{
        																		 canvas.drawLine( XPoint,YPoint,  
    																								XPoint+17*XScale, YCoord(Data[17]), paint);
        																		 canvas.drawBitmap(bitmap, XPoint+17*XScale-DensityUtil.dip2px(context, 5), 
    																							YCoord(Data[17])-DensityUtil.dip2px(context, 8), paint);
        																	 }
        																 }
        																 else{
        																		 canvas.drawLine( XPoint,YPoint,  
    																									 XPoint+16*XScale, YCoord(Data[16]), paint);
        																 }
        															 }
        															 else{
        																 canvas.drawLine( XPoint,YPoint,  
    																				 XPoint+15*XScale, YCoord(Data[15]), paint);
        																 canvas.drawBitmap(bitmap, XPoint+15*XScale-DensityUtil.dip2px(context, 5),
    																				  YCoord(Data[15])-DensityUtil.dip2px(context, 8), paint);
        															 }
        														 }
        														 else{
        															 canvas.drawLine( XPoint,YPoint,  
    																				 XPoint+14*XScale, YCoord(Data[14]), paint);
        															 canvas.drawBitmap(bitmap, XPoint+14*XScale-DensityUtil.dip2px(context, 5), 
    																				YCoord(Data[14])-DensityUtil.dip2px(context, 8), paint);
        														 }
        													 }
        													 else{
        														 canvas.drawLine( XPoint,YPoint,  
    																				 XPoint+13*XScale, YCoord(Data[13]), paint);
        														 canvas.drawBitmap(bitmap, XPoint+13*XScale-DensityUtil.dip2px(context, 5), 
    																				 YCoord(Data[13])-DensityUtil.dip2px(context, 8), paint);
        													 }
        												 }
        												 else{
        													 canvas.drawLine( XPoint,YPoint,  
    																		 XPoint+12*XScale, YCoord(Data[12]), paint);
        												 }
        											 }
        											 else{
        												 canvas.drawLine( XPoint,YPoint,  
    																	 XPoint+11*XScale, YCoord(Data[11]), paint);
        												 canvas.drawBitmap(bitmap, XPoint+11*XScale-DensityUtil.dip2px(context, 5), 
    																	  YCoord(Data[11])-DensityUtil.dip2px(context, 8), paint);
        											 }
        										 }
        										 else{
        											 canvas.drawLine( XPoint,YPoint,  
    																XPoint+10*XScale, YCoord(Data[10]), paint);
        											 canvas.drawBitmap(bitmap, XPoint+10*XScale-DensityUtil.dip2px(context, 5),
    																 YCoord(Data[10])-DensityUtil.dip2px(context, 8), paint);
        										 }
        									 }
        									 else{
        										 canvas.drawLine( XPoint,YPoint,  
    																XPoint+9*XScale, YCoord(Data[9]), paint);
        										 canvas.drawBitmap(bitmap, XPoint+9*XScale-DensityUtil.dip2px(context, 5), 
    																YCoord(Data[9])-DensityUtil.dip2px(context, 8), paint);
        									 }
        								 }
        								 else{
        									 	canvas.drawLine( XPoint,YPoint,  
        									 					 XPoint+8*XScale, YCoord(Data[8]), paint);
        								 }
        							 }
        							 else{
        								 	canvas.drawLine( XPoint,YPoint,  
        								 					 XPoint+7*XScale, YCoord(Data[7]), paint);
        								 	canvas.drawBitmap(bitmap, XPoint+7*XScale-DensityUtil.dip2px(context, 5),
        								 					 YCoord(Data[7])-DensityUtil.dip2px(context, 8), paint);
        							 }
        						 }
        						 else{
        							 	canvas.drawLine( XPoint,YPoint,  
        							 					 XPoint+6*XScale, YCoord(Data[6]), paint);
        						 }
        					 }
        					 else{
        						 	canvas.drawLine( XPoint,YPoint,  
        						 					 XPoint+5*XScale, YCoord(Data[5]), paint);
        					 }
        				 }
        				 else{
        					 	canvas.drawLine( XPoint,YPoint,  
        					 					 XPoint+4*XScale, YCoord(Data[4]), paint);
        				 }
        			 }
        			 else{
        				 		canvas.drawLine( XPoint,YPoint,  
        				 						 XPoint+3*XScale, YCoord(Data[3]), paint);
        			 }
        		 }
        		 else{
        			 		canvas.drawLine( XPoint,YPoint,  
        			 						 XPoint+2*XScale, YCoord(Data[2]), paint);
        		 }
        		 }
        		 else
        			 canvas.drawLine( XPoint,YPoint,  
	 						 XPoint+i*XScale, YCoord(Data[i]), paint);
        	 }
         } catch (ArrayIndexOutOfBoundsException e) {
         }
         // 跳过前几个空数据点，把两侧的有效点连起来
         if(Data.length>1) try {
        	 // Bridges runs of missing points among Data[1..6] only. The breaks on i stop each
        	 // deeper look-ahead at Data[6]. In a shorter Data a read past the end finds no present
        	 // point ahead, so the catch ends the scan with nothing left to join.
        	 for (int i = 1;i<7; i++){
        		 
        			 // A gap starts where Data[i] is missing and Data[i-1] present. The nested
        			 // branches look one to five steps ahead for the first present point and draw
        			 // one line from Data[i-1] to it with paint. Example: Data 50, missing,
        			 // missing, 70 at i = 1 finds Data[2] missing, then Data[3] present, and joins
        			 // (XPoint, YCoord("50")) to (XPoint+3*XScale, YCoord("70")).
        			 if(YCoord(Data[i])==-999&&YCoord(Data[i-1])!=-999){
        				 // Each break here leaves the whole for loop, not only this branch, so no
        				 // later gap start is examined after one.
        				 if(i==6)
        					 break;
        				 if(YCoord(Data[i+1])!=-999){
        					 // Only a gap's first point gets here, so the bridge starts at the point
        					 // before the gap. A gap at the day's start is joined to the origin above.
        					 if(YCoord(Data[i-1])!=-999){
        						 canvas.drawLine( XPoint+(i-1)*XScale,YCoord(Data[i-1]),  
      	        						 XPoint+(i+1)*XScale, YCoord(Data[i+1]), paint);
        					 }
        					 else if(YCoord(Data[i])!=-999)
        					 {
        						 canvas.drawLine( XPoint+(i-1)*XScale,YCoord(Data[i-1]),  
	        						 XPoint+(i+1)*XScale, YCoord(Data[i+1]), paint);
        					 }
        					 else  if(YCoord(Data[0])!=-999)
       					 {
        						 canvas.drawLine( XPoint+(i-1)*XScale,YCoord(Data[i-1]),  
       	        						 XPoint+(i+1)*XScale, YCoord(Data[i+1]), paint);
       					 }
        					 else
        					 {
        						 canvas.drawLine( XPoint,YPoint,  
      	        						 XPoint+(i+1)*XScale, YCoord(Data[i+1]), paint);
        					 }
        				 }
        				 else{
        				if(i==5)
        					break;
        				 // Two missing points: Data[i-1] is joined to Data[i+2].
        				 if(YCoord(Data[i+2])!=-999){
        					 if(YCoord(Data[i-1])!=-999){
        						 
            					 canvas.drawLine( XPoint+(i-1)*XScale,YCoord(Data[i-1]),  
        	        						 XPoint+(i+2)*XScale, YCoord(Data[i+2]), paint);
        					 }
        					 else if(YCoord(Data[i])!=-999)
        					 {
        						 canvas.drawLine( XPoint+(i-1)*XScale,YCoord(Data[i-1]),  
	        						 XPoint+(i+2)*XScale, YCoord(Data[i+2]), paint);
        					 }
        					 else if(YCoord(Data[0])!=-999)
         					 {
        						 canvas.drawLine( XPoint+(i-1)*XScale,YCoord(Data[i-1]),  
       	        						 XPoint+(i+2)*XScale, YCoord(Data[i+2]), paint);
         					 }
        					 else
        					 {
        						 canvas.drawLine( XPoint,YPoint,  
      	        						 XPoint+(i+2)*XScale, YCoord(Data[i+2]), paint);
        					 }
        				 }
        				 else{
        					 if(i==4)
        						 break;
        				 // Three missing points: Data[i-1] is joined to Data[i+3].
        				 if(YCoord(Data[i+3])!=-999){
        					 if(YCoord(Data[i-1])!=-999){
        						 
            					 canvas.drawLine( XPoint+(i-1)*XScale,YCoord(Data[i-1]),  
        	        						 XPoint+(i+3)*XScale, YCoord(Data[i+3]), paint);
        					 }
        					 else if(YCoord(Data[i+1])!=-999)
        					 {
        						 canvas.drawLine( XPoint+(i-1)*XScale,YCoord(Data[i-1]),  
	        						 XPoint+(i+3)*XScale, YCoord(Data[i+3]), paint);
        					 }
         					 else if(YCoord(Data[i])!=-999)
       					 {
         						 canvas.drawLine( XPoint+(i-1)*XScale,YCoord(Data[i-1]),  
      	        						 XPoint+(i+3)*XScale, YCoord(Data[i+3]), paint);
       					 }
      					 else if(YCoord(Data[0])!=-999)
     					 {
       						 canvas.drawLine( XPoint+(i-1)*XScale,YCoord(Data[i-1]),  
     	        						 XPoint+(i+3)*XScale, YCoord(Data[i+3]), paint);
     					 }
        					 else
        					 {
        						 canvas.drawLine( XPoint,YPoint,  
      	        						 XPoint+(i+3)*XScale, YCoord(Data[i+3]), paint);
        					 }
        				 }
        				 else{
        					 if(i==3)
        						 break;
        				 // Four missing points: Data[i-1] is joined to Data[i+4].
        				 if(YCoord(Data[i+4])!=-999){
        					 if(YCoord(Data[i-1])!=-999){
        						 
            					 canvas.drawLine( XPoint+(i-1)*XScale,YCoord(Data[i-1]),  
        	        						 XPoint+(i+4)*XScale, YCoord(Data[i+4]), paint);
        					 }
        					 else if(YCoord(Data[i+2])!=-999)
        					 {
        						 canvas.drawLine( XPoint+(i-1)*XScale,YCoord(Data[i-1]),  
	        						 XPoint+(i+4)*XScale, YCoord(Data[i+4]), paint);
        					 }
         					 else if(YCoord(Data[i+1])!=-999)
       					 {
         						 canvas.drawLine( XPoint+(i-1)*XScale,YCoord(Data[i-1]),  
      	        						 XPoint+(i+4)*XScale, YCoord(Data[i+4]), paint);
       					 }
       					 else if(YCoord(Data[i])!=-999)
         					 {
           						 canvas.drawLine( XPoint+(i-1)*XScale,YCoord(Data[i-1]),  
         	        						 XPoint+(i+4)*XScale, YCoord(Data[i+4]), paint);
         					 }
           					 else  if(YCoord(Data[0])!=-999)
          					 {
            						 canvas.drawLine( XPoint+(i-1)*XScale,YCoord(Data[i-1]),  
          	        						 XPoint+(i+4)*XScale, YCoord(Data[i+4]), paint);
          					 }
        					 else
        					 {
        						 canvas.drawLine( XPoint,YPoint,  
      	        						 XPoint+(i+4)*XScale, YCoord(Data[i+4]), paint);
        					 }
        				 }
        				 else{
        					 if(i==2)
        						 break;
        						 // Five missing points, reachable only at i = 1: Data[0] is joined
        						 // to Data[6].
        						 if(YCoord(Data[i+5])!=-999){
        							 if(YCoord(Data[i-1])!=-999){
            							 
                    					 canvas.drawLine( XPoint+(i-1)*XScale,YCoord(Data[i-1]),  
                	        						 XPoint+(i+5)*XScale, YCoord(Data[i+5]), paint);
                					 }
                					 else if(YCoord(Data[i+3])!=-999)
                					 {
                						 canvas.drawLine( XPoint+(i-1)*XScale,YCoord(Data[i-1]),  
        	        						 XPoint+(i+5)*XScale, YCoord(Data[i+5]), paint);
                					 }
                 					 else if(YCoord(Data[i+2])!=-999)
               					 {
                 						 canvas.drawLine( XPoint+(i-1)*XScale,YCoord(Data[i-1]),  
              	        						 XPoint+(i+5)*XScale, YCoord(Data[i+5]), paint);
               					 }
               					 else if(YCoord(Data[i+1])!=-999)
                 					 {
                   						 canvas.drawLine( XPoint+(i-1)*XScale,YCoord(Data[i-1]),  
                 	        						 XPoint+(i+5)*XScale, YCoord(Data[i+5]), paint);
                 					 }
                    					 else if(YCoord(Data[i])!=-999)
                   					 {
                     						 canvas.drawLine( XPoint+(i-1)*XScale,YCoord(Data[i-1]),  
                   	        						 XPoint+(i+5)*XScale, YCoord(Data[i+5]), paint);
                   					 }
                    					 else if(YCoord(Data[0])!=-999)
                   					 {
                     						 canvas.drawLine( XPoint,YPoint,  
                   	        						 XPoint+(i+5)*XScale, YCoord(Data[i+5]), paint);
                   					 }
        								 else
        								 {
        									 canvas.drawLine( XPoint,YPoint,  
        											 XPoint+(i+5)*XScale, YCoord(Data[i+5]), paint);
        								 }
        							 }
        							 else{
        								 // Data[1] to Data[6] are all missing, so nothing lies
        								 // ahead in range: the line drawn starts and ends at
        								 // Data[0], and the break ends the scan.
        								 if (YCoord(Data[i+1])==-999) {
											if (YCoord(Data[i])==-999) {
												canvas.drawLine( XPoint+(i-1)*XScale,YCoord(Data[i-1]),  
              	        								 XPoint+(i-1)*XScale, YCoord(Data[i-1]), paint);
												break;
											} 
        								 }
        								
        							 }
        				 }
        				 }
        				 }
        				 }
        			 }
                 }
           } catch (ArrayIndexOutOfBoundsException e) {
           }
         
         // The title's size, 16, is set only now so the labels above keep 20.
         paint.setTextSize(16);
         // The title sits at a fixed pixel spot, (150, 50), whatever the view size.
         canvas.drawText(Title, 150, 50, paint);
 }
	
	/**
	 * Integer arithmetic, multiply first: YPoint 265, YScale 50, YLabel[1] "20" and value "60"
	 * give 265 - 50*60/20 = 115, three bands up. Values are not clamped: 120 gives -35, above the
	 * top band.
	 */
	private  int YCoord(String value){//转换y坐标
      // -999 is the missing-point value every caller compares against; any exception, such as a
      // non-numeric or null value, a zero or unparsable YLabel[1], or a YLabel shorter than two
      // entries, leaves it.
      int y=-999;
      try {
           y = YPoint - YScale * Integer.parseInt(value)
                 / Integer.parseInt(YLabel[1]);        
          } catch (Exception e) {
           }
   
      return y;
}

}
