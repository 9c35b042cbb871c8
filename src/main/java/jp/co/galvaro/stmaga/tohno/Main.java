/*
 * Shows a paged book on a PageView and turns pages by horizontal drag, fling, D-pad keys or one of
 * four seekbars, with pinch and double-tap zoom. The nested Page keeps the current page number and
 * the tables that map pages to landscape spread steps. Main turns touch and key input into a
 * direction, asks Page for the page pair, hands it to the view to animate, and then commits the
 * new page. All state lives in static fields shared by the activity and its nested classes, so
 * onCreate must run before any handler touches them. A drag is tracked across onScroll, onFling
 * and onTouchEvent through direction_, DragResult_ and loop_mode_, which go back to CENTER and
 * true when the turn is finished or dropped.
 */
package jp.co.galvaro.stmaga.tohno;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.ixritia.android.ads.AdView;

import java.util.Locale;

import jp.co.nobot.libAdMaker.libAdMaker;

public class Main 
extends Activity
implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener
{	

	/**
	 * The page-drawing view from the layout; every draw, drag, page animation and zoom call goes
	 * through it.
	 */
	private static PageView pageView_ = null;

	/**
	 * Read from preferences, not from the binding string resource. It chooses which seekbar is
	 * shown and whether a rightward drag or key means the next or the previous page.
	 */
	private static boolean ToRight_ = false;		//右綴じかfalse、左綴じかtrueかの変数
	/**
	 * Set by onScroll once a drag passes moveCancelDiff_ in its direction. pageChangeFinal(true)
	 * turns the page only when it is true, and otherwise snaps back.
	 */
	private static boolean DragResult_ = true;		//ドラッグ量がキャンセル幅を超えたかの変数
	/**
	 * True while zoomed; drags and arrow keys then pan instead of turning pages.
	 */
	private static boolean viewModeIsZoom_;			//拡大表示モードの切替

	/**
	 * Current visibility of the top and bottom icon bars, switched between GONE and VISIBLE by a
	 * single tap.
	 */
	private static int IconBar_ = View.GONE;	 
	/**
	 * LEFT, CENTER or RIGHT; CENTER means no page turn is in progress.
	 */
	private static int direction_ = 0;		//画面を移動する方向を表す変数

	/**
	 * Cleared by createPageNoArray when a turn would wrap past either end under the "stop" loop
	 * setting. Whichever handler then sees it false drops the turn and sets it back to true.
	 */
	private static boolean loop_mode_ = true;

	//左右の場合分けの定数
	private static final int LEFT = -1;
	private static final int CENTER = 0;
	private static final int RIGHT = 1;

	//ページの進む方向か戻るの方向かを表す定数
	private static final boolean MOVE_BEFORE = false;
	private static final boolean MOVE_NEXT = true;

	private static GestureDetector gestureDetector_;

	/**
	 * Drag distance a page turn must reach, read from the view when a drag picks its direction.
	 */
	private static int moveCancelDiff_;

	/**
	 * The running two-finger pinch, or null when there is none; while it is non-null, onTouchEvent
	 * routes every event to it.
	 */
	private static MultiTap multi_ = null;

	//クラス定義:ページにまつわる変数設定や操作関数
	private static class Page{

		/**
		 * Builds the lookup tables from the per-page pair-mode strings and the two pop-up page
		 * numbers. All fields are static, so each construction overwrites the state that every
		 * Page method and Main read.
		 */
		private Page(
				DefaultPreferences dp,
				String[] pair_mode,
				String[] url_up
		){

			dprefs_ = dp;
			pairMode_ = pair_mode;

			// 横画面用(2,3)は、見開きの片側(-1)のページなら1ページ前を指す
			for(int i = 0; i < 2; i++){
				// Slots 0 and 1 hold the portrait pop-up pages, and -1 means none, in which case
				// the landscape slot is not written. A page marked "-1" never starts a spread, so
				// its landscape slot points to the page before it: pop-up page 3 marked "-1" gives
				// 2. A value of 0 or past the page count would index outside pairMode_.
				urlUp_[i] = Integer.parseInt(url_up[i]);
				if(urlUp_[i] != -1){
					if(pairMode_[urlUp_[i]-1].equals("-1")){
						urlUp_[i+2] = urlUp_[i] - 1;
					}
					else{
						urlUp_[i+2] = urlUp_[i];
					}
				}
			}

			lastPageNo_ = pairMode_.length;

			int j = 0;

			// Worked example: pair modes {"0","1","-1","0"} give lastPageNo_ 4 and
			// landProgressLength_ 3, because the "-1" page is skipped. They also give
			// l_seek2current_ {1,2,4} and current2l_seek_ {0,0,1,0,2}.
			landProgressLength_ = 0;
			for(int i=0; i < lastPageNo_; i++){
				if(!pairMode_[i].equals("-1")){
					landProgressLength_ += 1;
				}
			}

			// Maps a landscape step to its 1-based page number, filled in page order.
			l_seek2current_ = new int[landProgressLength_];
			for(int i=0; i < lastPageNo_; i++){
				if(!pairMode_[i].equals("-1")){
					l_seek2current_[j] = i+1;
					j++;
				}
			}

			// Indexed by 1-based page number, hence the +1 size; index 0 and the entries for "-1"
			// pages are never written and stay 0.
			current2l_seek_ = new int[lastPageNo_+1];
			for(int i=0; i < landProgressLength_; i++){
				current2l_seek_[l_seek2current_[i]] = i;
			}

		}

		/**
		 * 1-based page shown now. In landscape checkCurrentPage moves it to a page that starts a
		 * spread, and landscape turns and seekbars only ever produce such pages.
		 */
		private static int currentPage_;	//表示させたい情報源
		private static int lastPageNo_ = 0;
		private static String[] pairMode_;
		private static int[] urlUp_ = new int[4];
		private static DefaultPreferences dprefs_;
		/**
		 * Set before another activity is launched, so that the next setFirstCurrentPage restores
		 * the saved page once instead of applying the first-page setting.
		 */
		private static boolean flgActivityResult_ = false;
		private static int screen_;
		private static int[] l_seek2current_;
		private static int[] current2l_seek_;
		private static int landProgressLength_ = 0; 
		/**
		 * Page pair for the turn in progress: slot 0 is the later page and slot 1 the earlier one.
		 * The view reads it while dragging, and setNewCurrentPage picks the new page from it.
		 */
		private static int[] setPageNo_ = new int[2];//ページ更新に必要な変数
		/**
		 * Direction of the last createPageNoArray call; setNewCurrentPage needs it to know which
		 * slot holds the new page.
		 */
		private static boolean back_or_next_;
		/**
		 * Binding side from the string resource; here it only decides the order of the two numbers
		 * in the landscape page label.
		 */
		private static boolean leftBack_;


		public void setCurrentPage(int currentPage){
			currentPage_ = currentPage;
		}

		public int getCurrentPage(){
			return(currentPage_);
		}

		public void saveCurrentPage(){
			dprefs_.setPageNo( currentPage_ );
		}

		public int getLastPageNo(){
			return(lastPageNo_);
		}

		public int getLandProgressLength_(){
			return(landProgressLength_);
		}

		public void setFlgActivityResult( boolean flgActivityResult ){
			flgActivityResult_ = flgActivityResult;
		}

		public void setScreen( int screen ){
			screen_ = screen;
		}

		public int getScreen(){
			return(screen_);
		}

		public void setBack( boolean leftBack ){
			leftBack_ = leftBack;
		}

		/**
		 * Read from preferences on every call, so onActivityResult picks up a change made on the
		 * settings screen.
		 */
		public boolean getToRight(){
			return dprefs_.get_page_chenge_mode();
		}

		public int[] getSetPageNo_(){
			return(setPageNo_);
		}

		/**
		 * Runs from onStart. With the first-page setting "first", any start not preceded by
		 * startActivityForResult resets to page 1 and saves that page.
		 */
		public void setFirstCurrentPage(){
			if( flgActivityResult_ ){
				//他の画面から戻った時はセーブされたページ
				currentPage_ = dprefs_.getPageNo();
				flgActivityResult_ = false;
			}
			else{
				if( dprefs_.get_first_page_mode().equals("first") ){
					//goto最初のページ設定が初回
					dprefs_.setPageNo(1);
					currentPage_ = 1;
				}
				else{
					currentPage_ = dprefs_.getPageNo();
				}
			}
		}

		/**
		 * Needs setScreen first and a current page between 1 and lastPageNo_. In landscape, page 3
		 * marked "-1" becomes page 2; portrait leaves the page unchanged.
		 */
		public void checkCurrentPage(){
			//見開き画面に変更された時の、変数の処理
			if( screen_ == Configuration.ORIENTATION_LANDSCAPE ){
				//↓見開き画面の見開き扉絵の場合は1ページ前のページを格納
				if( pairMode_[currentPage_-1].equals("-1")){
					currentPage_--;
				}
			}
		}

		/**
		 * Fills setPageNo_ with the later page in slot 0 and the earlier page in slot 1. Moving on
		 * gives {next, current}; moving back gives {current, previous}. Both ends wrap around.
		 * With the "stop" loop setting the wrap still fills the array but clears loop_mode_;
		 * callers then drop the page change, set loop_mode_ back to true and direction_ to CENTER.
		 */
		public int[] createPageNoArray(boolean back_or_next){
			back_or_next_ = back_or_next;

			//設定された方向がtrueすなわち1加算される場合
			if( back_or_next_ ){
				//縦画面の場合
				if( screen_ == Configuration.ORIENTATION_PORTRAIT ){
					// Portrait counts single pages: from page 20 of 20 the next page wraps to 1.
					int tmp_ = currentPage_ + 1;
					if( tmp_ > lastPageNo_ ){
						if( dprefs_.get_page_loop_mode().equals("stop") ){
							loop_mode_ = false;
						}
						tmp_ = 1;
					}
					setPageNo_[0] = tmp_;
				}	
				//横画面の場合
				else{
					// Landscape steps through spread starts only. With the example table, page 2
					// is step 1, so the next is step 2, page 4, and setPageNo_ becomes {4, 2};
					// from the last step the index reaches landProgressLength_ and wraps to step
					// 0.
					int tmp_l_ = current2l_seek_[currentPage_] + 1;
					if( tmp_l_ == landProgressLength_ ){
						if( dprefs_.get_page_loop_mode().equals("stop") ){
							loop_mode_ = false;
						}
						tmp_l_ = 0;
					}
					setPageNo_[0] = l_seek2current_[tmp_l_];
				}
				setPageNo_[1] = currentPage_;
			}
			//設定された方向がfalseすなわち1減算される場合
			else{
				setPageNo_[0] = currentPage_;
				//縦画面の場合
				if( screen_ == Configuration.ORIENTATION_PORTRAIT ){
					int tmp_ = currentPage_ - 1;
					if( tmp_ < 1 ){
						if( dprefs_.get_page_loop_mode().equals("stop") ){
							loop_mode_ = false;
						}
						tmp_ = lastPageNo_;
					}
					setPageNo_[1] = tmp_;
				}
				//横画面の場合
				else{
					// Moving back from step 0 gives -1 and wraps to the last step: with the
					// example table, going back from page 1 gives {1, 4}.
					int tmp_l_ = current2l_seek_[currentPage_] - 1;
					if( tmp_l_ == -1 ){
						if( dprefs_.get_page_loop_mode().equals("stop") ){
							loop_mode_ = false;
						}
						tmp_l_ = landProgressLength_ - 1;
					}
					setPageNo_[1] = l_seek2current_[tmp_l_];
				}
			}
			return( setPageNo_ );
		}

		/**
		 * Commits the page that was not current, slot 0 after a forward turn and slot 1 after a
		 * backward one, and saves it. It must follow createPageNoArray for the same turn.
		 */
		public void setNewCurrentPage(){
			//設定された方向がtrueもしくはfalseであるかで格納変数が異なる
			if( back_or_next_ ){
				//true を設定した場合、1ページ目に設定された変数が入る
				currentPage_ = setPageNo_[0];
			}
			else if( back_or_next_ == false ){
				currentPage_ = setPageNo_[1];
			}
			//新しく生成された表示ページをデフォルト設定にセーブ
			saveCurrentPage();

		}

		/**
		 * Maps a landscape seekbar position to a page, with the scale reversed when the flag is
		 * false. With steps {1,2,4}, progress 0 gives page 1 for true and page 4 for false. The
		 * parameter hides the static ToRight_.
		 */
		public void LandSeekbarToCurrentPage(int progress_, boolean ToRight_){

			if(ToRight_){
				currentPage_ = l_seek2current_[progress_];
			}
			else{
				currentPage_ = l_seek2current_[(landProgressLength_ - 1) - progress_];
			}

		}

		public int CurrentPageToLandSeekbar( boolean ToRight_ ){
			// Inverse of LandSeekbarToCurrentPage for the same flag: page 4 in the example gives 2
			// for true and 0 for false.
			return ( ToRight_ ? current2l_seek_[currentPage_] : (landProgressLength_ - 1) - current2l_seek_[currentPage_]);
		}

		//ページ番号を文字列に整形 
		public String getPageNoString(){
			if( screen_ == Configuration.ORIENTATION_LANDSCAPE ){
				// In landscape a page marked "1" is shown with the next page as a spread, so the
				// label names both, current first when leftBack_ is true. For example, page 2 of
				// 20 gives 2, a separator, 3, then the total.
				if( pairMode_[currentPage_-1].equals("1")){
					return(
							(( leftBack_ )
									?( currentPage_
											+ "\u30fb"
											+ (currentPage_+1)
											+ " \uff0f "
											+ lastPageNo_
									)
									:( (currentPage_+1)
											+ "\u30fb"
											+ currentPage_
											+ " \uff0f "
											+ lastPageNo_
									)
							)
					);
				}
				else{
					return(currentPage_
							+ " \uff0f "
							+ lastPageNo_
					);
				}
			}
			else{	//縦画面の場合
				return(currentPage_
						+ " \uff0f "
						+ lastPageNo_
				);
			}

		}

		public boolean checkUrlAreaPopUp(){
			if( screen_ == Configuration.ORIENTATION_PORTRAIT ){
				return(
						(( currentPage_ == urlUp_[0] ) ||
								( currentPage_ == urlUp_[1] )
						)
				);
			}
			else{
				// Landscape uses the adjusted slots, so the pop-up also shows when its page is the
				// second half of the spread on screen.
				return(
						(( currentPage_ == urlUp_[2] ) ||
								( currentPage_ == urlUp_[3] )
						)
				);
			}
		}

	}

	/**
	 * Tracks a two-finger pinch: it starts a multi-touch session in the view at the fingers'
	 * midpoint, then feeds it each change in finger distance.
	 */
	class MultiTap{

		private int centerX;
		private int centerY;
		private int before_length;

		MultiTap(int x1,int x2,int y1,int y2){

			centerX = (x1 + x2)/2;
			centerY = (y1 + y2)/2;

			before_length = getLength(x1,x2,y1,y2);

			pageView_.startMulti(page_.getCurrentPage(),centerX,centerY);

		}

		public void InOut(int x1,int x2,int y1,int y2){

			int length = getLength(x1,x2,y1,y2);

			// Passes the previous distance minus the new one, so spreading the fingers gives a
			// negative step: 100 to 120 passes -20.
			pageView_.Multi(before_length - length);

			before_length = length;

		}

		/**
		 * In onTouchEvent a false result clears viewModeIsZoom_; true keeps zoom on.
		 */
		public boolean endCheck(){
			return( pageView_.endMulti() );
		}

		private int getLength(int x1,int x2,int y1,int y2){

			// Euclidean distance between the two pointers, truncated to an int.
			return((int)(Math.sqrt((Math.pow(x1 - x2, 2.0))
					+ (Math.pow(y1 - y2, 2.0)))));

		}

	}

	/**
	 * Steps zoom by a fixed 10 with MultiTap's sign convention, negative for In. It starts the
	 * session with fixed coordinates instead of a touch midpoint.
	 */
	class zoomC{

		zoomC(){

			pageView_.startMulti( page_.getCurrentPage(), -1000, -1 );

		}

		public void In(){

			pageView_.Multi(-10);

		}

		public void Out(){

			pageView_.Multi(+10);

		}

		public boolean endCheck(){

			return(pageView_.endMulti());

		}

	}

	/**
	 * The single Page, created in onCreate; its state is class-wide either way.
	 */
	private static Page page_;

	private static LinearLayout top_;
	private static LinearLayout bottom_;
	private static LinearLayout urlArea_;
	private static LinearLayout webArea1_;
	private static LinearLayout webArea2_;
	private static TextView viewPageNo_;
	private static Button web1_;
	private static Button web2_;
	private static Button web3_;
	private static Button web4_;
	private static SeekBar to_left_seekbar_;
	private static SeekBar to_right_seekbar_;
	private static SeekBar to_left_land_seekbar_;
	private static SeekBar to_right_land_seekbar_;
	private static TextView dummy_;


	/**
	 * Fallback ad view; it is made visible only after the other banner fails, and the lifecycle
	 * methods test that visibility before touching it.
	 */
	private static libAdMaker mv_;

	/** ページが開かれたとき呼び出される */
	@Override
	protected void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);

		//タイトルを表示させない
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Page must exist before the seekbars, which size themselves from its page and step
		// counts.
		page_ = new Page(
				new DefaultPreferences(Main.this),
				getResources().getStringArray(R.array.pair_mode),
				getResources().getStringArray(R.array.url_popup_page)
		);

		// Comes after requestWindowFeature, which the platform requires to be called before
		// content is set.
		setContentView(R.layout.main); 

		pageView_ = (PageView) findViewById(R.id.page_canvas);
		top_ = (LinearLayout) findViewById(R.id.top_bar);
		bottom_ = (LinearLayout) findViewById(R.id.bottom_bar);
		urlArea_ = (LinearLayout) findViewById(R.id.link_area);
		webArea1_ = (LinearLayout) findViewById(R.id.web_area1);
		webArea2_ = (LinearLayout) findViewById(R.id.web_area2);

		// The activity is both gesture listeners, so scroll, fling, tap and double-tap callbacks
		// land in the methods below; onTouchEvent feeds the detector.
		gestureDetector_ = new GestureDetector(this);

		//アイコンIndex
		ImageButton index_button = (ImageButton) findViewById(R.id.index_button);
		index_button.setOnClickListener(
				new View.OnClickListener(){
					public void onClick(View v) {
						// Every launch goes through the overridden startActivityForResult, which
						// marks the saved page for restore. Only request code 2, the settings
						// screen, is acted on in onActivityResult.
						Intent index = new Intent( Main.this, IndexPage.class);
						index.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivityForResult( index, 1 );
					}
				}
		);

		//ページのView
		viewPageNo_ = (TextView) findViewById(R.id.text_page);

		//アイコン 設定
		ImageButton config_button = (ImageButton) findViewById(R.id.config_button);
		config_button.setOnClickListener(
				new View.OnClickListener(){
					public void onClick(View v) {
						Intent config = new Intent( Main.this, Preference.class);
						config.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivityForResult( config, 2 );
					}
				}
		);

		//アイコン ヘルプ
		ImageButton help_button = (ImageButton) findViewById(R.id.help_button);
		help_button.setOnClickListener(
				new View.OnClickListener(){
					public void onClick(View v) {
						Intent help = new Intent( Main.this, Help.class);
						help.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						startActivityForResult( help, 3 );
					}
				}
		);

		//右綴じ縦画面時のシークバー
		to_right_seekbar_ = (SeekBar) findViewById(R.id.to_right_seekbar);
		// Portrait, right binding: progress p shows page p+1, so 20 pages give a range of 0 to 19.
		to_right_seekbar_.setMax(
				page_.getLastPageNo() - 1
		);
		to_right_seekbar_.setProgressDrawable(
				getResources().getDrawable(R.drawable.seekbar_to_right)
		);
		to_right_seekbar_.setOnSeekBarChangeListener(
				new SeekBar.OnSeekBarChangeListener() {
					public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser ) {
						// Also runs when setSeekBar sets the progress from code, since fromUser is
						// not checked; the current page is then redrawn.
						page_.setCurrentPage( progress + 1 );
						pageView_.drawPage( page_.getCurrentPage() );

						viewPageNo_.setText( page_.getPageNoString() );
					}

					// Grabbing any seekbar leaves zoom first, so pages are drawn unzoomed while
					// seeking.
					public void onStartTrackingTouch(SeekBar seekBar) {
						if( viewModeIsZoom_ ){
							viewModeIsZoom_ = false;
							pageView_.setMpNull();
						}
					}

					// The page is saved only when the user lets go, not on every step. The link
					// area is shown on a pop-up page but is not hidden on other pages.
					public void onStopTrackingTouch(SeekBar seekBar) {
						page_.saveCurrentPage();
						if( page_.checkUrlAreaPopUp() ){
							urlArea_.setVisibility(View.VISIBLE);
						}
					}
				}
		);

		//左綴じ縦画面時のシークバー
		to_left_seekbar_ = (SeekBar) findViewById(R.id.to_left_seekbar);
		// Left binding reverses the scale: page = last page - progress, so progress 0 is the last
		// page, and with 20 pages progress 5 gives page 15.
		to_left_seekbar_.setMax(
				page_.getLastPageNo() - 1
		);
		to_left_seekbar_.setProgressDrawable(
				getResources().getDrawable(R.drawable.seekbar_to_left)
		);
		to_left_seekbar_.setOnSeekBarChangeListener(
				new SeekBar.OnSeekBarChangeListener() {
					public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser ) {
						page_.setCurrentPage(
								page_.getLastPageNo() - progress
						);
						pageView_.drawPage( page_.getCurrentPage() );

						viewPageNo_.setText( page_.getPageNoString() );
					}

					public void onStartTrackingTouch(SeekBar seekBar) {
						if( viewModeIsZoom_ ){
							viewModeIsZoom_ = false;
							pageView_.setMpNull();
						}
					}

					public void onStopTrackingTouch(SeekBar seekBar) {
						page_.saveCurrentPage();
						if( page_.checkUrlAreaPopUp() ){
							urlArea_.setVisibility(View.VISIBLE);
						}
					}
				}
		);

		//右綴じ横画面時のシークバー
		to_right_land_seekbar_ = (SeekBar) findViewById(R.id.to_right_land_seekbar);
		// Landscape bars count spread steps, not pages.
		to_right_land_seekbar_.setMax(
				page_.getLandProgressLength_() - 1
		);
		to_right_land_seekbar_.setProgressDrawable(
				getResources().getDrawable(R.drawable.seekbar_to_right)
		);
		to_right_land_seekbar_.setOnSeekBarChangeListener(
				new SeekBar.OnSeekBarChangeListener() {
					public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser ) {
						page_.LandSeekbarToCurrentPage( progress, true );
						pageView_.drawPage( page_.getCurrentPage() );

						viewPageNo_.setText( page_.getPageNoString() );
					}

					public void onStartTrackingTouch(SeekBar seekBar) {
						if( viewModeIsZoom_ ){
							viewModeIsZoom_ = false;
							pageView_.setMpNull();
						}
					}

					public void onStopTrackingTouch(SeekBar seekBar) {
						page_.saveCurrentPage();
						if( page_.checkUrlAreaPopUp() ){
							urlArea_.setVisibility(View.VISIBLE);
						}
					}
				}
		);

		//左綴じ横画面時のシークバー
		to_left_land_seekbar_ = (SeekBar) findViewById(R.id.to_left_land_seekbar);
		to_left_land_seekbar_.setMax(
				page_.getLandProgressLength_() - 1
		);
		to_left_land_seekbar_.setProgressDrawable(
				getResources().getDrawable(R.drawable.seekbar_to_left)
		);
		to_left_land_seekbar_.setOnSeekBarChangeListener(
				new SeekBar.OnSeekBarChangeListener() {
					public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser ) {
						// 左綴じのシークバーは出目が逆になるため補正している
						page_.LandSeekbarToCurrentPage( progress, false );
						pageView_.drawPage( page_.getCurrentPage() );

						viewPageNo_.setText( page_.getPageNoString() );
					}

					public void onStartTrackingTouch(SeekBar seekBar) {
						if( viewModeIsZoom_ ){
							viewModeIsZoom_ = false;
							pageView_.setMpNull();
						}
					}

					public void onStopTrackingTouch(SeekBar seekBar) {
						page_.saveCurrentPage();
						if( page_.checkUrlAreaPopUp() ){
							urlArea_.setVisibility(View.VISIBLE);
						}
					}
				}
		);

		//linkAreaの 隠すボタン
		Button linkarea_close_button_ = (Button) findViewById(R.id.linkarea_close_button);
		linkarea_close_button_.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						urlArea_.setVisibility( View.GONE );
					}
				}
		);

		//Webエリア
		// url_list にサイトURL、url_comment にボタンの表示名を持つ。"null" の項目はボタンを隠す
		final String[] urlItems_ = getResources().getStringArray(R.array.url_list);
		final String[] urlAlias_ = getResources().getStringArray(R.array.url_comment);

		web1_ = (Button) findViewById(R.id.web1_button);
		// An entry "null" hides that button. urlItems_ and urlAlias_ are read at the same index,
		// so both arrays need at least four entries.
		if( urlItems_[0].equals("null") ){
			web1_.setVisibility( View.GONE );
		}
		else{
			web1_.setText(urlAlias_[0]);
			web1_.setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							Intent web1Push = new Intent( Intent.ACTION_VIEW, Uri.parse( urlItems_[0] ) );
							// onActivityResult ignores codes 4 to 7, but the launch still sets the
							// restore flag through startActivityForResult.
							startActivityForResult( web1Push, 4 );
						}

					}
			);
		}

		web2_ = (Button) findViewById(R.id.web2_button);
		if( urlItems_[1].equals("null") ){
			web2_.setVisibility( View.GONE );
		}
		else{
			web2_.setText(urlAlias_[1]);
			web2_.setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							Intent web2Push = new Intent( Intent.ACTION_VIEW, Uri.parse( urlItems_[1] ) );
							startActivityForResult( web2Push, 5 );
						}

					}
			);
		}

		web3_ = (Button) findViewById(R.id.web3_button);
		if( urlItems_[2].equals("null") ){
			web3_.setVisibility( View.GONE );
		}
		else{
			web3_.setText(urlAlias_[2]);
			web3_.setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							Intent web3Push = new Intent( Intent.ACTION_VIEW, Uri.parse( urlItems_[2] ) );
							startActivityForResult( web3Push, 6 );
						}

					}
			);
		}

		web4_ = (Button) findViewById(R.id.web4_button);
		if( urlItems_[3].equals("null") ){
			web4_.setVisibility( View.GONE );
		}
		else{
			web4_.setText(urlAlias_[3]);
			web4_.setOnClickListener(
					new View.OnClickListener() {
						public void onClick(View v) {
							Intent web4Push = new Intent( Intent.ACTION_VIEW, Uri.parse( urlItems_[3] ) );
							startActivityForResult( web4Push, 7 );
						}

					}
			);
		}

		dummy_ = (TextView) findViewById(R.id.dummy);

		// The binding side from the string resource goes to both the view and Page. ToRight_ below
		// comes from preferences instead.
		if( getString(R.string.back).equals("右綴じ") ){
			pageView_.setBack(false);
			page_.setBack(false);
		}
		else{
			pageView_.setBack(true);
			page_.setBack(true);
		}

		ToRight_ = page_.getToRight();

		//ad 管理
		final LinearLayout adArea_ = (LinearLayout) findViewById(R.id.ad_area);

		mv_ = (libAdMaker) findViewById(R.id.admakerview);

		// The country of the default locale picks the banner: "JP" uses one ad view, and any other
		// country uses the com.google.ads banner, whose load failure swaps in mv_.
		if( Locale.getDefault().getCountry().equals("JP") ){
			AdView adv_ = new AdView(this, null);
			adv_.AdStart("YOUR_YICHA_AD_ID");
			adArea_.addView(adv_);
		}
		else{

			final com.google.ads.AdView adView_ =
			new com.google.ads.AdView(this, AdSize.BANNER,"YOUR_ADMOB_PUBLISHER_ID");

			adView_.setAdListener(
					new AdListener(){
						@Override public void onReceiveAd(Ad ad) {}
						@Override public void onDismissScreen(Ad arg0) {}

						@Override public void onFailedToReceiveAd(Ad arg0, AdRequest.ErrorCode arg1) {

							// On failure the banner is hidden and mv_ is made visible. That
							// visibility is the switch that onResume, onPause and onDestroy check.
							adView_.setVisibility(View.GONE);
							adView_.stopLoading();

							mv_.setVisibility(View.VISIBLE);

							mv_.siteId = "YOUR_ADMAKER_SITE_ID";
							mv_.zoneId = "YOUR_ADMAKER_ZONE_ID";
							mv_.setUrl("http://images.ad-maker.info/apps/YOUR_ADMAKER_APP_ID.html");
							mv_.start();

						}

						@Override public void onLeaveApplication(Ad arg0) {}
						@Override public void onPresentScreen(Ad arg0) {}

					}
			);
			adArea_.addView(adView_);
			adView_.loadAd(new AdRequest());
		}

	}

	/** ページが最表示されるごとに呼び出される
	 * 											*/
	@Override
	protected void onStart(){
		super.onStart();

		// Order matters: the start page is chosen first, then the orientation is stored, then
		// checkCurrentPage moves the page to a spread start, and only then is the view reset to
		// it.
		page_.setFirstCurrentPage();
		page_.setScreen( getResources().getConfiguration().orientation );
		page_.checkCurrentPage();

		viewModeIsZoom_ = false;

		pageView_.setFirstValue(page_.getCurrentPage());

		// Every start hides the icon bars and leaves zoom.
		IconBar_ = View.GONE;
		IconBarVisibility( IconBar_ );

		if( page_.checkUrlAreaPopUp() ) {
			urlArea_.setVisibility(View.VISIBLE);
		}
		else {
			urlArea_.setVisibility(View.GONE);
		}

		changeOrientation();

	}

	/** 一時停止やホーム、アプリの再選択などから復帰するときに呼び出される
	 */
	@Override
	protected void onResume(){
		super.onResume();

		// libAdMaker runs only after it was made visible by an ad failure, so resume, pause and
		// destroy act on it only then.
		if (mv_.getVisibility() == View.VISIBLE) {
			mv_.start();
		}

	}

	@Override
	protected void onDestroy(){
		super.onDestroy();

		if(mv_.getVisibility() == View.VISIBLE){
			mv_.destroy();
			mv_ = null;
		}

	}

	//読み込んでいたlibAdMakerのストップ処理
	@Override
	protected void onPause(){
		super.onPause();

		if(mv_.getVisibility() == View.VISIBLE){
			mv_.stop();
		}

	}

	@Override
	public void onConfigurationChanged( Configuration newConfig ) {
		super.onConfigurationChanged( newConfig );

		// Same reset as onStart without the start-page choice: the current page is kept and only
		// moved to a spread start when the screen is now landscape. Clearing multi_ drops any
		// pinch in progress.
		page_.setScreen( getResources().getConfiguration().orientation );
		page_.checkCurrentPage();

		viewModeIsZoom_ = false;
		pageView_.setFirstValue(page_.getCurrentPage());

		IconBar_ = View.GONE;
		IconBarVisibility( IconBar_ );

		changeOrientation();
		multi_ = null;

	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		super.onActivityResult( requestCode, resultCode, data );

		//設定画面から戻った時のみ綴じ方向を取り直す
		if( requestCode == 2 ){
			// The settings screen may have changed the reading direction, which decides both the
			// visible seekbar and the drag mapping.
			ToRight_ = page_.getToRight();

			changeOrientation();
		}

	}

	@Override
	public void startActivityForResult( Intent intent, int requestCode ) {
		// Set for every request code, so the onStart on return keeps the saved page instead of
		// applying the first-page setting; onStart runs before onActivityResult.
		page_.setFlgActivityResult( true );
		super.startActivityForResult( intent, requestCode );
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if( multi_ == null ){
			// While no pinch is running, a second finger down starts one and turns zoom on before
			// the gesture detector sees the event.
			if( event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN ){
				multi_ = new MultiTap((int)event.getX(0), (int)event.getX(1), (int)event.getY(0), (int)event.getY(1));

				viewModeIsZoom_ = true;

				return true;
			}

			// Events the detector reports as handled stop here; onDown returns true, so every
			// touch start is consumed.
			if( gestureDetector_.onTouchEvent(event) ){
				return true;
			}

			if( viewModeIsZoom_ ) {
				if (event.getAction() == MotionEvent.ACTION_CANCEL) return (true);
			}
			else{
				// A drag has picked a direction. On release or cancel the page change is finished.
				// If a stop at the end of the book was signalled, the flag and the direction are reset.
				if( direction_ != CENTER ){
					// Reached when the detector leaves the release unhandled, for example one too
					// slow to count as a fling.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						if (loop_mode_) {
							pageChangeFinal(true);
						} else {
							loop_mode_ = true;
							direction_ = CENTER;
						}
					} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
						if (loop_mode_) {
							pageChangeFinal(true);
						} else {
							loop_mode_ = true;
							direction_ = CENTER;
						}
					}
					return (true);
				}
			}
		}
		else{

			// While pinching, the gesture detector is bypassed.
			switch(event.getAction()) {

			case MotionEvent.ACTION_MOVE:

				// Once one finger is lifted only one pointer is left; the pinch waits for the last one.
				if( event.getPointerCount() > 1 ){
					multi_.InOut((int)event.getX(0), (int)event.getX(1), (int)event.getY(0), (int)event.getY(1));
				}
				return(true);

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:

				if( !multi_.endCheck() ){
					viewModeIsZoom_ = false;
				}
				multi_ = null;
				return true;

			default:
				break;
			}

		}
		return super.onTouchEvent(event);
	}

	// double_tap時の処理
	public boolean onDoubleTap(MotionEvent e){

		// Leaving zoom works anywhere; entering it needs checkTapPoint to accept the tap position.
		if((viewModeIsZoom_)||pageView_.checkTapPoint(page_.getCurrentPage(),(int)e.getX(),(int)e.getY())){

			if(viewModeIsZoom_){
				
				viewModeIsZoom_ = false;
				// Leaving zoom also drops any pinch object.
				pageView_.animeDoubleTap(viewModeIsZoom_);
				
				multi_ = null;

			}else{ 
				// 2タップ時の拡大表示処理

				viewModeIsZoom_ = true;
				pageView_.animeDoubleTap(viewModeIsZoom_);

			}

		}

		return true;

	}

	// double_tap時の処理　double_tapイベントの直後派生するイベントの処理
	public boolean onDoubleTapEvent(MotionEvent e) {

		return true;

	}

	@Override
	public boolean onDown(MotionEvent arg0){

		return true;

	}

	// シングルタップ時に発動
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e){

		// Showing the bars also moves the seekbar to the current page and refreshes the label
		// through IconBarVisibility.
		if( IconBar_ == View.GONE ) IconBar_ = View.VISIBLE;
		else if( IconBar_ == View.VISIBLE ) IconBar_ = View.GONE;
		IconBarVisibility( IconBar_ );
		return true;

	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		// A fling that moved too little sideways picked no direction and turns no page.
		if(!viewModeIsZoom_ && direction_ != CENTER){
			// If the drag hit the end of the book under the stop setting, the fling only resets
			// the flag and the direction.
			if(loop_mode_){
				pageChangeFinal(
						true
				);
			}
			else{
				loop_mode_ = true;
				direction_ = CENTER;
			}
		}
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	// ドラッグ中に発動
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY){

		boolean b = false;

		// disX_ is the total horizontal travel since the finger went down (e1), not the step since
		// the last scroll.
		int pointX_ = (int)e2.getX();
		//移動量が6より大きい→右 -6より小さい→左
		int disX_ = pointX_ - (int)e1.getX();

		if(!viewModeIsZoom_){

			b = false;

			if(loop_mode_){
				if( direction_ == CENTER ){

					//ドラッグ位置チェックのための処理 このモードは拡大して移動までのモード
					moveCancelDiff_ = pageView_.getMoveCancelDiff();

					// Dead zone of 6: a travel of 4 picks nothing and the scroll is consumed, and
					// a travel of 10 picks RIGHT.
					if( disX_ > 6 ) {
						direction_ = RIGHT;
					} else if( disX_ < -6 ) {
						direction_ = LEFT;
					} else return (true);

					//ページの選択
					if(( direction_ == RIGHT )&&( ToRight_ )){
						page_.createPageNoArray(MOVE_NEXT);
					}
					else if(( direction_ == RIGHT )&&( !ToRight_ )){
						page_.createPageNoArray(MOVE_BEFORE);
					}
					else if(( direction_ == LEFT )&&( ToRight_ )){
						page_.createPageNoArray(MOVE_BEFORE);
					}
					else if(( direction_ == LEFT )&&( !ToRight_ )){
						page_.createPageNoArray(MOVE_NEXT);
					}

					// An end-of-book stop skips the drag animation; later scrolls then do nothing
					// until a release, fling or cancel resets loop_mode_.
					if( !loop_mode_ ) {
						return (true);
					}
				}
				else{

					// Travel back past the start point counts as zero, so the page never drags the
					// other way.
					if( disX_ > 0 && direction_ == LEFT )disX_ = 0;
					else if( disX_ < 0 && direction_ == RIGHT )disX_ = 0;

					if( direction_ == LEFT ){
						// With moveCancelDiff_ 50, a LEFT drag at -30 leaves DragResult_ false and
						// a release snaps back, while -80 sets it true. RIGHT is the mirror and
						// needs 50 or more.
						if( disX_ > moveCancelDiff_ * (-1) ){
							DragResult_ = false;
						}
						else{
							DragResult_ = true;
						}
					}
					else if( direction_ == RIGHT ){
						if( disX_ < moveCancelDiff_ ){
							DragResult_ = false;
						}
						else{
							DragResult_ = true;
						}
					}
				}

				// Also runs on the scroll that picks the direction, before DragResult_ is set for
				// this drag.
				pageView_.dragMoving(
						disX_,
						pointX_,
						direction_,
						ToRight_,
						page_.getSetPageNo_()
				);		
			}
		}
		else{
			// 拡大された時に呼び出される
			pageView_.zoomMoveAnime( (int)distanceX, (int)distanceY );
			b = true;

		}

		// Outside zoom the result is false, and the move then reaches the drag branch of
		// onTouchEvent, which consumes it while a direction is set.
		return b;

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e){

		return true;

	}

	//キーボード処理
	@Override
	public boolean onKeyDown( int keyCode, KeyEvent event ){

		switch(keyCode){
		//左右キー
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if( viewModeIsZoom_ ) {
				// In zoom the arrow keys pan by 10 instead of paging.
				pageView_.zoomMoveAnime(-10, 0);
				break;
			}

			// Keys turn the page without a drag: the same direction mapping as onScroll, then
			// pageChangeFinal(false) animates with the page pair given directly.
			direction_ = LEFT;

			if( ToRight_ ){
				page_.createPageNoArray(MOVE_BEFORE);
			}
			else{
				page_.createPageNoArray(MOVE_NEXT);
			}

			if(loop_mode_){
				pageChangeFinal(
						false
				);
			}
			else{
				loop_mode_ = true;
				direction_ = CENTER;
			}

			return true;

		case KeyEvent.KEYCODE_DPAD_RIGHT:
			if( viewModeIsZoom_ ) {
				pageView_.zoomMoveAnime(+10, 0);
				return true;
			}

			direction_ = RIGHT;

			if( ToRight_ ){
				page_.createPageNoArray(MOVE_NEXT);
			}
			else{
				page_.createPageNoArray(MOVE_BEFORE);
			}

			if(loop_mode_){
				pageChangeFinal(
						false
				);
			}
			else{
				loop_mode_ = true;
				direction_ = CENTER;
			}
			return true;

		case KeyEvent.KEYCODE_DPAD_UP:
			if( viewModeIsZoom_ ) {
				pageView_.zoomMoveAnime(0, +10);
				break;
			}
			// Up and down are consumed even outside zoom.
			return true;

		case KeyEvent.KEYCODE_DPAD_DOWN:
			if( viewModeIsZoom_ ) {
				pageView_.zoomMoveAnime(0, -10);
			}
			return true;

		}
		return super.onKeyDown( keyCode, event );

	}

	// アイコンの表示非表示を司る 上下二つ
	private static void IconBarVisibility( int IconBar ){

		// Showing the bars also moves the visible seekbar to the current page and refreshes the
		// label; hiding them touches neither.
		if( IconBar == View.GONE ){
			top_.setVisibility( View.GONE );
			bottom_.setVisibility( View.GONE );
		}
		else if( IconBar == View.VISIBLE ){
			top_.setVisibility( View.VISIBLE );
			bottom_.setVisibility( View.VISIBLE );

			setSeekBar();

			viewPageNo_.setText(page_.getPageNoString());

		}

	}

	// ページ送りの確定処理
	public void pageChangeFinal(boolean ByDrag){

		// For a drag, the page pair reached the view through dragMoving, and here null is passed.
		// A drag short of moveCancelDiff_ redraws the current page and cancels instead.
		if(ByDrag){
			if(DragResult_){
				pageView_.nextPageAnime(
				       ByDrag,
				       direction_, 
					   ToRight_,
					   null
				);
				//アニメーション終了後
				page_.setNewCurrentPage();
				
				// The seekbar and label are refreshed only while the bars are shown;
				// IconBarVisibility syncs them when the bars appear.
				if( IconBar_ == View.VISIBLE ){
					setSeekBar();
					viewPageNo_.setText(page_.getPageNoString());
				}
			}
			else{
				pageView_.drawPage( page_.getCurrentPage() );
				pageView_.cancelDragMoving();

			}
		}
		else{
			pageView_.nextPageAnime(
					ByDrag,
					direction_,
					ToRight_,
					page_.getSetPageNo_()
			);
			//アニメーション終了後
			page_.setNewCurrentPage();

			if( IconBar_ == View.VISIBLE ){
				setSeekBar();
				viewPageNo_.setText(page_.getPageNoString());
			}
		}
		// Each path ends the turn, so the next scroll or key can pick a direction again.
		direction_ = CENTER;

		// Unlike a seekbar release, this both shows and hides the link area to match the new page.
		if( !page_.checkUrlAreaPopUp() ) {
			urlArea_.setVisibility(View.GONE);
		}
		else {
			urlArea_.setVisibility(View.VISIBLE);
		}

	}

	public void changeOrientation(){

		// Exactly one of the four seekbars is shown, chosen by ToRight_ and the stored
		// orientation. Web button rows run vertically in portrait and horizontally in landscape.
		if(ToRight_){

			if( page_.getScreen() == Configuration.ORIENTATION_PORTRAIT ){
				to_right_seekbar_.setVisibility( View.VISIBLE );
				to_left_seekbar_.setVisibility( View.GONE );
				to_right_land_seekbar_.setVisibility( View.GONE );
				to_left_land_seekbar_.setVisibility( View.GONE );
				webArea1_.setOrientation( LinearLayout.VERTICAL );
				webArea2_.setOrientation( LinearLayout.VERTICAL );
				dummy_.setVisibility(View.GONE);
			}
			else{
				to_right_seekbar_.setVisibility( View.GONE );
				to_left_seekbar_.setVisibility( View.GONE );
				to_right_land_seekbar_.setVisibility( View.VISIBLE );
				to_left_land_seekbar_.setVisibility( View.GONE );
				webArea1_.setOrientation( LinearLayout.HORIZONTAL );
				webArea2_.setOrientation( LinearLayout.HORIZONTAL );
				// dummy_ is shown only in landscape, and only when the third web button is shown
				// and the fourth is hidden.
				if( web3_.getVisibility()==View.VISIBLE && web4_.getVisibility()==View.GONE ){ 
					dummy_.setVisibility(View.VISIBLE);
				}
				else {
					dummy_.setVisibility(View.GONE);
				}
			}

		}
		else{
			if( page_.getScreen() == Configuration.ORIENTATION_PORTRAIT ){
				to_right_seekbar_.setVisibility( View.GONE );
				to_left_seekbar_.setVisibility( View.VISIBLE );
				to_right_land_seekbar_.setVisibility( View.GONE );
				to_left_land_seekbar_.setVisibility( View.GONE );
				webArea1_.setOrientation( LinearLayout.VERTICAL );
				webArea2_.setOrientation( LinearLayout.VERTICAL );
				dummy_.setVisibility(View.GONE);
			}
			else{
				to_right_seekbar_.setVisibility( View.GONE );
				to_left_seekbar_.setVisibility( View.GONE );
				to_right_land_seekbar_.setVisibility( View.GONE );
				to_left_land_seekbar_.setVisibility( View.VISIBLE );
				webArea1_.setOrientation( LinearLayout.HORIZONTAL );
				webArea2_.setOrientation( LinearLayout.HORIZONTAL );
				if( web3_.getVisibility()==View.VISIBLE && web4_.getVisibility()==View.GONE ){ 
					dummy_.setVisibility(View.VISIBLE);
				}
				else {
					dummy_.setVisibility(View.GONE);
				}
			}
		}

	}
	
	//SeekBarの維持を司る
	public static void setSeekBar(){
		// Inverse of the seekbar listeners' mappings, so the page round-trips: page 5 of 20 gives
		// progress 4 on the right bar and 15 on the left, and each maps back to page 5. A changed
		// progress calls the listener, which redraws that page.
		if( ToRight_ ){
			if( page_.getScreen()  == Configuration.ORIENTATION_PORTRAIT ){
				to_right_seekbar_.setProgress(page_.getCurrentPage()-1);
			}
			else{
				to_right_land_seekbar_.setProgress(page_.CurrentPageToLandSeekbar(true));
			}
		}
		else{
			if( page_.getScreen()  == Configuration.ORIENTATION_PORTRAIT ){
				to_left_seekbar_.setProgress(page_.getLastPageNo() - page_.getCurrentPage());
			}
			else{
				to_left_land_seekbar_.setProgress(page_.CurrentPageToLandSeekbar(false));
			}
		}
	}

	@Override
	public void onShowPress(MotionEvent arg0) {

	}


}
