/*
 * Draws magazine pages from drawable resources onto a SurfaceView, either one page or, in
 * landscape, a two-page spread, and animates page turns and zooming. Page decodes one page or
 * spread and scales it to fit the surface; NextPage keeps an under and an upper page and slides
 * the upper one across to turn; MagPage builds an unscaled copy padded to the surface's aspect
 * ratio and draws a moving window of it over the whole surface. Most state is static and shared by
 * all three: holder, paint, surface size, orientation, spread side and the turn in progress.
 * surfaceChanged must run before any drawing, because every fit and coordinate mapping uses the
 * stored surface size.
 */
package jp.co.galvaro.stmaga.tohno;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class PageView extends SurfaceView implements SurfaceHolder.Callback{

	private static SurfaceHolder								holder_;
	private static Paint										paint_;
	private static int											displayWidth_,displayHeight_;
	private static Rect											disp_;
	
	private static String 										packageName_;
	/**
	 * Threshold copied from the last Page drawn by drawPage, read back through getMoveCancelDiff.
	 */
	private static int											moveCancelDiff_;
	private static int											screen_;
	/**
	 * Page turn in progress; the first drag or animation call creates it and it is kept until
	 * cancelDragMoving or the end of nextPageAnime, so one drag reuses the same decoded pages.
	 */
	private static NextPage										nextpage_ = null;
	/**
	 * fileName_ and pairMode_ are parallel arrays indexed by page number minus one; in landscape,
	 * mode "1" pairs the page with the next file and "5" puts it alone on one side of a spread
	 * whose other half stays black.
	 */
	private final String[] 										fileName_=getResources().getStringArray(R.array.filename);
	private final String[] 										pairMode_=getResources().getStringArray(R.array.pair_mode);
	private static boolean	  									leftBack_;
	private MagPage 											mp_;
	private static int											firstPage_;
	
	public PageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		holder_ = getHolder();
		holder_.addCallback(this);
		holder_.setFixedSize(getWidth(), getHeight());
		packageName_ = context.getPackageName();
		
	}
	
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		//スクリーンサイズを取得
		displayWidth_ = width;
		displayHeight_ = height;
		// Destination rectangle for MagPage.draw: the source window is always stretched over the
		// whole surface.
		disp_ = new Rect (0,0,displayWidth_, displayHeight_);
		//縦横チェック
		if(displayWidth_ < displayHeight_){
			// A square surface counts as landscape, where pages may be shown as a two-page spread.
			screen_ = Configuration.ORIENTATION_PORTRAIT;//縦
		}else{
			screen_ = Configuration.ORIENTATION_LANDSCAPE;//横
		}
		
		// Every size or rotation change redraws from the page stored by setFirstValue.
		drawPage(firstPage_);
	}

	public void surfaceCreated(SurfaceHolder holder) {
		// Only MagPage.draw uses this paint; Page and NextPage draw with a null paint.
		paint_ = new Paint();
		paint_.setFilterBitmap(true);
		paint_.setAntiAlias(true);
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	//---
	
	public void setFirstValue(int page){
		firstPage_ = page;
		// Dropping the zoom state makes the next zoom build a MagPage for the new page.
		mp_ = null;
	}
	
	public void setBack(boolean LeftBack){
		leftBack_ = LeftBack;
	}

	/**
	 * Decodes and scales the page again on each call; the Page fields are read directly because
	 * inner-class private members are visible to the outer class.
	 */
	public void drawPage(int pageNo){
		Canvas CANVAS = holder_.lockCanvas();
		Page PAGE = new Page(pageNo);
		CANVAS.drawColor(Color.BLACK);
		CANVAS.drawBitmap(PAGE.getBitmap(), PAGE.setX_, PAGE.setY_, null);
		holder_.unlockCanvasAndPost(CANVAS);
	
		// Stored after posting so getMoveCancelDiff matches the page now on screen.
		moveCancelDiff_ = PAGE.getMoveCancelDiff();
	}
	
	public int getMoveCancelDiff(){return moveCancelDiff_;}
	public void setMpNull() {mp_ = null;}
	
	/**
	 * direction, ToRight and setPageNo only matter on the first call of a drag, which builds the
	 * NextPage; later calls just move the upper page. setPageNo[0] is the under page and
	 * setPageNo[1] the upper page.
	 */
	public void dragMoving(int disX, int pointX, int direction, boolean ToRight,int[] setPageNo){
		if(nextpage_ == null){
			nextpage_ = new NextPage (direction, ToRight, setPageNo);
		}
		nextpage_.drawDrag(disX, pointX);
	}
	
	public void cancelDragMoving(){nextpage_ = null;}
	
	/**
	 * ByDrag true continues from where the drag left the upper page; false starts from the page's
	 * resting position. The turn is cleared afterwards, so the next drag decodes fresh pages.
	 */
	public void nextPageAnime(boolean ByDrag, int direction, boolean ToRight, int[] setPageNo){
		if (nextpage_ == null) {
			nextpage_ = new NextPage(direction, ToRight, setPageNo);
		}
		nextpage_.nextPageAnime(ByDrag,direction,ToRight);
		nextpage_ = null;
	}
	
	public void zoomMoveAnime(int distanceX, int distanceY){mp_.ZoomMove(distanceX, distanceY);}
	
	public void animeDoubleTap(boolean viewModeIsZoom){
		// mp_ must already exist here, normally from checkTapPoint; zooming out ends zoom mode by
		// dropping it.
		if(viewModeIsZoom){
			mp_.zoomIn();
		}else{
			mp_.zoomOut();
			mp_ = null;
		}
	}
	
	/**
	 * A centerX of -1000 centers the zoom on the surface. The window starts at full view, so the
	 * first pinch step starts from no zoom; an existing MagPage is kept with its center and size.
	 */
	public void startMulti(int page, int centerX, int centerY){
		if(mp_ == null){
			mp_ = new MagPage(page);
			if(centerX == -1000){
				mp_.setPointXY(displayWidth_/2, displayHeight_/2);
			}else{
				mp_.setPointXY(centerX, centerY);
			}
			mp_.set_srcWH_at_pinch();
		}
	}
	
	public void Multi(int diff_length) {mp_.pinchDraw(diff_length);}
	
	/**
	 * Returns false and drops the zoom once a pinch has widened the window back to full width,
	 * true while still zoomed.
	 */
	public boolean endMulti(){
		boolean NOW_PINCH = true;
		if(mp_.checkTapEnd()){
			mp_ = null;
			NOW_PINCH = false;
		}
		return NOW_PINCH;
	}
	
	public boolean checkTapPoint(int page, int x, int y){
		// Kept only when the tap maps onto the image rather than its black padding.
		mp_ = new MagPage(page);
		boolean NOW_ZOOM = true;
		if( ! mp_.setPointXY(x, y)){
			mp_ = null;
			NOW_ZOOM = false;
		}
		
		return NOW_ZOOM;
	}
	
	//---拡大変倍クラス
	class MagPage{
		private int rsWidth_,rsHeight_,setWidth_,setHeight_;
		private Bitmap set_;
		private int srcHalfWidth_,srcHalfHeight_,srcCenterX_,srcCenterY_;
		Rect src_;
		Canvas canvas_;
		private int paddingWidth_, paddingHeight_;
		
	  /**
	   * Builds set_, the page or spread centered on black at source resolution with the surface's
	   * aspect ratio. Example: surface 1080x1920, image 800x1000: 1920*800 is not less than
	   * 1080*1000, so set_ is 800x1422 and paddingHeight_ is (1422-1000)/2 = 211.
	   */
	  public MagPage(int Pageid){
		  
		  Bitmap rs = null; 
		  Bitmap rs1_ = null,rs2_ =null;
		  if(screen_ == Configuration.ORIENTATION_PORTRAIT || pairMode_[Pageid-1].equals("0")){
			  rs = BitmapFactory.decodeResource(getResources(),getResources().getIdentifier(fileName_[Pageid-1],"drawable",packageName_));
			  rsWidth_ = rs.getWidth();
			  rsHeight_ = rs.getHeight();
		  }else{
			  if(pairMode_[Pageid-1].equals("1")){
				  rs1_ = BitmapFactory.decodeResource(getResources(),getResources().getIdentifier(fileName_[Pageid - 1],"drawable",packageName_)); 
				  rs2_ = BitmapFactory.decodeResource(getResources(),getResources().getIdentifier(fileName_[Pageid],"drawable",packageName_));
			  }else if(pairMode_[Pageid-1].equals("5")){
				  rs1_ = BitmapFactory.decodeResource(getResources(),getResources().getIdentifier(fileName_[Pageid - 1],"drawable",packageName_));
				  rs2_ = null;
			  }
			  
			  rsWidth_ = rs1_.getWidth();
			  rsHeight_ = rs1_.getHeight();
			  // Spread is two page widths plus a 6-pixel black gap; its height comes from the
			  // first page only, and leftBack_ puts the first page on the left.
			  rs = Bitmap.createBitmap(rsWidth_ * 2 + 6, rsHeight_, Bitmap.Config.ARGB_8888);
			  Canvas canvas = new Canvas(rs);
			  canvas.drawColor(Color.BLACK);
			  if(leftBack_){
				  canvas.drawBitmap(rs1_, 0, 0, null);
				  if(rs2_ != null) canvas.drawBitmap(rs2_, rsWidth_ + 6, 0, null);
			  }else{
				  canvas.drawBitmap(rs1_, rsWidth_ + 6, 0, null);
				  if(rs2_ != null)  canvas.drawBitmap(rs2_, 0, 0, null);
			  }
			  // Widened to the spread so the aspect fit below covers both pages.
			  rsWidth_ = rsWidth_ * 2 + 6;
		  }
		  
		  if(displayHeight_ * rsWidth_ < displayWidth_ * rsHeight_){
			  setWidth_ = rsHeight_ * displayWidth_ / displayHeight_;
			  setHeight_ = rsHeight_;
			  //---
			  paddingWidth_ = (setWidth_ - rsWidth_)/2;
			  paddingHeight_ = 0;
		  }else{
			  setWidth_ = rsWidth_;
			  setHeight_ = rsWidth_ * displayHeight_ / displayWidth_;
			  //---
			  paddingWidth_ = 0;
			  paddingHeight_ = (setHeight_ - rsHeight_)/2;
		  }
		  set_ = Bitmap.createBitmap(setWidth_,setHeight_, Bitmap.Config.ARGB_8888);
		  Canvas cv = new Canvas(set_);
		  cv.drawColor(Color.BLACK);
		  cv.drawBitmap(rs, paddingWidth_, paddingHeight_, null);
		  
		}//コンストラクタ終了 ↑--

		/**
		 * set_ shares the surface's aspect ratio, so both axes scale alike. With the example
		 * above, a tap at y = 100 maps to 100*1422/1920 = 74, inside the 211 top padding, so it
		 * returns false.
		 */
		public boolean setPointXY(int x, int y){
			srcCenterX_ = x * setWidth_ / displayWidth_;
			srcCenterY_ = y * setHeight_ / displayHeight_;
			
			boolean ins=true;
			if((srcCenterX_ < paddingWidth_) || (srcCenterX_ > setWidth_ - paddingWidth_) ||
					(srcCenterY_ < paddingHeight_) || (srcCenterY_ > setHeight_ - paddingHeight_)) ins=false;
			return ins;
		}
		
		public void zoomIn(){
			//--- ズームアップ時のサイズを1/5に決め打ち
			srcHalfWidth_ = setWidth_ / 5;
			srcHalfHeight_ = setHeight_ / 5;
			checkCenterPosition();
			//---
			anime(setWidth_ / 2, setHeight_ / 2, srcCenterX_, srcCenterY_, setWidth_ / 2, setHeight_ / 2, srcHalfWidth_, srcHalfHeight_);
		}
		
		public void zoomOut(){
			anime(srcCenterX_, srcCenterY_, setWidth_ / 2, setHeight_ / 2, srcHalfWidth_, srcHalfHeight_, setWidth_ / 2, setHeight_ / 2);
		}
		
		public void anime(int from_CenterX, int from_CenterY, int to_CenterX, int to_CenterY,
						int from_HalfWidth, int from_HalfHeight, int to_HalfWidth, int to_halfHeight){
			//--- １０分割の場合
			int ft_CenterX = (to_CenterX - from_CenterX)/10;
			int ft_CenterY = (to_CenterY - from_CenterY)/10;
			int ft_HalfWidth = (to_HalfWidth - from_HalfWidth)/10;
			int ft_HalfHeight = (to_halfHeight - from_HalfHeight)/10;
			//---
			srcHalfWidth_ = from_HalfWidth;
			srcHalfHeight_ = from_HalfHeight; // 初期値代入
			srcCenterX_ = from_CenterX;
			srcCenterY_ = from_CenterY;
			for(int i=0;i< 10;i++){
				srcHalfWidth_ += ft_HalfWidth;
				srcHalfHeight_ += ft_HalfHeight; //半径ズレを確定
				srcCenterX_  += ft_CenterX;
				srcCenterY_  += ft_CenterY;//中心ズレを確定
				draw();
			}
			//値確定分をコピー
			srcHalfWidth_ = to_HalfWidth;
			srcHalfHeight_ = to_halfHeight;
			srcCenterX_ = to_CenterX;
			srcCenterY_ = to_CenterY;
			draw();
			//渡し終えたので解放しておく 
			src_ = null;
			canvas_ = null;
		}
		
		public void ZoomMove(int distanceX, int distanceY){
			// Distances are added as set_ coordinates, not scaled from surface pixels.
			srcCenterX_ = srcCenterX_ + distanceX;
			srcCenterY_ = srcCenterY_ + distanceY;
			//---
			checkCenterPosition();
			//---
			draw();
		}
		
		public void pinchDraw(int diff_length){
			// A positive diff widens the window, that is, zooms out. Example: set_ 800x1422, half
			// width 200 and diff -50 give 150 wide by 150*1422/800 = 266 high.
			int tmp_srcHalfWidth = srcHalfWidth_ + diff_length;
			if(tmp_srcHalfWidth < 10){
				//最小値設定 横幅確定後、縦幅を横幅に準じて算出しておく
				srcHalfWidth_ = 10;
				srcHalfHeight_ = 10 * setHeight_ / setWidth_;
			}else if(tmp_srcHalfWidth > setWidth_/2){
				//最大値設定
				srcHalfWidth_ = setWidth_/2;
				srcHalfHeight_ = setHeight_/2;
			}else{
				//範囲内
				srcHalfWidth_ = tmp_srcHalfWidth;
				srcHalfHeight_ = srcHalfWidth_ * setHeight_ / setWidth_;
			}
			checkCenterPosition();
			draw();
		}
		
		public void checkCenterPosition(){
			//横方向
			if(srcHalfWidth_ * 2 > rsWidth_){
				srcCenterX_ = setWidth_/2;
			}else if(srcCenterX_ - srcHalfWidth_ < paddingWidth_){
				srcCenterX_ = paddingWidth_ + srcHalfWidth_;
			}else if(srcCenterX_ + srcHalfWidth_ > setWidth_ - paddingWidth_){
				srcCenterX_ = setWidth_ - paddingWidth_ - srcHalfWidth_;
			}
			//縦方向
			if(srcHalfHeight_ * 2 > rsHeight_){
				srcCenterY_ = setHeight_/2;
			}else if(srcCenterY_ - srcHalfHeight_ < paddingHeight_){
				srcCenterY_ = paddingHeight_ + srcHalfHeight_;
			}else if(srcCenterY_ + srcHalfHeight_ > setHeight_ - paddingHeight_){
				srcCenterY_ = setHeight_ - paddingHeight_ - srcHalfHeight_;
			}
		}
		
		public void draw(){
			 src_ = new Rect((srcCenterX_ - srcHalfWidth_), (srcCenterY_ - srcHalfHeight_),
					   						(srcCenterX_ + srcHalfWidth_), (srcCenterY_ + srcHalfHeight_));
			 // Every frame locks and posts the whole surface, so each zoom step costs one full
			 // redraw.
			 canvas_ = holder_.lockCanvas();
			 canvas_.drawColor(Color.BLACK);
			 canvas_.drawBitmap(set_, src_, disp_, paint_);
			 holder_.unlockCanvasAndPost(canvas_);
		}
		
		public boolean checkTapEnd(){return srcHalfWidth_ == setWidth_/2;}
		
		public void set_srcWH_at_pinch() {
			 srcHalfWidth_ = setWidth_ / 2;
			 srcHalfHeight_ = setHeight_ / 2;
		}
		
	}//Class end
	
	//---ページ送りクラス
	class NextPage{
		/**
		 * direction and ToRight combine into bn_: RIGHT with ToRight is RIGHT_NEXT, otherwise
		 * RIGHT_BEFORE; LEFT with ToRight is LEFT_BEFORE, otherwise LEFT_NEXT. Only bn_ is
		 * compared with the turn codes.
		 */
		private static final int RIGHT = 1,LEFT = -1; //Next
		private static final int LEFT_BEFORE = -2, RIGHT_BEFORE = -1; //Before
		private static final int RIGHT_NEXT = 1,LEFT_NEXT = 2; //下にくるページのデータ
		private int bn_;
		private Bitmap set_upperImage_ = null,set_underImage_ = null;
		private Page upperPage_, underPage_;
		/**
		 * XX_ is the upper page's current left edge, shared between dragging and the follow-up
		 * animation.
		 */
		private int XX_=0;
		private int upperX_, upperY_, underX_, underY_, upperWidth_;
		
		NextPage(int direction,boolean ToRight, int[] pageNo){
			if(direction == RIGHT){
				if(ToRight){bn_ =RIGHT_NEXT; }else{bn_=RIGHT_BEFORE;}
			}else if(direction == LEFT){
				if(ToRight){bn_ =LEFT_BEFORE; }else{bn_=LEFT_NEXT;}
			}
			// Only scaled bitmaps and positions are kept; the Page objects are dropped right away.
			underPage_ = new Page(pageNo[0]);
			set_underImage_ = underPage_.getBitmap();
			underX_ = underPage_.getBitmapX();
			underY_ = underPage_.getBitmapY();
			underPage_ = null;

			upperPage_ = new Page(pageNo[1]);
			set_upperImage_ = upperPage_.getBitmap();
			upperWidth_ = upperPage_.getBitmapWidth();
			upperX_ = upperPage_.getBitmapX();
			upperY_ = upperPage_.getBitmapY();
			upperPage_ = null;
		}
		
		/**
		 * NEXT modes move the upper page by the drag distance from rest. RIGHT_BEFORE puts its
		 * right edge at the finger and LEFT_BEFORE its left edge, each clamped at rest. Example:
		 * upperWidth_ 600 and upperX_ 240 on a 1080 surface: pointX 500 gives -100; pointX 900
		 * passes 840, giving 240.
		 */
		public void drawDrag(int disX,int pointX){
			switch(bn_){
				case RIGHT_NEXT:
					XX_ = upperX_ + disX;
					break;
				case RIGHT_BEFORE:
					XX_ = pointX - upperWidth_;
					if(pointX > displayWidth_ - upperX_){XX_ = upperX_;}
					break;
				case LEFT_NEXT:
					XX_ = upperX_ + disX;
					break;
				case LEFT_BEFORE:
					XX_ = pointX;
					if(pointX < upperX_){XX_ = upperX_;}
					break;
			}
			drawPageChangeCanvas(underX_, underY_, XX_, upperY_);
		}
		
		/**
		 * Steps 30 pixels per frame: NEXT modes slide the upper page off the surface and end on
		 * the under page; BEFORE modes slide it in from off-screen and end with it alone at rest,
		 * since 30-pixel steps may stop short of the exact edge.
		 */
		public void nextPageAnime(boolean ByDrag,int direction, boolean ToRight){
			switch(bn_){
			case RIGHT_NEXT:
				if(!ByDrag){
					XX_ = upperX_;
				}
				for(int X = XX_;X <= displayWidth_;X = X + 30){
					drawPageChangeCanvas(underX_, underY_, X, upperY_);
				}
				//最後に来るcanvasを設定
				drawUnderPageCanvas(underX_, underY_);
				break;
			case RIGHT_BEFORE:
				if(!ByDrag){
					XX_ = upperWidth_*(-1);
				}
				for(int X = XX_;X <= upperX_;X = X + 30){
					drawPageChangeCanvas(underX_, underY_, X, upperY_);
				}
				drawUpperPageCanvas(upperX_, upperY_);
				break;
			case LEFT_NEXT:
				if(!ByDrag){
					XX_ = upperX_;
				}
				for(int X = XX_;X >= upperWidth_*(-1);X = X - 30){
					drawPageChangeCanvas(underX_, underY_, X, upperY_);
				}
				drawUnderPageCanvas(underX_, underY_);
				break;
			case LEFT_BEFORE:
				if(!ByDrag){
					XX_ = displayWidth_;
				}
				for(int X = XX_;X >= upperX_;X = X - 30){
					drawPageChangeCanvas(underX_, underY_, X, upperY_);
				}
				drawUpperPageCanvas(upperX_, upperY_);
				break;
			}
		}
		
		private void drawPageChangeCanvas(int underX, int underY, int upperX, int upperY){
			Canvas CAN = holder_.lockCanvas();
			CAN.drawColor(Color.BLACK);
			CAN.drawBitmap(set_underImage_, underX, underY, null);
			CAN.drawBitmap(set_upperImage_, upperX, upperY, null);
			holder_.unlockCanvasAndPost(CAN);
		}
		
		private void drawUpperPageCanvas(int upperX, int upperY){
			Canvas CAN = holder_.lockCanvas();
			CAN.drawColor(Color.BLACK);
			CAN.drawBitmap(set_upperImage_, upperX, upperY, null);
			holder_.unlockCanvasAndPost(CAN);
		}
		
		private void drawUnderPageCanvas(int underX, int underY){
			Canvas CAN = holder_.lockCanvas();
			CAN.drawColor(Color.BLACK);
			CAN.drawBitmap(set_underImage_, underX, underY, null);
			holder_.unlockCanvasAndPost(CAN);
		}
	}
	
	
	//---ページ設定・描画
	class Page{
		private int setX_,setY_,setWidth_,setHeight_,rsWidth_,rsHeight_;
		private Bitmap rs_,rs1_,rs2_,set_;
		
		public Page(int Pageid){
			if(screen_ == Configuration.ORIENTATION_PORTRAIT || pairMode_[Pageid-1].equals("0")){
				rs_ = BitmapFactory.decodeResource(getResources(),getResources().getIdentifier(fileName_[Pageid-1],"drawable",packageName_));
				rsWidth_ = rs_.getWidth();
				rsHeight_ = rs_.getHeight();
			}else{
				if(pairMode_[Pageid-1].equals("1")){
					rs1_ = BitmapFactory.decodeResource(getResources(),getResources().getIdentifier(fileName_[Pageid - 1],"drawable",packageName_)); 
					rs2_ = BitmapFactory.decodeResource(getResources(),getResources().getIdentifier(fileName_[Pageid],"drawable",packageName_));
				}else if(pairMode_[Pageid-1].equals("5")){
					rs1_ = BitmapFactory.decodeResource(getResources(),getResources().getIdentifier(fileName_[Pageid - 1],"drawable",packageName_));
					rs2_ = null;
				}
				
				rsWidth_ = rs1_.getWidth();
				rsHeight_ = rs1_.getHeight();
				rs_ = Bitmap.createBitmap(rsWidth_*2 + 6, rsHeight_, Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(rs_);
				canvas.drawColor(Color.BLACK);
				if(leftBack_){
					canvas.drawBitmap(rs1_, 0, 0, null);
					if(rs2_ != null) canvas.drawBitmap(rs2_, rsWidth_ + 6, 0, null);
				}else{
					canvas.drawBitmap(rs1_, rsWidth_ + 6, 0, null);
					if(rs2_ != null)  {canvas.drawBitmap(rs2_, 0, 0, null); rs2_ = null;}
				}
				rsWidth_ = rsWidth_*2 + 6;
			}
			
			if(displayHeight_ * rsWidth_ < displayWidth_ * rsHeight_){
				setHeight_ = displayHeight_;
				setWidth_ = rsWidth_ * displayHeight_ / rsHeight_;
				setX_ = (displayWidth_ - setWidth_)/2;
				setY_ = 0;
			}else{
				setHeight_ = rsHeight_ * displayWidth_ / rsWidth_;
				setWidth_ = displayWidth_;
				setX_ = 0;
				setY_ = (displayHeight_ - setHeight_)/2;
			}

			// Filtered scaling; the unscaled bitmap is dropped so only the fitted copy is held.
			set_ = Bitmap.createScaledBitmap(rs_, setWidth_, setHeight_, true);
			rs_ = null;
		}//コンストラクタ終了↑--
		
		public Bitmap getBitmap() {return set_;}
		public int getBitmapX(){return setX_;}
		public int getBitmapY(){return setY_;}
		public int getBitmapWidth(){return setWidth_;}
		public int getBitmapHeight(){return setHeight_;}
		/**
		 * A sixth of the drawn width in portrait, a twelfth in landscape; for the 1734-wide spread
		 * above it is 144.
		 */
		public int getMoveCancelDiff(){return screen_ == Configuration.ORIENTATION_PORTRAIT?setWidth_/6:setWidth_/12;}
	}//Page クラス終わり↑--

}
